/*
 * Shows a centered confirm dialog with an optional title and reports the tapped button to one
 * OnAlertDialogOkListener. The listener is stored statically and shared by all dialogs of this
 * class, so it must be registered before a tap; each button dismisses the dialog first and then
 * calls it.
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
 * 不可取消的确认/取消提示dialog
 * 
 * 
 */

public class MyAlertDialog {
	private static Context context;
	private static TextView ok;
	private static TextView cancle;
	private static OnAlertDialogOkListener listenr;

	public static AlertDialog creatAlertDialog(Context cx, String title) {
		context = cx;
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		// With both flags off, neither the back key nor an outside touch closes the dialog, so the
		// user can leave it only through a button.
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(false);
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.alertdialog);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawableResource(R.color.transparent);

		ok = (TextView) window.findViewById(R.id.tv_confirm);
		cancle = (TextView) window.findViewById(R.id.tv_cancle);
		TextView tv_title = (TextView) window.findViewById(R.id.title);
		// A null or empty title falls back to the default text.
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
