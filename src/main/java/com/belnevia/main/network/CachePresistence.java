/*
 * Runs a JSON request with the cache switched on and its validity set to Integer.MAX_VALUE. It
 * then either shows the error entry under key "1" through toastErrorMessage or calls showOnPost on
 * the activity.
 */
package com.belnevia.main.network;

import com.belnevia.main.base.ThreadActivity;

import java.util.HashMap;

/**
 * 使用缓存的请求任务
 * 
 */
public class CachePresistence extends HttpTask {
	public CachePresistence(ThreadActivity context) {
		this.context = context;
		requestInstent = new JsonHttpRequest();
		mUseCache = true;
		mCacheEffective = Integer.MAX_VALUE;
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
