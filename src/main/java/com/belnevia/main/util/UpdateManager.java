package com.belnevia.main.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 版本更新提示: 显示更新内容, 选择下载后在浏览器中打开下载地址
 */
public class UpdateManager {
	private Context mContext;
	// 下载地址
	private String apkUrl;
	// 更新内容
	private String updateMsg;

	public UpdateManager(Context context, String url, String msg) {
		this.mContext = context;
		this.apkUrl = url;
		this.updateMsg = msg;
	}

	/**
	 * 显示更新对话框
	 */
	public void checkUpdateInfo() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("软件版本更新");
		builder.setMessage(updateMsg);
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl));
				mContext.startActivity(intent);
			}
		});
		builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
