/*
 * Lists children with nickname, a formatted age and a sex label, reading directly from the list
 * passed in, which must be non-null because getCount calls size on it.
 */
package com.belnevia.main.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.model.BabyList;

import java.util.List;

/**
 * 孩子
 */
public class BabyInfoAdapter extends BaseAdapter {
	
	private Context context;
	private List<BabyList.DataBean> list;
	
	public BabyInfoAdapter(Context context, List<BabyList.DataBean> list) {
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
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_babylist_layout, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.item_baby_name);
			holder.ageView = (TextView) convertView.findViewById(R.id.item_baby_age);
			holder.sexView = (TextView) convertView.findViewById(R.id.item_baby_sex);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BabyList.DataBean info = list.get(position);
		
		String title = info.getNickname();
		String year = info.getYearAge();
		String month = info.getMonthAge();
		// Concatenating with "" turns the values into strings whatever their type, and a null
		// becomes the text "null".
		String sex = "" + info.getSex();
		String birthday = "" + info.getBirthday();
		
		holder.titleView.setText(title);
		
		String age = "";
		// The year part is left out when empty or "0": year "0" with month "5" gives "5个月", while
		// year "2" with month "3" gives "2岁 3个月".
		if (year != null && !year.equals("") && !year.equals("0")) {
			age += year + "岁 ";
		}
		if (month != null && !month.equals("")) {
			age += month + "个月";
		}
		holder.ageView.setText(age);
		// "0" shows female and "1" male; any other value clears the label so a recycled row keeps
		// no earlier text.
		if (sex.equals("0")) {
			holder.sexView.setText("女");
		} else if (sex.equals("1")) {
			holder.sexView.setText("男");
		} else {
			holder.sexView.setText("");
		}
		
		return convertView;
	}
	
	class ViewHolder {
		TextView titleView;
		TextView ageView;
		TextView sexView;
	}
	
	
}
