/*
 * Shows a centered dialog that only its two buttons can close, and reports the choice to a
 * ConfirmOrCancleListener kept in a static field that is shared by every dialog of this class.
 */
package com.belnevia.main.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.ui.interfaces.ConfirmOrCancleListener;

/**
 * 登录或退出的弹窗，不可取消
 * 
 * 
 */
public class LoginAndExit {

	private static Context context;
	private static ConfirmOrCancleListener listener;
	private static TextView ok;
	private static TextView cancle;

	public static AlertDialog creatAlertDialog(Context cx) {
		context = cx;
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		// setCancelable(false) stops both the back key and outside touches from closing it, so
		// from the user's side ok and cancle are the only ways out, and each of them goes through
		// the listener.
		dlg.setCancelable(false);
		dlg.show();

		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_loginandexit);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawableResource(R.color.transparent);
		ok = (TextView) window.findViewById(R.id.tv_login);
		cancle = (TextView) window.findViewById(R.id.tv_cancle);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				listener.ok();
			}
		});

		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				listener.cancle();
			}

		});
		return dlg;
	}

	public static void setOnConfirmOrCancleListener(ConfirmOrCancleListener l) {
		listener = l;

	}
}
