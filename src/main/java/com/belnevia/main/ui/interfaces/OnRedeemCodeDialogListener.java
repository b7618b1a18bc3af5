/*
 * Single callback that hands the typed redeem code to the caller.
 */
package com.belnevia.main.ui.interfaces;

/**
 * 兑换码对话框的确定, 传入输入的兑换码
 */
public interface OnRedeemCodeDialogListener {
	void handleOkClick(String code);
}
