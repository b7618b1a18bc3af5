/*
 * Shows a centered dialog with a text field for a redeem code, opens the soft keyboard on that
 * field, and passes the trimmed text to an OnRedeemCodeDialogListener held in a static field. The
 * dialog's views are static too, so they always point to the most recently created dialog.
 */
package com.belnevia.main.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.ui.interfaces.OnRedeemCodeDialogListener;

/**
 * 输入兑换码的dialog
 * 
 * 
 */
public class RedeemCodeDialog {
	private static Context context;
	private static TextView ok;
	private static TextView cancle;
	private static OnRedeemCodeDialogListener listenr;
	private static EditText editText;

	public static AlertDialog createRedeemCodeDialog(Context cx) {
		context = cx;
		final AlertDialog dlg = new AlertDialog.Builder(context).create();

		// 先设置一个EditText，使对话框内的输入框可以弹出软键盘
		dlg.setView(new EditText(context));
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_redeemcode_layout);
		window.setGravity(Gravity.CENTER);
		window.setBackgroundDrawableResource(R.color.transparent);

		editText = (EditText) window.findViewById(R.id.dialog_edit);
		ok = (TextView) window.findViewById(R.id.tv_confirm);
		cancle = (TextView) window.findViewById(R.id.tv_cancle);

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				// Reads the field at tap time and trims surrounding whitespace, so "  AB12 "
				// arrives as "AB12" and an untouched field arrives as an empty string.
				listenr.handleOkClick(editText.getText().toString().trim());
			}
		});

		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only dismisses the dialog; the listener is not told.
				dlg.dismiss();
			}
		});

		if (editText != null) {
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			// Focus is requested before showSoftInput because the input method shows the keyboard
			// only for a view that has focus.
			editText.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) editText
					.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(editText, 0);
		}
		return dlg;
	}

	public void showKeyboard() {
		if (editText != null) {
		}
	}

	public static void setOnRedeemCodeDialoglistener(
			OnRedeemCodeDialogListener l) {
		listenr = l;

	}
}
