/*
 * Reads the result of a password reset from the top level of the reply, not from a result object.
 */
package com.belnevia.main.presistence.forgetpwd;

import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.network.AbsParseResultObjectModule;

public class ForgetPwdModule extends AbsParseResultObjectModule {
    public String status;
    public String message;
    public ForgetPwdModule(){
    }

    @Override
    public void parseCommonObject(JSONObject backJsonObject) throws Exception {

    }

    @Override
    public void parseResultObject(JSONObject backJsonObject) throws Exception {

    }

    @Override
    public void parseAll(JSONObject backJsonObject) {
        // The parent parses first, then status and msg are read from the same top-level JSON, and
        // either one stays null if its key is absent.
        super.parseAll(backJsonObject);
        status = backJsonObject.getString("status");
        message = backJsonObject.getString("msg");
    }
}
