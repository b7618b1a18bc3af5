/*
 * Parses a result array into a list of MessageRecord, taking body, from, to and msg from each
 * element in array order.
 */
package com.belnevia.main.presistence.messagerecord;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.network.AbsParseModule;

import java.util.ArrayList;

public class GetTreatMsgRecordModule extends AbsParseModule{
	 public ArrayList<MessageRecord> list;
	@Override
	public void parseCommonObject(JSONObject object) throws Exception {
		
	}
	
	@Override
	public void parseResultArray(JSONArray jsonarray) throws Exception {
		// For a null or empty array, list is never created and stays null, so callers must check
		// it before use; each element must be a JSON object or the cast throws.
		if(jsonarray!=null&&jsonarray.size()>0)
		{
			list=new ArrayList<MessageRecord>();
			for(int i=0;i<jsonarray.size();i++)
			{
				MessageRecord messagerecord=new MessageRecord();
				JSONObject oj=(JSONObject) jsonarray.get(i);
				messagerecord.setBody(oj.getString("body"));
				messagerecord.setFrom(oj.getString("from"));
				messagerecord.setTo(oj.getString("to"));
				messagerecord.setMsg(oj.getString("msg"));
				list.add(messagerecord);
			}
		}
	}

}
