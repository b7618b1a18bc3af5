/*
 * Shows a list of MyScore records as rows of item_score_layout, each with the record's real name,
 * finish time and price followed by 积分. The adapter keeps the caller's list itself rather than a
 * copy. Each row caches its three text views in a ViewHolder kept as its tag, so a recycled row is
 * rebound without new lookups.
 */
package com.belnevia.main.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.presistence.wallet.MyScore;

import java.util.ArrayList;

/**
 * Score records: what the score came from, when, and how much.
 */
public class ScoreAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<MyScore> list;

	public ScoreAdapter(Context context, ArrayList<MyScore> list) {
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
		// The id is just the position, so it does not follow a record when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_score_layout, parent, false);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_score_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_score_time);
			holder.numView = (TextView) convertView.findViewById(R.id.tv_score_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyScore score = list.get(position);
		holder.nameView.setText(score.getRealName());
		holder.timeView.setText(score.getFinshT());
		// The price is joined to the unit as text, so a price of 20 shows as "20积分".
		holder.numView.setText(score.getPrice() + "积分");
		return convertView;
	}

	class ViewHolder {
		TextView nameView;
		TextView timeView;
		TextView numView;
	}
}
