/*
 * Builds the baby list request: the map from HttpParams.getHttpParams plus an empty bundleVersion
 * and the stored userId, with the list path appended to url; its own map argument is ignored.
 */
package com.belnevia.main.presistence.user;

import com.belnevia.main.base.HttpParams;
import com.belnevia.main.network.AbsAction;

import java.util.HashMap;

/**
 * 获取用户的宝宝资料
 */
public class GetBabyInfoAction extends AbsAction {
	String userId;

	public GetBabyInfoAction(String userId) {
		this.userId = userId;
	}

	@Override
	public void constructRequest(HashMap<String, String> map) {
		HashMap<String, String> httpparam = HttpParams.getHttpParams();
		httpparam.put("bundleVersion", "");
		httpparam.put("userId", userId);
		httpmap = httpparam;
		url = url + "/health/user/baby/list";
	}
}
