/*
 * Shows the ImageListBean pictures of one topic as grid cells, loading each picture's big image.
 * getView reuses the convert view but keeps no holder, so it looks up the ImageView again on each
 * call.
 */
package com.belnevia.main.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.model.HuatiContentModule;
import com.belnevia.main.util.DisplayOptionUtil;

import java.util.List;

/**
 * Picture cells of one topic post (three to a row); a tap opens the picture browser.
 */
public class PictureGridAdapter extends BaseAdapter {

    private Context context;
    private List<HuatiContentModule.ResultBean.ImageListBean> imageList;

    public PictureGridAdapter(Context context, List<HuatiContentModule.ResultBean.ImageListBean> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    @Override
    public int getCount() {
        // The list must not be null; an empty list shows no cells.
        return imageList.size();
    }

    @Override
    public Object getItem(int position) {
        return imageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_picture_grid_layout, null);
        }
        // Looked up on every bind, including for a reused cell.
        ImageView image = (ImageView) view.findViewById(R.id.item_picture_img);
        // The cell loads the URL from getBigImage with the unrounded display options.
        MyApplication.imageLoader.displayImage(imageList.get(position).getBigImage(), image, DisplayOptionUtil.optionsNoRounded);
        return view;
    }
}
