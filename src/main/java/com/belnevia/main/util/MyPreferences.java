/*
 * Stores one boolean per class name in a private preferences file, and a name that was never set
 * reads as false.
 */
package com.belnevia.main.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 记录各界面的引导图是否已经看过
 */
public class MyPreferences {
	private static final String NAME = "guide";

	public static boolean activityIsGuided(Context context, String className) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(className, false);
	}

	public static void setIsGuided(Context context, String className) {
		SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// commit writes synchronously, so the flag is saved before the method returns.
		sp.edit().putBoolean(className, true).commit();
	}
}
