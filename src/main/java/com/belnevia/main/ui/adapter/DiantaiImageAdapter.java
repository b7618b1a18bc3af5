/*
 * Builds one full-size, centre-cropped ImageView per entry of advList and loads that entry's image
 * URL into it. The pager keys each page by the view itself and removes it again in destroyItem.
 */
package com.belnevia.main.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnevia.main.application.MyApplication;
import com.belnevia.main.model.DiantaiImageMudole;
import com.belnevia.main.util.DisplayOptionUtil;

import java.util.List;

/**
 * Pages of the radio player's picture pager, one picture per page.
 */
public class DiantaiImageAdapter extends PagerAdapter {

    private Context context;
    private List<DiantaiImageMudole.ResultBean.AdvListBean> advList;

    public DiantaiImageAdapter(Context context, List<DiantaiImageMudole.ResultBean.AdvListBean> advList) {
        this.context = context;
        this.advList = advList;
    }

    @Override
    public int getCount() {
        return advList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        MyApplication.imageLoader.displayImage(advList.get(position).getImgUrl(), imageView, DisplayOptionUtil.optionsNoRounded);
        // The page is added before returning, since the pager expects instantiateItem to place it
        // in the container.
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the ImageView that instantiateItem returned for this page.
        container.removeView((View) object);
    }
}
