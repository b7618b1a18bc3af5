/*
 * Builds a message-history request whose endpoint depends on recordId: with a record id it asks
 * for a consultation record, without one for the doctor chat history.
 */
package com.belnevia.main.presistence.messagerecord;

import com.belnevia.main.base.HttpParams;
import com.belnevia.main.network.AbsAction;
import com.belnevia.main.util.Log;

import java.util.HashMap;

public class GetTreatMsgRecordAction extends AbsAction {
	String recordId;
	String to;
	String from;
	String userId;
String msgId;
	/**
	 * Arguments arrive in the order from, record id, to, user id, message id, which differs from
	 * the field order.
	 */
	public GetTreatMsgRecordAction(String from,String recordid,String to,String userId,String msgid) {
		this.from=from;
		this.recordId=recordid;
		this.to=to;
		this.userId=userId;
		msgId=msgid;
	}
	@Override
	public void constructRequest(HashMap<String, String> params)
	{
		params=HttpParams.getHttpParams();
		params.put("userId", userId);
		params.put("msgId", msgId);
		// Only null counts as absent: recordId "7" sends the recordId key and picks
		// getTreatMsgRecord, while null omits the key and picks getChatHistoryMsg.
		if(recordId!=null)
		{
		params.put("recordId", recordId);
		}
		params.put("from", from);
		params.put("to", to);
		params.put("bundleVersion", "");
		httpmap=params;
	    Log.i("消息记录提交："+httpmap.toString());
	    if(recordId!=null)
	    {
	    url=url+"/health/message/hx/getTreatMsgRecord";//咨询记录
	    }
	    else
	    {
	    url=url+"/health/message/hx/getChatHistoryMsg";//医生聊天记录
	    }
	}
}
