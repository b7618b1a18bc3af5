/*
 * Reads concernStatus and concernNum from the result object as strings. Both stay null until a
 * parse, or after one if their key is absent.
 */
package com.belnevia.main.presistence.doctorinfo;

import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.network.AbsParseResultObjectModule;

public class SetAttentionModule extends AbsParseResultObjectModule{
	public String concernStatus;//关注状态
	public String concernNum;//关注总数
	@Override
	public void parseCommonObject(JSONObject jsonobject) throws Exception {
		
	}

	@Override
	public void parseResultObject(JSONObject resultobject) throws Exception {
		concernStatus=resultobject.getString("concernStatus");
		concernNum=resultobject.getString("concernNum");
	}
	
}
