/*
 * Binds each MyBattery of the caller's list to a recycled row. The row's four text views are
 * cached in a holder kept as the view's tag, so they are looked up only when a row is first
 * inflated.
 */
package com.belnevia.main.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.presistence.wallet.MyBattery;

import java.util.ArrayList;

/**
 * Battery orders: the order's kind and name, when it finished, and its battery amount.
 */
public class BatteryAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MyBattery> list;

	public BatteryAdapter(Context context, ArrayList<MyBattery> list) {
		this.context = context;
		// The list is kept by reference, so after the caller changes it, notifyDataSetChanged
		// shows the change.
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_battery_layout, parent, false);
			holder = new ViewHolder();
			holder.typeView = (TextView) convertView.findViewById(R.id.tv_battery_type);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_battery_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_battery_time);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_battery_price);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder, so the view lookups are not repeated.
			holder = (ViewHolder) convertView.getTag();
		}
		MyBattery battery = list.get(position);
		holder.typeView.setText(battery.getOrderType());
		holder.nameView.setText(battery.getRealName());
		holder.timeView.setText(battery.getFinshT());
		// The unit is appended to the amount, so a price of 20 reads "20电池".
		holder.priceView.setText(battery.getPrice() + "电池");
		return convertView;
	}

	class ViewHolder {
		TextView typeView;
		TextView nameView;
		TextView timeView;
		TextView priceView;
	}
}
