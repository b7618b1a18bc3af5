/*
 * Builds the request for common configuration parameters, sent to /health/user/getCommonParams.
 * The version it sends is the one ConfigModule last saved in the "config" preferences, so the two
 * classes share that stored value.
 */
package com.belnevia.main.presistence.config;

import android.content.Context;
import android.text.TextUtils;

import com.belnevia.main.network.AbsAction;
import com.belnevia.main.util.Log;
import com.belnevia.main.util.SharePrefenceUtil;

import java.util.HashMap;

public class ConfigAction extends AbsAction{
	Context context;
	public ConfigAction(Context context){
		this.context=context;
	}
	@Override
	public void constructRequest(HashMap<String, String> hashmap) {
		// Unlike the other actions, this one fills the caller's map rather than one from
		// HttpParams, so the caller's own entries are sent and the caller's map is changed.
		SharePrefenceUtil sp=new SharePrefenceUtil(context, "config");
       String configversion=sp.getString("configversion");
       // When no version is stored yet, or it is empty, "1" is sent instead.
       if(!TextUtils.isEmpty(configversion)){
           hashmap.put("version", configversion);
           
       }
       
       else{
    	   hashmap.put("version", "1");
       }
       hashmap.put("client", "4");
       this.httpmap = hashmap;
       Log.i("配置信息提交："+httpmap.toString());
		this.url += "/health/user/getCommonParams";
	}
}
