/*
 * Shows a list of SystemInfo records as rows of item_systeminfo_layout, one record per row with
 * its title, creation time and content as given. The caller's list is held as is. Each row keeps
 * its three text views in a ViewHolder stored as its tag, so recycled rows are rebound without
 * looking them up again.
 */
package com.belnevia.main.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.presistence.systemmessage.SystemInfo;

import java.util.ArrayList;

/**
 * System messages: title, time and text of each.
 */
public class SystemInfoMessageAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<SystemInfo> list;

	public SystemInfoMessageAdapter(Context context, ArrayList<SystemInfo> list) {
		this.context = context;
		this.list = list;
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
		// Positions serve as ids, so an id names a slot in the list, not a particular message.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating against the parent without attaching gives the row the parent's layout
			// parameters; the list attaches the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_systeminfo_layout, parent, false);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_systeminfo_title);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_systeminfo_time);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_systeminfo_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SystemInfo info = list.get(position);
		holder.titleView.setText(info.getTitle());
		holder.timeView.setText(info.getCreateT());
		holder.contentView.setText(info.getContent());
		return convertView;
	}

	class ViewHolder {
		TextView titleView;
		TextView timeView;
		TextView contentView;
	}
}
