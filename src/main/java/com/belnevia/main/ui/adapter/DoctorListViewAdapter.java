/*
 * Binds each doctors entry to a doctorlist_item row held in a Holder cached as the view's tag, so
 * view lookups happen only when a row is first inflated. Every bind also sets a click listener
 * that passes that row's doctor to the DoctorListListener supplied by the caller.
 */
package com.belnevia.main.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.presistence.doctorlist.doctors;
import com.belnevia.main.ui.interfaces.DoctorListListener;
import com.belnevia.main.util.DisplayOptionUtil;

import java.util.ArrayList;

/**
 * Rows of a doctor list: photo, name, title, hospital, what the doctor is good at, consultation
 * count and online state. A tapped row is handed to the listener.
 */
public class DoctorListViewAdapter extends BaseAdapter {
	Context context;
	/**
	 * The list is held by reference, so the caller's changes show after notifyDataSetChanged.
	 */
	ArrayList<doctors> list;
	DoctorListListener listener;

	public DoctorListViewAdapter(Context context, ArrayList<doctors> list, DoctorListListener listener) {
		this.context = context;
		this.list = list;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.doctorlist_item, null);
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_doclisthead);
			holder.iv_online = (ImageView) convertView.findViewById(R.id.iv_doclistonline);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_doclistname);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_doclisttitle);
			holder.tv_hospital = (TextView) convertView.findViewById(R.id.tv_doclisthospital);
			holder.tv_goodat = (TextView) convertView.findViewById(R.id.tv_doclistgoodat);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_doclistnum);
			convertView.setTag(holder);
		} else {
			// A recycled row reuses its cached holder.
			holder = (Holder) convertView.getTag();
		}
		final doctors doc = list.get(position);
		holder.tv_name.setText(doc.getRealName());
		holder.tv_title.setText(doc.getTitle());
		holder.tv_hospital.setText(doc.getHpName());
		// A null attending leaves "擅长：" with nothing after it, and a null count shows "咨询 0".
		holder.tv_goodat.setText("擅长：" + (doc.getAttending() == null ? "" : doc.getAttending()));
		holder.tv_num.setText("咨询 " + (doc.getPatientsCount() == null ? "0" : doc.getPatientsCount()));
		// "1" is online; anything else shows the offline mark
		if ("1".equals(doc.getOnlineStatus())) {
			holder.iv_online.setImageResource(R.drawable.online);
		} else {
			holder.iv_online.setImageResource(R.drawable.offline);
		}
		// Loads the doctor's logo URL with the circular doctor display options.
		MyApplication.imageLoader.displayImage(doc.getLogo(), holder.iv_head, DisplayOptionUtil.circleoptions_doc);
		// The listener is set again on each bind, replacing the old one, so a recycled row opens
		// the doctor it now shows. doc is final, so the listener keeps this position's entry.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.toDoctorInfoOrChat(doc);
			}
		});
		return convertView;
	}

	class Holder {
		ImageView iv_head, iv_online;
		TextView tv_name, tv_title, tv_hospital, tv_goodat, tv_num;
	}
}
