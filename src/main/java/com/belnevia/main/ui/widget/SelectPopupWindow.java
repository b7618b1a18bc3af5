/*
 * Full-screen popup, shown with a bottom animation style, that offers two login buttons and a
 * close image. Both login buttons share the caller's click listener, so the caller tells them
 * apart by view id; the close image just dismisses the popup.
 */
package com.belnevia.main.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.belnevia.main.R;

public class SelectPopupWindow extends PopupWindow {

	private View mMenuView;
	private ImageView qqBtn, weixinBtn, cancel_img;

	/**
	 * The Activity serves only to get a LayoutInflater and as the PopupWindow's context.
	 */
	public SelectPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popupwindow_login_layout, null);
		weixinBtn = (ImageView) mMenuView.findViewById(R.id.login_weixin_btn);
		qqBtn = (ImageView) mMenuView.findViewById(R.id.login_qq_btn);
		cancel_img = (ImageView) mMenuView.findViewById(R.id.cancel_img);

		// 设置按钮监听
		weixinBtn.setOnClickListener(itemsOnClick);
		qqBtn.setOnClickListener(itemsOnClick);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xcffffff0);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听，消费所有触摸事件，点击选择框外面不做处理
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
					}
				}
				// Returning true consumes every touch on the content view, so taps on empty areas
				// do not reach the views behind and leave the popup open.
				return true;
			}
		});
		cancel_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// This dismiss() is the popup's own, since the listener is an inner class of it.
				dismiss();
			}
		});
	}
}
