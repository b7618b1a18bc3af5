/*
 * Asks for the treatment status between one user and one doctor. constructRequest adds both ids
 * and a fixed type of "0" to the shared base parameters, then appends the status path.
 */
package com.belnevia.main.presistence.chat;

import com.belnevia.main.base.HttpParams;
import com.belnevia.main.network.AbsAction;

import java.util.HashMap;

public class GetItemStatusAction extends AbsAction {
    String userId,doctorId;
    public GetItemStatusAction(String userId,String doctorId) {
        this.userId = userId;
        this.doctorId=doctorId;
    }
    @Override
    public void constructRequest(HashMap<String, String> hashMap) {
        HashMap<String, String> map = HttpParams.getHttpParams();
        map.put("bundleVersion", "");
        map.put("userId", userId);
        map.put("type","0");
        map.put("doctorId",doctorId);
        httpmap = map;
        url = url + "/health/treat/getTreatStatus";
    }
}
