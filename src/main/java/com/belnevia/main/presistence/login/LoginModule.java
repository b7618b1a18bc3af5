/*
 * Turns the result object of a login response into a new LoginModel held in the public loginmodel
 * field, copying each value as a string; the common-object hook does nothing.
 */
package com.belnevia.main.presistence.login;

import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.network.AbsParseResultObjectModule;

public class LoginModule extends AbsParseResultObjectModule
{
	public LoginModel loginmodel;
	@Override
	public void parseCommonObject(JSONObject object) throws Exception {
		
	}
	
	@Override
	public void parseResultObject(JSONObject jsonobject) throws Exception {//家长登录返回的值
		        // Each call replaces loginmodel with a fresh object, and fastjson's getString
		        // returns null for an absent key, so missing fields end up null instead of
		        // failing.
		        loginmodel=new LoginModel();
		        loginmodel.setAccessToken(jsonobject.getString("accessToken"));//令牌获取值
				loginmodel.setUserId(jsonobject.getString("userId"));
				loginmodel.setAge(jsonobject.getString("age"));
				loginmodel.setBabyAge(jsonobject.getString("babyAge"));
				loginmodel.setBabyPatientId(jsonobject.getString("babyPatientId"));//宝宝id
				loginmodel.setBabySex(jsonobject.getString("babySex"));
				loginmodel.setFamilyCounts(jsonobject.getString("familyCounts"));//家庭人口数
				loginmodel.setIsDoctor(jsonobject.getString("isDoctor"));
				loginmodel.setLogo(jsonobject.getString("logo"));
				loginmodel.setNickName(jsonobject.getString("nickName"));//家长昵称
				loginmodel.setPhone(jsonobject.getString("phone"));//家长账号
				loginmodel.setRealName(jsonobject.getString("realName"));//家长真实姓名
				loginmodel.setSex(jsonobject.getString("sex"));
				loginmodel.setMm(jsonobject.getString("mm"));
				// status is inherited and not read from jsonobject, so it carries whatever value
				// the base class holds when this runs.
				loginmodel.setStatus(status);//状态
				String nickname=jsonobject.getString("babyNickName");
				loginmodel.setBabyNickName(nickname);
	}
}
