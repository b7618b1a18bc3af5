/*
 * Parses an order-list response into MyBattery items and the "account" value. Each "orderList"
 * element supplies finshT, orderType, price and realName.
 */
package com.belnevia.main.presistence.wallet;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.network.AbsParseResultObjectModule;

import java.util.ArrayList;

public class MyBatteryModule extends AbsParseResultObjectModule {

	public ArrayList<MyBattery> list;
	public String account;

	@Override
	public void parseCommonObject(JSONObject responseObject)
			throws Exception {

	}

	@Override
	public void parseResultObject(JSONObject resultObject) throws Exception {
		JSONArray array = resultObject.getJSONArray("orderList");
		// Account is read before the array check, so it is filled even when the order list is
		// empty.
		account = resultObject.getString("account");
		// The list stays null unless orderList holds at least one element. With three orders it
		// holds three items in response order.
		if (array != null && array.size() > 0) {
			list = new ArrayList<>();
			for (int i = 0; i < array.size(); i++) {
				MyBattery myb = new MyBattery();
				JSONObject oj = (JSONObject) array.get(i);
				myb.setFinshT(oj.getString("finshT"));
				myb.setOrderType(oj.getString("orderType"));
				myb.setPrice(oj.getString("price"));
				myb.setRealName(oj.getString("realName"));

				list.add(myb);
			}
		}
	}

}
