/*
 * Shows a centered dialog describing the doctor inside a OneKeyDoctorModule: an icon, the name
 * with the department, and two text lines, plus confirm and cancel buttons. The confirm label is
 * replaced when the doctor's recharge flag is "1". Taps go to one OnAlertDialogOkListener kept in
 * a static field shared by all dialogs of this class, and it must be registered before the user
 * taps.
 */
package com.belnevia.main.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.model.OneKeyDoctorModule;
import com.belnevia.main.ui.interfaces.OnAlertDialogOkListener;
import com.belnevia.main.util.DisplayOptionUtil;

/**
 * 一键找医生，显示医生信息的dialog
 * 
 * 
 */
public class OneKeyDialog {
	private static Context context;
	private static TextView ok;
	private static TextView cancle;
	private static TextView title;
	private static TextView jianjie;
	private static TextView jiage;
	private static ImageView iconView;
	private static OnAlertDialogOkListener listenr;

	public static AlertDialog createOneKeyDialog(Context cx,
			OneKeyDoctorModule oneKeyDoctorModule) {
		context = cx;
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_onekey_layout);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawableResource(R.color.transparent);

		title = (TextView) window.findViewById(R.id.onekey_dialog_title);
		jianjie = (TextView) window.findViewById(R.id.onekey_dialog_jianjie);
		jiage = (TextView) window.findViewById(R.id.onekey_dialog_jiage);
		iconView = (ImageView) window.findViewById(R.id.onekey_dialog_icon);
		ok = (TextView) window.findViewById(R.id.tv_confirm);
		cancle = (TextView) window.findViewById(R.id.tv_cancle);

		// Needs result, doctor and the flag to be non-null. Any other flag value, "0" included,
		// keeps the label from the layout. The listener gets handleOkClick either way, so the
		// caller must check the flag itself to know which action was offered.
		if (oneKeyDoctorModule.getResult().getDoctor().getRechargeFlg()
				.equals("1")) {
			ok.setText("充值");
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

		OneKeyDoctorModule.ResultBean doctor = oneKeyDoctorModule.getResult();
		// The icon is loaded through the application's shared image loader with the display
		// options from DisplayOptionUtil.
		MyApplication.imageLoader.displayImage(doctor.getDoctor().getLogo(),
				iconView, DisplayOptionUtil.circleoptions_doc);
		// Joins the nickname and the department with a hyphen, so "nick" and "dept" give
		// "nick-dept"; a null part prints as "null".
		title.setText(doctor.getDoctor().getNickName() + "-"
				+ doctor.getDoctor().getDeptName());
		jianjie.setText(doctor.getDoctor().getAttending());
		jiage.setText(doctor.getDoctor().getReminder());

		return dlg;
	}

	public static void setOnOneKeyDialoglistener(OnAlertDialogOkListener l) {
		listenr = l;

	}
}
