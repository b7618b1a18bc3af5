/*
 * Builds the score-record request with type "1" for one user. It has no page parameter, unlike
 * ExChangeRecordAction, which calls the same path.
 */
package com.belnevia.main.presistence.wallet;

import com.belnevia.main.base.HttpParams;
import com.belnevia.main.network.AbsAction;

import java.util.HashMap;

public class MyScoreAction extends AbsAction {

	String userid;

	public MyScoreAction(String userid) {
		this.userid = userid;
	}

	@Override
	public void constructRequest(HashMap<String, String> map) {
		httpmap = HttpParams.getHttpParams();
		httpmap.put("bundleVersion", "");
		httpmap.put("type", "1");
		httpmap.put("userId", userid);
		url = url + "/health/user/getScoreRecord";
	}

}
