/*
 * Updates the unread badge from the broadcast's count. A missing extra reads as zero and hides the
 * badge.
 */
package com.belnevia.main.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

/**
 * 未读条数广播: 有未读时在底部"消息"上显示条数, 没有时隐藏
 */
public class UnReadRecriver extends BroadcastReceiver {
	private TextView tv_unread;

	public UnReadRecriver(TextView tv_unread) {
		this.tv_unread = tv_unread;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int unread = intent.getIntExtra("unread", 0);
		if (unread > 0) {
			// The text is capped at 99. For example, 7 shows "7" and 150 shows "99+".
			tv_unread.setText(unread > 99 ? "99+" : String.valueOf(unread));
			tv_unread.setVisibility(View.VISIBLE);
		} else {
			tv_unread.setVisibility(View.GONE);
		}
	}
}
