/*
 * Turns the HTTP reply into text and then into a fastjson object stored in backResult, which
 * HttpTask later passes to the module. The text itself is returned.
 */
package com.belnevia.main.network;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Http解析:Json
 * 
 * 
 */
public class JsonHttpRequest extends AbsHttpsRequest {

	@Override
	protected String parseContent(InputStream arg0, boolean isFromCache)
			throws Exception {
		String content = "";
		try {
			content = getContent(arg0);
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		try {
			// Logs the whole reply and its length before parsing. A JSONException is printed and
			// rethrown so the task can map it to its parse error.
			Log.i("ht", "Str : " + content);
			Log.i("ht", "Str length : " + content.length());
			backResult = JSON.parseObject(content);

		} catch (JSONException e) {
			e.printStackTrace();
			throw e;
		}
		return content;
	}

	private String getContent(InputStream stream) throws Exception {
		StringBuffer sb = new StringBuffer();
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(stream));

			// Lines are joined without their breaks, and each line is logged under the tag "ht".
			for (String line = r.readLine(); line != null; line = r.readLine()) {
				Log.i("ht", "line : " + line);

				sb.append(line);

			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return sb.toString();
	}
}
