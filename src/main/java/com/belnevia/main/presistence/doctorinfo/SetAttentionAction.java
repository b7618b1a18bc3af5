/*
 * Builds a request to /health/user/concernFunction with the common HttpParams entries, an empty
 * bundleVersion, and the given doctorId and userId. These are the same parameters AttentionAction
 * sends, to a different path.
 */
package com.belnevia.main.presistence.doctorinfo;

import com.belnevia.main.base.HttpParams;
import com.belnevia.main.network.AbsAction;

import java.util.HashMap;

/**
 * 设置关注
 *
 */
public class SetAttentionAction extends AbsAction{
	String doctorId;
	String userId;
	public SetAttentionAction(String doctorId,String userId){
		this.doctorId=doctorId;
		this.userId=userId;
	}
	@Override
	public void constructRequest(HashMap<String, String> hashmap) {
		HashMap<String, String> map=HttpParams.getHttpParams();
		map.put("bundleVersion", "");
		map.put("doctorId", doctorId);
		map.put("userId", userId);
		this.httpmap=map;
		this.url+="/health/user/concernFunction";
	}
}
