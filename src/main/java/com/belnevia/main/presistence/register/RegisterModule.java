/*
 * Reads the new userId from the result object and the msg text from the top level of the whole
 * response.
 */
package com.belnevia.main.presistence.register;

import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.network.AbsParseResultObjectModule;

public class RegisterModule extends AbsParseResultObjectModule
{
public String userid="",message="";
	@Override
	public void parseCommonObject(JSONObject object) throws Exception {
	}
	
	@Override
	public void parseResultObject(JSONObject jsonobject) throws Exception {
	 userid=jsonobject.getString("userId");
	}
	@Override
	public void parseAll(JSONObject backJsonObject) {
		// super.parseAll runs first, then message is taken from backJsonObject itself, not from
		// the object passed to parseResultObject.
		super.parseAll(backJsonObject);
		message=backJsonObject.getString("msg");
		
	}
}
