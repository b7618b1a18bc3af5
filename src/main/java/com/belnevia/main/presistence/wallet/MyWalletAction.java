/*
 * Builds the request for a user's wallet totals, sending only the user id and an empty
 * bundleVersion to the getUserScore path.
 */
package com.belnevia.main.presistence.wallet;

import com.belnevia.main.base.HttpParams;
import com.belnevia.main.network.AbsAction;

import java.util.HashMap;

public class MyWalletAction extends AbsAction {

	String userid;

	public MyWalletAction(String userid) {
		this.userid = userid;
	}

	@Override
	public void constructRequest(HashMap<String, String> map) {
		httpmap = HttpParams.getHttpParams();
		httpmap.put("bundleVersion", "");
		httpmap.put("userId", userid);
		url = url + "/health/user/getUserScore";
	}

}
