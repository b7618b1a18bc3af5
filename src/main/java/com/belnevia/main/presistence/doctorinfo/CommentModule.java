/*
 * Collects a page of comments into Commentmodel objects and reads two summary values from the top
 * level of the reply. parseResultArray copies each array entry field by field into the public
 * list. parseAll runs the base class first, then stores starRateStr in haopinglv and
 * evalutionCount in evalutionCount.
 */
package com.belnevia.main.presistence.doctorinfo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.network.AbsParseModule;

import java.util.ArrayList;

public class CommentModule extends AbsParseModule{
	public String haopinglv;//好评率
	public String evalutionCount;
	/**
	 * The list is created once with the module and only ever appended to, so parsing a second
	 * reply with the same instance adds its comments after the first page's.
	 */
	public ArrayList<Commentmodel> list=new ArrayList<Commentmodel>();
	@Override
	public void parseCommonObject(JSONObject jsonobject) throws Exception {
		
	}

	@Override
	public void parseResultArray(JSONArray jsonarray) throws Exception {
		// An empty array adds nothing and leaves the list as it was.
		if(jsonarray.size()>0){
			for(int i=0;i<jsonarray.size();i++){
				Commentmodel commentmodel=new Commentmodel();
				// Each array element is cast to JSONObject, so the entries must be objects. Keys
				// absent from an entry leave the matching Commentmodel field null.
				JSONObject jsonobject=(JSONObject) jsonarray.get(i);
				
				commentmodel.setAppointmentId(jsonobject.getString("appointmentId"));
				commentmodel.setAskQuestion(jsonobject.getString("askQuestion"));
				commentmodel.setCommter(jsonobject.getString("commter"));
				commentmodel.setCommUserId(jsonobject.getString("commUserId"));
				commentmodel.setDoctorId(jsonobject.getString("doctorId"));
				commentmodel.setCreateT(jsonobject.getString("createT"));
				commentmodel.setId(jsonobject.getString("id"));
				commentmodel.setIsDoctor(jsonobject.getString("isDoctor"));
				commentmodel.setLogo(jsonobject.getString("logo"));
				commentmodel.setMsg(jsonobject.getString("msg"));
				commentmodel.setNickName(jsonobject.getString("nickName"));
				commentmodel.setPhone(jsonobject.getString("phone"));
				commentmodel.setRecordId(jsonobject.getString("recordId"));
				commentmodel.setSource(jsonobject.getString("source"));
				commentmodel.setStar1(jsonobject.getString("star1"));
				commentmodel.setStar2(jsonobject.getString("star2"));
				commentmodel.setStar3(jsonobject.getString("star3"));
				commentmodel.setStars(jsonobject.getString("stars"));
				commentmodel.setSummary(jsonobject.getString("summary"));
				commentmodel.setTopic(jsonobject.getString("topic"));
				commentmodel.setType(jsonobject.getString("type"));
				commentmodel.setUserId(jsonobject.getString("userId"));
				commentmodel.setUserName(jsonobject.getString("userName"));
				list.add(commentmodel);
			}
		}
	}
   @Override

	public void parseAll(JSONObject backJsonObject) {
		super.parseAll(backJsonObject);
		// The rate comes from the key starRateStr, not a key matching the field name, and is kept
		// as a string.
		haopinglv=backJsonObject.getString("starRateStr");
		evalutionCount=backJsonObject.getString("evalutionCount");
	}
}
