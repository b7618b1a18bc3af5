/*
 * A mutable holder for one doctor and that doctor's products, with all values as text. deptName,
 * image, totalNum, userId and workExper have setters but no getters, so they can be written but
 * not read from outside.
 */
package com.belnevia.main.presistence.doctorlist;

import java.util.ArrayList;

/**
 * One doctor of a doctor list (category list, my doctors, search), with the products that can be
 * bought from this doctor; a consultation uses the first product.
 */
public class doctors {

    private String attending;
    private String concernCounts;
    private String deptName;
    private String hpName;
    private String image;
    private String logo;
    /**
     * Raw text; the holder defines no set of allowed values.
     */
    private String onlineStatus;
    /**
     * Counts stay text, e.g. "120" parses to 120, while Integer.parseInt throws on null or an
     * empty string.
     */
    private String patientsCount;
    private String realName;
    /**
     * nickname sits beside realName; the holder keeps both and prefers neither.
     */
    private String nickname;
    private String summary;
    private String title;
    private String totalNum;
    private String userId;
    private String workExper;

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

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getHpName() {
        return hpName;
    }

    public void setHpName(String hpName) {
        this.hpName = hpName;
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

    /**
     * Returns null unless setNickname ran; DoctorInfoModule never sets it.
     */
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWorkExper(String workExper) {
        this.workExper = workExper;
    }

    /**
     * Null until setProductlist is called.
     */
    private ArrayList<productList> productlist;

    /**
     * Returns the stored list itself; a consultation uses element 0, so get(0) needs a non-empty
     * list.
     */
    public ArrayList<productList> getProductlist() {
        return productlist;
    }

    /**
     * Keeps the caller's list by reference, so later edits by the caller show here.
     */
    public void setProductlist(ArrayList<productList> productlist) {
        this.productlist = productlist;
    }
}
