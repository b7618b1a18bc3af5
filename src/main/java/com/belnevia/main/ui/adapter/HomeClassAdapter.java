/*
 * Binds KnowledgeInfoBean entries to rows that use the classroom row layout: image, name and
 * summary. A null list counts as empty. A tap on a row starts ClassContentActivity with the
 * entry's content id as a string extra under "id".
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
import com.belnevia.main.model.ClassContentModule;
import com.belnevia.main.ui.activity.shequ.ClassContentActivity;
import com.belnevia.main.util.DisplayOptionUtil;

import java.util.List;

/**
 * Knowledge list of the home page, in the same rows as the classroom list; a tap opens the
 * knowledge page with its content id.
 */
public class HomeClassAdapter extends BaseAdapter {

	private Context context;
	private List<ClassContentModule.KnowledgeInfoBean> result;

	public HomeClassAdapter(Context context, List<ClassContentModule.KnowledgeInfoBean> result) {
		this.context = context;
		this.result = result;
	}

	@Override
	public int getCount() {
		return result == null ? 0 : result.size();
	}

	@Override
	public Object getItem(int i) {
		return result.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		// On first use the view is inflated and its holder is stored as the view's tag; later
		// calls reuse that holder.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.item_class_list_layout, null);
			holder.mHeadView = (ImageView) view.findViewById(R.id.iv_huatihead);
			holder.mTitleView = (TextView) view.findViewById(R.id.tv_huati_title);
			holder.mJianjie = (TextView) view.findViewById(R.id.tv_huati_content);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		ClassContentModule.KnowledgeInfoBean info = result.get(i);
		holder.mTitleView.setText(info.getKnowledgeName());
		holder.mJianjie.setText(info.getSummary());
		// Uses the same image options as the doctor photos in the consultation record rows.
		MyApplication.imageLoader.displayImage(info.getImage(), holder.mHeadView,
				DisplayOptionUtil.circleoptions_doc);

		// A new listener is set on each bind, so a reused row opens the entry it now shows; i is
		// final so the listener can read it.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, ClassContentActivity.class);
				// Adding "" turns the content id into a string, so an id of 42 is sent as "42".
				intent.putExtra("id", "" + result.get(i).getContentId());
				context.startActivity(intent);
			}
		});
		return view;
	}

	private class ViewHolder {
		ImageView mHeadView;
		TextView mTitleView;
		TextView mJianjie;
	}
}
