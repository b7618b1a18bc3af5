/*
 * Shows a centered dialog that displays the image at the given path in a PhotoView through the
 * shared Universal Image Loader instance, and offers a small null-or-empty string check.
 */
package com.belnevia.main.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.belnevia.main.R;
import com.belnevia.main.ui.huanxin.chatuidemo.widget.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 查看图片DIALOG
 * 
 * 
 */
public class ImageViewDialog {

	static String mBaseUrl;
	static String mUrl;

	private static Context context;

	public static AlertDialog creatAlertDialog(Context cx, String path,
			String basicUrl) {
		context = cx;
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();

		Window window = dlg.getWindow();

		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawableResource(R.color.transparent);
		// The layout is inflated by hand so the PhotoView can be found on the returned view
		// instead of through the window.
		View view = LayoutInflater.from(cx).inflate(
				R.layout.imageviewdialog, null);

		window.setContentView(view);

		// Loads in the background, so the dialog is already visible but empty until the
		// image arrives. If loading fails the view stays empty.
		PhotoView mv = (PhotoView) view.findViewById(R.id.imageview);
		ImageLoader.getInstance().displayImage(path, mv);

		return dlg;
	}

	/**
	 * Returns true only for null or a zero-length string; a string of spaces such as " " counts as
	 * valid.
	 */
	public static boolean isStringInvalid(String str) {
		return str == null || str.length() < 1;
	}
}
