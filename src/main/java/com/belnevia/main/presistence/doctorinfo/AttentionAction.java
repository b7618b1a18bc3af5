/*
 * Builds a request to /health/user/ifConcern carrying the common HttpParams entries, an empty
 * bundleVersion, and the doctorId and userId given to the constructor.
 */
package com.belnevia.main.presistence.doctorinfo;

import com.belnevia.main.base.HttpParams;
import com.belnevia.main.network.AbsAction;

import java.util.HashMap;

/**
 * 获得关注状态的
 *
 */
public class AttentionAction extends AbsAction{
	String doctorId;
	String userId;
	/**
	 * Both ids are stored as given and put into the map even when null, since HashMap accepts null
	 * values.
	 */
	public AttentionAction(String doctorId,String userId){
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
		this.url+="/health/user/ifConcern";
	}
}
