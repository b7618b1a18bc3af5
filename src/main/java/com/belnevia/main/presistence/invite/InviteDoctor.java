/*
 * Holds one invited doctor as four String fields: nick name, phone, registration time and status.
 * It has the fields of InviteUser plus status, and regTime is plain text that is not parsed here.
 */
package com.belnevia.main.presistence.invite;

/**
 * 邀请的医生
 */
public class InviteDoctor {
	private String nickName;
	private String phone;
	private String regTime;
	private String status;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getRegTime() {
		return regTime;
	}

	public void setRegTime(String regTime) {
		this.regTime = regTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
