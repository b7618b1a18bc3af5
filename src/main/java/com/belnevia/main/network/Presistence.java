/*
 * Plain JSON request task: it uses JsonHttpRequest with the cache left off, as HttpTask sets it,
 * and reports the outcome to the activity on the UI thread.
 */
package com.belnevia.main.network;

import com.belnevia.main.base.ThreadActivity;

import java.util.HashMap;

/**
 * 普通请求任务
 * 
 */
public class Presistence extends HttpTask {
	public Presistence(ThreadActivity context) {
		this.context = context;
		requestInstent = new JsonHttpRequest();
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		if (result.containsKey("1")) {
			context.toastErrorMessage(result);
		}else {
			context.showOnPost();
		}
	}

}
