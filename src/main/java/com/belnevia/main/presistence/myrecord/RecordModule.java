/*
 * Parses a result array into a list of Record, copying every field of each JSON object through its
 * setter in array order; the common-object hook does nothing.
 */
package com.belnevia.main.presistence.myrecord;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.network.AbsParseModule;

import java.util.ArrayList;

public class RecordModule extends AbsParseModule{
	
	public ArrayList<Record> list;
	@Override
	public void parseCommonObject(JSONObject object) throws Exception {
		
	}
	
	@Override
	public void parseResultArray(JSONArray jsonarray) throws Exception {
		// jsonarray must not be null, since size() is called on it without a check; an empty array
		// leaves list null rather than empty, so callers must test for null.
		if(jsonarray.size()>0)
		{
			list=new ArrayList<Record>();
			for(int i=0;i<jsonarray.size();i++)
			{
				Record record=new Record();
				// Each element must be a JSON object, or the cast throws ClassCastException out of
				// parseResultArray.
				JSONObject jsonobject=(JSONObject) jsonarray.get(i);
				record.setMsg(jsonobject.getString("msg"));
				record.setHistatus(jsonobject.getString("histatus"));
				record.setAskername(jsonobject.getString("askerName"));
				record.setNickName(jsonobject.getString("nickName"));
				record.setSex(jsonobject.getString("sex"));
				record.setFirstMsg(jsonobject.getString("firstMsg"));
				record.setStar2(jsonobject.getString("star2"));
				record.setStars(jsonobject.getString("stars"));
				record.setStar3(jsonobject.getString("star3"));
				record.setAskerId(jsonobject.getString("askerId"));
				record.setCreatT(jsonobject.getString("creatT"));
				record.setRecordId(jsonobject.getString("recordId"));
				record.setFeedbackstartT(jsonobject.getString("feedbackstartT"));
				record.setDoctorId(jsonobject.getString("doctorId"));
				record.setPhone(jsonobject.getString("phone"));
				// The JSON key star1 goes through setStart1, and askerName above through
				// setAskername, so renaming those accessors means updating these calls.
				record.setStart1(jsonobject.getString("star1"));
				record.setLogo(jsonobject.getString("logo"));
				record.setDepartments(jsonobject.getString("departments"));
				record.setFinshT(jsonobject.getString("finshT"));
				record.setAge(jsonobject.getString("age"));
				record.setBabyAgeStr(jsonobject.getString("babyAgeStr"));
				list.add(record);
			}
		}
	}
}
