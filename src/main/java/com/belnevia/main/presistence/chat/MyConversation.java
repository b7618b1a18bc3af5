/*
 * Carries one consultation entry as text fields, filled by ChatListModule from the same-named keys
 * of each list element. Every field is a String with a plain getter and setter. No setter checks
 * or converts its value, so a null from a missing key is stored as it is. Because every field is a
 * String, the whole object can go through Java serialization with no extra handling.
 */
package com.belnevia.main.presistence.chat;

import java.io.Serializable;

public class MyConversation  implements Serializable {


    private String msg;
    private String commstar;
    private String birthday;
    private String patientId;
    private String askerName;
    private String orderId;
    private String effectStar;
    private String source;
    private String type;
    private String finishType;

    private String recordId;

    private String feedbackstartT;
    private String feedbackstatus;

    private String doctorId;
    /**
     * star1, star2, star3 and stars, like commstar, effectStar and serviceStar, arrive as text.
     * Code that compares or averages them must parse them first and handle null.
     */
    private String star1;
    private String createT;
    /**
     * Spelled to match the evalutionmsg key that ChatListModule reads. Renaming the field is
     * harmless, but the key string in the module must keep the server's spelling.
     */
    private String evalutionmsg;
    private String logo;
    private String id;
    private String askerLogo;
    private String nickName;
    private String sex;
    private String serviceStar;
    private String star2;
    private String stars;
    private String star3;
    private String askerId;
    private String userId;
    private String realName;
    private String doctorLogo;
    /**
     * Spelled to match the finshT key that ChatListModule reads. If the field is renamed, the key
     * string in the module must stay as the server sends it.
     */
    private String finshT;
    private String status;
    private String age;
    private String babyAgeStr;
    private String totalMonth;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCommstar() {
        return commstar;
    }

    public void setCommstar(String commstar) {
        this.commstar = commstar;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getAskerName() {
        return askerName;
    }

    public void setAskerName(String askerName) {
        this.askerName = askerName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getEffectStar() {
        return effectStar;
    }

    public void setEffectStar(String effectStar) {
        this.effectStar = effectStar;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFinishType() {
        return finishType;
    }

    public void setFinishType(String finishType) {
        this.finishType = finishType;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getFeedbackstartT() {
        return feedbackstartT;
    }

    public void setFeedbackstartT(String feedbackstartT) {
        this.feedbackstartT = feedbackstartT;
    }

    public String getFeedbackstatus() {
        return feedbackstatus;
    }

    public void setFeedbackstatus(String feedbackstatus) {
        this.feedbackstatus = feedbackstatus;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getStar1() {
        return star1;
    }

    public void setStar1(String star1) {
        this.star1 = star1;
    }

    public String getCreateT() {
        return createT;
    }

    public void setCreateT(String createT) {
        this.createT = createT;
    }

    public String getEvalutionmsg() {
        return evalutionmsg;
    }

    public void setEvalutionmsg(String evalutionmsg) {
        this.evalutionmsg = evalutionmsg;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getId() {
        return id;
    }

    /**
     * ChatListModule fills id and recordId from two separate keys, and neither value is derived
     * from the other.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getAskerLogo() {
        return askerLogo;
    }

    public void setAskerLogo(String askerLogo) {
        this.askerLogo = askerLogo;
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

    /**
     * ChatListModule copies the sex key unchanged, without the 男/女 mapping that
     * PaidConsultingModule applies to babysex.
     */
    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getTotalMonth() {
        return totalMonth;
    }

    public void setTotalMonth(String totalMonth) {
        this.totalMonth = totalMonth;
    }

    public String getServiceStar() {
        return serviceStar;
    }

    public void setServiceStar(String serviceStar) {
        this.serviceStar = serviceStar;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getDoctorLogo() {
        return doctorLogo;
    }

    public void setDoctorLogo(String doctorLogo) {
        this.doctorLogo = doctorLogo;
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

    /**
     * age and babyAgeStr come from separate keys and are stored as given; nothing here derives one
     * from the other.
     */
    public void setAge(String age) {
        this.age = age;
    }

    public String getBabyAgeStr() {
        return babyAgeStr;
    }

    public void setBabyAgeStr(String babyAgeStr) {
        this.babyAgeStr = babyAgeStr;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The entry's status is stored as raw text. Unlike CancleConsultModule, nothing here
     * interprets its values.
     */
    public void setStatus(String status) {
        this.status = status;
    }



}
