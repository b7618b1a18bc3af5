/*
 * Turns the result array of the system message list into SystemInfo objects in server order; the
 * common part is ignored.
 */
package com.belnevia.main.presistence.systemmessage;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.network.AbsParseModule;

import java.util.ArrayList;

/**
 * 系统消息列表: result为数组, 每项id, title, content, createT
 */
public class SystemMessageInfoModule extends AbsParseModule {
	public ArrayList<SystemInfo> list;

	@Override
	public void parseResultArray(JSONArray array) throws Exception {
		// Replaced on each call, so an empty array gives an empty list; a non-object element makes
		// the cast below throw.
		list = new ArrayList<SystemInfo>();
		for (int i = 0; i < array.size(); i++) {
			JSONObject oj = (JSONObject) array.get(i);
			SystemInfo info = new SystemInfo();
			info.setId(oj.getString("id"));
			info.setTitle(oj.getString("title"));
			info.setContent(oj.getString("content"));
			info.setCreateT(oj.getString("createT"));
			list.add(info);
		}
	}

	@Override
	public void parseCommonObject(JSONObject obj) throws Exception {

	}
}
