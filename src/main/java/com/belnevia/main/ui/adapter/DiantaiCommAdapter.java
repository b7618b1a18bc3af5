/*
 * Lists comments from a typed comment model, showing each author's avatar with round display
 * options, the nickname, the time and the text. Row views are inflated once and found again
 * through a ViewHolder stored as the view tag. Every bind resets all four shown fields from the
 * current comment, so no earlier row's values linger.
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
import com.belnevia.main.model.DiantaiCommListModule;
import com.belnevia.main.util.DisplayOptionUtil;

import java.util.List;

public class DiantaiCommAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Held by reference; changes to this list appear after the owner notifies the adapter.
	 */
	private List<DiantaiCommListModule.ResultBean.CommentBean> comment;
	
	public DiantaiCommAdapter(Context context, List<DiantaiCommListModule.ResultBean.CommentBean> comment) {
		this.comment=comment;
		this.context=context;
	}

	@Override
	public int getCount() {
		return comment.size();
	}

	@Override
	public Object getItem(int position) {
		return comment.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if(view==null){
			// Inflating with a null parent means the inflater does not apply layout params from
			// the row's root.
			view=LayoutInflater.from(context).inflate(R.layout.item_diantai_comm_layout, null);
			
			viewHolder= new ViewHolder();
			
			viewHolder.commIcon=(ImageView) view.findViewById(R.id.comm_img_id);
			viewHolder.nameText=(TextView) view.findViewById(R.id.comm_name_id);
			viewHolder.timeText=(TextView) view.findViewById(R.id.comm_time_id);
			viewHolder.contentText=(TextView) view.findViewById(R.id.comm_content_id);
			viewHolder.reView=(View) view.findViewById(R.id.comm_layout);
			viewHolder.reText=(TextView) view.findViewById(R.id.comm_replay_text);

			view.setTag(viewHolder);
		}else{
			// A recycled row carries its holder as its tag, so no view lookups are repeated.
			viewHolder=(ViewHolder) view.getTag();
		}
		
		
		MyApplication.imageLoader.displayImage(comment.get(position).getLogo(),viewHolder.commIcon, DisplayOptionUtil.circleoptions_doc);
		viewHolder.nameText.setText(comment.get(position).getNickName());
		viewHolder.timeText.setText(comment.get(position).getCreateT());
		viewHolder.contentText.setText(comment.get(position).getText());
		
		return view;
	}
	
	class ViewHolder{
		ImageView commIcon;//图标
		TextView nameText;//名字
		TextView timeText;//时间
		TextView contentText;//评论
		TextView reText;
		View reView;//回复
	}

}
