package com.belnevia.main.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.belnevia.main.presistence.homepage.CategoryListModel;
import com.belnevia.main.presistence.homepage.DocListModel;
import com.belnevia.main.presistence.login.LoginModel;

/**
 * SharedPreferences的封装, 每个实例对应一个文件
 */
public class SharePrefenceUtil {
	// 用户信息 (文件名, 也是保存LoginModel的键)
	public static final String USERINFO = "userinfo";
	// 登录信息 (文件名)
	public static final String LOGININFO = "logininfo";
	public static final String TOKEN = "token";
	public static final String USERID = "userid";
	// 其他信息
	public static final String OTHE_INFO = "othe_info";
	// 会话列表
	public static final String CONVERSATIONLIST = "conversationlist";
	public static final String CONVERSATIONLISTUSERNAME = "conversationlistusername";
	// 首次使用
	public static final String FIRSTUSEAPP = "firstuseapp";

	private SharedPreferences sp;

	public SharePrefenceUtil(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void clear() {
		sp.edit().clear().commit();
	}

	public boolean getBoolean(String key) {
		return sp.getBoolean(key, false);
	}

	public void saveBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	/**
	 * 通知开关的状态, 未设置时为开
	 */
	public boolean getSwichBuggonBoolean(String key) {
		return sp.getBoolean(key, true);
	}

	public int getInt(String key) {
		return sp.getInt(key, 0);
	}

	public void saveInt(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public String getString(String key) {
		return sp.getString(key, "");
	}

	public void saveString(String key, String value) {
		sp.edit().putString(key, value).commit();
	}

	/**
	 * 以json文本保存对象
	 */
	public void saveObject(String key, Object object) {
		saveString(key, JSON.toJSONString(object));
	}

	/**
	 * 本文件中保存的登录用户, 没有时为null
	 */
	public LoginModel getUserInfo() {
		String json = getString(USERINFO);
		if (json == null || json.length() == 0) {
			return null;
		}
		return JSON.parseObject(json, LoginModel.class);
	}

	/**
	 * 本文件中保存的登录用户的令牌, 没有时为""
	 */
	public String getLoginToken() {
		LoginModel loginmodel = getUserInfo();
		if (loginmodel == null || loginmodel.getAccessToken() == null) {
			return "";
		}
		return loginmodel.getAccessToken();
	}

	/**
	 * 已经使用过引导页
	 */
	public void setFirstUseApp() {
		saveBoolean(FIRSTUSEAPP, true);
	}

	/**
	 * 首页缓存的分类
	 */
	public static CategoryListModel getGrid(String json) {
		return JSON.parseObject(json, CategoryListModel.class);
	}

	/**
	 * 首页缓存的医生列表
	 */
	public static DocListModel getList(String json) {
		return JSON.parseObject(json, DocListModel.class);
	}
}
