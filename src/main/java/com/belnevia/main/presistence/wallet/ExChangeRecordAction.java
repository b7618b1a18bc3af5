/*
 * Builds the request for page one of a user's score record list. It uses type "2" on the same path
 * that MyScoreAction calls with type "1".
 */
package com.belnevia.main.presistence.wallet;

import com.belnevia.main.base.HttpParams;
import com.belnevia.main.network.AbsAction;

import java.util.HashMap;

public class ExChangeRecordAction extends AbsAction {

	String userId;
	
	public ExChangeRecordAction(String userId) {
		this.userId = userId;
	}

	@Override
	public void constructRequest(HashMap<String, String> map) {
		
		httpmap = HttpParams.getHttpParams();
		httpmap.put("bundleVersion", "");
		httpmap.put("type", "2");
		httpmap.put("userId", this.userId);
		// The page index is fixed, so only the first page is ever requested.
		httpmap.put("pageIndex", "1");
		url = url + "/health/user/getScoreRecord";
	}

}
