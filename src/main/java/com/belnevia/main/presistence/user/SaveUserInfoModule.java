/*
 * Leaves result and common parsing empty and takes only the top-level msg in parseAll.
 */
package com.belnevia.main.presistence.user;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.network.AbsParseModule;

/**
 * 保存用户资料的结果: 保存成功(status "1")时msg为返回的提示, 否则msg为空
 */
public class SaveUserInfoModule extends AbsParseModule {

	@Override
	public void parseResultArray(JSONArray array) throws Exception {

	}

	@Override
	public void parseCommonObject(JSONObject obj) throws Exception {

	}

	/**
	 * 只在status为"1"时调用
	 */
	@Override
	public void parseAll(JSONObject obj) {
		// msg is an inherited field; getString gives null when the key is absent.
		msg = obj.getString("msg");
	}
}
