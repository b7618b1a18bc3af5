/*
 * Builds the invite-code check request with inviteCode and an empty userId, appends the check path
 * to url, and logs nothing.
 */
package com.belnevia.main.presistence.register;

import com.belnevia.main.base.HttpParams;
import com.belnevia.main.network.AbsAction;

import java.util.HashMap;

/**
 * 检查邀请码是否有效
 * @ClassName:CheckCodeAction
 */
public class CheckCodeAction extends AbsAction
{
	String inviteNum;
	public CheckCodeAction(String invitenum) {
       this.inviteNum=invitenum;
	}
	@Override
	public void constructRequest(HashMap<String, String> params)
	{
		params=HttpParams.getHttpParams();
		params.put("inviteCode", inviteNum);
		params.put("userId", "");
		httpmap=params;
        // Appending means a second call on the same instance would add the path twice.
        url=url+"/health/user/checkinvitecode";
	}
}
