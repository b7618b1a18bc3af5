package com.belnevia.main.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中的对话框: 转圈加一行提示文字
 */
public class ProgressDialog extends Dialog {
	private TextView tvMessage;

	public ProgressDialog(Context context) {
		super(context);
	}

	public static ProgressDialog createDialog(Context context) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		dialog.tvMessage = new TextView(context);
		dialog.tvMessage.setPadding(padding, 0, 0, 0);
		layout.addView(dialog.tvMessage);
		dialog.setContentView(layout);
		return dialog;
	}

	public ProgressDialog setMessage(String message) {
		tvMessage.setText(message);
		return this;
	}
}
