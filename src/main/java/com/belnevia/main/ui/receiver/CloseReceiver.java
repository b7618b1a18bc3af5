/*
 * Routes a close-consultation broadcast to one screen's CloseChatInterface. The receiver acts only
 * when its own screen is the top activity of the frontmost task and none of its registered
 * activities is finishing. It then reads the extras and calls either finishChat or toChat. Every
 * screen registers its own instance, so these checks stop a single broadcast from being handled
 * once per screen.
 */
package com.belnevia.main.ui.receiver;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.belnevia.main.ui.interfaces.CloseChatInterface;

import java.util.List;

/**
 * 关闭咨询的广播 ("com.close.broadcast"). 每个界面注册一个, 只有当前在最上面的界面处理.
 * 参数: type ("finish" 结束咨询, 其他为打开聊天), doctorid, doctorname, doctorlogo, recordid, flag
 */
public class CloseReceiver extends BroadcastReceiver {
	public static final String TYPE_FINISH = "finish";

	private CloseChatInterface closeChatInterface;
	// 注册时的界面(短类名)
	private String shortClassName;
	// 注册该广播的界面
	private List<Activity> activitylist;

	public CloseReceiver(CloseChatInterface closeChatInterface, String shortClassName, List<Activity> activitylist) {
		this.closeChatInterface = closeChatInterface;
		this.shortClassName = shortClassName;
		this.activitylist = activitylist;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Asks for the frontmost task only. A null or empty answer drops the broadcast.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty()) {
			return;
		}
		ComponentName top = tasks.get(0).topActivity;
		// A null top activity, or any screen other than the one saved at registration, drops the
		// broadcast.
		if (top == null || !shortClassName.equals(top.getShortClassName())) {
			return;
		}
		// A single finishing activity in the list is enough to ignore the whole broadcast; it does
		// not just skip that activity.
		for (Activity activity : activitylist) {
			if (activity.isFinishing()) {
				return;
			}
		}
		String doctorid = intent.getStringExtra("doctorid");
		String recordid = intent.getStringExtra("recordid");
		String flag = intent.getStringExtra("flag");
		// Only the exact type "finish" ends the consultation. Any other or missing type opens the
		// chat, and doctorname and doctorlogo are read only on that path.
		if (TYPE_FINISH.equals(intent.getStringExtra("type"))) {
			closeChatInterface.finishChat(doctorid, recordid, flag, context);
		} else {
			closeChatInterface.toChat(doctorid, intent.getStringExtra("doctorname"),
					intent.getStringExtra("doctorlogo"), recordid, flag);
		}
	}
}
