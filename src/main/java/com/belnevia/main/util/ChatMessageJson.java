/*
 * Builds the JSON text of an outgoing text chat message. It takes the user logo and nickname from
 * the BaseModule singleton and the current time as textKey. It marks the message as "sending" and
 * puts the given text in body.
 */
package com.belnevia.main.util;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.model.BaseModule;

public class ChatMessageJson {

	public static String textJson(Context context, String text) {

		JSONObject jsonobject = new JSONObject();
		jsonobject.put("userLogo", BaseModule.getInstance().getUsericon());
		jsonobject.put("type", "text");
		// gettime has second precision, so two messages built within the same second get the same
		// textKey.
		jsonobject.put("textKey", DataAndTimeUtils.gettime());
		jsonobject.put("nickName", BaseModule.getInstance().getNickname());
		jsonobject.put("recordid", "112241");
		jsonobject.put("msgId", "");
		jsonobject.put("status", "sending");
		jsonobject.put("feedbackstatus", "0");
		jsonobject.put("kbubblecolor", "0");
		jsonobject.put("body", text);

		return jsonobject.toJSONString();
	}

}
