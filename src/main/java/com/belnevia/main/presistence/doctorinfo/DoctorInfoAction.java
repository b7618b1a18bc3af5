/*
 * Builds the request for one doctor's details: the common HttpParams map plus doctorId, userId and
 * an empty bundleVersion, after which the endpoint path is appended to url.
 */
package com.belnevia.main.presistence.doctorinfo;

import com.belnevia.main.base.HttpParams;
import com.belnevia.main.network.AbsAction;

import java.util.HashMap;

/**
 * 获取医生详情
 *
 */
public class DoctorInfoAction extends AbsAction{
	String doctorId;
	String userId;
	public DoctorInfoAction(String doctorId,String userId){
		this.doctorId=doctorId;
		this.userId=userId;
	}
	@Override
	public void constructRequest(HashMap<String, String> hashmap) {
		HashMap<String, String> map=HttpParams.getHttpParams();
		map.put("bundleVersion", "");
		map.put("doctorId", doctorId);
		map.put("userId", userId);
		this.httpmap=map;
		this.url+="/health/treat/getDoctorInfo";
	}
}
