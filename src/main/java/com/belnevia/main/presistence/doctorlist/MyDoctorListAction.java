/*
 * Builds the request for one user's doctor list. The constructor keeps only the user id, and
 * pageIndex is always sent as "1". constructRequest sets httpmap from HttpParams.getHttpParams()
 * and appends the endpoint to url.
 */
package com.belnevia.main.presistence.doctorlist;

import com.belnevia.main.base.HttpParams;
import com.belnevia.main.network.AbsAction;

import java.util.HashMap;

public class MyDoctorListAction extends AbsAction {
    String usrid;
    String pageindex;
    String pagesize;


    public MyDoctorListAction(String usrid) {
        this.usrid=usrid;

    }

    @Override
    public void constructRequest(HashMap<String, String> params) {
        HashMap<String,String> paramsmap= HttpParams.getHttpParams();
        paramsmap.put("pageIndex","1");
        paramsmap.put("userId",usrid);
        paramsmap.put("bundleVersion","");
        httpmap=paramsmap;
        url=url+"/health/user/getMyDoctorList";
    }
}
