package com.belnevia.main.ui.huanxin.applib.controller;

import android.content.Context;

import com.belnevia.main.ui.huanxin.applib.utils.HXPreferenceUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * The app's side of the chat service: the application context and the signed-in chat account.
 * One instance exists per process (the application creates it); getInstance returns it.
 */
public abstract class HXSDKHelper {

	private static HXSDKHelper me = null;

	protected Context appContext = null;

	private String hxId = null;

	private String password = null;

	public HXSDKHelper() {
		me = this;
	}

	public static HXSDKHelper getInstance() {
		return me;
	}

	/**
	 * Called once by the application with its context; reads back the account kept from the
	 * last sign-in.
	 */
	public synchronized boolean onInit(Context context) {
		appContext = context;
		hxId = HXPreferenceUtils.getInstance().getHXId();
		password = HXPreferenceUtils.getInstance().getPassword();
		return true;
	}

	public Context getAppContext() {
		return appContext;
	}

	public String getHXId() {
		return hxId;
	}

	public void setHXId(String hxId) {
		this.hxId = hxId;
		HXPreferenceUtils.getInstance().setHXId(hxId);
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
		HXPreferenceUtils.getInstance().setPassword(password);
	}

	/**
	 * Signs out of the chat service and forgets the kept password; callback (may be null) is
	 * told when done.
	 */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		EMChatManager.getInstance().logout();
		setPassword(null);
		if (callback != null) {
			callback.onSuccess();
		}
	}
}
