/*
 * Renders purchased items as cards with a cover image, title, start time, summary and a status
 * badge. Each text field is hidden when empty, and the badge is decided first by live status and
 * then by source type.
 */
package com.belnevia.main.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.model.BuyedBean.ListDataBean;
import com.belnevia.main.util.ImageViewLoader;

import java.util.List;

public class BuyedAdapter extends BaseAdapter {
	
	private Context context;
	/**
	 * May be null, which getCount reports as zero rows.
	 */
	private List<ListDataBean> buyedBeanList;
	
	
	public BuyedAdapter(Context context, List<ListDataBean> buyedBeanList) {
		this.context = context;
		this.buyedBeanList = buyedBeanList;
	}
	
	
	@Override
	public int getCount() {
		if (buyedBeanList == null) {
			return 0;
		} else {
			return buyedBeanList.size();
		}
	}
	
	@Override
	public Object getItem(int i) {
		return null;
	}
	
	@Override
	public long getItemId(int i) {
		return i;
	}
	
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		
		ViewHolder viewHoler;
		if (view == null) {
			viewHoler = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_buyed, null);
			viewHoler.itemImage = (ImageView) view.findViewById(R.id.item_image);
			viewHoler.itemTitle = (TextView) view.findViewById(R.id.item_title);
			viewHoler.itemTime = (TextView) view.findViewById(R.id.item_time);
			viewHoler.itemContent = (TextView) view.findViewById(R.id.item_content);
			viewHoler.tvStatus = (TextView) view.findViewById(R.id.tv_status);
			
			view.setTag(viewHoler);
		} else {
			viewHoler = (ViewHolder) view.getTag();
		}
		ListDataBean listDataBean = buyedBeanList.get(i);
		// Cover width is two fifths of the screen width less 20dp: with a 1080px screen and dip2px
		// returning 60, (1080 − 60) / 5 × 2 = 408px.
		int width1 = ImageViewLoader.screenWidth(context) - ImageViewLoader.dip2px(context, 20);
		float width2 = (float) width1 / (float) 5;
		float width = width2 * 2;
		
		ImageViewLoader.setImage(context, listDataBean.getCover(), width, viewHoler.itemImage);
		
		if (!TextUtils.isEmpty(listDataBean.getTitle())) {
			viewHoler.itemTitle.setText(listDataBean.getTitle());
			viewHoler.itemTitle.setVisibility(View.VISIBLE);
		} else {
			viewHoler.itemTitle.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(listDataBean.getStartTime())) {
			viewHoler.itemTime.setText(listDataBean.getStartTime());
			viewHoler.itemTime.setVisibility(View.VISIBLE);
		} else {
			viewHoler.itemTime.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(listDataBean.getSummary())) {
			viewHoler.itemContent.setText(listDataBean.getSummary());
			viewHoler.itemContent.setVisibility(View.VISIBLE);
		} else {
			// Text is cleared as well as hidden, so a recycled row carries no old summary.
			viewHoler.itemContent.setText("");
			viewHoler.itemContent.setVisibility(View.GONE);
		}
		
		String roomStatus = listDataBean.getLiveStatus();
		String sourceType = listDataBean.getLiveType();
		// a recycled row may have the status hidden from an earlier item
		viewHoler.tvStatus.setVisibility(View.VISIBLE);
		// Live status takes priority: a status containing "2" shows 预告 even if it also contains
		// "3", and only "3" without "2" shows 直播中.
		if (!TextUtils.isEmpty(roomStatus) && (roomStatus.contains("2") || roomStatus.contains("3"))) {
			if (roomStatus.contains("2")) {
				viewHoler.tvStatus.setText("预告");
			} else {
				viewHoler.tvStatus.setText("直播中");
			}
		} else if ((!TextUtils.isEmpty(sourceType))) {
			// Reached only when the live status matches neither value; a non-empty type containing
			// "1" shows 视频 and any other non-empty type shows 音频, while both empty hide the badge.
			if (sourceType.contains("1")) {
				viewHoler.tvStatus.setText("视频");
			} else {
				viewHoler.tvStatus.setText("音频");
			}
		} else {
			viewHoler.tvStatus.setVisibility(View.GONE);
		}
		
		return view;
	}
	
	private class ViewHolder {
		ImageView itemImage;
		TextView itemTitle;
		TextView itemTime;
		TextView itemContent;
		TextView tvStatus;
	}
}
