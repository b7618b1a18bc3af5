/*
 * Binds course rows from map data into list items with cover, title, lecture count, doctor name, a
 * price with the /季 suffix and a purchased badge. The isUserPurchase flag decides both the badge
 * and where a tap goes: a course that is not bought opens the purchase web page for its
 * businessId, and a bought course opens PlayVideoActivity with that id. Every value is built by
 * string concatenation, so a missing key shows as the text null instead of failing.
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
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.activity.diantai.DiantaiWebActivity;
import com.belnevia.main.util.DisplayOptionUtil;
import com.belnevia.main.util.play.PlayVideoActivity;

import java.util.List;
import java.util.Map;

public class DiantaiHomeScrollAdapter extends BaseAdapter {
	private Context context;

	private List<Map<String, Object>> result;

	public DiantaiHomeScrollAdapter(Context context,List<Map<String, Object>> advertises) {

		this.context = context;
		this.result=advertises;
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

	class ViewHolder {
		ImageView iconView;
		TextView titleView;
		TextView curriculumView;
		TextView curDoctor;
		TextView curMoney;
		ImageView yigouImg;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_all_sishu_list_layout, null);
			viewHolder.iconView = (ImageView) view.findViewById(R.id.item_all_icon);//封面图
			viewHolder.titleView = (TextView) view.findViewById(R.id.item_all_title);//标题
			viewHolder.curriculumView = (TextView) view.findViewById(R.id.item_all_index);//课程
			viewHolder.curDoctor = (TextView) view.findViewById(R.id.item_all_doctor);//医生
			viewHolder.curMoney = (TextView) view.findViewById(R.id.item_all_money);//价格
			viewHolder.yigouImg = (ImageView) view.findViewById(R.id.item_all_yigou_icon);//已购
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		final Map<String, Object> map =result.get(position);
		String  iconurl=""+map.get("imgUrl");
		String title=""+map.get("serviceProductName");
		// Strips ".0" from a count that arrives as a double; for example, 12.0 becomes 12.
		String curriculums=(""+map.get("liveNum")).replace(".0","");//课程
		String isgou=""+map.get("isUserPurchase");//是否购买
		// Only the exact text 1 shows the badge; a missing flag becomes "null" and hides it, like
		// any other value.
		if(isgou!=null&&isgou.equals("1")){
			viewHolder.yigouImg.setVisibility(View.VISIBLE);
		}else{
			viewHolder.yigouImg.setVisibility(View.GONE);
		}

		String doctor=""+map.get("relationDoctorNickName");
		// parseDouble throws on a missing key ("null") or a non-numeric price; the raw text is then
		// shown as is.
		String money = "" + map.get("productPrice");
        double moneys=0;
        try {
            moneys=Double.parseDouble(money);
        } catch (NumberFormatException e) {
            moneys=0;
        }
        // Prices of 1 or more are truncated to whole numbers: 199.0 and 199.9 both show 199, while
        // values below 1, such as 0.5, keep their original text.
        if(moneys>=1) {
			money =""+(int)moneys;
		}
		MyApplication.imageLoader.displayImage(iconurl,viewHolder.iconView, DisplayOptionUtil.optionsNoRounded);
		viewHolder.titleView.setText(title);
		viewHolder.curriculumView.setText(curriculums+"讲");
		viewHolder.curDoctor.setText(doctor);
		viewHolder.curMoney.setText(money+"/季 ");

		// The listener is reassigned on every bind and reads the captured row map, so a recycled
		// view acts on the row it currently displays.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				 String isGou=""+map.get("isUserPurchase");//是否购买
				 String id=""+map.get("businessId");

				// Any flag other than 1 counts as not purchased and leads to the buy page built on
				// IConstants.addressV2 with isApp=1.
				if (isGou!=null &&!isGou.equals("1")) {
					String url = IConstants.addressV2 + "/live/portal/course/buy?isApp=1&id=" + id;
					Intent intent1 = new Intent(context, DiantaiWebActivity.class);
					intent1.putExtra("links", url);
					context.startActivity(intent1);
				} else if (isGou!=null &&isGou.equals("1")) {
					Intent intent = new Intent(context, PlayVideoActivity.class);
					// The purchased branch passes the business id under url3, not under the url
					// extras that DianTaiAdapter sends.
					intent.putExtra("url3",id);
					context.startActivity(intent);
				}
			}});
		return view;
	}

}
