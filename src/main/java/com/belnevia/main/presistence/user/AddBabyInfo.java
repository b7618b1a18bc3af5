/*
 * Holds the new baby's owner id, sex, nick name and birthday as text; constructRequest copies them
 * unchanged, with an empty bundleVersion, into the map from HttpParams.getHttpParams and appends
 * the add path to url.
 */
package com.belnevia.main.presistence.user;

import com.belnevia.main.base.HttpParams;
import com.belnevia.main.network.AbsAction;

import java.util.HashMap;

/**
 * 添加宝宝
 */
public class AddBabyInfo extends AbsAction {
	String userId, sex, nickName, birthday;

	/**
	 * @param sex "1"男 "0"女
	 * @param birthday yyyy-MM-dd
	 */
	public AddBabyInfo(String userId, String sex, String nickName, String birthday) {
		this.userId = userId;
		this.sex = sex;
		this.nickName = nickName;
		this.birthday = birthday;
	}

	@Override
	public void constructRequest(HashMap<String, String> map) {
		HashMap<String, String> httpparam = HttpParams.getHttpParams();
		httpparam.put("bundleVersion", "");
		httpparam.put("userId", userId);
		httpparam.put("sex", sex);
		httpparam.put("nickName", nickName);
		httpparam.put("birthday", birthday);
		httpmap = httpparam;
		// Appends to the current url, so this must run once per instance.
		url = url + "/health/user/baby/add";
	}
}
