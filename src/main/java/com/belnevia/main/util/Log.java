/*
 * Thin wrappers over android.util.Log, where i and e use one fixed tag.
 */
package com.belnevia.main.util;

/**
 * 日志 (统一的tag)
 */
public class Log {
	private static final String TAG = "ht";

	public static void i(String msg) {
		// String.valueOf turns a null message into the text "null".
		android.util.Log.i(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		android.util.Log.e(TAG, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, String.valueOf(msg));
	}
}
