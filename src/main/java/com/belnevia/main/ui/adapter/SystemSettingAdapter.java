/*
 * Lists the five fixed labels in ROWS, one per row of item_systemsetting_layout; apart from the
 * context, the adapter holds no data.
 */
package com.belnevia.main.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnevia.main.R;

/**
 * Rows of the settings screen. SystemSettingActivity acts on the position, so the order is fixed:
 * notifications, statement, help, about, clear cache.
 */
public class SystemSettingAdapter extends BaseAdapter {

	/**
	 * Its length sets getCount, so a label added here also adds a row.
	 */
	private static final String[] ROWS = { "通知设置", "免责声明", "帮助", "关于我们", "清除缓存" };

	private Context context;

	public SystemSettingAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return ROWS.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is the row's label string.
		return ROWS[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_systemsetting_layout, parent, false);
		}
		// No holder is kept, so the label view is looked up on every bind, including for recycled
		// rows.
		TextView name = (TextView) convertView.findViewById(R.id.tv_setting_name);
		name.setText(ROWS[position]);
		return convertView;
	}
}
