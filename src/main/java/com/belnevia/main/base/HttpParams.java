/*
 * Builds the common request parameters as a fresh map on each call: channel, app version taken
 * from BaseActivity, OS name and release, and device model.
 */
package com.belnevia.main.base;

import android.os.Build;

import java.util.HashMap;

/**
 * 公共请求参数
 */
public class HttpParams {

	/**
	 * 每次返回一个新的可修改的参数表
	 */
	public static HashMap<String, String> getHttpParams() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("channelId", "DaiBaiWebsite");
		map.put("clientVersion", BaseActivity.versionname);
		map.put("os", "android");
		map.put("phoneToken", "");
		map.put("osVersion", Build.VERSION.RELEASE);
		map.put("model", Build.MODEL);
		return map;
	}
}
