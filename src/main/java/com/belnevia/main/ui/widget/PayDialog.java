/*
 * Shows a centered payment confirmation that states the cost and the remaining balance, and
 * reports the choice to a ConfirmOrCancleListener. The listener is held in a static field shared
 * by every dialog of this class, so register it before any tap.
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
 * 咨询支付电池的确认dialog
 * 
 * 
 */
public class PayDialog {
	private static Context context;
	private static TextView ok;
	private static TextView cancle;
	private static TextView battery;
	private static ConfirmOrCancleListener listener;

	public static AlertDialog creatAlertDialog(Context cx, String batterynum,
			String balance) {
		context = cx;
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		// Outside touches are ignored, but the back key still closes the dialog without calling
		// the listener.
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();

		Window window = dlg.getWindow();
		window.setContentView(R.layout.paydialog);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawableResource(R.color.transparent);
		ok = (TextView) window.findViewById(R.id.tv_login);
		cancle = (TextView) window.findViewById(R.id.tv_cancle);
		battery = (TextView) window.findViewById(R.id.tv_xiaohaobattery);
		// Both values are inserted as given, with a line break between the two sentences; for
		// batterynum "2" and balance "15", the first line shows 2 and the second shows 15.
		battery.setText("本次咨询消耗" + batterynum + "个电池\n您剩余" + balance
				+ "个电池，可支付");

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
