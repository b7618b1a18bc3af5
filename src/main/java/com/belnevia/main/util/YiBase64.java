/*
 * Decodes Base64 with Android's default flags; the String form encodes its input and builds its
 * output with the same charset.
 */
package com.belnevia.main.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Base64解码
 */
public class YiBase64 {

	public static byte[] decode(byte[] data) {
		return Base64.decode(data, Base64.DEFAULT);
	}

	/**
	 * 解码后按charset转为文本
	 */
	public static String decode(String data, String charset) {
		try {
			return new String(decode(data.getBytes(charset)), charset);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}
}
