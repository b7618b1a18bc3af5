/*
 * Starts the camera, gallery and crop screens for a result, and turns a returned Uri into a file
 * path. Photos are kept under THUMB_PATH on external storage. The singleton exists so that its
 * constructor creates that folder, which is why generateImageUri calls getInstance before naming a
 * file.
 */
package com.belnevia.main.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.belnevia.main.ui.activity.bitmapmanager.CropImage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 拍照、选图、裁剪
 */
public class FileUtil {
	// 图片的保存目录
	public static final String THUMB_PATH = Environment.getExternalStorageDirectory() + "/belnevia/thumb/";

	/**
	 * Set on the first getInstance call and reused after that.
	 */
	private static FileUtil instance;

	/**
	 * 建立图片目录
	 */
	private FileUtil() {
		File dir = new File(THUMB_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	public static FileUtil getInstance() {
		if (instance == null) {
			instance = new FileUtil();
		}
		return instance;
	}

	/**
	 * Uri对应的文件路径 (file:// 或媒体库的 content://)
	 */
	public static String getPath(Context context, Uri uri) {
		// Only content Uris are looked up in the media store's DATA column; any other scheme, a
		// null cursor or an empty result falls back to the Uri's own path.
		if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
					}
				} finally {
					// Closing in finally releases the cursor even when getColumnIndexOrThrow
					// throws for a missing column.
					cursor.close();
				}
			}
		}
		return uri.getPath();
	}

	/**
	 * 打开裁剪界面 (正方形, 边长outputSize), 结果的"data"为裁剪后的图片
	 */
	public static void cropImageUri(Activity activity, String path, int outputSize, int requestCode) {
		Intent intent = new Intent(activity, CropImage.class);
		intent.setType("image/*");
		// The picture is passed to the app's CropImage screen as a file path in this extra, not as
		// the intent's data.
		intent.putExtra("image-path", path);
		intent.putExtra("crop", "true");
		// Equal aspect values, together with equal outputX and outputY, ask for a square: an
		// outputSize of 200 requests 200 by 200 pixels.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputSize);
		intent.putExtra("outputY", outputSize);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 从相册选图, 结果的data为图片的Uri (outputSize为之后裁剪的边长)
	 */
	public static void doChoicePhoto(Activity activity, int outputSize, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 拍照, 照片存到uri
	 */
	public static void doTakePhoto(Activity activity, Uri uri, int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT set, the camera writes the photo to uri, so the caller has to keep uri
		// in order to find the file afterwards.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 图片目录中以当前时间命名的新文件
	 */
	public static Uri generateImageUri() {
		// Called only so that THUMB_PATH exists before a file is named inside it.
		getInstance();
		// Names go down to the millisecond, so two calls within the same second still get
		// different files.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS");
		File file = new File(THUMB_PATH + formatter.format(Calendar.getInstance().getTime()) + ".jpg");
		return Uri.fromFile(file);
	}
}
