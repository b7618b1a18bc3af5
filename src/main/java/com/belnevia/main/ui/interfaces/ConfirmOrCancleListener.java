/*
 * Callback pair that a dialog calls once the user confirms or cancels.
 */
package com.belnevia.main.ui.interfaces;

/**
 * 对话框的确定/取消
 */
public interface ConfirmOrCancleListener {
	void ok();

	void cancle();
}
