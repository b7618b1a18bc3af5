/*
 * Builds a request for the test path with only the map HttpParams.getHttpParams returns; it adds
 * no parameters and ignores its map argument.
 */
package com.belnevia.main.presistence.test;

import com.belnevia.main.base.HttpParams;
import com.belnevia.main.network.AbsAction;

import java.util.HashMap;

/**
 * 测试请求
 */
public class testAction extends AbsAction {

	@Override
	public void constructRequest(HashMap<String, String> map) {
		httpmap = HttpParams.getHttpParams();
		url = url + "/health/test";
	}
}
