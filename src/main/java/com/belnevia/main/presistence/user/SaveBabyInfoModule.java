/*
 * Both parse hooks are empty, so this class keeps nothing from the response body.
 */
package com.belnevia.main.presistence.user;

import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.network.AbsParseResultObjectModule;

/**
 * 修改宝宝资料的结果 (只看status)
 */
public class SaveBabyInfoModule extends AbsParseResultObjectModule {

	@Override
	public void parseCommonObject(JSONObject commonObject) throws Exception {

	}

	@Override
	public void parseResultObject(JSONObject resultObject) throws Exception {

	}
}
