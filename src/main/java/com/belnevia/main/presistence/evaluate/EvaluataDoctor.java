/*
 * A mutable holder for one user profile read for an evaluation, with every value as text. Of its
 * twenty-seven fields only attending, deptName, logo and nickName have getters; the rest can be
 * set but not read from outside, so exposing another field needs a new getter.
 */
package com.belnevia.main.presistence.evaluate;

/**
 * The doctor being evaluated, from /health/user/userinfo/get, filled by GetEvaluateDoctorInfoModule.
 */
public class EvaluataDoctor {

    private String account;
    private String address;
    /**
     * age and birthday are held side by side; nothing here derives one from the other or checks
     * that they agree.
     */
    private String age;
    private String area;
    private String attending;
    private String birthday;
    private String city;
    private String deptName;
    private String email;
    /**
     * id and userId are separate fields; the holder does not tie them together.
     */
    private String id;
    private String idCard;
    private String inviteCode;
    /**
     * isDoctor stays raw text, not a boolean.
     */
    private String isDoctor;
    /**
     * Like regTime and updateTime, this is a timestamp kept as text with no format check.
     */
    private String lastLoginTime;
    private String licType;
    private String logo;
    private String nickName;
    private String phone;
    private String province;
    /**
     * realName has no getter, so of the two names only nickName can be read back.
     */
    private String realName;
    private String regTime;
    private String sex;
    /**
     * status is raw text; the holder defines no set of allowed values.
     */
    private String status;
    private String summary;
    private String title;
    private String updateTime;
    private String userId;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * Each getter returns the stored text directly, or null for a field that was never set.
     */
    public String getAttending() {
        return attending;
    }

    public void setAttending(String attending) {
        this.attending = attending;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setIsDoctor(String isDoctor) {
        this.isDoctor = isDoctor;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setLicType(String licType) {
        this.licType = licType;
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

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Setters store the value as given, with no null or empty check.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
