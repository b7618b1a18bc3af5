/*
 * Builds a user-info request for one user id. constructRequest fills the map from
 * HttpParams.getHttpParams() with that id and an empty bundleVersion, sets httpmap and appends the
 * user-info endpoint to url.
 */
package com.belnevia.main.presistence.evaluate;

import com.belnevia.main.base.HttpParams;
import com.belnevia.main.network.AbsAction;

import java.util.HashMap;

public class GetEvaluateDoctorInfoAction extends AbsAction {
    String userId;

    public GetEvaluateDoctorInfoAction(String userId) {
        this.userId=userId;
    }
    @Override
    public void constructRequest(HashMap<String, String> params) {
        HashMap<String,String> paramsmap= HttpParams.getHttpParams();
        paramsmap.put("bundleVersion","");
        paramsmap.put("userId",userId);
        httpmap=paramsmap;
        url=url+"/health/user/userinfo/get";
    }
}
