/*
 * Requests the treatment status of one record by its id. Unlike the other requests here it sends
 * no bundleVersion, and it fixes both type and isDoctor at "0".
 */
package com.belnevia.main.presistence.chat;

import com.belnevia.main.base.HttpParams;
import com.belnevia.main.network.AbsAction;

import java.util.HashMap;

public class GetRecordInfoAction extends AbsAction{

    String userId,recordId;

    public GetRecordInfoAction(String userId,String recordId) {
        this.userId=userId;
        this.recordId=recordId;
    }

    @Override
    public void constructRequest(HashMap<String, String> hashMap) {

        HashMap<String, String> map = HttpParams.getHttpParams();
        map.put("userId", userId);
        map.put("recordId",recordId);
        map.put("type","0");
        map.put("isDoctor","0");
        httpmap = map;
        url = url + "/health/treat/getTreatStatusByRid";

    }
}
