/*
 * Keeps the share values from the latest invitation page message in one shared instance.
 * getWebResolveStr stores url, title and content, and the getters read them back; before the first
 * call they return empty strings.
 */
package com.belnevia.main.presistence.invite;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 解析邀请网页通过js传来的分享内容: {"params":{"url","title","content","logo"}}
 */
public class WebResolve {
	private static WebResolve instance;

	private String shareUrl = "";
	private String shareTitle = "";
	private String shareContent = "";

	private WebResolve() {
	}

	public static WebResolve getInstance() {
		if (instance == null) {
			instance = new WebResolve();
		}
		return instance;
	}

	/**
	 * 保存分享的网址、标题和内容, 返回params的json文本
	 */
	public String getWebResolveStr(String json) {
		// If params is absent, getJSONObject returns null and the next line throws, so the stored
		// values keep their earlier contents.
		JSONObject params = JSON.parseObject(json).getJSONObject("params");
		shareUrl = valueOf(params.getString("url"));
		shareTitle = valueOf(params.getString("title"));
		shareContent = valueOf(params.getString("content"));
		return params.toJSONString();
	}

	private static String valueOf(String s) {
		return s == null ? "" : s;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public String getShareContent() {
		return shareContent;
	}
}
