/*
 * Builds the cancel-order request for one consultation record. It adds the user and record ids to
 * the shared base parameters and appends the cancel path to url; the hashMap argument is not used.
 */
package com.belnevia.main.presistence.chat;

import com.belnevia.main.base.HttpParams;
import com.belnevia.main.network.AbsAction;

import java.util.HashMap;

public class CancleConsultAction extends AbsAction {

   String userId,recordId;
    public CancleConsultAction(String userId ,String recordId) {
          this.userId = userId;
        this.recordId=recordId;

    }
    @Override
    public void constructRequest(HashMap<String, String> hashMap) {

        HashMap<String, String> map = HttpParams.getHttpParams();
        map.put("bundleVersion", "");
        map.put("userId", userId);
        map.put("recordId",recordId);
        httpmap = map;
        url = url + "/health/user/hx/cancelOrder";

    }
}
