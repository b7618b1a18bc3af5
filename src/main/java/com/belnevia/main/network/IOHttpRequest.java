/*
 * Reads the response stream as text, parses it with fastjson into backResult, and returns the raw
 * text.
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
public class IOHttpRequest extends AbsIOHttpRequest {
	@Override
	protected String parseContent(InputStream arg0, boolean isFromCache)
			throws Exception {
		String content = "";
		try {
			content = getContent(arg0);
		} catch (IOException e) {
			throw e;
		}
		try {
			backResult = JSON.parseObject(content);

		} catch (JSONException e) {
			throw e;
		}
		return content;
	}

	private String getContent(InputStream stream) throws Exception {
		StringBuffer sb = new StringBuffer();
		try {
			BufferedReader r = new BufferedReader(new InputStreamReader(stream));

			// Lines are joined without their line breaks and each is logged under the tag "ht".
			// The reader uses the platform default charset.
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
