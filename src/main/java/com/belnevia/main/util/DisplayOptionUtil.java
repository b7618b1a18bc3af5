/*
 * Holds shared Universal Image Loader option sets as static fields, built once when the class
 * loads and reused by callers. Three of them draw round bitmaps through CircleBitmapDisplayer and
 * show a placeholder drawable for an empty URI. All four cache in memory and on disk.
 */
package com.belnevia.main.util;

import android.graphics.Bitmap;

import com.belnevia.main.R;
import com.belnevia.main.ui.widget.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class DisplayOptionUtil {

	public static DisplayImageOptions circleoptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.bg_usericon)
			.showImageOnFail(null)
			.cacheInMemory(true).cacheOnDisk(true)
			.displayer(new CircleBitmapDisplayer()).build();

	/**
	 * Has the same settings as doccircleoptions: doctor placeholder, round display, memory and
	 * disk cache.
	 */
	public static DisplayImageOptions circleoptions_doc = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.bg_dochead)
			.showImageOnFail(null)
			.cacheInMemory(true).cacheOnDisk(true)
			.displayer(new CircleBitmapDisplayer()).build();

	public static DisplayImageOptions optionsNoRounded = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(null).showImageOnFail(null)
			.cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	public static DisplayImageOptions doccircleoptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.bg_dochead)
			.showImageOnFail(null)
			.cacheInMemory(true).cacheOnDisk(true)
			.displayer(new CircleBitmapDisplayer()).build();

}
