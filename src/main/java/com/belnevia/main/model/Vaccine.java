/*
 * Holds a response envelope (status, code, msg, a DataBean payload, an Object-typed daomin and a
 * long time) together with the record types it carries. DataBean holds profile and schedule fields
 * plus two lists of Bean, and each Bean may hold a list of Tag. Bean and Tag implement
 * Serializable with fixed serialVersionUID values; Vaccine and DataBean do not. Apart from
 * toString and the constructors, each method only stores or returns one field.
 */
package com.belnevia.main.model;

import java.io.Serializable;
import java.util.List;

/**
 * Vaccine is not Serializable, so writing a Vaccine with ObjectOutputStream throws
 * NotSerializableException, even though the Bean entries it reaches are serializable.
 */
public class Vaccine {

    private String status;
    private String code;
    private String msg;
    private DataBean data;
    /**
     * daomin is typed Object and may hold any value, so check its runtime type before casting it.
     */
    private Object daomin;
    /**
     * time is the only long in the envelope. It reads 0 until set, and this class enforces no unit
     * for it.
     */
    private long time;

    /**
     * Explicit no-argument constructor. While no other constructor exists, the compiler would add
     * an equivalent one; if another constructor is added, this one must stay for code that creates
     * instances without arguments.
     */
    public Vaccine() {
        super();
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public Object getDaomin() {
        return daomin;
    }

    public void setDaomin(Object daomin) {
        this.daomin = daomin;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Joins each envelope field into one string. Null references print as null, and time
        // prints in decimal. Because DataBean does not override toString, data prints in Object's
        // default form: class name, @, then a hex hash code.
        return "Vaccine{" +
                ", status='" + status + '\'' +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", daomin=" + daomin +
                ", time=" + time +
                '}';
    }

    /**
     * Static nested class, so new Vaccine.DataBean() works without a Vaccine; an instance is
     * attached to an envelope with setData.
     */
    public static class DataBean {

        private String nickName;
        private String birthday;
        private String nextVaccinTime;
        /**
         * These schedule values are Strings even where they hold numbers, so any arithmetic needs
         * parsing. For example, Integer.parseInt("7") gives 7, while null or non-numeric text
         * throws NumberFormatException.
         */
        private String nextVaccinDays;
        private String sex;
        private String headImg;
        private String doctorId;
        private String doctorName;
        private String doctorHeadImg;
        private String pantientId; //当前宝宝选中的id
        private String userId;
        private String vaccinNoticInfo;//提示信息
        private String vaccinNoticUrl;  //预约供应商html链接
        private String vaccinSpaceDays;//预约提前天数
        private String vaccinAddressName;//接种地址名
        private String vaccinManageDoctorId; //接种主管医生id
        private String baseAge; //接种计划基于的年龄展示
        /**
         * suggestVaccins and replaceVaccins share the element type Bean. Each list is stored and
         * returned by reference and is null, not empty, until set.
         */
        private List<Bean> suggestVaccins; //建议
        private List<Bean> replaceVaccins; //比如替代

        public DataBean() {
            super();
        }

        public String getVaccinManageDoctorId() {
            return vaccinManageDoctorId;
        }

        public void setVaccinManageDoctorId(String vaccinManageDoctorId) {
            this.vaccinManageDoctorId = vaccinManageDoctorId;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        /**
         * The field and its accessors keep the spelling pantientId, while Bean uses patientId.
         * Code that copies between the two must map the names by hand.
         */
        public String getPantientId() {
            return pantientId;
        }

        public void setPantientId(String pantientId) {
            this.pantientId = pantientId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getVaccinAddressName() {
            return vaccinAddressName;
        }

        public void setVaccinAddressName(String vaccinAddressName) {
            this.vaccinAddressName = vaccinAddressName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getNextVaccinTime() {
            return nextVaccinTime;
        }

        public void setNextVaccinTime(String nextVaccinTime) {
            this.nextVaccinTime = nextVaccinTime;
        }

        public String getNextVaccinDays() {
            return nextVaccinDays;
        }

        public void setNextVaccinDays(String nextVaccinDays) {
            this.nextVaccinDays = nextVaccinDays;
        }

        public String getVaccinNoticInfo() {
            return vaccinNoticInfo;
        }

        public void setVaccinNoticInfo(String vaccinNoticInfo) {
            this.vaccinNoticInfo = vaccinNoticInfo;
        }

        public String getVaccinNoticUrl() {
            return vaccinNoticUrl;
        }

        public void setVaccinNoticUrl(String vaccinNoticUrl) {
            this.vaccinNoticUrl = vaccinNoticUrl;
        }

        public String getVaccinSpaceDays() {
            return vaccinSpaceDays;
        }

        public void setVaccinSpaceDays(String vaccinSpaceDays) {
            this.vaccinSpaceDays = vaccinSpaceDays;
        }

        public String getDoctorId() {
            return doctorId;
        }

        public void setDoctorId(String doctorId) {
            this.doctorId = doctorId;
        }

        public String getDoctorHeadImg() {
            return doctorHeadImg;
        }

        public void setDoctorHeadImg(String doctorHeadImg) {
            this.doctorHeadImg = doctorHeadImg;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        public String getBaseAge() {
            return baseAge;
        }

        public void setBaseAge(String baseAge) {
            this.baseAge = baseAge;
        }

        public List<Bean> getSuggestVaccins() {
            return suggestVaccins;
        }

        public void setSuggestVaccins(List<Bean> suggestVaccins) {
            this.suggestVaccins = suggestVaccins;
        }

        public List<Bean> getReplaceVaccins() {
            return replaceVaccins;
        }

        public void setReplaceVaccins(List<Bean> replaceVaccins) {
            this.replaceVaccins = replaceVaccins;
        }

    }

    /**
     * Static nested type used as the element of both DataBean lists. Its fields are Strings,
     * booleans and one List, so an instance serializes as long as its tagList is null or a
     * serializable List implementation.
     */
    public static class Bean implements Serializable {
        /**
         * Fixed serialVersionUID: serialized Bean data stays readable after compatible field
         * changes, while changing this number makes older streams fail with InvalidClassException.
         * Tag declares its own value, and each class checks only its own.
         */
        private static final long serialVersionUID = -7060210544600464481L;
        private String beReplacedId;
        private String userId;
        private String patientId;
        private String vaccinName;
        private String vaccinDoseName;
        /**
         * vaccinStartTime, vaccinEndTime, vaccinStartMonth and vaccinEndMonth are independent
         * strings, and no setter checks that a start comes before its end.
         */
        private String vaccinStartTime;
        private String vaccinEndTime;
        private String vaccinStartMonth;
        private String vaccinEndMonth;
        private String vaccinType;
        private String vaccinDoseId;
        private String vaccinId;
        private String doctorVoiceUrl;
        private String introduceVoiceUrl;
        private String managerRemind;
        private String vaccinValidDays;
        private String noticFlag;
        private String noticStatus;
        private String noticTime;
        private List<Tag> tagList;
        private boolean clipView;  //是否显示截断的视图
        private boolean showTitle; //标识时间戳位新加视图
        private boolean visiable; //标识视图是否呈现视觉效果
        /**
         * Accessed through isSelect() and setSelect(), so accessor-based bean tools name this
         * property select, while tools that read fields directly see isSelect.
         */
        private boolean isSelect;
        /**
         * videoPlaying and the view flags above are ordinary, non-transient fields, so Java
         * serialization writes them along with the data fields. Each starts as false.
         */
        private boolean videoPlaying;

        private String spaceVaccinId; //疫苗间隔ID
        private String spaceVaccinDay;  //疫苗间隔天数

        public boolean isVideoPlaying() {
            return videoPlaying;
        }

        public void setVideoPlaying(boolean videoPlaying) {
            this.videoPlaying = videoPlaying;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public boolean isVisiable() {
            return visiable;
        }

        public void setVisiable(boolean visiable) {
            this.visiable = visiable;
        }

        public boolean isShowTitle() {
            return showTitle;
        }

        public void setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
        }

        public boolean isClipView() {
            return clipView;
        }

        public void setClipView(boolean clipView) {
            this.clipView = clipView;
        }

        /**
         * Returns the stored list itself, not a copy, and returns null until setTagList has been
         * called.
         */
        public List<Tag> getTagList() {
            return tagList;
        }

        public void setTagList(List<Tag> tagList) {
            this.tagList = tagList;
        }

        public String getBeReplacedId() {
            return beReplacedId;
        }

        public void setBeReplacedId(String beReplacedId) {
            this.beReplacedId = beReplacedId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getPatientId() {
            return patientId;
        }

        public void setPatientId(String patientId) {
            this.patientId = patientId;
        }

        public String getVaccinName() {
            return vaccinName;
        }

        public void setVaccinName(String vaccinName) {
            this.vaccinName = vaccinName;
        }

        public String getVaccinDoseName() {
            return vaccinDoseName;
        }

        public void setVaccinDoseName(String vaccinDoseName) {
            this.vaccinDoseName = vaccinDoseName;
        }

        public String getVaccinId() {
            return vaccinId;
        }

        public void setVaccinId(String vaccinId) {
            this.vaccinId = vaccinId;
        }

        public String getVaccinDoseId() {
            return vaccinDoseId;
        }

        public void setVaccinDoseId(String vaccinDoseId) {
            this.vaccinDoseId = vaccinDoseId;
        }

        public String getVaccinType() {
            return vaccinType;
        }

        public void setVaccinType(String vaccinType) {
            this.vaccinType = vaccinType;
        }

        public String getVaccinStartTime() {
            return vaccinStartTime;
        }

        public void setVaccinStartTime(String vaccinStartTime) {
            this.vaccinStartTime = vaccinStartTime;
        }

        public String getVaccinEndTime() {
            return vaccinEndTime;
        }

        public void setVaccinEndTime(String vaccinEndTime) {
            this.vaccinEndTime = vaccinEndTime;
        }

        public String getVaccinStartMonth() {
            return vaccinStartMonth;
        }

        public void setVaccinStartMonth(String vaccinStartMonth) {
            this.vaccinStartMonth = vaccinStartMonth;
        }

        public String getVaccinEndMonth() {
            return vaccinEndMonth;
        }

        public void setVaccinEndMonth(String vaccinEndMonth) {
            this.vaccinEndMonth = vaccinEndMonth;
        }

        public String getDoctorVoiceUrl() {
            return doctorVoiceUrl;
        }

        public void setDoctorVoiceUrl(String doctorVoiceUrl) {
            this.doctorVoiceUrl = doctorVoiceUrl;
        }

        public String getIntroduceVoiceUrl() {
            return introduceVoiceUrl;
        }

        public void setIntroduceVoiceUrl(String introduceVoiceUrl) {
            this.introduceVoiceUrl = introduceVoiceUrl;
        }

        public String getManagerRemind() {
            return managerRemind;
        }

        public void setManagerRemind(String managerRemind) {
            this.managerRemind = managerRemind;
        }

        public String getVaccinValidDays() {
            return vaccinValidDays;
        }

        public void setVaccinValidDays(String vaccinValidDays) {
            this.vaccinValidDays = vaccinValidDays;
        }

        public String getNoticFlag() {
            return noticFlag;
        }

        public void setNoticFlag(String noticFlag) {
            this.noticFlag = noticFlag;
        }

        public String getNoticStatus() {
            return noticStatus;
        }

        public void setNoticStatus(String noticStatus) {
            this.noticStatus = noticStatus;
        }

        public String getNoticTime() {
            return noticTime;
        }

        public void setNoticTime(String noticTime) {
            this.noticTime = noticTime;
        }

        public String getSpaceVaccinId() {
            return spaceVaccinId;
        }

        public void setSpaceVaccinId(String spaceVaccinId) {
            this.spaceVaccinId = spaceVaccinId;
        }

        public String getSpaceVaccinDay() {
            return spaceVaccinDay;
        }

        public void setSpaceVaccinDay(String spaceVaccinDay) {
            this.spaceVaccinDay = spaceVaccinDay;
        }
    }

    /**
     * Static nested, serializable element of Bean.tagList. All three of its fields are Strings
     * that start as null.
     */
    public static class Tag implements Serializable {
        private static final long serialVersionUID = -7060210544600464422L;
        private String tagId;
        private String tagName;
        private String introduceVoiceUrl;

        public Tag() {
            super();
        }

        public String getTagId() {
            return tagId;
        }

        public void setTagId(String tagId) {
            this.tagId = tagId;
        }

        /**
         * This introduceVoiceUrl is separate from Bean.introduceVoiceUrl, so setting one does not
         * change the other.
         */
        public String getIntroduceVoiceUrl() {
            return introduceVoiceUrl;
        }

        public void setIntroduceVoiceUrl(String introduceVoiceUrl) {
            this.introduceVoiceUrl = introduceVoiceUrl;
        }

        public String getTagName() {
            return tagName;
        }

        /**
         * Stores the name as given; a null or empty name is accepted without a check.
         */
        public void setTagName(String tagName) {
            this.tagName = tagName;
        }
    }

}
