/*
 * Starts activities by class, optionally with extras and optionally closing the calling screen.
 */
package com.belnevia.main.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 启动界面
 */
public class IntentUtil {

	public static void intent(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	/**
	 * @param bundle 交给新界面的参数
	 * @param finish 是否结束当前界面
	 */
	public static void intent(Context context, Bundle bundle, Class<?> cls, boolean finish) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
		// Finishing happens after startActivity and only when the context is an Activity; with any
		// other context the finish flag has no effect.
		if (finish && context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
