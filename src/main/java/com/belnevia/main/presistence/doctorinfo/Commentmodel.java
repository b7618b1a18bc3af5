/*
 * A mutable holder for one evaluation of a doctor, filled field by field through setters. Only
 * createT, logo, msg, nickName and the three star scores can be read back; the other sixteen
 * fields have setters but no getter, so nothing outside the class can read them.
 */
package com.belnevia.main.presistence.doctorinfo;

/**
 * One evaluation of a doctor from /health/treat/evalution/get, filled by CommentModule.
 */
public class Commentmodel {

    private String appointmentId;
    private String askQuestion;
    /**
     * commter and commUserId sit beside userName and userId; the holder stores both pairs and does
     * not relate them.
     */
    private String commter;
    private String commUserId;
    private String doctorId;
    /**
     * The creation time is plain text; no date format is checked when it is set.
     */
    private String createT;
    private String id;
    /**
     * Kept as raw text, not a boolean, exactly as the setter receives it.
     */
    private String isDoctor;
    private String logo;
    private String msg;
    private String nickName;
    private String phone;
    private String recordId;
    private String source;
    /**
     * Three separate scores, each as text; showing them needs a parse per score, e.g. "4" to 4,
     * and Integer.parseInt throws on null.
     */
    private String star1;
    private String star2;
    private String star3;
    /**
     * stars is stored apart from star1 to star3; nothing here averages them or checks that they
     * agree.
     */
    private String stars;
    private String summary;
    private String topic;
    private String type;
    private String userId;
    private String userName;

    public void setAppointmentId(String appointmentId) {
        this.appointmentId = appointmentId;
    }

    public void setAskQuestion(String askQuestion) {
        this.askQuestion = askQuestion;
    }

    public void setCommter(String commter) {
        this.commter = commter;
    }

    public void setCommUserId(String commUserId) {
        this.commUserId = commUserId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    /**
     * Getters return the stored text directly, or null for a field that was never set.
     */
    public String getCreateT() {
        return createT;
    }

    public void setCreateT(String createT) {
        this.createT = createT;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getStar1() {
        return star1;
    }

    public void setStar1(String star1) {
        this.star1 = star1;
    }

    public String getStar2() {
        return star2;
    }

    public void setStar2(String star2) {
        this.star2 = star2;
    }

    public String getStar3() {
        return star3;
    }

    public void setStar3(String star3) {
        this.star3 = star3;
    }

    public void setStars(String stars) {
        this.stars = stars;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
