/*
 * Builds the home page request for a user, with version fixed at "1" and pageType at "index".
 */
package com.belnevia.main.presistence.homepage;

import android.util.Log;

import com.belnevia.main.base.HttpParams;
import com.belnevia.main.network.AbsAction;

import java.util.HashMap;

public class homepageAction extends AbsAction {
    String userId;
    public  homepageAction(String str){
        this.userId = str;
    }
    @Override
    public void constructRequest(HashMap<String, String> map) {
        HashMap<String,String> httpparam = HttpParams.getHttpParams();
        httpparam.put("bundleVersion", "");
        httpparam.put("version", "1");
        httpparam.put("pageType", "index");
        httpparam.put("userId", userId);
        httpmap = httpparam;
        url = url+ "/health/treat/index";

        // Runs after the path is appended, so each build logs the final url and the full parameter
        // map under tag "ht".
        Log.i("ht", "首页提交："+httpmap+"_路径："+url);
    }
}
