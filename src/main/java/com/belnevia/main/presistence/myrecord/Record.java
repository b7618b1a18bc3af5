/*
 * Plain holder for one consultation record as RecordModule fills it from the response, with every
 * value kept as a String exactly as returned, including null for absent keys. It has no logic;
 * each field has a getter and setter, though some accessor names differ from their fields.
 */
package com.belnevia.main.presistence.myrecord;

public class Record
{
	private String msg;
	private String recordId;//咨询记录id
	private String histatus;//当前医生的咨询是否在服务中
	private String feedbackstartT;//接诊时间
	private String askerName;//家长的名字
    private String nickName;//昵称
    private String sex;
    private String firstMsg;//用户提交的问题
    /**
     * star1, star2, star3 and stars are four separate fields; none is computed from the others.
     */
    private String star2;//效果评价
    private String stars;//回复速度
    private String star3;//医生的服务态度
    private String askerId;//家长的id
    /**
     * Times such as creatT, feedbackstartT and finshT are kept as strings, with no parsing or
     * ordering checks.
     */
    private String creatT;//创建时间
    private String doctorId; //医生的id
    private String phone; //咨询人的电话
    private String star1;//对话是否满意
    private String logo;//用户头像
    private String departments; //医生的科室
    private String finshT; //聊天结束的时间
    private String age;

    private String babyAgeStr;//宝宝的年龄
    
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getHistatus() {
		return histatus;
	}
	public void setHistatus(String histatus) {
		this.histatus = histatus;
	}
	
	/**
	 * Accessors use Askername for the field askerName; RecordModule reads the JSON key askerName
	 * and passes it here.
	 */
	public String getAskername() {
		return askerName;
	}
	public void setAskername(String askername) {
		this.askerName = askername;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getFirstMsg() {
		return firstMsg;
	}
	public void setFirstMsg(String firstMsg) {
		this.firstMsg = firstMsg;
	}
	
	
	public String getStar2() {
		return star2;
	}
	public void setStar2(String star2) {
		this.star2 = star2;
	}
	public String getStars() {
		return stars;
	}
	public void setStars(String stars) {
		this.stars = stars;
	}
	public String getStar3() {
		return star3;
	}
	public void setStar3(String star3) {
		this.star3 = star3;
	}
	public String getAskerId() {
		return askerId;
	}
	public void setAskerId(String askerId) {
		this.askerId = askerId;
	}
	public String getCreatT() {
		return creatT;
	}
	public void setCreatT(String creatT) {
		this.creatT = creatT;
	}
	
	public String getRecordId() {
		return recordId;
	}
	public void setRecordId(String reCordId) {
		this.recordId = reCordId;
	}
	
	public String getFeedbackstartT() {
		return feedbackstartT;
	}
	public void setFeedbackstartT(String feedbackstartT) {
		this.feedbackstartT = feedbackstartT;
	}
	public String getDoctorId() {
		return doctorId;
	}
	public void setDoctorId(String doctorId) {
		this.doctorId = doctorId;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	/**
	 * Accessors are named Start1 but read and write star1, the value RecordModule takes from the
	 * JSON key star1.
	 */
	public String getStart1() {
		return star1;
	}
	public void setStart1(String start1) {
		this.star1 = start1;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getDepartments() {
		return departments;
	}
	public void setDepartments(String departments) {
		this.departments = departments;
	}
	public String getFinshT() {
		return finshT;
	}
	public void setFinshT(String finshT) {
		this.finshT = finshT;
	}
	
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	
	public String getBabyAgeStr() {
		return babyAgeStr;
	}
	public void setBabyAgeStr(String babyAgeStr) {
		this.babyAgeStr = babyAgeStr;
	}
	
}
