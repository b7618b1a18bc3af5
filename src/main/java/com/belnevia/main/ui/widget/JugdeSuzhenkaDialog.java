/*
 * Shows a centered confirm dialog from a fixed layout with no caller text, and reports the chosen
 * button through a ConfirmOrCancleListener held in a static field. The field is shared by all
 * dialogs of this class and must be set before any tap, because each button dismisses the dialog
 * and then calls it directly.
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
 * 耗费电量的提示，dialog
 * 
 * 
 */
public class JugdeSuzhenkaDialog {
	private static Context context;
	private static TextView ok;
	private static TextView cancle;
	private static TextView battery;
	private static ConfirmOrCancleListener listener;

	public static AlertDialog creatAlertDialog(Context cx) {
		context = cx;
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		// Blocks only outside touches; the back key still closes the dialog without calling ok or
		// cancle.
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();

		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialig_jugde_layout);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawableResource(R.color.transparent);
		ok = (TextView) window.findViewById(R.id.tv_login);
		cancle = (TextView) window.findViewById(R.id.tv_cancle);
		battery = (TextView) window.findViewById(R.id.tv_xiaohaobattery);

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
