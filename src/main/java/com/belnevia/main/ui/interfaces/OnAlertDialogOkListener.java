/*
 * ChatActivity ends the consultation on OK and does nothing on dismiss.
 */
package com.belnevia.main.ui.interfaces;

/**
 * 提示对话框的确定/关闭
 */
public interface OnAlertDialogOkListener {
	void handleOkClick();

	void handleDismissClick();
}
