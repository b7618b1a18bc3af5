/*
 * Uploads one local file with an HTTP PUT on a background thread that the constructor starts, and
 * reports progress, success or failure by posting to the main looper. Subclasses supply the three
 * callbacks, which therefore run on the main thread and not on the upload thread. After the
 * progress calls, either onSuccessResponse or onErrorResponse ends the upload.
 */
package com.belnevia.main.util;

import android.content.Context;
import android.os.Handler;

import com.belnevia.main.statics.IConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 上传文件到存储: 在后台线程把文件内容PUT到 addressV2 + "/oss/" + bucket + "/" + key,
 * 结果在主线程回调. 上传成功后文件可从同一地址GET, onSuccessResponse的第一个参数就是这个地址.
 */
public abstract class OssFileUploadsUtils {
	// 存储空间
	private String bucketName;
	// 本地文件路径
	private String path;
	// 存储中的文件名
	private String objectKey;
	// 文件类型 (如"image")
	private String type;

	/**
	 * Bound to the context's main looper, so callbacks can touch UI code.
	 */
	private Handler mainHandler;

	/**
	 * 创建即开始上传
	 * 
	 * @param uploadType 上传方式 (只有1: 整个文件一次上传)
	 */
	public OssFileUploadsUtils(Context context, String bucketName, int uploadType,
			String path, String objectKey, String type) {
		this.mainHandler = new Handler(context.getMainLooper());
		this.bucketName = bucketName;
		this.path = path;
		this.objectKey = objectKey;
		this.type = type;
		new Thread(new Runnable() {
			@Override
			public void run() {
				upload();
			}
		}).start();
	}

	private void upload() {
		final String url = IConstants.addressV2 + "/oss/" + bucketName + "/" + objectKey;
		HttpURLConnection conn = null;
		try {
			File file = new File(path);
			// A missing file gives a length of 0 here; the FileInputStream below then throws,
			// which ends in onErrorResponse.
			final int totalSize = (int) file.length();
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("PUT");
			// Only the type "image" gets image/jpeg; any other value, including null, is sent as
			// raw bytes.
			conn.setRequestProperty("Content-Type", "image".equals(type) ? "image/jpeg" : "application/octet-stream");
			// Fixed-length streaming sends the body without buffering all of it in memory, and the
			// bytes written must add up to exactly totalSize.
			conn.setFixedLengthStreamingMode(totalSize);
			InputStream in = new FileInputStream(file);
			OutputStream out = conn.getOutputStream();
			try {
				byte[] buffer = new byte[8192];
				int written = 0;
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					written += len;
					// A final copy is needed because the posted Runnable must capture a fixed
					// value; a 20000 byte file read in 8192 byte chunks reports 8192, 16384 and
					// then 20000.
					final int byteCount = written;
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							onProgressing(objectKey, byteCount, totalSize);
						}
					});
				}
			} finally {
				// Both streams are closed before getResponseCode, which finishes the request and
				// reads the status.
				in.close();
				out.close();
			}
			final int code = conn.getResponseCode();
			// Any 2xx status counts as success; any other status, such as 403, becomes an error
			// message that includes the code.
			if (code >= 200 && code < 300) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						onSuccessResponse(url, objectKey);
					}
				});
			} else {
				postError("上传失败：HTTP " + code);
			}
		} catch (final Exception e) {
			e.printStackTrace();
			// Every exception, such as a connection or IO failure, becomes an error callback with
			// its message.
			postError("上传失败：" + e.getMessage());
		} finally {
			if (conn != null) {
				// The connection is disconnected on success and on failure alike.
				conn.disconnect();
			}
		}
	}

	private void postError(final String msg) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				onErrorResponse(msg);
			}
		});
	}

	/**
	 * 上传成功
	 * 
	 * @param path 上传后文件的地址
	 * @param objectKey 存储中的文件名
	 */
	public abstract void onSuccessResponse(String path, String objectKey);

	/**
	 * 上传进度
	 */
	public abstract void onProgressing(String objectKey, int byteCount, int totalSize);

	/**
	 * 上传失败
	 */
	public abstract void onErrorResponse(String msg);
}
