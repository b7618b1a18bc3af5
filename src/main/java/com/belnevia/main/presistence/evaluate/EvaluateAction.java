/*
 * Builds the request that saves a user's evaluation of a doctor for one record. The constructor
 * stores the ids, the message and three star values, all as strings. constructRequest puts them
 * with a fixed type of "2" into the map from HttpParams.getHttpParams(), sets httpmap and appends
 * the save endpoint to url.
 */
package com.belnevia.main.presistence.evaluate;

import com.belnevia.main.base.HttpParams;
import com.belnevia.main.network.AbsAction;

import java.util.HashMap;

public class EvaluateAction extends AbsAction {
    String userId;
    String doctorId;
    String recordId;
    String msg;
    String star1;
    String star2;
    String star3;

    public EvaluateAction(String userId,String doctorId,String recordId,String msg,String star1,String star2,String star3) {
        this.userId=userId;
        this.doctorId=doctorId;
        this.recordId=recordId;
        this.msg=msg;
        this.star1=star1;
        this.star2=star2;
        this.star3=star3;
    }
    @Override
    public void constructRequest(HashMap<String, String> params) {
        HashMap<String,String> paramsmap= HttpParams.getHttpParams();
        paramsmap.put("bundleVersion","");
        paramsmap.put("userId",userId);
        paramsmap.put("recordId",recordId);
        // Always "2" for this request; no constructor argument changes it.
        paramsmap.put("type","2");
        paramsmap.put("doctorId",doctorId);
        paramsmap.put("msg",msg);
        paramsmap.put("star1",star1);
        paramsmap.put("star2",star2);
        paramsmap.put("star3",star3);
        httpmap=paramsmap;
        url=url+"/health/treat/evalution/save";

    }
}
