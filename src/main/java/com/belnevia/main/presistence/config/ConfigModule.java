/*
 * Parses the paramList array of a configuration reply into Config objects held in the public list.
 * Two keys also have side effects: the paramValue for "version" is saved as "configversion" in the
 * "config" preferences, which is what ConfigAction sends next time. The paramValue for
 * "inquiryFirstShowMsg" is saved under "babyinfo" in the "babyinfo" preferences.
 */
package com.belnevia.main.presistence.config;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.network.AbsParseResultObjectModule;
import com.belnevia.main.util.SharePrefenceUtil;

import java.util.ArrayList;

public class ConfigModule extends AbsParseResultObjectModule{
	public ArrayList<Config> list;
	Context context;

	public ConfigModule(Context context){
    	this.context=context;
    }

	@Override
	public void parseCommonObject(JSONObject jsonobject) throws Exception {
		
	}

	@Override
	public void parseResultObject(JSONObject resultobject) throws Exception {
		JSONArray jsonarray=resultobject.getJSONArray("paramList");
		if(jsonarray!=null&&jsonarray.size()>0){
			// A new list is created only when paramList is present and non-empty; otherwise list
			// keeps its earlier value, which starts as null.
			list=new ArrayList<Config>();
			for(int i=0;i<jsonarray.size();i++){
				JSONObject oj=(JSONObject) jsonarray.get(i);
				Config config=new Config();
				config.setId(oj.getString("id"));
				config.setKeyName(oj.getString("keyName"));
				config.setParamType(oj.getString("paramType"));
				config.setParamValue(oj.getString("paramValue"));
				config.setParamKey(oj.getString("paramKey"));
				list.add(config);
				// Each entry is still added to list; this save only records the server's version
				// so the next ConfigAction request reports it.
				if(oj.getString("paramKey").equals("version"))
				{
					SharePrefenceUtil sp=new SharePrefenceUtil(context, "config");
					sp.saveString("configversion", oj.getString("paramValue"));
					
				}
				if(oj.getString("paramKey").equals("inquiryFirstShowMsg"))
				{
					SharePrefenceUtil sp=new SharePrefenceUtil(context, "babyinfo");
					sp.saveString("babyinfo", oj.getString("paramValue"));
					
				}
			}
		}
		
	}
	@Override
	public void parseAll(JSONObject backJsonObject) {
		super.parseAll(backJsonObject);
		
		
	}
  
 }
