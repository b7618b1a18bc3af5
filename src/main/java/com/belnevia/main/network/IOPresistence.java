/*
 * Sends uploads through IOHttpRequest. On the UI thread it either shows the error entry under key
 * "1" or calls showOnPost.
 */
package com.belnevia.main.network;

import com.belnevia.main.base.ThreadActivity;

import java.util.HashMap;

/**
 * 上传文件的请求任务
 * 
 */
public class IOPresistence extends IOHttpTask {
	public IOPresistence(ThreadActivity context) {
		this.context = context;
		requestInstent = new IOHttpRequest();
	}

	@Override
	protected void onPostExecute(HashMap<String, AbsModule> result) {
		if (result.containsKey("1")) {
			context.toastErrorMessage(result);
		} else {
			context.showOnPost();
		}
	}

}
