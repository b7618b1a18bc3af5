/*
 * Parses the finish-consultation reply but keeps nothing from it: both parse hooks are empty, so
 * only what the inherited parsing stores is available.
 */
package com.belnevia.main.presistence.chat;

import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.network.AbsParseResultObjectModule;

public class FinishConsultModule extends AbsParseResultObjectModule {


    @Override
    public void parseCommonObject(JSONObject commonJsonObject) throws Exception {


    }

    @Override
    public void parseResultObject(JSONObject jsonObject) throws Exception {
    }


}
