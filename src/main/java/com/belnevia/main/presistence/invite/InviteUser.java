/*
 * Holds one invited user as three String fields: nick name, phone and registration time, the last
 * kept as unparsed text. Values pass through unchanged and start as null.
 */
package com.belnevia.main.presistence.invite;

/**
 * 邀请的用户
 */
public class InviteUser {
	private String nickName;
	private String phone;
	private String regTime;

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
}
