package com.belnevia.main.ui.huanxin.chatuidemo.parse;

import android.content.Context;

/**
 * Holder of the context for the chat users' profile store. The store itself (the Parse backend)
 * is not part of this build: names and logos of chat partners come with each message.
 */
public class ParseManager {

	private static ParseManager instance = new ParseManager();

	private Context appContext;

	private ParseManager() {
	}

	public static ParseManager getInstance() {
		return instance;
	}

	public void onInit(Context context) {
		this.appContext = context.getApplicationContext();
	}
}
