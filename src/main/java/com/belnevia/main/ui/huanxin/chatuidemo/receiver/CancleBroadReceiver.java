/*
 * Broadcast receiver that ignores every broadcast it gets; the static cancleaction field exposes
 * an action string.
 */
package com.belnevia.main.ui.huanxin.chatuidemo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CancleBroadReceiver extends BroadcastReceiver {
    public static String cancleaction="com.huanxin.cancle";
	@Override
	public void onReceive(Context context, Intent intent) {

	}

}
