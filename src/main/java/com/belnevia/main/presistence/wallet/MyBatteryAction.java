/*
 * Builds the paged request for a user's orders. The constructor keeps the user id, page index and
 * page size as strings, and constructRequest sends them with an empty bundleVersion.
 */
package com.belnevia.main.presistence.wallet;

import com.belnevia.main.base.HttpParams;
import com.belnevia.main.network.AbsAction;

import java.util.HashMap;

public class MyBatteryAction extends AbsAction {

	String userid;
	String pageindex;
	String pagesize;

	public MyBatteryAction(String userid, String pageindex, String pagesize) {
		this.userid = userid;
		this.pageindex = pageindex;
		this.pagesize = pagesize;
	}

	@Override
	public void constructRequest(HashMap<String, String> map) {
		httpmap = HttpParams.getHttpParams();
		httpmap.put("bundleVersion", "");
		httpmap.put("userId", userid);
		httpmap.put("pageIndex", pageindex);
		httpmap.put("pageSize", pagesize);
		// The page values are passed through unchecked, so the caller chooses both the page and
		// its size.
		url = url + "/health/treat/getUserOrders";
	}

}
