/*
 * Parses a reply whose result is a single object. parseData sets isStatus from status. On "1" it
 * passes comm to parseCommonObject before result to parseResultObject, and calls parseAll only
 * when result is absent. On any other status it stores msg and calls parseAll with the whole
 * reply.
 */
package com.belnevia.main.network;

import com.alibaba.fastjson.JSONObject;

/**
 * 接收网络消息的抽象类 (只适合result和comm)
 * 
 */
public abstract class AbsParseResultObjectModule extends AbsModule {
	// 判断是否执行完成
	public boolean isReturn = false;
	public boolean isStatus = false;
	/**
	 * Declared again here, so these hide the AbsModule fields of the same name; parseData writes
	 * to these ones.
	 */
	public String status;
	public String msg;
	public String ifHasFeedback;

	@Override
	public void parseData() throws Exception {
		try {
			backJson = (JSONObject) result;
			status = backJson.getString("status");
			backJson.getString("code");
			if (status.equals("1")) {
				isStatus = true;
				JSONObject resultObject = backJson.getJSONObject("result");
				JSONObject jsonObjectcom = backJson.getJSONObject("comm");
				ifHasFeedback = backJson.getString("ifHasFeedback");
				if (jsonObjectcom != null && !jsonObjectcom.equals("")) {
					parseCommonObject(jsonObjectcom);
				}


				if (resultObject != null && !resultObject.equals("")) {
					parseResultObject(resultObject);
				}

				if (resultObject == null) {
					parseAll(backJson);
				}
			} else {
				isStatus = false;
				msg = backJson.getString("msg");
				parseAll(backJson);
			}
			// Reached only when no step threw; a rethrown exception leaves isReturn false.
			isReturn = true;
		} catch (Exception e) {
			throw e;

		}
	}

	/**
	 * 解析数据-result-JSONObject
	 * 
	 * @param jsonObject
	 * @throws Exception
	 */
	public abstract void parseResultObject(JSONObject jsonObject)
			throws Exception;

	/**
	 * 解析数据-comm-JSONObject
	 * 
	 * @param jsonObject
	 * @throws Exception
	 */
	public abstract void parseCommonObject(JSONObject jsonObject)
			throws Exception;

	/**
	 * 解析数据-JSONObject
	 * 
	 * @param jsonObject
	 */
	public void parseAll(JSONObject jsonObject) {
	};

}
