/*
 * Pages through a list of diary images, with one ImageView per page that loads the entry's big
 * image URL and is fitted and centered. setmPaths must be called before the pager asks for the
 * count, and setOnClick before pages are created, because each page takes the listener when it is
 * created.
 */
package com.belnevia.main.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnevia.main.application.MyApplication;
import com.belnevia.main.model.HuatiContentModule;

import java.util.List;

public class DiaryPictureAdapter extends PagerAdapter {
	private List<HuatiContentModule.ResultBean.ImageListBean> mPaths;
	private LayoutInflater mInflater;
	private Context mContext;
	private ImageView imageView;
	private View.OnClickListener onClick;
	
	public void setOnClick(View.OnClickListener onClick){
		this.onClick=onClick;
	}

	public DiaryPictureAdapter(Context context) {// Initialize arguments
		super();
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setmPaths(List<HuatiContentModule.ResultBean.ImageListBean> mPaths) {
		this.mPaths = mPaths;
	}

	@Override
	public int getCount() {
		return mPaths.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are the ImageViews themselves, so comparing by identity matches a page to its key.
		return view == (View) object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		ImageView iv = new ImageView(mContext);
		iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));// 以原始尺寸显示
		try {
			MyApplication.imageLoader.displayImage(mPaths.get(position).getBigImage(), iv);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
		((ViewPager) container).addView(iv, 0);
		iv.setOnClickListener(onClick);
		return iv;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the view added in instantiateItem when the pager drops that page.
		container.removeView((View) object);
	}

}
