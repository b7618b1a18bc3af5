/*
 * Holds one item of a user's baby list: id, nick name, birthday and sex, all as text. birthday is
 * not parsed into a date here, and each field stays null until set.
 */
package com.belnevia.main.presistence.user;

/**
 * 宝宝资料 (宝宝列表的一项)
 */
public class GetBabyInfo {
	private String id;
	private String nickName;
	private String birthday;
	private String sex;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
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
