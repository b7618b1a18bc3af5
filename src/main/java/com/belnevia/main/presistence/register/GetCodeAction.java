/*
 * Builds the SMS verification-code request for a phone, passing the caller's action value through
 * unchanged and always sending isDoctor as "0" with empty bundleVersion and userId.
 */
package com.belnevia.main.presistence.register;

import com.belnevia.main.base.HttpParams;
import com.belnevia.main.network.AbsAction;
import com.belnevia.main.util.Log;

import java.util.HashMap;

/**
 * 获取短信验证码
 * @ClassName:GetCodeAction
 */
public class GetCodeAction extends AbsAction
{
	String phone;
	String action;
	public GetCodeAction(String phone,String action) {
		this.phone=phone;
		this.action=action;
	}
	@Override
	public void constructRequest(HashMap<String, String> params)
	{
		params=HttpParams.getHttpParams();
		params.put("bundleVersion", "");
		params.put("userId", "");
		params.put("phone", phone);
		params.put("action", action);
		params.put("isDoctor", "0");
		httpmap=params;
	    // The whole map is logged here; it holds the phone and action but no password.
	    Log.i("找回密码提交："+httpmap.toString());
	    url=url+"/health/user/sms/vcode";
	}
}
