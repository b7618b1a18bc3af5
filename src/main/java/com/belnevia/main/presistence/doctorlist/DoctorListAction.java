/*
 * Builds the request for one page of doctors in a category. The constructor stores the three
 * values. constructRequest puts them into the map from HttpParams.getHttpParams(), makes that map
 * the inherited httpmap, and appends the doctor-list path to the inherited url.
 */
package com.belnevia.main.presistence.doctorlist;

import com.belnevia.main.base.HttpParams;
import com.belnevia.main.network.AbsAction;
import com.belnevia.main.util.Log;

import java.util.HashMap;

public class DoctorListAction extends AbsAction {
    String userid;
    String categoryIds;
    String pageIndex;


    public DoctorListAction(String categoryId,String userid ,String pageindex) {
        this.categoryIds=categoryId;
        this.userid=userid;
        this.pageIndex=pageindex;
    }

    @Override
    public void constructRequest(HashMap<String, String> params) {
        HashMap<String,String> paramsmap= HttpParams.getHttpParams();
        paramsmap.put("categoryIds",categoryIds);
        paramsmap.put("pageIndex", pageIndex);
        paramsmap.put("userId",userid);
        paramsmap.put("bundleVersion","");
        httpmap=paramsmap;
        Log.e("医生列表："+httpmap);
        url=url+"/health/treat/category/doctorlist";
        Log.e("医生列表："+url);

    }
}
