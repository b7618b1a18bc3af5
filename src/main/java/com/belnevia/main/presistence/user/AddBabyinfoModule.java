/*
 * Reads babyname, babysex and babyage from the result object into a new BabyInfo on each call; the
 * common part is ignored. A missing key leaves that field null.
 */
package com.belnevia.main.presistence.user;

import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.network.AbsParseResultObjectModule;

/**
 * 添加宝宝的结果: result中的babyname, babysex, babyage
 */
public class AddBabyinfoModule extends AbsParseResultObjectModule {
	public BabyInfo info;

	@Override
	public void parseCommonObject(JSONObject commonObject) throws Exception {

	}

	@Override
	public void parseResultObject(JSONObject resultObject) throws Exception {
		info = new BabyInfo();
		info.setBabyname(resultObject.getString("babyname"));
		info.setBabysex(resultObject.getString("babysex"));
		info.setBabyage(resultObject.getString("babyage"));
	}
}
