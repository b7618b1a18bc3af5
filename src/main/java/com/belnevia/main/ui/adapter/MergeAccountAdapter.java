/*
 * Lists the UserListBean accounts that a sign-in can be merged into, one row each with a circular
 * photo and a name. Besides the list, the only state is selectIndex: getView shows the ring image
 * only on the row at that position. setSelectIndex only stores the index, so the list must be
 * drawn again, for example through notifyDataSetChanged, before the ring moves.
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
import com.belnevia.main.model.WXRegistRationModule;
import com.belnevia.main.util.DisplayOptionUtil;

import java.util.List;

/**
 * The accounts a third-party sign-in can be merged into: photo and name of each, with a ring
 * around the one picked (setSelectIndex).
 */
public class MergeAccountAdapter extends BaseAdapter {
	private List<WXRegistRationModule.UserListBean> list;
	private Context context;
	/**
	 * -1 matches no position, so no ring shows until an index is set.
	 */
	private int selectIndex = -1;

	public MergeAccountAdapter(List<WXRegistRationModule.UserListBean> list, Context context) {
		this.list = list;
		this.context = context;
	}

	public void setSelectIndex(int selectIndex) {
		this.selectIndex = selectIndex;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_bind_account_layout, null);
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head1);
			holder.iv_head_bg = (ImageView) convertView.findViewById(R.id.iv_head1_bg);
			holder.tv_name = (TextView) convertView.findViewById(R.id.item_bind_name);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		WXRegistRationModule.UserListBean bean = list.get(position);
		MyApplication.imageLoader.displayImage(bean.getLogo(), holder.iv_head, DisplayOptionUtil.circleoptions);
		// Adding "" makes a null name show as the text null.
		holder.tv_name.setText("" + bean.getUserName());
		// INVISIBLE keeps the ring's space in the layout, so a row has the same size whether it is
		// picked or not.
		holder.iv_head_bg.setVisibility(position == selectIndex ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	class Holder {
		ImageView iv_head, iv_head_bg;
		TextView tv_name;
	}
}
