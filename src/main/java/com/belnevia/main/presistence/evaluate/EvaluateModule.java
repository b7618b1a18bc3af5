/*
 * Reads only the top-level "status" string of the save-evaluation reply, after the base parseAll
 * runs. The common and result hooks stay empty, and status is null when the key is absent.
 */
package com.belnevia.main.presistence.evaluate;

import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.network.AbsParseResultObjectModule;

public class EvaluateModule extends AbsParseResultObjectModule{
    public String status;
    @Override
    public void parseCommonObject(JSONObject commonObject) throws Exception {

    }

    @Override
    public void parseResultObject(JSONObject resultObject) throws Exception {

    }

    @Override
    public void parseAll(JSONObject backJsonObject) {
        super.parseAll(backJsonObject);
        status=backJsonObject.getString("status");
    }
}
