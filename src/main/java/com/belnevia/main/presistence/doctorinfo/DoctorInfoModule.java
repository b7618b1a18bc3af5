/*
 * Turns the result object of a doctor detail reply into one doctors instance, products included,
 * and leaves it in the public doctor field for the caller to read after parsing. parseCommonObject
 * does nothing, so only the result object contributes. Each key is read with getString, which
 * gives null for an absent key; nickname is never read and stays null.
 */
package com.belnevia.main.presistence.doctorinfo;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.network.AbsParseResultObjectModule;
import com.belnevia.main.presistence.doctorlist.doctors;
import com.belnevia.main.presistence.doctorlist.productList;

import java.util.ArrayList;

/**
 * Parses one doctor's details. The result object has the same keys as a doctor of the category
 * doctor list, products included.
 */
public class DoctorInfoModule extends AbsParseResultObjectModule{
	public doctors doctor;

	@Override
	public void parseCommonObject(JSONObject jsonobject) throws Exception {

	}

	@Override
	public void parseResultObject(JSONObject docobject) throws Exception {
		// A fresh doctors object is built on each call, so a second parse replaces the earlier
		// result instead of merging into it.
		doctor=new doctors();
		doctor.setAttending(docobject.getString("attending"));
		doctor.setConcernCounts(docobject.getString("concernCounts"));
		doctor.setDeptName(docobject.getString("deptName"));
		doctor.setHpName(docobject.getString("hpName"));
		doctor.setImage(docobject.getString("image"));
		doctor.setLogo(docobject.getString("logo"));
		doctor.setOnlineStatus(docobject.getString("onlineStatus"));
		doctor.setPatientsCount(docobject.getString("patientsCount"));
		doctor.setRealName(docobject.getString("realName"));
		doctor.setSummary(docobject.getString("summary"));
		doctor.setTitle(docobject.getString("title"));
		doctor.setTotalNum(docobject.getString("totalNum"));
		doctor.setUserId(docobject.getString("userId"));
		doctor.setWorkExper(docobject.getString("workExper"));

		// The "products" array must be present, even when empty.
		JSONArray productarray=docobject.getJSONArray("products");
		ArrayList<productList> productlist=new ArrayList<productList>();
		// Products keep the reply's order; an empty array gives an empty list, not null.
		for(int j =0;j<productarray.size();j++){
			// Each element is cast to JSONObject, so an entry that is not an object throws
			// ClassCastException.
			JSONObject productobject= (JSONObject) productarray.get(j);
			productList product=new productList();
			product.setDefaultPrice(productobject.getString("defaultPrice"));
			product.setDoctorId(productobject.getString("doctorId"));
			product.setId(productobject.getString("id"));
			product.setMaxPrice(productobject.getString("maxPrice"));
			product.setName(productobject.getString("name"));
			product.setProductId(productobject.getString("productId"));
			productlist.add(product);
		}
		// The list is set only after the loop, so an exception midway leaves doctor with no
		// product list.
		doctor.setProductlist(productlist);
	}
}
