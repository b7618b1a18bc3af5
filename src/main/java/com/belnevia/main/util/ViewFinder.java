/*
 * Looks up views by id under an Activity or a View root and casts them to the type the caller
 * expects; onClick finds a view and sets its listener in one step.
 */
package com.belnevia.main.util;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

/**
 * 在Activity或View中查找控件
 */
public class ViewFinder {
	private Activity activity;
	private View view;

	public ViewFinder(Activity activity) {
		this.activity = activity;
	}

	public ViewFinder(View view) {
		this.view = view;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T find(int id) {
		if (activity != null) {
			return (T) activity.findViewById(id);
		}
		// Reached only when built from a View; a wrong T fails with a ClassCastException at the
		// caller's assignment.
		return (T) view.findViewById(id);
	}

	public TextView textView(int id) {
		return find(id);
	}

	/**
	 * 给控件设置点击监听, 返回该控件
	 */
	public View onClick(int id, View.OnClickListener listener) {
		View v = find(id);
		v.setOnClickListener(listener);
		return v;
	}
}
