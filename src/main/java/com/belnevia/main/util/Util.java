package com.belnevia.main.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.belnevia.main.model.LinkIntent;
import com.belnevia.main.presistence.invite.JsonUtil;
import com.google.gson.Gson;

/**
 * json转换(与JsonUtil共用同一个Gson)和界面跳转
 */
public class Util {
	public static Gson gson = JsonUtil.gson;

	/**
	 * 对象转为json文本
	 */
	public static String T2String(Object object) {
		return JsonUtil.toJson(object);
	}

	/**
	 * json文本转为对象, 失败时返回null
	 */
	public static <T> T string2T(String json, Class<T> cls) {
		return JsonUtil.format(json, cls);
	}

	/**
	 * 对象(如Gson解析出的Map)转为指定类型
	 */
	public static <T> T object2T(Object object, Class<T> cls) {
		return JsonUtil.format(JsonUtil.toJson(object), cls);
	}

	/**
	 * 关闭软键盘
	 */
	public static void closeInputMethod(Activity activity) {
		View view = activity.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 打开className(完整类名)指定的界面, linkIntent以"banner"交给该界面
	 */
	public static void jumpToAnyWhere(Context context, String className, LinkIntent linkIntent) {
		try {
			Intent intent = new Intent(context, Class.forName(className));
			intent.putExtra("banner", linkIntent);
			context.startActivity(intent);
		} catch (ClassNotFoundException e) {
			Log.e("没有这个界面：" + className);
		}
	}
}
