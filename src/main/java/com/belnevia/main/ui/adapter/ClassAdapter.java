/*
 * Lists knowledge articles with a round-cropped image, name and summary, and opens
 * ClassContentActivity with the tapped item's content id. setResult swaps the list without
 * refreshing, so a notifyDataSetChanged call must follow it, while addResult appends to the
 * current list and refreshes itself.
 */
package com.belnevia.main.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.model.ClassListDateModule;
import com.belnevia.main.ui.activity.shequ.ClassContentActivity;
import com.belnevia.main.util.DisplayOptionUtil;

import java.util.List;

public class ClassAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * Must be non-null, since getCount and getItem call it without a check.
	 */
	private List<ClassListDateModule.KnowledgesBean> result;
	
	
	public ClassAdapter(Context context, List<ClassListDateModule.KnowledgesBean> result) {
		this.context = context;
		this.result = result;
	}
	
	
	public void setResult(List<ClassListDateModule.KnowledgesBean> result) {
		this.result = result;
	}
	
	public void addResult(List<ClassListDateModule.KnowledgesBean> lists) {
		// Appends into the list object held here, which is the one the caller passed in, so that
		// list must be modifiable.
		this.result.addAll(lists);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		
		return result.size();
	}
	
	@Override
	public Object getItem(int i) {
		return result.get(i);
	}
	
	@Override
	public long getItemId(int i) {
		return i;
	}
	
	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_class_list_layout, null);
			
			holder.mHeadView = (ImageView) view.findViewById(R.id.iv_huatihead);
			holder.mTitleView = (TextView) view.findViewById(R.id.tv_huati_title);
			holder.mJianjie = (TextView) view.findViewById(R.id.tv_huati_content);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		if (result != null && result.size() > 0) {
			holder.mTitleView.setText(result.get(i).getKnowledgeName());
			holder.mJianjie.setText(result.get(i).getSummary());
			MyApplication.imageLoader.displayImage(result.get(i).getImage(),
					holder.mHeadView, DisplayOptionUtil.circleoptions_doc);
		}
		
		
		// Rebuilt on each bind so a recycled row opens the item at its new position.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, ClassContentActivity.class);
				// Sent as a string extra under "id"; concatenating with "" converts whatever type
				// getContentId returns.
				intent.putExtra("id", "" + result.get(i).getContentId());
				context.startActivity(intent);
			}
		});
		return view;
	}
	
	private class ViewHolder {
		ImageView mHeadView;
		TextView mTitleView;
		TextView mJianjie;
		
	}
	
	
}
