/*
 * Holds msg, code, status, knowledgeName, shareUrl and userId, plus one nested KnowledgeInfoBean
 * with 20 String fields. Both classes implement Serializable and contain only Strings and each
 * other, so the whole graph serializes with no extra work. Values move only through the getters
 * and setters, which store and return references unchanged. Nothing is computed, validated or
 * defaulted.
 */
package com.belnevia.main.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared here or on KnowledgeInfoBean, so the serialized version follows
 * the class shape. Adding, removing or retyping a field stops earlier serialized copies from
 * reading back.
 */
public class ClassContentModule implements Serializable{

    private String msg;
    /**
     * Null until setKnowledgeInfo is called, so callers reaching into it must check for null
     * first.
     */
    private KnowledgeInfoBean knowledgeInfo;
    private String code;
    /**
     * Independent of KnowledgeInfoBean.knowledgeName, so setting one does not update the other. A
     * caller changing the name must decide which copy to write, or write both. The outer and inner
     * status fields are separate in the same way.
     */
    private String knowledgeName;
    private String shareUrl;
    private String userId;
    private String status;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public KnowledgeInfoBean getKnowledgeInfo() {
        return knowledgeInfo;
    }

    public void setKnowledgeInfo(KnowledgeInfoBean knowledgeInfo) {
        this.knowledgeInfo = knowledgeInfo;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Static nested, so it can be created and serialized without an outer ClassContentModule. It
     * holds no link back to any outer object.
     */
    public static class KnowledgeInfoBean implements Serializable {

        /**
         * Stored exactly as given, with no length limit, trimming or escaping. Any rendering or
         * sanitising of the text is left to the caller.
         */
        private String content;
        private String contentId;
        private String knowledgeId;
        private String createT;
        private String status;
        private String categoryId;

        private String image;
        private String summary;
        /**
         * Held as a String, like stepNum, storeNum, praiseNum and shareNum. Any arithmetic
         * requires parsing, and null or non-numeric values must be handled by the caller.
         */
        private String counts;
        private String knowledgeName;
        private String doctorId;
        private String stepNum;
        private String storeNum;

        private String praiseNum;
        private String shareId;
        /**
         * Held as a String, so whatever values mark this state are compared as text. storeStatus
         * and stepStatus work the same way.
         */
        private String praiseStatus;
        private String categoryName;
        private String shareNum;
        private String storeStatus;

        private String stepStatus;

        /**
         * The accessors below do not follow the field declaration order. Each one only reads or
         * replaces its own field.
         */
        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getCounts() {
            return counts;
        }

        public void setCounts(String counts) {
            this.counts = counts;
        }

        public String getKnowledgeName() {
            return knowledgeName;
        }

        public void setKnowledgeName(String knowledgeName) {
            this.knowledgeName = knowledgeName;
        }

        public String getContentId() {
            return contentId;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }

        public String getPraiseNum() {
            return praiseNum;
        }

        public void setPraiseNum(String praiseNum) {
            this.praiseNum = praiseNum;
        }

        public String getShareId() {
            return shareId;
        }

        public void setShareId(String shareId) {
            this.shareId = shareId;
        }

        public String getPraiseStatus() {
            return praiseStatus;
        }

        public void setPraiseStatus(String praiseStatus) {
            this.praiseStatus = praiseStatus;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getShareNum() {
            return shareNum;
        }

        public void setShareNum(String shareNum) {
            this.shareNum = shareNum;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getStoreStatus() {
            return storeStatus;
        }

        public void setStoreStatus(String storeStatus) {
            this.storeStatus = storeStatus;
        }

        public String getKnowledgeId() {
            return knowledgeId;
        }

        public void setKnowledgeId(String knowledgeId) {
            this.knowledgeId = knowledgeId;
        }

        public String getDoctorId() {
            return doctorId;
        }

        public void setDoctorId(String doctorId) {
            this.doctorId = doctorId;
        }

        public String getCreateT() {
            return createT;
        }

        public void setCreateT(String createT) {
            this.createT = createT;
        }

        public String getStepNum() {
            return stepNum;
        }

        public void setStepNum(String stepNum) {
            this.stepNum = stepNum;
        }

        public String getStoreNum() {
            return storeNum;
        }

        public void setStoreNum(String storeNum) {
            this.storeNum = storeNum;
        }

        public String getStepStatus() {
            return stepStatus;
        }

        public void setStepStatus(String stepStatus) {
            this.stepStatus = stepStatus;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
