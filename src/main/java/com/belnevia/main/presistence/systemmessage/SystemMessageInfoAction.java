/*
 * Builds the system message list request from the map HttpParams.getHttpParams returns, adding an
 * empty bundleVersion and the stored userId and appending the list path to url.
 */
package com.belnevia.main.presistence.systemmessage;

import com.belnevia.main.base.HttpParams;
import com.belnevia.main.network.AbsAction;

import java.util.HashMap;

/**
 * 获取系统消息
 */
public class SystemMessageInfoAction extends AbsAction {
	String userId;

	public SystemMessageInfoAction(String userId) {
		this.userId = userId;
	}

	@Override
	public void constructRequest(HashMap<String, String> map) {
		HashMap<String, String> httpparam = HttpParams.getHttpParams();
		httpparam.put("bundleVersion", "");
		httpparam.put("userId", userId);
		httpmap = httpparam;
		url = url + "/health/user/systemmessage/list";
	}
}
