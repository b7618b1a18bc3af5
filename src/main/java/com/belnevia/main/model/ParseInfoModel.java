/*
 * A parse module whose constructor gives each instance its own fresh BaseModule in the inherited
 * mInfo field; both parse callbacks leave that field as built.
 */
package com.belnevia.main.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.network.AbsParseModule;

public class ParseInfoModel extends AbsParseModule {
    public ParseInfoModel() {
        mInfo = new BaseModule();
    }

    @Override
    public void parseResultArray(JSONArray data) throws Exception {

    }

    @Override
    public void parseCommonObject(JSONObject data) throws Exception {

    }
}
