/*
 * Static helpers that read device identity: the IMEI through TelephonyManager, plus model, OS
 * release, SDK level and manufacturer from android.os.Build.
 */
package com.belnevia.main.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class GetPhoneMeg {

	/**
	 * 获取串号IMEI
	 */
	public static String getImei(Context context) {
		TelephonyManager telephonemanage = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs the READ_PHONE_STATE permission and can return null on devices without
		// telephony.
		String imei = telephonemanage.getDeviceId();
		return imei;
	}

	/**
	 * 获取手机型号
	 */
	public static String getPhoneModel() {
		return android.os.Build.MODEL;
	}

	/**
	 * 获取系统版本号
	 */
	public static String getOSversion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * 获取SDK版本号
	 */
	public static int getSDKversion() {
		return android.os.Build.VERSION.SDK_INT;
	}

	/**
	 * 获取手机厂商
	 */

	public static String getPhoneCompany() {
		return android.os.Build.MANUFACTURER;
	}
}
