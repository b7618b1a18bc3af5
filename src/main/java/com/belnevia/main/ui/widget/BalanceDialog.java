/*
 * Shows a centered confirm dialog with a caller-given title and confirm label, and reports the
 * tapped button to one listener kept in a static field. That listener is shared by every dialog
 * this class creates, so it must be registered before any tap, and the last registration wins.
 */
package com.belnevia.main.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.ui.interfaces.OnAlertDialogOkListener;

public class BalanceDialog {
	private static Context context;
	private static TextView ok;
	private static TextView cancle;
	private static OnAlertDialogOkListener listenr;

	public static AlertDialog creatAlertDialog(Context cx, String title,
			String oktext) {
		context = cx;
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		// show() runs first because AlertDialog builds its own layout when it is first shown, and
		// that layout would replace content set before it.
		dlg.show();

		Window window = dlg.getWindow();
		window.setContentView(R.layout.alertdialog);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawableResource(R.color.transparent);

		ok = (TextView) window.findViewById(R.id.tv_confirm);
		ok.setText(oktext);
		cancle = (TextView) window.findViewById(R.id.tv_cancle);
		TextView tv_title = (TextView) window.findViewById(R.id.title);
		// A null or empty title falls back to a fixed default text.
		if (TextUtils.isEmpty(title)) {
			tv_title.setText("亲情提示:");
		} else {
			tv_title.setText(title);
		}

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				listenr.handleOkClick();
			}
		});

		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				listenr.handleDismissClick();
			}

		});
		return dlg;
	}

	public static void setOnAlertDialogOklistener(OnAlertDialogOkListener l) {
		listenr = l;

	}
}
