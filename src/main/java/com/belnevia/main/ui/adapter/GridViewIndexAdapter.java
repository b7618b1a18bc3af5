/*
 * Shows the list of a CategoryListModel as grid cells, each with a picture and a name, and reports
 * taps through GridViewFragmentOneListener.ClickItem. getView reuses cells through Holder. On each
 * call it sets the text, colour, image and click listener again, because a reused cell still holds
 * another category's state. The list is the model's own list, read once when the adapter is built.
 */
package com.belnevia.main.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.presistence.homepage.CategoryListModel;
import com.belnevia.main.presistence.homepage.contentList;
import com.belnevia.main.ui.interfaces.GridViewFragmentOneListener;
import com.belnevia.main.util.DisplayOptionUtil;

import java.util.ArrayList;

/**
 * Cells of the doctor category grid: the department picture and its name in the category's word
 * colour. A tapped cell hands its category id and name to the listener.
 */
public class GridViewIndexAdapter extends BaseAdapter {
	Context context;
	ArrayList<contentList> list;
	GridViewFragmentOneListener listener;

	public GridViewIndexAdapter(Context context, CategoryListModel categorymodel, GridViewFragmentOneListener listener) {
		this.context = context;
		this.list = categorymodel.list;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_index_item, null);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_gridindex_image);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_gridindex_name);
			// Saved once from the inflated layout, so a cell whose category has no word colour can
			// return to the layout's colours.
			holder.defaultColors = holder.tv_name.getTextColors();
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final contentList content = list.get(position);
		holder.tv_name.setText(content.getName());
		String color = content.getWordColor();
		// Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on
		// text it cannot read.
		if (!TextUtils.isEmpty(color)) {
			holder.tv_name.setTextColor(Color.parseColor(color));
		} else {
			// Without this reset, a reused cell would keep the colour of the category it showed
			// before.
			holder.tv_name.setTextColor(holder.defaultColors);
		}
		MyApplication.imageLoader.displayImage(content.getDeptImage(), holder.iv_image, DisplayOptionUtil.optionsNoRounded);
		// The listener is replaced on each bind, so the final content it captures is always the
		// category the cell now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.ClickItem(content.getCategoryId(), content.getName());
			}
		});
		return convertView;
	}

	class Holder {
		ImageView iv_image;
		TextView tv_name;
		ColorStateList defaultColors;
	}
}
