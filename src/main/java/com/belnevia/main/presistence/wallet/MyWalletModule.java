/*
 * Holds a user's score and battery totals from the wallet response. Battery comes from the
 * "account" key.
 */
package com.belnevia.main.presistence.wallet;

import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.network.AbsParseResultObjectModule;

public class MyWalletModule extends AbsParseResultObjectModule {
	/**
	 * The "0" defaults show until parsing; fastjson's getString returns null for an absent key,
	 * which replaces them.
	 */
	public String score = "0";
	public String battery = "0";

	@Override
	public void parseCommonObject(JSONObject responseObject)
			throws Exception {

	}

	@Override
	public void parseResultObject(JSONObject resultObject) throws Exception {
		score = resultObject.getString("score");
		battery = resultObject.getString("account");
	}

}
