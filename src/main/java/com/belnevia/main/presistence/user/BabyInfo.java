/*
 * Holds the name, sex and age of a baby as returned after adding it, all as unparsed text that
 * stays null until set.
 */
package com.belnevia.main.presistence.user;

/**
 * 添加宝宝后返回的宝宝信息
 */
public class BabyInfo {
	private String babyname;
	private String babysex;
	private String babyage;

	public String getBabyname() {
		return babyname;
	}

	public void setBabyname(String babyname) {
		this.babyname = babyname;
	}

	public String getBabysex() {
		return babysex;
	}

	public void setBabysex(String babysex) {
		this.babysex = babysex;
	}

	public String getBabyage() {
		return babyage;
	}

	public void setBabyage(String babyage) {
		this.babyage = babyage;
	}
}
