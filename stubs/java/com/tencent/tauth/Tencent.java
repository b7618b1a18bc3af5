// Stand-in for the QQ SDK's Tencent: QQ sign-in. QQ can't be had, so this is a plain stand-in of the
// sign-in that lets the app's code run: it never signs anyone in. login answers onCancel (posted on the
// main looper), no activity result ever carries QQ sign-in data, and the session is valid only once the
// app has set an open id and a token itself.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent {

	private final QQToken token = new QQToken();

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public boolean isSessionValid() {
		return token.getOpenId() != null && token.getAccessToken() != null;
	}

	/** Nobody signs in: the listener is told the sign-in was cancelled. */
	public void login(Activity activity, String scope, final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onCancel();
			}
		});
	}

	/** No activity result carries QQ sign-in data, so nothing is handed on. */
	public boolean handleLoginData(Intent data, IUiListener listener) {
		return false;
	}

	public void setOpenId(String openId) {
		token.setOpenId(openId);
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.setAccessToken(accessToken);
	}

	public QQToken getQQToken() {
		return token;
	}

	public void logout(Context context) {
		token.setOpenId(null);
		token.setAccessToken(null);
	}
}
