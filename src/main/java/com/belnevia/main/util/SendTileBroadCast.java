package com.belnevia.main.util;

import android.content.Context;
import android.content.Intent;

import com.belnevia.main.statics.IConstants;

/**
 * 发送标题更新广播 (首页的TitleReceiver接收)
 */
public class SendTileBroadCast {

	/**
	 * @param from 发送的页面 (0为首页)
	 * @param isLogin 是否已登录
	 */
	public static void sendTitle(Context context, int from, boolean isLogin) {
		Intent intent = new Intent(IConstants.titlename);
		intent.putExtra("from", from);
		intent.putExtra("islogin", isLogin);
		context.sendBroadcast(intent);
	}
}
