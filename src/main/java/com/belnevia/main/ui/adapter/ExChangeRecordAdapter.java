/*
 * Binds each ExChangeRecord of the caller's list to a recycled row. The row's three text views are
 * cached in a holder kept as the view's tag.
 */
package com.belnevia.main.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.presistence.wallet.ExChangeRecord;

import java.util.ArrayList;

/**
 * Score-to-battery exchanges, one row each under the columns of exchangerecord_header: time,
 * score given, batteries received.
 */
public class ExChangeRecordAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ExChangeRecord> list;

	public ExChangeRecordAdapter(Context context, ArrayList<ExChangeRecord> list) {
		this.context = context;
		// The list is held by reference, so changes made by the caller show after
		// notifyDataSetChanged.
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
			// Inflated against the parent without attaching, so the row keeps the layout
			// parameters from its XML.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_exchangerecord_layout, parent, false);
			holder = new ViewHolder();
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_exchange_time);
			holder.scoreView = (TextView) convertView.findViewById(R.id.tv_exchange_score);
			holder.batteryView = (TextView) convertView.findViewById(R.id.tv_exchange_battery);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ExChangeRecord record = list.get(position);
		// From left to right these fill the header's columns: finish time, score price and battery
		// amount.
		holder.timeView.setText(record.getFinshT());
		holder.scoreView.setText(record.getPrice());
		holder.batteryView.setText(record.getElectric());
		return convertView;
	}

	class ViewHolder {
		TextView timeView;
		TextView scoreView;
		TextView batteryView;
	}
}
