/*
 * Binds a list of topic entries to rows that show a round head image, title, summary and count.
 * Tapping a row opens HuatiContentActivity for that entry. The adapter keeps the caller's list by
 * reference, so addResult grows that same list. setResult swaps the list without refreshing, so
 * the caller must call notifyDataSetChanged afterwards.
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
import com.belnevia.main.model.HuatiModule;
import com.belnevia.main.ui.activity.shequ.HuatiContentActivity;
import com.belnevia.main.util.DisplayOptionUtil;

import java.util.List;

public class HuatiAdatper extends BaseAdapter {

	private Context context;
	/**
	 * getCount, getView and the click listeners read this when they run, so it must be non-null
	 * before the list view asks for a count.
	 */
	private List<HuatiModule.ResultBean> result;
	
	
	public HuatiAdatper(Context context,List<HuatiModule.ResultBean> result){
		this.context=context;
		this.result=result;
	}

	public void setResult(List<HuatiModule.ResultBean> result) {
		this.result = result;
	}

	public void addResult(List<HuatiModule.ResultBean> result){
		// Appends into the list passed in earlier, not a copy, so the caller's list changes too. A
		// null argument throws from addAll.
		this.result.addAll(result);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return result.size();
	}

	@Override
	public Object getItem(int position) {
		return result.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row inflates the layout once and keeps its four child views in the tag, so a
		// recycled row skips the lookups.
		if (convertView==null){
			viewHolder=new ViewHolder();
			convertView= LayoutInflater.from(context).inflate(R.layout.item_huati_layout,null);
			viewHolder.mHeadView= (ImageView) convertView.findViewById(R.id.iv_huatihead);
			viewHolder.mTitleView= (TextView) convertView.findViewById(R.id.tv_huati_title);
			viewHolder.mJianjie= (TextView) convertView.findViewById(R.id.tv_huati_content);
			viewHolder.mHuatiNum= (TextView) convertView.findViewById(R.id.tv_huati_num);
			convertView.setTag(viewHolder);
		}else{
			viewHolder= (ViewHolder) convertView.getTag();
		}
		if (result!=null&&result.size()>0){
			viewHolder.mTitleView.setText(result.get(position).getTalkName());
			viewHolder.mJianjie.setText(result.get(position).getSummary());
			viewHolder.mHuatiNum.setText(result.get(position).getCounts());
			MyApplication.imageLoader.displayImage(result.get(position).getImage()
					,viewHolder.mHeadView,DisplayOptionUtil.circleoptions_doc);
		}

		// Each bind attaches a new listener that replaces the recycled row's old one, so the click
		// uses this row's position. The entry is read from result at click time, not bind time.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,HuatiContentActivity.class);
				// The topic id travels under the "talkId" extra key.
				intent.putExtra("talkId",result.get(position).getId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	private class ViewHolder {
		ImageView mHeadView;
		TextView mTitleView;
		TextView mJianjie;
		TextView mHuatiNum;
	}
}
