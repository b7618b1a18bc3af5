/*
 * Holds the user profile fields nick name, phone, logo, birthday and sex as text. Nothing is
 * parsed or checked, so birthday stays a string and each field is null until set.
 */
package com.belnevia.main.presistence.user;

/**
 * 用户资料 (/health/user/userinfo/get 的result)
 */
public class GetUserInfo {
	private String nickName;
	private String phone;
	private String logo;
	private String birthday;
	private String sex;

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

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
