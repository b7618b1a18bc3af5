/*
 * Requests one user's consultation list. constructRequest adds userId to the shared base
 * parameters, sets the inherited httpmap and appends the list path to url.
 */
package com.belnevia.main.presistence.chat;

import com.belnevia.main.base.HttpParams;
import com.belnevia.main.network.AbsAction;

import java.util.HashMap;

public class ChatListAction extends AbsAction {

    String userId;

    public ChatListAction(String userId) {
        this.userId = userId;
    }

    @Override
    public void constructRequest(HashMap<String, String> hashMap) {

        HashMap<String, String> map = HttpParams.getHttpParams();
        map.put("bundleVersion","");
        map.put("userId",userId);
        httpmap = map;
        url = url + "/health/treat/getPatientApp";

    }
}
