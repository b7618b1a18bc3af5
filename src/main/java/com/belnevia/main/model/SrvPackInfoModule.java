/*
 * Holds a three-level response object: an outer envelope of msg, code and status strings wraps one
 * ResultBean, and that ResultBean holds one DoctorInfoBean and a list of RelationVideoListBean
 * entries. Each type only stores and returns values through paired getters and setters. No method
 * validates, converts or copies anything, so a caller always reads back exactly the reference or
 * primitive value it last wrote. The calls need no fixed order: an object made with the
 * compiler-supplied no-argument constructor starts with null references and zero numbers, and its
 * fields may be filled in any order. All nested types are static, so each can be created without
 * an enclosing instance.
 */
package com.belnevia.main.model;

import java.util.List;

/**
 * 直播模块
 *
 */
public class SrvPackInfoModule {

    /**
     * Until a setter runs, each reference field in the envelope is null, so code reading msg,
     * result, code or status must handle null itself, because the getters return the raw field.
     */
    private String msg;
    /**
     * The whole payload sits in this single ResultBean. getResult returns that same instance, so a
     * change made through the returned object is seen by every other holder of this envelope.
     */
    private ResultBean result;
    /**
     * code and status are both free-form strings. Nothing here compares them with known values or
     * keeps them consistent with each other, so any success check has to be written by the caller.
     */
    private String code;
    private String status;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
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


    /**
     * Static nested class: it can be built on its own as new SrvPackInfoModule.ResultBean() and
     * attached with setResult, and it keeps no link back to the envelope that stores it.
     */
    public static class ResultBean {

        /**
         * The four Object-typed fields (this one, liveNum, isUserPurchase and relationBussId)
         * accept any value, including null. Readers must test the runtime type with instanceof
         * before casting, because a cast to the wrong type throws ClassCastException.
         */
        private Object relationDoctorNickName;
        private Object liveNum;
        private Object isUserPurchase;
        /**
         * relationDoctorId is a String, while DoctorInfoBean.userId is an int. Any comparison
         * between them needs an explicit conversion, and Integer.parseInt throws
         * NumberFormatException on text that is not a number.
         */
        private String relationDoctorId;
        private String describeText;
        private String imgUrl;
        /**
         * productPrice is a double, so a value such as 0.1 is stored inexactly; sums or equality
         * checks on prices need rounding or BigDecimal. An unset price reads as 0.0, which cannot
         * be told apart from a real zero.
         */
        private double productPrice;
        private Object relationBussId;
        private String subName;
        private String bussType;
        private String serviceType;
        private DoctorInfoBean doctorInfo;
        /**
         * createTime, updateTime and validThru are kept as raw strings with no format enforced, so
         * parsing and ordering them is left to the caller.
         */
        private String createTime;
        /**
         * joinUserCount is a primitive int. A missing value reads as 0 rather than null, and the
         * value cannot go past Integer.MAX_VALUE (2147483647).
         */
        private int joinUserCount;
        private String updateTime;
        private String validThru;
        private String status;
        /**
         * validThruWhenlong is an int stored next to the String validThru. The two are
         * independent, and neither setter updates the other.
         */
        private int validThruWhenlong;
        private String id;
        private String serviceProductName;
        /**
         * The list is kept by reference. setRelationVideoList stores the caller's list object and
         * getRelationVideoList returns that same object, so adding or removing entries through
         * either one changes what this bean holds. It is null, not empty, until set.
         */
        private List<RelationVideoListBean> relationVideoList;

        public Object getRelationDoctorNickName() {
            return relationDoctorNickName;
        }

        public void setRelationDoctorNickName(Object relationDoctorNickName) {
            this.relationDoctorNickName = relationDoctorNickName;
        }

        public Object getLiveNum() {
            return liveNum;
        }

        public void setLiveNum(Object liveNum) {
            this.liveNum = liveNum;
        }

        public Object getIsUserPurchase() {
            return isUserPurchase;
        }

        public void setIsUserPurchase(Object isUserPurchase) {
            this.isUserPurchase = isUserPurchase;
        }

        public String getRelationDoctorId() {
            return relationDoctorId;
        }

        public void setRelationDoctorId(String relationDoctorId) {
            this.relationDoctorId = relationDoctorId;
        }

        public String getDescribeText() {
            return describeText;
        }

        public void setDescribeText(String describeText) {
            this.describeText = describeText;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public double getProductPrice() {
            return productPrice;
        }

        public void setProductPrice(double productPrice) {
            this.productPrice = productPrice;
        }

        public Object getRelationBussId() {
            return relationBussId;
        }

        public void setRelationBussId(Object relationBussId) {
            this.relationBussId = relationBussId;
        }

        public String getSubName() {
            return subName;
        }

        public void setSubName(String subName) {
            this.subName = subName;
        }

        public String getBussType() {
            return bussType;
        }

        public void setBussType(String bussType) {
            this.bussType = bussType;
        }

        public String getServiceType() {
            return serviceType;
        }

        public void setServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        /**
         * Returns the stored DoctorInfoBean itself, not a copy, and returns null until
         * setDoctorInfo has been called.
         */
        public DoctorInfoBean getDoctorInfo() {
            return doctorInfo;
        }

        public void setDoctorInfo(DoctorInfoBean doctorInfo) {
            this.doctorInfo = doctorInfo;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getJoinUserCount() {
            return joinUserCount;
        }

        public void setJoinUserCount(int joinUserCount) {
            this.joinUserCount = joinUserCount;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getValidThru() {
            return validThru;
        }

        public void setValidThru(String validThru) {
            this.validThru = validThru;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getValidThruWhenlong() {
            return validThruWhenlong;
        }

        public void setValidThruWhenlong(int validThruWhenlong) {
            this.validThruWhenlong = validThruWhenlong;
        }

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

        public List<RelationVideoListBean> getRelationVideoList() {
            return relationVideoList;
        }

        /**
         * Passing null clears the list; the setter does no null check and makes no defensive copy.
         */
        public void setRelationVideoList(List<RelationVideoListBean> relationVideoList) {
            this.relationVideoList = relationVideoList;
        }

        /**
         * Static nested inside ResultBean and reachable as
         * SrvPackInfoModule.ResultBean.DoctorInfoBean. It mixes int counters with String text, so
         * unset numbers read as 0 and unset text reads as null.
         */
        public static class DoctorInfoBean {

            private String summary;
            private String image;
            private String nickName;
            /**
             * onlineStatus is a bare int with no named constants, and no value is interpreted in
             * this class. 0 is both the default and a possible real value, so an unset status
             * looks the same as a status of 0.
             */
            private int onlineStatus;
            private String deptId;
            private String workExper;
            private String title;
            /**
             * userId is an int, unlike the String ids elsewhere in this file, so it cannot hold an
             * id outside the int range or one that contains letters.
             */
            private int userId;
            private String realName;
            private String hpName;
            private String attending;
            private String name;
            /**
             * patientsCount and concernCounts are plain int counters with no bounds check, so a
             * negative number passed to a setter is stored unchanged.
             */
            private int patientsCount;
            private String logo;
            private String qcode;
            private String mdEducation;
            private int concernCounts;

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

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }


            public int getOnlineStatus() {
                return onlineStatus;
            }

            public void setOnlineStatus(int onlineStatus) {
                this.onlineStatus = onlineStatus;
            }

            public String getDeptId() {
                return deptId;
            }

            public void setDeptId(String deptId) {
                this.deptId = deptId;
            }

            public String getWorkExper() {
                return workExper;
            }

            public void setWorkExper(String workExper) {
                this.workExper = workExper;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getRealName() {
                return realName;
            }

            public void setRealName(String realName) {
                this.realName = realName;
            }

            public String getHpName() {
                return hpName;
            }

            public void setHpName(String hpName) {
                this.hpName = hpName;
            }

            public String getAttending() {
                return attending;
            }

            public void setAttending(String attending) {
                this.attending = attending;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public int getPatientsCount() {
                return patientsCount;
            }

            public void setPatientsCount(int patientsCount) {
                this.patientsCount = patientsCount;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getQcode() {
                return qcode;
            }

            public void setQcode(String qcode) {
                this.qcode = qcode;
            }

            public String getMdEducation() {
                return mdEducation;
            }

            public void setMdEducation(String mdEducation) {
                this.mdEducation = mdEducation;
            }

            public int getConcernCounts() {
                return concernCounts;
            }

            public void setConcernCounts(int concernCounts) {
                this.concernCounts = concernCounts;
            }
        }

        /**
         * Static nested type for one element of ResultBean's relationVideoList. Timing values
         * (beginT, endT, doctorEndT, createT, updateT) are kept as strings, counters as ints, and
         * several fields are typed only as Object.
         */
        public static class RelationVideoListBean {

            private String livetype;
            private String endT;
            private String subTitle;
            /**
             * coursewareId, id, catId, creatorId and hostId are int ids, while liveSrvId and
             * videoId are Strings. Matching an id across these fields therefore needs a type
             * conversion.
             */
            private int coursewareId;
            private String expectgoal;
            /**
             * This status is an int, while the envelope and ResultBean each hold a String status.
             * All three are separate values, and nothing keeps them in step.
             */
            private int status;
            private String doctorEndT;
            /**
             * income and payPrice are ints, so they hold whole units only. Copying a double such
             * as ResultBean.productPrice into one needs a cast, and (int) 9.9 gives 9 because the
             * fraction is dropped.
             */
            private int income;
            private int focuscounts;
            private String title;
            private String updateT;
            /**
             * sharecounts and ShareCount are two distinct fields whose names differ only in letter
             * case. getSharecounts reads this one and getShareCount reads the other, so writing
             * one leaves the other unchanged.
             */
            private int sharecounts;
            private String beginT;
            private String cover;
            private String fitpeople;
            private int id;
            private String summary;
            /**
             * hlsLiveUrl, videoType, hlsUrl, activityStatus and nickName are declared as Object,
             * so any type may be stored in them. Check the runtime type before casting or calling
             * String methods.
             */
            private Object hlsLiveUrl;
            /**
             * isVideo is a String, not a boolean, so its accessor is getIsVideo and any true or
             * false test has to compare text.
             */
            private String isVideo;
            private String createT;
            private int catId;
            private int orderNum;
            private int payPrice;
            private Object videoType;
            private Object hlsUrl;
            private int ordercounts;
            /**
             * The only field here that starts with a capital letter; it is read and written only
             * through getShareCount and setShareCount.
             */
            private int ShareCount;
            private Object activityStatus;
            private int commentCount;
            private int creatorId;
            private int hitCount;
            private int hostId;
            private String liveSrvId;
            private Object nickName;
            private int userCount;
            private String videoId;
            private String waitUrl;

            public String getLivetype() {
                return livetype;
            }

            public void setLivetype(String livetype) {
                this.livetype = livetype;
            }

            public String getEndT() {
                return endT;
            }

            public void setEndT(String endT) {
                this.endT = endT;
            }

            public String getSubTitle() {
                return subTitle;
            }

            public void setSubTitle(String subTitle) {
                this.subTitle = subTitle;
            }

            public int getCoursewareId() {
                return coursewareId;
            }

            public void setCoursewareId(int coursewareId) {
                this.coursewareId = coursewareId;
            }

            public String getExpectgoal() {
                return expectgoal;
            }

            public void setExpectgoal(String expectgoal) {
                this.expectgoal = expectgoal;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getDoctorEndT() {
                return doctorEndT;
            }

            public void setDoctorEndT(String doctorEndT) {
                this.doctorEndT = doctorEndT;
            }

            public int getIncome() {
                return income;
            }

            public void setIncome(int income) {
                this.income = income;
            }

            public int getFocuscounts() {
                return focuscounts;
            }

            public void setFocuscounts(int focuscounts) {
                this.focuscounts = focuscounts;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getUpdateT() {
                return updateT;
            }

            public void setUpdateT(String updateT) {
                this.updateT = updateT;
            }

            public int getSharecounts() {
                return sharecounts;
            }

            public void setSharecounts(int sharecounts) {
                this.sharecounts = sharecounts;
            }

            public String getBeginT() {
                return beginT;
            }

            public void setBeginT(String beginT) {
                this.beginT = beginT;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getFitpeople() {
                return fitpeople;
            }

            public void setFitpeople(String fitpeople) {
                this.fitpeople = fitpeople;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getSummary() {
                return summary;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }

            public Object getHlsLiveUrl() {
                return hlsLiveUrl;
            }

            public void setHlsLiveUrl(Object hlsLiveUrl) {
                this.hlsLiveUrl = hlsLiveUrl;
            }

            public String getIsVideo() {
                return isVideo;
            }

            public void setIsVideo(String isVideo) {
                this.isVideo = isVideo;
            }

            public String getCreateT() {
                return createT;
            }

            public void setCreateT(String createT) {
                this.createT = createT;
            }

            public int getCatId() {
                return catId;
            }

            public void setCatId(int catId) {
                this.catId = catId;
            }

            public int getOrderNum() {
                return orderNum;
            }

            public void setOrderNum(int orderNum) {
                this.orderNum = orderNum;
            }

            public int getPayPrice() {
                return payPrice;
            }

            public void setPayPrice(int payPrice) {
                this.payPrice = payPrice;
            }

            public Object getVideoType() {
                return videoType;
            }

            public void setVideoType(Object videoType) {
                this.videoType = videoType;
            }

            public Object getHlsUrl() {
                return hlsUrl;
            }

            public void setHlsUrl(Object hlsUrl) {
                this.hlsUrl = hlsUrl;
            }

            public int getOrdercounts() {
                return ordercounts;
            }

            public void setOrdercounts(int ordercounts) {
                this.ordercounts = ordercounts;
            }

            public int getShareCount() {
                return ShareCount;
            }

            public void setShareCount(int ShareCount) {
                this.ShareCount = ShareCount;
            }

            public Object getActivityStatus() {
                return activityStatus;
            }

            public void setActivityStatus(Object activityStatus) {
                this.activityStatus = activityStatus;
            }

            public int getCommentCount() {
                return commentCount;
            }

            public void setCommentCount(int commentCount) {
                this.commentCount = commentCount;
            }

            public int getCreatorId() {
                return creatorId;
            }

            public void setCreatorId(int creatorId) {
                this.creatorId = creatorId;
            }

            public int getHitCount() {
                return hitCount;
            }

            public void setHitCount(int hitCount) {
                this.hitCount = hitCount;
            }

            public int getHostId() {
                return hostId;
            }

            public void setHostId(int hostId) {
                this.hostId = hostId;
            }

            public String getLiveSrvId() {
                return liveSrvId;
            }

            public void setLiveSrvId(String liveSrvId) {
                this.liveSrvId = liveSrvId;
            }

            /**
             * Unlike DoctorInfoBean.nickName, which is a String, this nickName is an Object, and
             * calling toString on it throws NullPointerException if it was never set.
             */
            public Object getNickName() {
                return nickName;
            }

            public void setNickName(Object nickName) {
                this.nickName = nickName;
            }

            public int getUserCount() {
                return userCount;
            }

            public void setUserCount(int userCount) {
                this.userCount = userCount;
            }

            public String getVideoId() {
                return videoId;
            }

            public void setVideoId(String videoId) {
                this.videoId = videoId;
            }

            public String getWaitUrl() {
                return waitUrl;
            }

            /**
             * Like every setter in this file, it stores the argument as given with no null or
             * format check, so a null or blank waitUrl is kept as is.
             */
            public void setWaitUrl(String waitUrl) {
                this.waitUrl = waitUrl;
            }
        }
    }
}
