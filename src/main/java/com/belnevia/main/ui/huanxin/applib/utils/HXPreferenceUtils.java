package com.belnevia.main.ui.huanxin.applib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the signed-in chat account (id and password) across restarts, in the preference file
 * "saveInfo". init must run once, from the application, before any other call.
 */
public class HXPreferenceUtils {
	private static final String PREFERENCE_NAME = "saveInfo";
	private static final String KEY_HXID = "hxid";
	private static final String KEY_PASSWORD = "pwd";

	private static HXPreferenceUtils mPreferenceUtils;
	private SharedPreferences mSharedPreferences;

	private HXPreferenceUtils(Context cxt) {
		mSharedPreferences = cxt.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized void init(Context cxt) {
		if (mPreferenceUtils == null) {
			mPreferenceUtils = new HXPreferenceUtils(cxt);
		}
	}

	public static HXPreferenceUtils getInstance() {
		return mPreferenceUtils;
	}

	public void setHXId(String hxId) {
		mSharedPreferences.edit().putString(KEY_HXID, hxId).apply();
	}

	public String getHXId() {
		return mSharedPreferences.getString(KEY_HXID, null);
	}

	public void setPassword(String password) {
		mSharedPreferences.edit().putString(KEY_PASSWORD, password).apply();
	}

	public String getPassword() {
		return mSharedPreferences.getString(KEY_PASSWORD, null);
	}
}
