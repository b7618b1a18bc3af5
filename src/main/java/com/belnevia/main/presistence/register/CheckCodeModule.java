/*
 * Reads nothing from the response: both hooks are empty, so this module adds no fields beyond
 * those of AbsParseResultObjectModule.
 */
package com.belnevia.main.presistence.register;

import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.network.AbsParseResultObjectModule;

public class CheckCodeModule extends AbsParseResultObjectModule
{
	@Override
	public void parseCommonObject(JSONObject object) throws Exception {
		
	}
	
	@Override
	public void parseResultObject(JSONObject jsonobject) throws Exception {
	}

}
