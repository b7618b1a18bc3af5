/*
 * Turns the result array of the baby list into GetBabyInfo objects in server order and ignores the
 * common part.
 */
package com.belnevia.main.presistence.user;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.network.AbsParseModule;

import java.util.ArrayList;

/**
 * 宝宝资料列表: result为数组, 每项id, nickName, birthday(yyyy-MM-dd), sex
 */
public class GetBabyInfoModule extends AbsParseModule {
	public ArrayList<GetBabyInfo> list;

	@Override
	public void parseResultArray(JSONArray array) throws Exception {
		// Replaced on each call, so an empty array gives an empty list; missing keys leave fields
		// null, and a non-object element makes the cast throw.
		list = new ArrayList<GetBabyInfo>();
		for (int i = 0; i < array.size(); i++) {
			JSONObject oj = (JSONObject) array.get(i);
			GetBabyInfo info = new GetBabyInfo();
			info.setId(oj.getString("id"));
			info.setNickName(oj.getString("nickName"));
			info.setBirthday(oj.getString("birthday"));
			info.setSex(oj.getString("sex"));
			list.add(info);
		}
	}

	@Override
	public void parseCommonObject(JSONObject obj) throws Exception {

	}
}
