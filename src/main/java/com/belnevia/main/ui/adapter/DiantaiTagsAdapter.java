/*
 * Renders tag chips from tag models and highlights the chip at cur_num with white text on the tag
 * background, while the other chips get black text and no background.
 */
package com.belnevia.main.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.custom.vg.list.CustomAdapter;
import com.belnevia.main.R;
import com.belnevia.main.model.DiantaiTagsModule;

import java.util.List;

public class DiantaiTagsAdapter extends CustomAdapter{
	private Context context;
	private List<DiantaiTagsModule.ResultBean> result;
	private int cur_num=0;
	
	public DiantaiTagsAdapter(Context context,List<DiantaiTagsModule.ResultBean> result) {
		this.context=context;
		this.result=result;
	}

	/**
	 * The value is only stored; chips show the new highlight the next time getView runs for them.
	 */
	public void setCur_num(int cur_num){
		this.cur_num=cur_num;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on each call and convertView is not reused, so no state from
		// another chip can carry over.
		View view1=LayoutInflater.from(context).inflate(R.layout.item_diantai_tag_layout, null);
		TextView text=(TextView) view1.findViewById(R.id.item_diantai_tag_text);
		text.setText(result.get(position).getTagname());
		
		if(cur_num==position){
			text.setTextColor(context.getResources().getColor(R.color.white));
			text.setBackgroundResource(R.drawable.item_tags_bg);
		}else{
			text.setTextColor(context.getResources().getColor(R.color.black));
			text.setBackgroundResource(0);
		}
		// The tag id is stored as text on the chip view for the caller to read.
		view1.setTag(""+result.get(position).getId());
		return view1;
	}

}
