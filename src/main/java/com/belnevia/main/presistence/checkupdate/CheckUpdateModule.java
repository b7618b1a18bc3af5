/*
 * Turns an update-check reply into a CheckUpdate object exposed through the public checkupdate
 * field. The base class's parseAll runs first; then the five values are copied straight from the
 * top-level JSON object.
 */
package com.belnevia.main.presistence.checkupdate;

import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.network.AbsParseResultObjectModule;

public class CheckUpdateModule extends AbsParseResultObjectModule{
	public CheckUpdate checkupdate;
	@Override
	public void parseCommonObject(JSONObject jsonobject) throws Exception {
		
	}

	@Override
	public void parseResultObject(JSONObject resultobject) throws Exception {
		
	}
	
	@Override
	public void parseAll(JSONObject backJsonObject) {
		super.parseAll(backJsonObject);
		// Each call replaces any earlier CheckUpdate. fastjson's getString returns null for an
		// absent key, so a missing key leaves that field null.
		checkupdate =new CheckUpdate();
		
		checkupdate.setISMUST(backJsonObject.getString(("ISMUST")));
		checkupdate.setISUPDATE(backJsonObject.getString("ISUPDATE"));
		checkupdate.setUPHTTPURL(backJsonObject.getString("UPHTTPURL"));
		checkupdate.setUPITEMS(backJsonObject.getString("UPITEMS"));
		checkupdate.setUPVERSION(backJsonObject.getString("UPVERSION"));
	
		
	}
	
}
