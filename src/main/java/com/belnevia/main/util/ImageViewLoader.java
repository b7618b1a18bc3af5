/*
 * Passes image URLs to the shared Universal Image Loader with the app's display options, and adds
 * two pixel helpers. The second setImage resizes the ImageView only after the bitmap has loaded,
 * so the view keeps its old size until then.
 */
package com.belnevia.main.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belnevia.main.application.MyApplication;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 网络图片的显示 (交给Universal Image Loader)
 */
public class ImageViewLoader {

	/**
	 * 显示图片
	 */
	public static void setImage(Context context, String url, ImageView imageView) {
		MyApplication.imageLoader.displayImage(url, imageView, DisplayOptionUtil.optionsNoRounded);
	}

	/**
	 * 按给定的宽度(像素)显示图片, 高度按图片的比例
	 */
	public static void setImage(Context context, String url, final float width, ImageView imageView) {
		MyApplication.imageLoader.displayImage(url, imageView, DisplayOptionUtil.optionsNoRounded,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// The view must already have layout params, as it does once it has been
						// added to a parent.
						ViewGroup.LayoutParams params = view.getLayoutParams();
						params.width = (int) width;
						// The height keeps the bitmap's aspect ratio: a width of 720 with a 400 by
						// 300 bitmap gives 720 * 300 / 400 = 540.
						params.height = (int) (width * loadedImage.getHeight() / loadedImage.getWidth());
						view.setLayoutParams(params);
					}
				});
	}

	/**
	 * 显示头像 (圆形, 没有地址时显示默认头像)
	 */
	public static void setImage1(String url, ImageView imageView) {
		MyApplication.imageLoader.displayImage(url, imageView, DisplayOptionUtil.circleoptions_doc);
	}

	/**
	 * 屏幕宽度(像素)
	 */
	public static int screenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
		// which becomes 5 rather than 4.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
