/*
 * Adds nothing to GetEvaluateDoctorInfoAction; the constructor only hands userId to it.
 */
package com.belnevia.main.presistence.user;

import com.belnevia.main.presistence.evaluate.GetEvaluateDoctorInfoAction;

/**
 * 获取用户资料: 与评价页取资料的请求相同 (/health/user/userinfo/get, userId)
 */
public class GetUserInfoAction extends GetEvaluateDoctorInfoAction {

	public GetUserInfoAction(String userId) {
		super(userId);
	}
}
