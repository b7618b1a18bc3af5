/*
 * Uploads a text field and a file as one multipart POST off the UI thread. It follows the same
 * steps as HttpTask: connectivity check, request build, execute with cache settings, then
 * parseData on the module. The result map uses key "1" for an ErrorModule with a fixed message and
 * key "0" for the parsed module. Actions and module must be set first, and a subclass must supply
 * context and requestInstent.
 */
package com.belnevia.main.network;

import android.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.belnevia.main.base.ThreadActivity;

import java.nio.charset.Charset;
import java.util.HashMap;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

@SuppressLint("ParserError")
public class IOHttpTask extends AsyncTask<String, R.integer, HashMap<String, AbsModule>> {
	protected ThreadActivity context;
	protected IOHttpRequest requestInstent;
	private AbsModule module;
	private AbsAction actions;
	protected int connectTimeout = 3000;
	protected int soTimeOut = 3000;
	/**
	 * Cache is on by default for this task, unlike HttpTask.
	 */
	protected boolean mUseCache = true;
	protected int mCacheEffective = 360;
	protected HashMap<String, AbsModule> map;

	public void setActitons(AbsAction actions) {
		this.actions = actions;
	}

	public void setModule(AbsModule model) {
		this.module = model;
	}


	@Override
	protected HashMap<String, AbsModule> doInBackground(String... arg0) {
		map = new HashMap<String, AbsModule>();
		if (!isOpenNetwork()) {
			map.put("1", new ErrorModule("未有打开的网络，请稍后重新刷新"));
			return map;
		}
		try {
			// requestData is handed to the request here, before constructRequest runs below; the
			// multipart part further down reads it after constructRequest.
			requestInstent.setRequestContent(actions.requestData);
			requestInstent.setmConnectionTimeOut(connectTimeout);
			requestInstent.setmSocketTimeOut(soTimeOut);
			HashMap<String, String> map = new HashMap<String, String>();
			actions.constructRequest(map);
			HttpPost mRequest = new HttpPost(actions.url);
			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			// requestData must be a String, or the cast throws and the task reports a setup error.
			// The file goes in as the "Image" part.
			reqEntity.addPart("ht",
					new StringBody((String) actions.requestData, Charset
							.forName("UTF-8")));
			reqEntity.addPart("Image", actions.fileBody);
			reqEntity.getContentEncoding();
			mRequest.setEntity(reqEntity);
			requestInstent.setHttpRequest(mRequest);
		} catch (Exception e) {
			e.printStackTrace();

			map.put("1", new ErrorModule("请求设置错误"));
			return map;
		}
		try {
			// 设置是否使用缓存，有效时长
			if (mUseCache)
				requestInstent.execute(true, mCacheEffective);
			else
				requestInstent.execute(false, mCacheEffective);
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			map.put("1", new ErrorModule("连接超时"));
			return map;

		} catch (Exception e) {
			Log.e("lhl", "login", e);
			e.printStackTrace();
			map.put("1", new ErrorModule("您的网络不好"));
			return map;
		}
		try {

			module.setMyObject(requestInstent.backResult);
			module.parseData();
		} catch (Exception e) {
			e.printStackTrace();
			map.put("1", new ErrorModule("解析数据错误"));
			return map;
		}
		map.put("0", module);
		return map;
	}

	// 检测网络情况
	private boolean isOpenNetwork() {
		// context is used without a null check, so a null context throws inside the try and yields
		// false, the same as having no connected network.
		boolean res = false;
		try {
			ConnectivityManager connManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo info = null;
			if (connManager != null) {
				info = connManager.getActiveNetworkInfo();
			}
			if (info != null && info.isConnected()
					&& info.getState() == NetworkInfo.State.CONNECTED) {
				res = true;
			}
		} catch (Exception e) {
		}
		return res;
	}
}
