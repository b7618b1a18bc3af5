/*
 * Shows a doctor's patient comments, each with avatar, shortened nickname, three star scores, text
 * and time. The first row also carries the section header with the review count from setPinglun,
 * and it uses a different background from the later rows. Header visibility, background and the
 * row fields are set again on each bind, so recycled rows do not keep values from other positions.
 */
package com.belnevia.main.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.presistence.doctorinfo.Commentmodel;
import com.belnevia.main.util.DisplayOptionUtil;

import java.util.ArrayList;

/**
 * 医生评论
 *
 */
public class DoctorInfoCommentAdapter extends BaseAdapter{

	Context context;
	
	ArrayList<Commentmodel> list;
	
	/**
	 * Total review count shown in the header; while it is null the header keeps its layout text.
	 */
	String pinglun;
	public DoctorInfoCommentAdapter(Context context,ArrayList<Commentmodel> list){
		this.context=context;
		this.list=list;
	}
	
	public void setPinglun(String pinglun){
		this.pinglun=pinglun;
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

	class Holder{
		TextView tv_name;
		
		TextView tv_star1,tv_star2,tv_star3;
		
		TextView tv_content;
		
		LinearLayout ll_itemtop,ll_pingjia;
		
		TextView tv_pingjia;
		
		TextView tv_time;
		
		ImageView imageView;
		
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		
		Holder holder;
		if(v==null){
			holder=new Holder();
			v=LayoutInflater.from(context).inflate(R.layout.doctorinfo_comment_listview_item, null);
			
			holder.tv_name=(TextView) v.findViewById(R.id.tv_doctorcommentitem_name);
			holder.tv_star1=(TextView) v.findViewById(R.id.tv_doctorcommentitem_star1);
			holder.tv_star2=(TextView) v.findViewById(R.id.tv_doctorcommentitem_star2);
			holder.tv_star3=(TextView) v.findViewById(R.id.tv_doctorcommentitem_star3);
			holder.tv_content=(TextView) v.findViewById(R.id.tv_doctorcommentitem_content);
			holder.ll_itemtop=(LinearLayout) v.findViewById(R.id.ll_itemtop);
			holder.ll_pingjia=(LinearLayout) v.findViewById(R.id.ll_pingjia);
			holder.tv_pingjia=(TextView) v.findViewById(R.id.tv_pingjia);
			holder.tv_time=(TextView) v.findViewById(R.id.tv_doctorcommentitem_time);
			holder.imageView=(ImageView)v.findViewById(R.id.comm_img);
			v.setTag(holder);
		}else{
			holder=(Holder) v.getTag();
		}

		holder.tv_pingjia.getPaint().setFakeBoldText(true);
		// Only position 0 shows the header block, and its background drawable differs from the
		// rows below it.
		if(position==0){
			holder.ll_itemtop.setVisibility(View.VISIBLE);
			holder.ll_pingjia.setBackgroundResource(R.drawable.bg_ractangle_white);
		}else{
			holder.ll_itemtop.setVisibility(View.GONE);
			holder.ll_pingjia.setBackgroundResource(R.drawable.bg_ractangle_white1);
		}
		
		Commentmodel model=list.get(position);
		
		String str_name=model.getNickName();
		if(str_name!=null && !str_name.equals("")){
			// Names of 8 or more characters are cut to their first 6 characters plus ...; a
			// 10-character name shows 6 characters and the dots, and a 7-character name is kept
			// whole.
			if(str_name.length()>=8){
				str_name=str_name.substring(0, 6)+"...";
			}
			
		}
		

		//问诊时间
		String time=model.getCreateT();
		// A null time is set to empty text so that a recycled row does not show the previous
		// comment's time.
		if(time!=null){
			holder.tv_time.setText(time);
		}else{
			holder.tv_time.setText("");
		}
		//头像
		String img=model.getLogo();
		// Both branches call the loader, the second with a null URL, so the avatar view is always
		// rebound.
		if(img!=null){
			MyApplication.imageLoader.displayImage(img,holder.imageView, DisplayOptionUtil.circleoptions_doc);
		}else{
			MyApplication.imageLoader.displayImage(null,holder.imageView, DisplayOptionUtil.circleoptions_doc);
		}
		
		//评论数
		if(pinglun!=null){
			holder.tv_pingjia.setText("评价("+pinglun+")");
		}
		
		holder.tv_name.setText(str_name);
		// Each score is shown with the 分 suffix; string concatenation prints whatever the getter
		// returns, including null.
		holder.tv_star1.setText(model.getStar1()+"分");
		holder.tv_star2.setText(model.getStar2()+"分");
		holder.tv_star3.setText(model.getStar3()+"分");
		holder.tv_content.setText(model.getMsg());
		
		
		return v;
	}

}
