/*
 * Gives the guide screen's prepared page views to a ViewPager, and marks the first of four dot
 * images when it is built. instantiateItem adds the page view itself to the container and returns
 * it as the page's key. isViewFromObject compares by identity for that reason, and destroyItem
 * removes that same view.
 */
package com.belnevia.main.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnevia.main.R;

import java.util.ArrayList;

/**
 * Pages of the guide screen. The four dots start with the first page's dot marked; the screen
 * moves the mark as pages change.
 */
public class GuidePageAdapter extends PagerAdapter {

	private ArrayList<View> pageViews;

	public GuidePageAdapter(ArrayList<View> pageViews, ImageView iv1, ImageView iv2,
			ImageView iv3, ImageView iv4) {
		this.pageViews = pageViews;
		// The first dot gets the marked drawable and the other three get the unmarked one.
		iv1.setBackgroundResource(R.drawable.guide_yellow);
		iv2.setBackgroundResource(R.drawable.guide_blue);
		iv3.setBackgroundResource(R.drawable.guide_blue);
		iv4.setBackgroundResource(R.drawable.guide_blue);
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the page view itself, so identity is the test.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = pageViews.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
