/*
 * Holds a msg, code and status trio around a list of ResultBean entries, and each entry carries
 * its own fields plus a nested DoctorInfoBean. The types only store and return values. Each setter
 * keeps the reference it is given, and each getter hands back that same reference, so a list
 * passed to setResult stays shared with the caller and later edits on either side show through.
 * Every class in the tree implements Serializable, so the whole object graph can be written with
 * Java serialization as long as the runtime values in its Object fields and wildcard list are
 * serializable too.
 */
package com.belnevia.main.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes that value, and data serialized before the change will not read
 * back.
 */
public class AllSishuModule implements Serializable{

    private String msg;
    private String code;
    private String status;
    /**
     * Null until setResult is called, so callers must check for null before iterating. An empty
     * list means no entries.
     */
    private java.util.List<ResultBean> result;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public java.util.List<ResultBean> getResult() {
        return result;
    }

    public void setResult(java.util.List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Nested static, so it needs no AllSishuModule instance and is serialized as its own object
     * inside the result list.
     */
    public static class ResultBean implements Serializable {
        private String id;
        private String serviceProductName;
        /**
         * Typed Object, so a value of any type can land here and callers must check the runtime
         * type before casting. Serializing the outer object fails with NotSerializableException if
         * the stored value is not serializable. The same holds for validThru, validThruWhenlong
         * and joinUserCount.
         */
        private Object relationBussId;
        /**
         * Primitive double, so an unset price reads as 0.0 rather than null and cannot be told
         * apart from a real zero. liveNum behaves the same way, defaulting to 0.
         */
        private double productPrice;
        private String createTime;
        private String updateTime;
        private String serviceType;
        private String describeText;
        private Object validThru;
        private Object validThruWhenlong;
        private String imgUrl;
        private String isUserPurchase;
        private String status;
        private String relationDoctorId;
        private String relationDoctorNickName;
        private int liveNum;
        private DoctorInfoBean doctorInfo;
        private Object joinUserCount;
        /**
         * Wildcard list, so elements can only be read as Object and nothing but null can be added
         * through this reference. For serialization, the list and all its elements must be
         * serializable.
         */
        private java.util.List<?> relationVideoList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getServiceProductName() {
            return serviceProductName;
        }

        public void setServiceProductName(String serviceProductName) {
            this.serviceProductName = serviceProductName;
        }

        public Object getRelationBussId() {
            return relationBussId;
        }

        public void setRelationBussId(Object relationBussId) {
            this.relationBussId = relationBussId;
        }

        public double getProductPrice() {
            return productPrice;
        }

        public void setProductPrice(double productPrice) {
            this.productPrice = productPrice;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getServiceType() {
            return serviceType;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        public String getDescribeText() {
            return describeText;
        }

        public void setDescribeText(String describeText) {
            this.describeText = describeText;
        }

        public Object getValidThru() {
            return validThru;
        }

        public void setValidThru(Object validThru) {
            this.validThru = validThru;
        }

        public Object getValidThruWhenlong() {
            return validThruWhenlong;
        }

        public void setValidThruWhenlong(Object validThruWhenlong) {
            this.validThruWhenlong = validThruWhenlong;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getIsUserPurchase() {
            return isUserPurchase;
        }

        public void setIsUserPurchase(String isUserPurchase) {
            this.isUserPurchase = isUserPurchase;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getRelationDoctorId() {
            return relationDoctorId;
        }

        public void setRelationDoctorId(String relationDoctorId) {
            this.relationDoctorId = relationDoctorId;
        }

        public String getRelationDoctorNickName() {
            return relationDoctorNickName;
        }

        public void setRelationDoctorNickName(String relationDoctorNickName) {
            this.relationDoctorNickName = relationDoctorNickName;
        }

        public int getLiveNum() {
            return liveNum;
        }

        public void setLiveNum(int liveNum) {
            this.liveNum = liveNum;
        }

        public DoctorInfoBean getDoctorInfo() {
            return doctorInfo;
        }

        public void setDoctorInfo(DoctorInfoBean doctorInfo) {
            this.doctorInfo = doctorInfo;
        }

        public Object getJoinUserCount() {
            return joinUserCount;
        }

        public void setJoinUserCount(Object joinUserCount) {
            this.joinUserCount = joinUserCount;
        }

        public java.util.List<?> getRelationVideoList() {
            return relationVideoList;
        }

        public void setRelationVideoList(java.util.List<?> relationVideoList) {
            this.relationVideoList = relationVideoList;
        }

        /**
         * Declares no fields or methods, so an instance carries no data. It only gives doctorInfo
         * a serializable type.
         */
        public static class DoctorInfoBean implements Serializable {
        }
    }
}
