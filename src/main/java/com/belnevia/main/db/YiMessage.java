/*
 * Builds a chat message from a type, a body and extra string parameters, and serializes it to JSON
 * in toString. type defaults to TEXT; params is a LinkedHashMap and the JSONObject is created
 * ordered, so keys come out as type, body, then params in insertion order.
 */
package com.belnevia.main.db;

import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 聊天消息体: toString()给出发送用的json文本 {"type":"text"|"image","body":..., 其余参数}
 */
public class YiMessage {

	public enum MsgType {
		TEXT("text"), IMAGE("image");

		private final String value;

		MsgType(String value) {
			this.value = value;
		}
	}

	private MsgType type = MsgType.TEXT;
	private String body;
	private Map<String, String> params = new LinkedHashMap<String, String>();

	public YiMessage() {
	}

	public void setType(MsgType type) {
		this.type = type;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void addParam(String key, String value) {
		params.put(key, value);
	}

	@Override
	public String toString() {
		JSONObject json = new JSONObject(true);
		json.put("type", type.value);
		json.put("body", body);
		// A param named "type" or "body" overwrites that field in the output.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			json.put(entry.getKey(), entry.getValue());
		}
		return json.toJSONString();
	}
}
