/*
 * Builds a paged request to /health/treat/evalution/get. It sends the common HttpParams entries, a
 * fixed type of "2", and the doctor, user, asker and paging values given to the constructor.
 */
package com.belnevia.main.presistence.doctorinfo;

import com.belnevia.main.base.HttpParams;
import com.belnevia.main.network.AbsAction;

import java.util.HashMap;

public class CommentAction extends AbsAction{
	
	String pageIndex;
	String doctorId;
	String pageSize;
	String userId;
	String askerId;
	/**
	 * The constructor's argument order (userId, askerId, doctorId, pageIndex, pageSize) differs
	 * from the field order, so callers must follow the constructor. The page values are sent as
	 * the strings given.
	 */
	public CommentAction(String userId,String askerId,String doctorId,String pageIndex,String pageSize){
		this.userId=userId;
		this.askerId=askerId;
		this.doctorId=doctorId;
		this.pageIndex=pageIndex;
		this.pageSize=pageSize;
	}

	@Override

	public void constructRequest(HashMap<String, String> hashmap) {
		HashMap<String, String> map = HttpParams.getHttpParams();
		map.put("bundleVersion", "");
		map.put("type", "2");
		map.put("doctorId", doctorId);
		map.put("userId", userId);
		map.put("askerId", askerId);
		map.put("pageIndex", pageIndex);
		map.put("pageSize", pageSize);

		this.httpmap = map;
		this.url += "/health/treat/evalution/get";
	
	}

}
