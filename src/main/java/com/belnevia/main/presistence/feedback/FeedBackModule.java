/*
 * Handles the feedback reply, but both parse hooks are empty, so this object keeps nothing from
 * it.
 */
package com.belnevia.main.presistence.feedback;

import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.network.AbsParseResultObjectModule;

public class FeedBackModule extends AbsParseResultObjectModule {

    @Override
    public void parseCommonObject(JSONObject backJsonObject) throws Exception {

    }

    @Override
    public void parseResultObject(JSONObject backJsonObject) throws Exception {

    }
}
