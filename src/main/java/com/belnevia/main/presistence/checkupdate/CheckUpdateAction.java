/*
 * Builds the update-check request from the common HttpParams entries plus an empty bundleVersion,
 * and appends /health/checking to the inherited url.
 */
package com.belnevia.main.presistence.checkupdate;

import com.belnevia.main.base.HttpParams;
import com.belnevia.main.network.AbsAction;

import java.util.HashMap;

public class CheckUpdateAction extends AbsAction{
	@Override
	public void constructRequest(HashMap<String, String> hashmap) {
		HashMap<String, String> map = HttpParams.getHttpParams();
		map.put("bundleVersion", "");
		
		this.httpmap = map;
		this.url += "/health/checking";
	}
}
