package com.belnevia.main.ui.widget.convenientbanner.module;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.belnevia.main.application.MyApplication;
import com.belnevia.main.model.BannerJumpControler;
import com.belnevia.main.ui.widget.convenientbanner.holder.Holder;
import com.belnevia.main.util.DisplayOptionUtil;

import java.util.Map;

/**
 * Banner page showing one advert image from the network. The home page hands it
 * BannerJumpControler items and the radio home page hands it maps from the page JSON; both carry
 * the address under "imgUrl".
 */
public class NetworkImageHolderView implements Holder<Object> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Object data) {
        String url = null;
        if (data instanceof BannerJumpControler) {
            url = ((BannerJumpControler) data).getImgUrl();
        } else if (data instanceof Map) {
            Object value = ((Map) data).get("imgUrl");
            url = value == null ? null : value.toString();
        }
        MyApplication.imageLoader.displayImage(url, imageView, DisplayOptionUtil.optionsNoRounded);
    }
}
