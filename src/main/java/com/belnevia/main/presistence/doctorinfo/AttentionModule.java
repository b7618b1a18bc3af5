/*
 * Reads concernStatus from the result object. The field starts as an empty string, but after a
 * parse it is null if the key was absent.
 */
package com.belnevia.main.presistence.doctorinfo;

import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.network.AbsParseResultObjectModule;

public class AttentionModule extends AbsParseResultObjectModule{
	public String concernStatus="";

	@Override
	public void parseCommonObject(JSONObject jsonobject) throws Exception {
		
	}

	@Override
	public void parseResultObject(JSONObject resultobject) throws Exception {
	concernStatus=resultobject.getString("concernStatus");	
	}

}
