/*
 * Carries the signed-in user's account data, tokens and one child's profile as String fields with
 * plain accessors. Every value, flags and counts included, is text and is stored and returned
 * unchanged; nothing is parsed or checked here.
 */
package com.belnevia.main.presistence.login;

/**
 * 登录的用户 (以json保存在USERINFO中)
 */
public class LoginModel {
	// 用户id (也直接读取)
	public String userId;
	private String accessToken;
	/**
	 * age, familyCounts and the baby fields are text as well, so any arithmetic needs a parse that
	 * fails on null or non-numeric values.
	 */
	private String age;
	private String babyAge;
	private String babyNickName;
	private String babyPatientId;
	private String babySex;
	private String familyCounts;
	/**
	 * Held as a String, not a boolean, so a caller tests it by comparing text; it stays null until
	 * set.
	 */
	private String isDoctor;
	private String logo;
	private String nickName;
	private String phone;
	private String realName;
	private String sex;
	private String mm;
	private String status;
	private String openId;
	// in memory only: the stored user (SharePrefenceUtil.saveObject) leaves it out
	private transient String password;
	/**
	 * Not transient, unlike password, so it is kept whenever the object is serialized.
	 */
	private String password_encryption;

	public String getUserId() {
		// userId is public, so code may also read or write the field directly; both ways reach the
		// same value.
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getBabyAge() {
		return babyAge;
	}

	public void setBabyAge(String babyAge) {
		this.babyAge = babyAge;
	}

	public String getBabyNickName() {
		return babyNickName;
	}

	public void setBabyNickName(String babyNickName) {
		this.babyNickName = babyNickName;
	}

	public String getBabyPatientId() {
		return babyPatientId;
	}

	public void setBabyPatientId(String babyPatientId) {
		this.babyPatientId = babyPatientId;
	}

	public String getBabySex() {
		return babySex;
	}

	public void setBabySex(String babySex) {
		this.babySex = babySex;
	}

	public String getFamilyCounts() {
		return familyCounts;
	}

	public void setFamilyCounts(String familyCounts) {
		this.familyCounts = familyCounts;
	}

	public String getIsDoctor() {
		return isDoctor;
	}

	public void setIsDoctor(String isDoctor) {
		this.isDoctor = isDoctor;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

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

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getMm() {
		return mm;
	}

	public void setMm(String mm) {
		this.mm = mm;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getPassword() {
		// Returns null for a user rebuilt from stored JSON, because the transient password was
		// never written.
		return password;
	}

	public void setPassword(String password) {
		// Setting it does not change password_encryption; the two fields are independent.
		this.password = password;
	}

	public String getPassword_encryption() {
		return password_encryption;
	}

	public void setPassword_encryption(String password_encryption) {
		this.password_encryption = password_encryption;
	}
}
