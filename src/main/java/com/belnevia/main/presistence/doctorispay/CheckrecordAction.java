/*
 * Builds the payment-record check sent to /health/treat/checkrecord, with the common HttpParams
 * entries and the doctor, product, user and from values. An old record id is added only when one
 * is given, and the finished parameter map is logged before the path is appended.
 */
package com.belnevia.main.presistence.doctorispay;

import com.belnevia.main.base.HttpParams;
import com.belnevia.main.network.AbsAction;
import com.belnevia.main.util.Log;

import java.util.HashMap;

public class CheckrecordAction extends AbsAction{
  String doctorId;
  String productId;
  String userId;
  String from;
  String oldRecordId;
  public CheckrecordAction(String doctorId,String productId,String userId,String from,String oldRecordId){
	  this.doctorId=doctorId;
	  this.productId=productId;
	  this.userId=userId;
	  this.from=from;
	  this.oldRecordId=oldRecordId;
  }
	@Override
	public void constructRequest(HashMap<String, String> hashmap) {
		HashMap<String, String> map=HttpParams.getHttpParams();
		map.put("bundleVersion", "");
		map.put("doctorId", doctorId);
		map.put("from", from);
		map.put("productId", productId);
		map.put("userId", userId);
		// The key is left out entirely for a null or empty id. For example, oldRecordId "" sends
		// no oldRecordId entry, while "42" sends oldRecordId=42.
		if(oldRecordId!=null&&!oldRecordId.equals(""))
		{
			map.put("oldRecordId", oldRecordId);
		}
		this.httpmap=map;
		Log.i("付款情况提交："+httpmap.toString());
		this.url+="/health/treat/checkrecord";
	}

}
