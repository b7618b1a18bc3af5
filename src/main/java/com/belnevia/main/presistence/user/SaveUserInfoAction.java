/*
 * Holds six profile values as text; constructRequest copies them unchanged, with an empty
 * bundleVersion, into the map from HttpParams.getHttpParams and appends the save path to url.
 */
package com.belnevia.main.presistence.user;

import com.belnevia.main.base.HttpParams;
import com.belnevia.main.network.AbsAction;

import java.util.HashMap;

/**
 * 保存用户资料
 */
public class SaveUserInfoAction extends AbsAction {
	String birthday, logo, nickName, account, sex, userId;

	/**
	 * @param birthday yyyy-MM-dd
	 * @param logo 头像地址
	 * @param nickName 昵称
	 * @param account 账号(手机号)
	 * @param sex "1"男 "0"女
	 * @param userId 用户id
	 */
	public SaveUserInfoAction(String birthday, String logo, String nickName,
			String account, String sex, String userId) {
		// Every parameter is a String, so a call that swaps two of them compiles and silently
		// sends the wrong fields.
		this.birthday = birthday;
		this.logo = logo;
		this.nickName = nickName;
		this.account = account;
		this.sex = sex;
		this.userId = userId;
	}

	@Override
	public void constructRequest(HashMap<String, String> map) {
		HashMap<String, String> httpparam = HttpParams.getHttpParams();
		httpparam.put("bundleVersion", "");
		httpparam.put("birthday", birthday);
		httpparam.put("logo", logo);
		httpparam.put("nickName", nickName);
		httpparam.put("account", account);
		httpparam.put("sex", sex);
		httpparam.put("userId", userId);
		httpmap = httpparam;
		url = url + "/health/user/userinfo/save";
	}
}
