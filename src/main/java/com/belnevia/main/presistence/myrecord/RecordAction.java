/*
 * Builds a paged chat-record request for one asker, passing page index and size through as strings
 * and appending the getadvice path to url.
 */
package com.belnevia.main.presistence.myrecord;

import com.belnevia.main.base.HttpParams;
import com.belnevia.main.network.AbsAction;
import com.belnevia.main.util.Log;

import java.util.HashMap;

/**
 * 聊天的记录
 * @ClassName:RecordAction
 */
public class RecordAction extends AbsAction
{
	String userId,askerId,pageIndex,pageSize;
	/**
	 * Constructor order is askerId, page index, page size, userId, unlike the field declaration.
	 */
	public RecordAction(String askerId,String pageindex,String pagesize,String userId) {
		this.askerId=askerId;
		this.pageIndex=pageindex;
		this.pageSize=pagesize;
		this.userId=userId;
	}
	@Override
	public void constructRequest(HashMap<String, String> params)
	{
		params=HttpParams.getHttpParams();
		params.put("userId", userId);
		// type is fixed to "1"; no constructor argument changes it.
		params.put("type", "1");
		params.put("askerId", askerId);
		params.put("pageIndex", pageIndex);
		params.put("pageSize", pageSize);
		httpmap=params;
	    Log.i("聊天记录参数："+httpmap.toString());
	    url=url+"/health/treat/getadvice";
	}
}
