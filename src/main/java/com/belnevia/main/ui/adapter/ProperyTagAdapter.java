/*
 * Gives a doctor's TagInfo list to a tag layout, one text view per tag. getView ignores
 * convertView, inflates a new view on every call and marks it selected when its TagInfo is
 * selected. The shown state therefore follows the list each time the views are built again.
 */
package com.belnevia.main.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.model.TagInfo;

import java.util.List;

/**
 * The illness tags of a doctor, one tag view each, for a FlowTagLayout. A tag shows as selected
 * when its TagInfo is selected.
 */
public class ProperyTagAdapter extends BaseAdapter {
	private Context mContext;
	private List<TagInfo> mDataList;

	public ProperyTagAdapter(Context context, List<TagInfo> list) {
		this.mContext = context;
		this.mDataList = list;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflating against parent without attaching keeps the tag's layout parameters.
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_tag_layout, parent, false);
		TextView textView = (TextView) view.findViewById(R.id.tv_tag);
		TagInfo tagInfo = mDataList.get(position);
		textView.setText(tagInfo.getName());
		// setSelected switches any selected-state drawables or colours that the layout defines.
		view.setSelected(tagInfo.isSelect());
		return view;
	}
}
