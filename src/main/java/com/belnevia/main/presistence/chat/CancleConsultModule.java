/*
 * Keeps only the reply's status and a message to show for the cancel-order call. Its common and
 * result hooks do nothing.
 */
package com.belnevia.main.presistence.chat;

import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.network.AbsParseResultObjectModule;

public class CancleConsultModule extends AbsParseResultObjectModule {
    public String message;
    public String status;

    @Override
    public void parseCommonObject(JSONObject commonJsonObject) throws Exception {

    }

    @Override
    public void parseResultObject(JSONObject jsonObject) throws Exception {

    }

    @Override
    public void parseAll(JSONObject backJsonObject) {
        super.parseAll(backJsonObject);
        status=backJsonObject.getString("status");
        // Status "1" or "2" takes the server's msg. Any other status, for example "0", gets the
        // fixed text 取消订单失败 instead.
        if (status.equals("1")||status.equals("2")){
            message=backJsonObject.getString("msg");
        }else {
            message="取消订单失败";
        }
    }
}
