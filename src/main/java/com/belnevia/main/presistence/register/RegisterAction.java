/*
 * Builds the registration request from invite code, phone, SMS code and password, fixing isDoctor
 * to "0", logging a copy without those secrets and appending the registration path to url.
 */
package com.belnevia.main.presistence.register;

import com.belnevia.main.base.HttpParams;
import com.belnevia.main.network.AbsAction;
import com.belnevia.main.util.Log;

import java.util.HashMap;

/**
 * 注册
 * @ClassName:RegisterAction
 */
public class RegisterAction extends AbsAction
{
	String inviteCode,phone,vCode,password;
	public RegisterAction(String invitecode,String tel,String vCode,String pwd) {
       this.inviteCode=invitecode;
       this.phone=tel;
       this.vCode=vCode;
       this.password=pwd;
	}
	@Override
	public void constructRequest(HashMap<String, String> params)
	{
		params=HttpParams.getHttpParams();
		params.put("userId", "");
		params.put("inviteCode", inviteCode);
		params.put("isDoctor", "0");
		params.put("phone", phone);
		params.put("vCode", vCode);
		params.put("password", password);
		httpmap=params;
		// 日志中不输出密码和验证码
		HashMap<String, String> logged=new HashMap<String, String>(httpmap);
		logged.remove("password");
		logged.remove("vCode");
        Log.i("注册提交："+logged.toString());
        url=url+"/health/user/hx/registration";
	}
}
