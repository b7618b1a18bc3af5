/*
 * Parses a reply whose result is an array. After the task stores the reply through setMyObject,
 * parseData reads status. When status is "1", it passes a non-empty result array to
 * parseResultArray, a non-null comm object to parseCommonObject, and then the whole reply to
 * parseAll.
 */
package com.belnevia.main.network;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.util.Log;

/**
 * 接收网络消息的抽象类 (result为JSONArray)
 * 
 */
public abstract class AbsParseModule extends AbsModule {
	/**
	 * Becomes true once parseData finishes without throwing, whatever the status was.
	 */
	public boolean isReturn = false;



	@Override
	public void parseData() throws Exception {
		try {
			backJson = (JSONObject) result;
			Log.i("请求返回：" + result);
			// This status is a local variable, so the inherited status field stays unchanged. A
			// missing status makes equals throw; the error is logged and rethrown.
			String status = backJson.getString("status");
			backJson.getString("code");
			if (status.equals("1")) {

				// 获取jsonArray
				JSONArray jsonArray = backJson.getJSONArray("result");
				JSONObject jsonObjectcom = backJson.getJSONObject("comm");
				if (jsonArray != null && jsonArray.size() > 0) {
					parseResultArray(jsonArray);
				}

				if (jsonObjectcom != null && !jsonObjectcom.equals("")) {
					parseCommonObject(jsonObjectcom);
				}

				parseAll(backJson);

			}
			isReturn = true;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("解析数据错误：" + e.getMessage());
			throw e;

		}
	}

	/**
	 * 解析数据-result-JSONArray
	 * 
	 * @param array
	 * @throws Exception
	 */
	public abstract void parseResultArray(JSONArray array) throws Exception;

	/**
	 * 解析数据-comm-JSONObject
	 * 
	 * @param obj
	 * @throws Exception
	 */
	public abstract void parseCommonObject(JSONObject obj) throws Exception;

	/**
	 * 解析数据-JSONObject
	 * 
	 * @param obj
	 */
	public void parseAll(JSONObject obj) {
	};

}
