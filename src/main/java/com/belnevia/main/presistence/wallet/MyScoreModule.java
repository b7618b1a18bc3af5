/*
 * Converts the "scoreList" array of a score-record response into MyScore items. It copies
 * electric, finshT, price and realName from each JSON element.
 */
package com.belnevia.main.presistence.wallet;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.network.AbsParseResultObjectModule;

import java.util.ArrayList;

public class MyScoreModule extends AbsParseResultObjectModule {

	public ArrayList<MyScore> list;
	
	@Override
	public void parseCommonObject(JSONObject responseObject)
			throws Exception {
	
	}

	@Override
	public void parseResultObject(JSONObject resultObject) throws Exception {
		JSONArray array = resultObject.getJSONArray("scoreList");
		// The list is left null for a missing or empty array, so readers must test it before
		// iterating.
		if (array != null && array.size() > 0) {
			list = new ArrayList<>();
			for (int i = 0; i < array.size(); i++) {
				MyScore myscore = new MyScore();
				// A non-object element fails this cast, and the exception propagates to the caller
				// of parseResultObject.
				JSONObject oj = (JSONObject) array.get(i);
				myscore.setElectric(oj.getString("electric"));
				myscore.setFinshT(oj.getString("finshT"));
				myscore.setPrice(oj.getString("price"));
				myscore.setRealName(oj.getString("realName"));
				
				list.add(myscore);
			}
		}
	}

}
