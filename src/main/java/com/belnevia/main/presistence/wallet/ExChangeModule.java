/*
 * Reads the score-exchange response: parseResultObject copies the result's score and its "account"
 * value into the public fields.
 */
package com.belnevia.main.presistence.wallet;

import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.network.AbsParseResultObjectModule;

public class ExChangeModule extends AbsParseResultObjectModule {

	public String score;
	public String battery;
	
	@Override
	public void parseCommonObject(JSONObject responseObject)
			throws Exception {

	}

	@Override
	public void parseResultObject(JSONObject resultObject) throws Exception {
		// The battery field is read from the "account" key, not a "battery" key.
		battery = resultObject.getString("account");
		score = resultObject.getString("score");
	}

}
