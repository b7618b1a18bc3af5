/*
 * Fills the comment rows of a topic, one list entry per row. Each row shows the poster's round
 * head image, nickname, creation time, location, text and two counters. The list is taken by
 * reference in the constructor and never replaced. New comments appear only when the caller
 * changes that same list and calls notifyDataSetChanged.
 */
package com.belnevia.main.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.model.HuatiContentModule;
import com.belnevia.main.util.DisplayOptionUtil;

import java.util.List;

public class HuatiCommAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Must be non-null, because getCount reads its size with no check.
	 */
	private List<HuatiContentModule.ResultBean.ContentlistBean> contentlist;
	
	public HuatiCommAdapter(Context context,List<HuatiContentModule.ResultBean.ContentlistBean> contentlist){
		this.context=context;
		this.contentlist=contentlist;
	}

	@Override
	public int getCount() {
		return contentlist.size();
	}

	@Override
	public Object getItem(int position) {
		return contentlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Child views are looked up once per inflated row and kept in the tag, so a recycled row
		// skips the lookups.
		if (convertView==null){
			viewHolder=new ViewHolder();
			convertView= LayoutInflater.from(context).inflate(R.layout.item_huati_comment_list_layout,null);
			viewHolder.mHeadView= (ImageView) convertView.findViewById(R.id.item_huati_comm_head_id);
			viewHolder.mTitleView= (TextView) convertView.findViewById(R.id.item_huati_comm_title_id);
			viewHolder.mTimeView= (TextView) convertView.findViewById(R.id.item_huati_comm_time_id);
			viewHolder.mWeizhiView= (TextView) convertView.findViewById(R.id.item_huati_comm_weizhi_id);
			viewHolder.mContentView= (TextView) convertView.findViewById(R.id.item_huati_comm_content_id);
			viewHolder.mShoucangView= (TextView) convertView.findViewById(R.id.item_huati_comm_shoucang_id);
			viewHolder.mDianzanView= (TextView) convertView.findViewById(R.id.item_huati_comm_dianzan_id);
			viewHolder.mFenxiangView= (ImageView) convertView.findViewById(R.id.item_huati_comm_fenxiang_id);
			convertView.setTag(viewHolder);
		}else{
			viewHolder= (ViewHolder) convertView.getTag();
		}
		// Every field is set on each bind, so a recycled row never keeps text or an image from the
		// entry it showed before.
		MyApplication.imageLoader.displayImage(contentlist.get(position).getImage()
				,viewHolder.mHeadView,DisplayOptionUtil.circleoptions_doc);
		viewHolder.mTitleView.setText(contentlist.get(position).getNickName());
		viewHolder.mTimeView.setText(contentlist.get(position).getCreateT());
		viewHolder.mWeizhiView.setText(contentlist.get(position).getLocation());
		viewHolder.mContentView.setText(contentlist.get(position).getContentReview());
		// The view held as mShoucangView shows getPraiseNum, and the one held as mDianzanView
		// shows getStepNum.
		viewHolder.mShoucangView.setText(contentlist.get(position).getPraiseNum());
		viewHolder.mDianzanView.setText(contentlist.get(position).getStepNum());

		return convertView;
	}
	
	/**
	 * Holds one row's child views so getView can bind them without searching the layout again.
	 */
	class ViewHolder {
		
		ImageView mHeadView;
		TextView mTitleView;
		TextView mTimeView;
		TextView mWeizhiView;
		TextView mContentView;
		TextView mShoucangView;
		TextView mDianzanView;
		ImageView mFenxiangView;
	}
}
