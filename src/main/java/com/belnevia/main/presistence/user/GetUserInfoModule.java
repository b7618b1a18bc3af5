/*
 * Builds a new GetUserInfo from the result object on each call, copying five keys as text and
 * ignoring the common part.
 */
package com.belnevia.main.presistence.user;

import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.network.AbsParseResultObjectModule;

/**
 * 用户资料: result中的nickName, phone, logo, birthday(yyyy-MM-dd), sex
 */
public class GetUserInfoModule extends AbsParseResultObjectModule {
	public GetUserInfo getuserinfo;

	@Override
	public void parseCommonObject(JSONObject commonObject) throws Exception {

	}

	@Override
	public void parseResultObject(JSONObject resultObject) throws Exception {
		getuserinfo = new GetUserInfo();
		// A key absent from the result leaves its field null rather than empty.
		getuserinfo.setNickName(resultObject.getString("nickName"));
		getuserinfo.setPhone(resultObject.getString("phone"));
		getuserinfo.setLogo(resultObject.getString("logo"));
		getuserinfo.setBirthday(resultObject.getString("birthday"));
		getuserinfo.setSex(resultObject.getString("sex"));
	}
}
