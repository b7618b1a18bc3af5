/*
 * Helpers for closing the soft keyboard when a touch lands outside the focused text field:
 * isShouldHideInput decides whether to close it, and hideSoftInput closes it for a window token.
 */
package com.belnevia.main.util;

import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 点击输入框以外的地方时隐藏软键盘
 */
public class HideSoftInput {

	/**
	 * 有焦点的是输入框且点击落在它以外时返回true
	 */
	public static boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] location = { 0, 0 };
			// The field's position in window coordinates, which is compared as is with the event's
			// x and y.
			v.getLocationInWindow(location);
			int left = location[0];
			int top = location[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// The comparisons are strict, so a touch exactly on an edge counts as outside.
			return !(event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom);
		}
		// A null view, or a view that is not an EditText, never asks for the keyboard to be
		// hidden.
		return false;
	}

	public static void hideSoftInput(IBinder token, Context context) {
		if (token != null) {
			InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
