/*
 * Reads a payment-record reply into a fresh Ispay held in the public ispay field. It takes the
 * baby's sex, name and age, the record id, the pay result and the status from the result object.
 */
package com.belnevia.main.presistence.doctorispay;

import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.network.AbsParseResultObjectModule;

public class CheckrecordModule extends AbsParseResultObjectModule{
	public Ispay ispay;
	@Override
	public void parseCommonObject(JSONObject jsonobject) throws Exception {
		
	}

	@Override
	public void parseResultObject(JSONObject resultobject) throws Exception {
		ispay=new Ispay();
		String babysex=resultobject.getString("babysex");
		String name=resultobject.getString("babyname");
		String age=resultobject.getString("babyage");
		String recordid=resultobject.getString("recordId");
		String payresult=resultobject.getString("isPay");
		String status=resultobject.getString("status");
		
		// Each setter runs only when its value is present, so an absent key leaves that Ispay
		// field at its default. Only the pay result gets a fallback value.
		if(babysex!=null){
			ispay.setBabysex(babysex);
		}
		if(name!=null){
			ispay.setBabyname(name);
		}
		if(age!=null){
			ispay.setBabyage(age);
		}
		if(recordid!=null){
			ispay.setRecordid(recordid);
		}
		// 未返回支付结果时按"0"处理
		if(payresult!=null){
			ispay.setIspay(payresult);
		}else{
			ispay.setIspay("0");
		}
		if(status!=null){
			ispay.setStatus(status);
		}
		
	}
}
