package com.belnevia.main.util;

import android.content.Context;
import android.content.Intent;

import com.belnevia.main.statics.IConstants;

/**
 * 发送应用内的广播
 */
public class SendBroadCastUtil {
	/**
	 * 应用回到前台的广播
	 */
	public static final String RUNNINGBACK = "com.belnevia.main.runningback";

	/**
	 * 应用的界面回到前台
	 */
	public static void sendRunningBack(Context context) {
		context.sendBroadcast(new Intent(RUNNINGBACK));
	}

	/**
	 * 发送未读条数的总数 (系统消息与聊天消息, 只算大于0的)
	 */
	public static void sendSumBroad(Context context) {
		int msgnum = new SharePrefenceUtil(context, IConstants.NUM_UNREADSYSTEM).getInt(IConstants.NUM_UNREADSYSTEM);
		int sysnum = new SharePrefenceUtil(context, IConstants.NUM_UNREADMESSAGE).getInt(IConstants.NUM_UNREADMESSAGE);
		int sumnum = Math.max(msgnum, 0) + Math.max(sysnum, 0);
		sendUnread(context, sumnum);
	}

	/**
	 * 退出登录或清除缓存后: 清零未读条数并通知
	 */
	public static void sendExitBroadCast(Context context) {
		new SharePrefenceUtil(context, IConstants.NUM_UNREADSYSTEM).saveInt(IConstants.NUM_UNREADSYSTEM, 0);
		new SharePrefenceUtil(context, IConstants.NUM_UNREADMESSAGE).saveInt(IConstants.NUM_UNREADMESSAGE, 0);
		sendUnread(context, 0);
	}

	private static void sendUnread(Context context, int unread) {
		Intent intent = new Intent(IConstants.UNREAD_MESSAGE);
		intent.putExtra("unread", unread);
		context.sendBroadcast(intent);
	}
}
