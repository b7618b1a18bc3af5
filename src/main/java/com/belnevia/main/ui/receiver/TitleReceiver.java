/*
 * Resets the shared title bar whenever a main-page tab broadcasts. The back and right buttons are
 * hidden every time. The title text changes only for the tab numbers handled below.
 */
package com.belnevia.main.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.main.statics.IConstants;

/**
 * 首页标题栏广播: 主页的各页面显示时发送, 主页没有返回键和右侧按钮
 */
public class TitleReceiver extends BroadcastReceiver {
	// 最近一次广播中的登录状态
	private boolean isLogin;
	private ImageView tv_back;
	private TextView tv_title;
	private TextView tv_rightbutton;

	public TitleReceiver(boolean isLogin, ImageView tv_back, TextView tv_title, TextView tv_rightbutton) {
		this.isLogin = isLogin;
		this.tv_back = tv_back;
		this.tv_title = tv_title;
		this.tv_rightbutton = tv_rightbutton;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// When the broadcast carries no islogin extra, the previous value is kept.
		isLogin = intent.getBooleanExtra("islogin", isLogin);
		int from = intent.getIntExtra("from", -1);
		tv_back.setVisibility(View.GONE);
		tv_rightbutton.setVisibility(View.GONE);
		// A from value matching neither case leaves the title text as it was; only the hiding
		// above applies.
		if (from == 0) {
			tv_title.setText("儿科咨询");
		} else if (from == IConstants.fragmentmiddle) {
			tv_title.setText("发现");
		}
	}
}
