/*
 * Shows a list of categories as list rows, each with the category name, a "more" link and up to
 * five doctor cards. getView inflates or recycles a row and caches its views in Holder. It then
 * sets the divider lines by position, colors the category name, picks how many card slots to show
 * from the doctor count, and fills each card through setValue. Taps go out through two callbacks:
 * the more link passes the category id and name to listener, and a card passes its doctor to
 * doclistener. The docinfo fields are shared scratch values that every bind overwrites.
 */
package com.belnevia.main.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.presistence.homepage.DocContentModel;
import com.belnevia.main.presistence.homepage.DocListModel;
import com.belnevia.main.presistence.homepage.doctor;
import com.belnevia.main.ui.interfaces.GridViewFragmentOneListener;
import com.belnevia.main.ui.interfaces.IndexDoctorClickListener;
import com.belnevia.main.util.DisplayOptionUtil;

import java.util.ArrayList;

public class ListViewIndexAdapter extends BaseAdapter {
Context context;
/**
 * Scratch slots for doctors 0 to 4 of the row being bound. Each getView overwrites them, so
 * between binds they hold the doctors of whichever row was bound last, not of any fixed row.
 */
doctor docinfo,docinfo1,docinfo2,docinfo3,docinfo4;
DocListModel doclistmodel;
/**
 * Taken from doclistmodel.doclist once, in the constructor. If that field is later pointed at
 * another list, this adapter does not see it, but changes made inside the same list are seen by
 * getCount and getItem.
 */
ArrayList<DocContentModel> doccontentlist;
GridViewFragmentOneListener listener;
IndexDoctorClickListener doclistener;

/**
 * doclistmodel must be non-null because its list is read here. A null list inside it makes
 * getCount throw on first use.
 */
public ListViewIndexAdapter(Context context,DocListModel doclistmodel,GridViewFragmentOneListener listener,IndexDoctorClickListener doclistener) {
	this.context = context;
	this.doclistmodel = doclistmodel;
	this.doccontentlist = doclistmodel.doclist;
	this.listener = listener;
	this.doclistener = doclistener;
}

/**
 * One row per category, so the row count is simply the size of the captured list.
 */
public int getCount() {
	return doccontentlist.size();
}

public Object getItem(int arg0) {
	return doccontentlist.get(arg0);
}

/**
 * Ids are just positions, so an id follows the slot, not the category, when the list changes.
 */
public long getItemId(int position) {
	return position;
}

/**
 * Called for each visible row. position indexes doccontentlist, so it must be below getCount().
 */
public View getView(final int position, View convertView, ViewGroup parent) {
	Holder holder;
	// A fresh row is inflated and every view is looked up once. The Holder is kept as the row's
	// tag, so recycled rows skip all the findViewById calls.
	if (convertView == null) {
		holder = new Holder();
		// Inflating with a null parent means the root layout params from the XML are not applied
		// to the row.
		convertView = LayoutInflater.from(context).inflate(R.layout.listview_index_item, null);
		holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_dochead);
		holder.iv_head1 = (ImageView) convertView.findViewById(R.id.iv_dochead1);
		holder.iv_head4 = (ImageView) convertView.findViewById(R.id.iv_dochead4);
		holder.iv_head5 = (ImageView) convertView.findViewById(R.id.iv_dochead5);
		holder.iv_head6 = (ImageView) convertView.findViewById(R.id.iv_dochead6);
		holder.iv_oto = (ImageView) convertView.findViewById(R.id.iv_oto);
		holder.iv_oto1 = (ImageView) convertView.findViewById(R.id.iv_oto1);
		holder.iv_oto4 = (ImageView) convertView.findViewById(R.id.iv_oto4);
		holder.iv_oto5 = (ImageView) convertView.findViewById(R.id.iv_oto5);
		holder.iv_oto6 = (ImageView) convertView.findViewById(R.id.iv_oto6);
		holder.tv_docname = (TextView) convertView.findViewById(R.id.tv_docname);
		holder.tv_docname1 = (TextView) convertView.findViewById(R.id.tv_docname1);
		holder.tv_docname4 = (TextView) convertView.findViewById(R.id.tv_docname4);
		holder.tv_docname5 = (TextView) convertView.findViewById(R.id.tv_docname5);
		holder.tv_docname6 = (TextView) convertView.findViewById(R.id.tv_docname6);
		holder.tv_position = (TextView) convertView.findViewById(R.id.tv_doclistviewposition);
		holder.tv_position1 = (TextView) convertView.findViewById(R.id.tv_doclistviewposition1);
		holder.tv_position4 = (TextView) convertView.findViewById(R.id.tv_doclistviewposition4);
		holder.tv_position5 = (TextView) convertView.findViewById(R.id.tv_doclistviewposition5);
		holder.tv_position6 = (TextView) convertView.findViewById(R.id.tv_doclistviewposition6);
		holder.tv_hospital = (TextView) convertView.findViewById(R.id.tv_hospital);
		holder.tv_hospital1 = (TextView) convertView.findViewById(R.id.tv_hospital1);
		holder.tv_hospital4 = (TextView) convertView.findViewById(R.id.tv_hospital4);
		holder.tv_hospital5 = (TextView) convertView.findViewById(R.id.tv_hospital5);
		holder.tv_hospital6 = (TextView) convertView.findViewById(R.id.tv_hospital6);

		holder.tv_goodat = (TextView) convertView.findViewById(R.id.tv_goodat);
		holder.tv_goodat1 = (TextView) convertView.findViewById(R.id.tv_goodat1);
		holder.tv_goodat4 = (TextView) convertView.findViewById(R.id.tv_goodat4);
		holder.tv_goodat5 = (TextView) convertView.findViewById(R.id.tv_goodat5);
		holder.tv_goodat6 = (TextView) convertView.findViewById(R.id.tv_goodat6);

		holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
		holder.tv_num1 = (TextView) convertView.findViewById(R.id.tv_num1);
		holder.tv_num4 = (TextView) convertView.findViewById(R.id.tv_num4);
		holder.tv_num5 = (TextView) convertView.findViewById(R.id.tv_num5);
		holder.tv_num6 = (TextView) convertView.findViewById(R.id.tv_num6);

		holder.tv_keshi = (TextView) convertView.findViewById(R.id.tv_keshi);
		holder.tv_more = (TextView) convertView.findViewById(R.id.tv_more);
		holder.rl_item1 = (RelativeLayout) convertView.findViewById(R.id.rl_item1);
		holder.rl_item2 = (RelativeLayout) convertView.findViewById(R.id.rl_item2);
		holder.rl_item3 = (RelativeLayout) convertView.findViewById(R.id.rl_item3);
		holder.rl_item4 = (RelativeLayout) convertView.findViewById(R.id.rl_item4);
		holder.rl_item5 = (RelativeLayout) convertView.findViewById(R.id.rl_item5);
		holder.rl_item6 = (RelativeLayout) convertView.findViewById(R.id.rl_item6);
		
		holder.ll_view = (LinearLayout) convertView.findViewById(R.id.ll_view);
		holder.linetop = (View) convertView.findViewById(R.id.linetop);
		
		convertView.setTag(holder);
	} else {
		holder = (Holder) convertView.getTag();
	}
	
	//最后一个item 隐藏线条
	if (position==(doccontentlist.size()-1)) {
		// Both branches are needed because a recycled row arrives in the state of another
		// position. Without the VISIBLE branch, the last row's hidden line would stay hidden when
		// that view is reused for an earlier row.
		holder.ll_view.setVisibility(View.GONE);
	}else {
		holder.ll_view.setVisibility(View.VISIBLE);
	}
	
	//第一个item 隐藏顶上线条
	if (position==0) {
		holder.linetop.setVisibility(View.GONE);
	}else {
		holder.linetop.setVisibility(View.VISIBLE);
	}
	
	// doclist may be null. Then all slots are hidden, as for an empty list.
	final DocContentModel doccontentmodel = doccontentlist.get(position);
	final ArrayList<doctor> doclist = doccontentmodel.doclist;
	
	String keshi_name = doccontentmodel.getName();
	// Only names equal to one of the nine category strings set a color. Any other name keeps the
	// color the view already had, which on a recycled row is the previous row's color.
	if (keshi_name != null) {
		holder.tv_keshi.setText(keshi_name);
		if (keshi_name.equals(context.getResources().getString(R.string.xiyi))) {
			holder.tv_keshi.setTextColor(context.getResources().getColor(R.color.xiyi));
		}else if (keshi_name.equals(context.getResources().getString(R.string.zhongyi))) {
			holder.tv_keshi.setTextColor(context.getResources().getColor(R.color.zhongyi));
		}else if (keshi_name.equals(context.getResources().getString(R.string.xinli))) {
			holder.tv_keshi.setTextColor(context.getResources().getColor(R.color.xinli));
		}else if (keshi_name.equals(context.getResources().getString(R.string.kouqiang))) {
			holder.tv_keshi.setTextColor(context.getResources().getColor(R.color.kouqiang));
		}else if (keshi_name.equals(context.getResources().getString(R.string.yanke))) {
			holder.tv_keshi.setTextColor(context.getResources().getColor(R.color.yanke));
		}else if (keshi_name.equals(context.getResources().getString(R.string.yongyao))) {
			holder.tv_keshi.setTextColor(context.getResources().getColor(R.color.yongyao));
		}else if (keshi_name.equals(context.getResources().getString(R.string.baojian))) {
			holder.tv_keshi.setTextColor(context.getResources().getColor(R.color.baojian));
		}else if (keshi_name.equals(context.getResources().getString(R.string.pifu))) {
			holder.tv_keshi.setTextColor(context.getResources().getColor(R.color.pifu));
		}else if (keshi_name.equals(context.getResources().getString(R.string.fuchanke))) {
			holder.tv_keshi.setTextColor(context.getResources().getColor(R.color.fuchanke));
		}
	}
	// The slot count follows the doctor count: with n doctors, rl_item1 through rl_item(n+1) are
	// shown, capped at six. For example, 3 doctors show rl_item1 to rl_item4 and hide rl_item5 and
	// rl_item6. rl_item1 gets no setValue call and is visible whenever there is at least one
	// doctor.
	if (doclist==null || doclist.size()==0) {
		holder.rl_item1.setVisibility(View.GONE);
		holder.rl_item2.setVisibility(View.GONE);
		holder.rl_item3.setVisibility(View.GONE);
		holder.rl_item4.setVisibility(View.GONE);
		holder.rl_item5.setVisibility(View.GONE);
		holder.rl_item6.setVisibility(View.GONE);
		
	}else if (doclist!=null && doclist.size()==1) {
		holder.rl_item1.setVisibility(View.VISIBLE);
		holder.rl_item2.setVisibility(View.VISIBLE);
		holder.rl_item3.setVisibility(View.GONE);
		holder.rl_item4.setVisibility(View.GONE);
		holder.rl_item5.setVisibility(View.GONE);
		holder.rl_item6.setVisibility(View.GONE);
		
		// Doctor 0 always goes into the unsuffixed views. Later doctors use the view groups
		// suffixed 1, 4, 5 and 6, in that order.
		docinfo = doclist.get(0);
		setValue(holder.iv_oto, holder.iv_head, holder.tv_docname, 
				holder.tv_hospital, holder.tv_goodat, holder.tv_num, docinfo,holder.tv_position);
		
	}else if (doclist!=null && doclist.size()==2) {
		holder.rl_item1.setVisibility(View.VISIBLE);
		holder.rl_item2.setVisibility(View.VISIBLE);
		holder.rl_item3.setVisibility(View.VISIBLE);
		holder.rl_item4.setVisibility(View.GONE);
		holder.rl_item5.setVisibility(View.GONE);
		holder.rl_item6.setVisibility(View.GONE);
		
		docinfo = doclist.get(0);
		docinfo1 = doclist.get(1);
		
		setValue(holder.iv_oto, holder.iv_head, holder.tv_docname, 
				holder.tv_hospital, holder.tv_goodat, holder.tv_num,docinfo,holder.tv_position);
		
		setValue(holder.iv_oto1, holder.iv_head1, holder.tv_docname1, 
				holder.tv_hospital1, holder.tv_goodat1, holder.tv_num1,docinfo1,holder.tv_position1);
		
	}else if (doclist!=null && doclist.size()==3) {
		holder.rl_item1.setVisibility(View.VISIBLE);
		holder.rl_item2.setVisibility(View.VISIBLE);
		holder.rl_item3.setVisibility(View.VISIBLE);
		holder.rl_item4.setVisibility(View.VISIBLE);
		holder.rl_item5.setVisibility(View.GONE);
		holder.rl_item6.setVisibility(View.GONE);
		
		docinfo = doclist.get(0);
		docinfo1 = doclist.get(1);
		docinfo2 = doclist.get(2);
		
		setValue(holder.iv_oto, holder.iv_head, holder.tv_docname, 
				holder.tv_hospital, holder.tv_goodat, holder.tv_num,docinfo,holder.tv_position);
		
		setValue(holder.iv_oto1, holder.iv_head1, holder.tv_docname1, 
				holder.tv_hospital1, holder.tv_goodat1, holder.tv_num1,docinfo1,holder.tv_position1);
		
		setValue(holder.iv_oto4, holder.iv_head4, holder.tv_docname4, 
				holder.tv_hospital4, holder.tv_goodat4, holder.tv_num4,docinfo2,holder.tv_position4);
		
	}else if (doclist!=null && doclist.size()==4) {
		holder.rl_item1.setVisibility(View.VISIBLE);
		holder.rl_item2.setVisibility(View.VISIBLE);
		holder.rl_item3.setVisibility(View.VISIBLE);
		holder.rl_item4.setVisibility(View.VISIBLE);
		holder.rl_item5.setVisibility(View.VISIBLE);
		holder.rl_item6.setVisibility(View.GONE);
		
		docinfo = doclist.get(0);
		docinfo1 = doclist.get(1);
		docinfo2 = doclist.get(2);
		docinfo3 = doclist.get(3);
		
		setValue(holder.iv_oto, holder.iv_head, holder.tv_docname, 
				holder.tv_hospital, holder.tv_goodat, holder.tv_num,docinfo,holder.tv_position);
		
		setValue(holder.iv_oto1, holder.iv_head1, holder.tv_docname1, 
				holder.tv_hospital1, holder.tv_goodat1, holder.tv_num1,docinfo1,holder.tv_position1);
		
		setValue(holder.iv_oto4, holder.iv_head4, holder.tv_docname4, 
				holder.tv_hospital4, holder.tv_goodat4, holder.tv_num4,docinfo2,holder.tv_position4);

		setValue(holder.iv_oto5, holder.iv_head5, holder.tv_docname5, 
				holder.tv_hospital5, holder.tv_goodat5, holder.tv_num5,docinfo3,holder.tv_position5);
		
	}else if (doclist!=null && doclist.size()>=5) {
		// Only the first five doctors are shown; any at index 5 or above are ignored.
		holder.rl_item1.setVisibility(View.VISIBLE);
		holder.rl_item2.setVisibility(View.VISIBLE);
		holder.rl_item3.setVisibility(View.VISIBLE);
		holder.rl_item4.setVisibility(View.VISIBLE);
		holder.rl_item5.setVisibility(View.VISIBLE);
		holder.rl_item6.setVisibility(View.VISIBLE);
		
		docinfo = doclist.get(0);
		docinfo1 = doclist.get(1);
		docinfo2 = doclist.get(2);
		docinfo3 = doclist.get(3);
		docinfo4 = doclist.get(4);
		
		setValue(holder.iv_oto, holder.iv_head, holder.tv_docname, 
				holder.tv_hospital, holder.tv_goodat, holder.tv_num,docinfo,holder.tv_position);
		
		setValue(holder.iv_oto1, holder.iv_head1, holder.tv_docname1, 
				holder.tv_hospital1, holder.tv_goodat1, holder.tv_num1,docinfo1,holder.tv_position1);
		
		setValue(holder.iv_oto4, holder.iv_head4, holder.tv_docname4, 
				holder.tv_hospital4, holder.tv_goodat4, holder.tv_num4,docinfo2,holder.tv_position4);

		setValue(holder.iv_oto5, holder.iv_head5, holder.tv_docname5, 
				holder.tv_hospital5, holder.tv_goodat5, holder.tv_num5,docinfo3,holder.tv_position5);
		
		setValue(holder.iv_oto6, holder.iv_head6, holder.tv_docname6, 
				holder.tv_hospital6, holder.tv_goodat6, holder.tv_num6,docinfo4,holder.tv_position6);
		
	}
	
	// Listeners are reattached on every bind and capture this row's final doccontentmodel and
	// doclist. A recycled row therefore calls back with its current category and doctors, not
	// those of the row it showed before.
	holder.tv_more.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View v) {   //跳转更多页面  传递参数 科目id和名称
			listener.ClickItem(doccontentmodel.getCategoryId(),doccontentmodel.getName());
		}
	});
	
	// Each card slot maps to a fixed doctor index, from rl_item2 to index 0 through rl_item6 to
	// index 4. Slots with no doctor are set to GONE, so they are not tapped.
	holder.rl_item2.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View v) {   //跳转专家datil页面  参数专家model
			doclistener.toDoctorInfoOrChat(doclist.get(0));
		}
	});
	
	holder.rl_item3.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View v) {   //跳转专家datil页面  参数专家model
			doclistener.toDoctorInfoOrChat(doclist.get(1));
		}
	});
	
	holder.rl_item4.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View v) {   //跳转专家datil页面  参数专家model
			doclistener.toDoctorInfoOrChat(doclist.get(2));
		}
	});
	
	holder.rl_item5.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View v) {   //跳转专家datil页面  参数专家model
			doclistener.toDoctorInfoOrChat(doclist.get(3));
		}
	});
	
	holder.rl_item6.setOnClickListener(new View.OnClickListener() {
		
		public void onClick(View v) {   //跳转专家datil页面  参数专家model
			doclistener.toDoctorInfoOrChat(doclist.get(4));
		}
	});
	
	return convertView;
}

 /**
  * Caches one row's views. Each field's suffix matches its layout id suffix, and each suffix group
  * forms one card that a single setValue call fills.
  */
 class Holder {
	RelativeLayout rl_item1, rl_item2, rl_item3, rl_item4, rl_item5, rl_item6;
	ImageView iv_head, iv_head1, iv_head4, iv_head5, iv_head6;
	ImageView iv_oto, iv_oto1, iv_oto4, iv_oto5, iv_oto6;
	TextView tv_docname, tv_docname1, tv_docname4, tv_docname5, tv_docname6;
	TextView tv_goodat, tv_goodat1, tv_goodat4, tv_goodat5, tv_goodat6;
	TextView tv_num, tv_num1, tv_num4, tv_num5, tv_num6;
	TextView tv_hospital, tv_hospital1, tv_hospital4, tv_hospital5, tv_hospital6;
	TextView tv_position, tv_position1, tv_position4, tv_position5, tv_position6;
	TextView tv_keshi,tv_more;
	LinearLayout ll_view;
	View linetop;
}

/**
 * Fills one doctor card with the name, hospital, attending text, popularity label, title, online
 * icon and round avatar. docinfo must be non-null, since its getters are called at once.
 */
private void setValue(ImageView oto,ImageView head,TextView docname,
		TextView hospital,TextView goodat,TextView num,doctor docinfo,TextView position){
	docname.setText(docinfo.getRealName());
	hospital.setText(docinfo.getHpName());
	goodat.setText(docinfo.getAttending());
	
	// Appending "" turns the count into its decimal string, and the string's length drives the
	// padding below.
	String renqi = docinfo.getTotalNum()+"";
	if (!TextUtils.isEmpty(renqi)) {
		int int_renqi = Integer.parseInt(renqi);
		int len;
		String s;
		// Counts above 999 collapse to a fixed 999+ label. Smaller counts are padded by digit
		// count so the labels line up: 7 gets two spaces on each side, 42 one space before and two
		// after, 123 none before and one after.
		if (int_renqi>999) {
			num.setText("人气 999+");
		}else {
			len = renqi.length();
			s="人气 "+ int_renqi;
			if (len==1) {
				s="  人气 "+ int_renqi+"  ";
			}
			if (len==2) {
				s=" 人气 "+ int_renqi+"  ";
			}
			if (len==3) {
				s="人气 "+ int_renqi+" ";
			}
			
			num.setText(s);
		}
		
	}else {
		num.setText("人气 0");
	}
	
	position.setText(docinfo.getTitle());
	
	// Only "1" (online) and "2" (offline) set an icon. Any other value clears it.
	String onoff = docinfo.getOnlineStatus();
	if (onoff.equals("1")) {
		oto.setBackgroundResource(R.drawable.online);
	}else if (onoff.equals("2")) {
		oto.setBackgroundResource(R.drawable.offline);
	}else {
		oto.setBackgroundResource(0);
	}
	
	// The avatar is set last, from the logo value, through the app-wide image loader with the
	// circle options from DisplayOptionUtil.
	MyApplication.imageLoader.displayImage(docinfo.getLogo(), head, DisplayOptionUtil.circleoptions_doc);
}

}
