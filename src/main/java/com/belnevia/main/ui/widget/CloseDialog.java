/*
 * Shows a centered dialog with fixed labels on its two buttons and an optional title, and routes
 * each tap to one static listener shared by all dialogs of this class. Set the listener before the
 * user can tap, because each button dismisses the dialog and then calls it directly.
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

/**
 * 咨询中，结束咨询的dialog
 * 
 */

public class CloseDialog {
	private static Context context;
	private static TextView ok;
	private static TextView cancle;
	private static OnAlertDialogOkListener listenr;

	public static AlertDialog creatAlertDialog(Context cx, String title) {
		context = cx;
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		// Only outside touches are blocked here; the back key still closes the dialog, and no
		// listener method runs then.
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.alertdialog);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawableResource(R.color.transparent);

		ok = (TextView) window.findViewById(R.id.tv_confirm);
		cancle = (TextView) window.findViewById(R.id.tv_cancle);
		cancle.setText("继续咨询");
		ok.setText("结束咨询");
		TextView tv_title = (TextView) window.findViewById(R.id.title);
		// A null or empty title uses the fixed default text.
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
