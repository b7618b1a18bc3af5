/*
 * Base for request builders: a subclass fills the public fields (form map, target url, request
 * data, file part) in constructRequest, which HttpTask or IOHttpTask call before sending. The
 * helpers turn a flat String map into JSON text by string concatenation, following HashMap
 * iteration order. constructMod wraps one or more Parameter triples into a Mod/Act/Content object
 * or array. Parameter is an inner class, so it is created through an AbsAction instance.
 */
package com.belnevia.main.network;

import android.graphics.Bitmap;

import com.belnevia.main.statics.IConstants;
import com.belnevia.main.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.content.FileBody;

/**
 * 设置请求数据的抽象类
 */
public abstract class AbsAction {
	// 数据
	public HashMap<String, String> httpmap;
	// 网络地址V2
	public String url = IConstants.addressV2;
	// 网络地址IP
	public String url1 = IConstants.addressIP;

	// 请求数据
	public Object requestData;

	/**
	 * Sent as the "Image" part of the multipart upload that IOHttpTask builds.
	 */
	public FileBody fileBody;
	public Bitmap bitmap;

	public int key;

	/**
	 * 构建请求数据(子类实现)
	 * 
	 * @param map 键值对的数据集
	 */
	public abstract void constructRequest(HashMap<String, String> map);

	public AbsAction() {
		super();
	}

	// 构建json
	public String constructJson(HashMap<String, String> map) {
		// Builds the object piece by piece: the first entry opens the brace, middle entries end
		// with a comma and the last entry closes it, while an empty map gives "{}". Example: {a=1,
		// b=2} iterated as a then b gives {"a":"1","b":"2"}. Every value is quoted, so numbers
		// come out as strings.
		StringBuffer json = new StringBuffer();
		int i = 0;
		Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
		if (!iter.hasNext()) {
			json.append("{}");
		}
		while (iter.hasNext()) {
			i++;
			Map.Entry<String, String> entry = iter.next();
			// A one-entry map is handled on its own because that entry is both first and last.
			if (map.size() == 1) {
				json.append("{\"" + entry.getKey() + "\":\""
						+ entry.getValue() + "\"}");
			} else {
				if (i == 1) {
					json.append("{\"" + entry.getKey() + "\":\""
							+ entry.getValue() + "\",");
				} else if (i > 1 && i < map.size()) {
					json.append("\"" + entry.getKey() + "\":\""
							+ entry.getValue() + "\",");

				} else if (i == map.size()) {
					json.append("\"" + entry.getKey() + "\":\""
							+ entry.getValue() + "\"}");
				}
			}
		}
		return json.toString();
	}

	// 构建json，MedicineList的值按原样写入
	public String constructArrayJson(HashMap<String, String> map) {
		// Same layout as constructJson, except that a value under the key MedicineList is written
		// without quotes so it can carry ready-made JSON such as an array. Example:
		// {MedicineList=[1,2], id=7} iterated in that order gives {"MedicineList":[1,2],"id":"7"}.
		StringBuffer json = new StringBuffer();
		int i = 0;
		Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
		if (!iter.hasNext()) {
			json.append("{}");
		}
		while (iter.hasNext()) {
			i++;
			Map.Entry<String, String> entry = iter.next();
			// With a single entry the value is written unquoted whatever its key.
			if (map.size() == 1) {
				json.append("{\"" + entry.getKey() + "\":" + entry.getValue()
						+ "}");
			} else {
				if (i == 1) {
					if (entry.getKey().equals("MedicineList")) {
						json.append("{\"" + entry.getKey() + "\":"
								+ entry.getValue() + ",");
					} else {
						json.append("{\"" + entry.getKey() + "\":\""
								+ entry.getValue() + "\",");
					}
				} else if (i > 1 && i < map.size()) {
					if (entry.getKey().equals("MedicineList")) {
						json.append("\"" + entry.getKey() + "\":"
								+ entry.getValue() + ",");
					} else {
						json.append("\"" + entry.getKey() + "\":\""
								+ entry.getValue() + "\",");
					}
				} else if (i == map.size()) {
					if (entry.getKey().equals("MedicineList")) {
						json.append("\"" + entry.getKey() + "\":"
								+ entry.getValue() + "}");
					} else {
						json.append("\"" + entry.getKey() + "\":\""
								+ entry.getValue() + "\"}");
					}
				}
			}
		}
		Log.i("request" + json.toString());
		return json.toString();
	}

	/**
	 * Holds one module/action/content triple for constructMod; the content is inserted as raw
	 * JSON, not quoted.
	 */
	public class Parameter {
		public String Mod;
		String action;
		String json;

		public Parameter(String Mod, String action, String json) {
			this.Mod = Mod;
			this.action = action;
			this.json = json;

		}

		public String getMod() {
			return Mod;
		}

		public void setMod(String mod) {
			Mod = mod;
		}

		public String getAction() {
			return action;
		}

		public void setAction(String action) {
			this.action = action;
		}

		public String getJson() {
			return json;
		}

		public void setJson(String json) {
			this.json = json;
		}
	}

	// 构建json
	public String constructMod(List<Parameter> list) {
		// One parameter yields a single object, and two or more yield an array whose first element
		// opens with [ and whose last closes with ]. Example: (A, x, {}) and (B, y, {}) give
		// [{"Mod":"A","Act": "x","Content": {}},{"Mod":"B","Act": "y","Content": {}}]. An empty
		// list takes the loop branch, runs no iteration and returns an empty string.
		StringBuffer json = new StringBuffer();
		if (list.size() == 1) {
			String s = "{\"Mod\":\"" + list.get(0).Mod + "\",\"Act\": \""
					+ list.get(0).getAction() + "\",\"Content\": "
					+ list.get(0).getJson() + "}";
			json.append(s);
		} else {
			for (int i = 0; i < list.size(); i++) {
				if (i == 0) {
					String s = "[{\"Mod\":\"" + list.get(i).Mod
							+ "\",\"Act\": \"" + list.get(i).getAction()
							+ "\",\"Content\": " + list.get(i).getJson()
							+ "},";
					json.append(s);
				} else if (i > 0 && i < list.size() - 1) {
					String s = "{\"Mod\":\"" + list.get(i).Mod
							+ "\",\"Act\": \"" + list.get(i).getAction()
							+ "\",\"Content\": " + list.get(i).getJson()
							+ "},";
					json.append(s);
				} else if (i == list.size() - 1) {
					String s = "{\"Mod\":\"" + list.get(i).Mod
							+ "\",\"Act\": \"" + list.get(i).getAction()
							+ "\",\"Content\": " + list.get(i).getJson()
							+ "}]";
					json.append(s);
				}
			}
		}

		return json.toString();
	}
}
