/*
 * Builds the finish-consultation request from an asker, a user and a doctor id, then appends the
 * finish path to url.
 */
package com.belnevia.main.presistence.chat;

import com.belnevia.main.base.HttpParams;
import com.belnevia.main.network.AbsAction;
import com.belnevia.main.util.Log;

import java.util.HashMap;

public class FinishConsultAction extends AbsAction {

    String userid, doctorid, askid;

    /**
     * The first argument is the asker id, not the user id. Passing the arguments in another order
     * sends the ids under the wrong keys.
     */
    public FinishConsultAction(String askid, String userid, String doctorid) {
        this.askid = askid;

        this.userid = userid;
        this.doctorid = doctorid;
    }

    @Override
    public void constructRequest(HashMap<String, String> hashMap) {

        HashMap<String, String> map = HttpParams.getHttpParams();
        map.put("bundleVersion", "");
        map.put("userId", userid);
        map.put("doctorId", doctorid);
        // The asker id goes out under askerId, and the other two go out under userId and doctorId.
        map.put("askerId", askid);

        httpmap = map;
        Log.i("结束咨询接口：" + httpmap.toString());
        url = url + "/health/treat/finishRecord";

    }
}
