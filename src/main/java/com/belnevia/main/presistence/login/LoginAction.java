/*
 * Builds the login request from the stored phone and password, logs the parameters without the
 * password, and appends the login path to url.
 */
package com.belnevia.main.presistence.login;

import com.belnevia.main.base.HttpParams;
import com.belnevia.main.network.AbsAction;
import com.belnevia.main.util.Log;

import java.util.HashMap;

/**
 * 登录
 * @ClassName:LoginAction
 */
public class LoginAction extends AbsAction {
	String tel,pwd;
	public LoginAction(String telephone,String pwd) {
       this.tel=telephone;
       this.pwd=pwd;
	}
	@Override
	public void constructRequest(HashMap<String, String> params)
	{
		params=HttpParams.getHttpParams();
		params.put("userId", "");
		params.put("phone", tel);
		params.put("password", pwd);
		params.put("token", "");
		params.put("tokenType", "android");
		httpmap=params;
		// 日志中不输出密码
		HashMap<String, String> logged=new HashMap<String, String>(httpmap);
		logged.remove("password");
        Log.i("登录提交："+logged.toString());
        url=url+"/health/user/login";
	}
}
