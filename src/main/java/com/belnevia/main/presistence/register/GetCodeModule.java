/*
 * Stores the vcode value from the result object in the public vcode field.
 */
package com.belnevia.main.presistence.register;

import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.network.AbsParseResultObjectModule;

public class GetCodeModule extends AbsParseResultObjectModule
{
	public String vcode;
	@Override
	public void parseCommonObject(JSONObject object) throws Exception {
		
	}
	
	@Override
	public void parseResultObject(JSONObject jsonobject) throws Exception {
		// A null result leaves vcode null; an object without the key also gives null from
		// getString.
		if(jsonobject!=null)
		{
			vcode=jsonobject.getString("vcode");
		}
	}
}
