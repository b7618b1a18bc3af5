/*
 * Turns the "scoreList" array of a score-record response into ExChangeRecord objects. It copies
 * electric, finshT, price and realName from each element in array order.
 */
package com.belnevia.main.presistence.wallet;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.network.AbsParseResultObjectModule;

import java.util.ArrayList;

public class ExChangeRecordModule extends AbsParseResultObjectModule {

	public ArrayList<ExChangeRecord> list;
	
	@Override
	public void parseCommonObject(JSONObject responseObject)
			throws Exception {

	}

	@Override
	public void parseResultObject(JSONObject resultObject) throws Exception {
		JSONArray array =  resultObject.getJSONArray("scoreList");
		// The list is created only for a non-empty array, so it stays null when scoreList is
		// missing or empty, and callers must check for null.
		if(array != null && array.size() > 0){
			list = new ArrayList<>();
			for (int i = 0; i < array.size(); i++) {
				ExChangeRecord myb = new ExChangeRecord();
				// Each element must be a JSON object; any other element makes the cast throw out
				// of parseResultObject.
				JSONObject oj = (JSONObject)array.get(i);
				myb.setElectric(oj.getString("electric"));
				myb.setFinshT(oj.getString("finshT"));
				myb.setPrice(oj.getString("price"));
				myb.setRealName(oj.getString("realName"));
				
				list.add(myb);
			}
		}
	}

}
