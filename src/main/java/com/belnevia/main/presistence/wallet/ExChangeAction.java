/*
 * Builds the request for the score-exchange endpoint. The constructor keeps the user id, score and
 * battery strings, and constructRequest puts them into httpmap with fixed bundleVersion and type
 * values.
 */
package com.belnevia.main.presistence.wallet;

import com.belnevia.main.base.HttpParams;
import com.belnevia.main.network.AbsAction;

import java.util.HashMap;

public class ExChangeAction extends AbsAction {

	String userid;
	String score;
	String battery;

	public ExChangeAction(String userid, String score, String battery) {
		this.userid = userid;
		this.score = score;
		this.battery = battery;
	}

	@Override
	public void constructRequest(HashMap<String, String> map) {
		httpmap = HttpParams.getHttpParams();
		httpmap.put("bundleVersion", "");
		httpmap.put("type", "2");
		httpmap.put("userId", userid);
		httpmap.put("score", score);
		httpmap.put("battery", battery);
		// Each call appends the path to url again, so construct once per instance.
		url = url + "/health/user/exChangeScore";
	}

}
