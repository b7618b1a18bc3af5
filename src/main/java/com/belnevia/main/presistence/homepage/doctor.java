/*
 * Holds one doctor shown in the home page doctor list, with profile text, counters, online status
 * and a list of the doctor's products. Every value passes through its getter and setter unchanged;
 * no field is filled in, converted or checked here, so each starts as null.
 */
package com.belnevia.main.presistence.homepage;

import java.util.ArrayList;

/**
 * 首页医生列表中的医生
 */
public class doctor {
	private String attending;
	/**
	 * Counts such as this one and patientsCount are kept as text, so any arithmetic needs a parse,
	 * which fails on null or non-numeric values.
	 */
	private String concernCounts;
	private String deptName;
	private String hpName;
	private String image;
	private String logo;
	private String onlineStatus;
	private String patientsCount;
	private String realName;
	private String summary;
	private String title;
	/**
	 * The only numeric field; as an Integer it may be null, and unboxing a null into an int throws
	 * NullPointerException.
	 */
	private Integer totalNum;
	private String userId;
	private String workExper;
	/**
	 * Products offered by this doctor; null until set, not an empty list.
	 */
	private ArrayList<products> productlist;

	public String getAttending() {
		return attending;
	}

	public void setAttending(String attending) {
		this.attending = attending;
	}

	public String getConcernCounts() {
		return concernCounts;
	}

	public void setConcernCounts(String concernCounts) {
		this.concernCounts = concernCounts;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getHpName() {
		return hpName;
	}

	public void setHpName(String hpName) {
		this.hpName = hpName;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getOnlineStatus() {
		return onlineStatus;
	}

	public void setOnlineStatus(String onlineStatus) {
		this.onlineStatus = onlineStatus;
	}

	public String getPatientsCount() {
		return patientsCount;
	}

	public void setPatientsCount(String patientsCount) {
		this.patientsCount = patientsCount;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(Integer totalNum) {
		this.totalNum = totalNum;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getWorkExper() {
		return workExper;
	}

	public void setWorkExper(String workExper) {
		this.workExper = workExper;
	}

	public ArrayList<products> getProductlist() {
		return productlist;
	}

	public void setProductlist(ArrayList<products> productlist) {
		// Keeps the list object passed in, so later changes to it by the caller show here.
		this.productlist = productlist;
	}
}
