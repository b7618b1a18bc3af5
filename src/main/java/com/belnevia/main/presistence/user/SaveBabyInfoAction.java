/*
 * Holds the edited baby fields; constructRequest sends them with the userId and an empty
 * bundleVersion to the save path, using the map HttpParams.getHttpParams returns.
 */
package com.belnevia.main.presistence.user;

import com.belnevia.main.base.HttpParams;
import com.belnevia.main.network.AbsAction;

import java.util.HashMap;

/**
 * 修改宝宝资料
 */
public class SaveBabyInfoAction extends AbsAction {
	String birthday, nickName, sex, userId, familyId;

	/**
	 * @param birthday yyyy-MM-dd
	 * @param sex "1"男 "0"女
	 * @param familyId 要修改的宝宝的id
	 */
	public SaveBabyInfoAction(String birthday, String nickName, String sex,
			String userId, String familyId) {
		// All five parameters are Strings, so swapping two arguments in a call still compiles and
		// sends the wrong values.
		this.birthday = birthday;
		this.nickName = nickName;
		this.sex = sex;
		this.userId = userId;
		this.familyId = familyId;
	}

	@Override
	public void constructRequest(HashMap<String, String> map) {
		HashMap<String, String> httpparam = HttpParams.getHttpParams();
		httpparam.put("bundleVersion", "");
		httpparam.put("birthday", birthday);
		httpparam.put("nickName", nickName);
		httpparam.put("sex", sex);
		httpparam.put("userId", userId);
		httpparam.put("familyId", familyId);
		httpmap = httpparam;
		url = url + "/health/user/baby/save";
	}
}
