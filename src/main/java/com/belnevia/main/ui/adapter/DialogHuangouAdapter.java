/*
 * Binds map rows into dialog items that show a cover image, title, price and a check box, and
 * keeps track of which rows are checked while views are recycled. Each user toggle updates
 * checkedItems and is reported through OnCheckListener.updates. Both listeners are attached once,
 * when a row view is first inflated, so they must be set before the list starts drawing.
 */
package com.belnevia.main.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.util.DisplayOptionUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DialogHuangouAdapter extends BaseAdapter{
	private Context context;
	private List<Map<String,Object>> result;
	private View.OnClickListener onClickListener;
	private DialogHuangouAdapter.OnCheckListener onCheckListener;
	/**
	 * Holds the checked row maps; HashSet relies on Map equality, so two rows with identical
	 * contents count as one entry.
	 */
	private Set<Map<String,Object>> checkedItems = new HashSet<Map<String,Object>>();
	public String orderId;
	public String userId;
	public String discountId;
	
	public void   setOnClickListener(View.OnClickListener onClickListener){
		this.onClickListener=onClickListener;
	};
	
	public void setOnCheckListener(DialogHuangouAdapter.OnCheckListener onCheckListener){
		this.onCheckListener = onCheckListener;
	};

	public DialogHuangouAdapter(Context context, List<Map<String,Object>> result) {
		this.context=context;
		this.result=result;
	}
	
	public class ViewHolder {
		public ImageView iconView;
		TextView titleView;
		TextView priceView;
		public CheckBox checkBox;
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
	public View getView(int position, View view, ViewGroup parent) {

		final ViewHolder viewHolder;
		final int i=position;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_dialog_hg_layout,null);
			viewHolder.iconView = (ImageView) view.findViewById(R.id.item_dt_home_img);//封图
			viewHolder.titleView = (TextView) view.findViewById(R.id.item_dt_home_title);//回购标题
			viewHolder.priceView = (TextView) view.findViewById(R.id.item_dt_home_doctor);//回购价格
			viewHolder.checkBox = (CheckBox) view.findViewById(R.id.item_dt_home_ck);

			//CheckBox选择监听事件
			viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// The tag holds the row position, or null while getView is restoring the box
					// state; a null tag means the change came from code rather than the user, and
					// it is ignored.
					Object tag = buttonView.getTag();
					if (tag == null) return;
					Map<String,Object> item = result.get((Integer) tag);
					if (isChecked) checkedItems.add(item); else checkedItems.remove(item);
					onCheckListener.updates(isChecked,item);
				}
			});
			viewHolder.iconView.setOnClickListener(onClickListener);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Clearing the tag first makes the listener ignore the setChecked call below, so a
		// recycled box showing another row adds or removes nothing; the position is set afterwards
		// so user taps resolve to this row.
		viewHolder.checkBox.setTag(null);
		viewHolder.checkBox.setChecked(checkedItems.contains(result.get(position)));
		viewHolder.checkBox.setTag(position);
		try {
			Map<String,Object> onemap=result.get(position);
			String  orderid=""+result.get(position).get("id");
			// replace drops ".0" from the text, so a count that reads back as 3.0 is tagged as 3.
			String  userid=(""+result.get(position).get("discountNum")).replace(".0","");
			viewHolder.iconView.setTag(R.id.tag1,orderid);
			viewHolder.iconView.setTag(R.id.tag2,userid);
			String img=""+onemap.get("imgUrl");
			String title=""+onemap.get("commodityName");
			// Only a trailing .0 is stripped: 99.0 shows as 99, while 99.5 stays 99.5.
			String price=(	""+onemap.get("discountPrice")).replaceAll("\\.0$","");
			// a price that is not a number skips the item display
			Double.parseDouble(price);

			MyApplication.imageLoader.displayImage(img,viewHolder.iconView, DisplayOptionUtil.optionsNoRounded);
			viewHolder.titleView.setText(title);
			viewHolder.priceView.setText("￥"+price);
		} catch (Exception e) {
		}
		String iconurl=""+result.get(position).get("id");
		// The cover's plain tag is overwritten with the row id on every bind, even when the try
		// block failed, next to the keyed tag1 and tag2 values.
		viewHolder.iconView.setTag(iconurl);

		return view;
	}

	public  interface OnCheckListener{
		/**
		 * Called on every user toggle with the new state and the row map it applies to.
		 */
		public void updates(boolean ischeck,Map<String, Object> map);
	}

}
