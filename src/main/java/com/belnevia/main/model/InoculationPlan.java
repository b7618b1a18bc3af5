/*
 * Models a plan response: status, msg, code, a daomin value and a long time, with one DataBean
 * payload that holds an Object plan, an address string and a list of time sort keys. Vaccine and
 * VaccineBatches are sibling nested classes. A Vaccine reaches its batches through vaccinBatchs
 * and its TagsBean items through tags. Each class is a mutable holder whose getters return the
 * stored field. Two toString methods render the response and its payload as text.
 */
package com.belnevia.main.model;

import java.util.List;

//预定规划
public class InoculationPlan {

    /**
     * Some fields are declared after the getters that use them; Java resolves fields regardless of
     * declaration order, so this placement has no effect.
     */
    private String status;
    /**
     * A primitive long, 0 until set; InoculateRecords keeps its time as a String instead.
     */
    private long time;
    private Object daomin;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Object getDaomin() {
        return daomin;
    }

    public void setDaomin(Object daomin) {
        this.daomin = daomin;
    }

    /**
     * Returns the DataBean reference itself, or null before setData is called.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * code is typed Object here but String in InoculatRecord, so a value cannot move between the
     * two without a cast or conversion.
     */
    public Object getCode() {
        return code;
    }

    public void setCode(Object code) {
        this.code = code;
    }

    private DataBean data;
    private String msg;
    private Object code;

    /**
     * vaccinPlan is an untyped Object, so reading it as a structure needs a runtime type check;
     * all three fields start null.
     */
    public static class DataBean {
        private Object vaccinPlan;
        private String vaccinAddress;
        /**
         * Null until set; the getter and setter share the live list rather than copying it.
         */
        private List<String> timeSortKey;


        public List<String>  getTimeSortKey() {
            return timeSortKey;
        }

        public void setTimeSortKey(List<String>  timeSortKey) {
            this.timeSortKey = timeSortKey;
        }

        public Object getVaccinPlan() {
            return vaccinPlan;
        }

        public void setVaccinPlan(Object vaccinPlan) {
            this.vaccinPlan = vaccinPlan;
        }

        public String getVaccinAddress() {
            return vaccinAddress;
        }

        public void setVaccinAddress(String vaccinAddress) {
            this.vaccinAddress = vaccinAddress;
        }

        @Override
        public String toString() {
            // String concatenation prints null fields as null and the list through List.toString.
            // For timeSortKey [a, b], vaccinAddress X and vaccinPlan null this yields
            // DataBean{timeSortKey=[a, b], vaccinAddress='X', vaccinPlan='null'}, with quotes
            // around null.
            return "DataBean{" +
                    "timeSortKey=" + timeSortKey +
                    ", vaccinAddress='" + vaccinAddress + '\'' +
                    ", vaccinPlan='" + vaccinPlan + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Nests data's own toString, or prints data=null when unset. status and msg are quoted but
        // code is not, so status ok and code 200 appear as status='ok', code=200. A time that was
        // never set prints as time=0.
        return "InoculationPlan{" +
                "status='" + status + '\'' +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                ", daomin="+daomin+
                ", time="+time+
                '}';
    }

    /**
     * Static and not tied to an InoculationPlan instance, which lets InoculateRecords hold lists
     * of it directly.
     */
    public static class Vaccine {//疫苗

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * type is an int defaulting to 0, with no range enforced.
         */
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Object getIntroduceVoiceUrl() {
            return introduceVoiceUrl;
        }

        public void setIntroduceVoiceUrl(Object introduceVoiceUrl) {
            this.introduceVoiceUrl = introduceVoiceUrl;
        }

        public Object getManagerVoiceUrl() {
            return managerVoiceUrl;
        }

        public void setManagerVoiceUrl(Object managerVoiceUrl) {
            this.managerVoiceUrl = managerVoiceUrl;
        }

        public Object getDoctorVoiceUrl() {
            return doctorVoiceUrl;
        }

        public void setDoctorVoiceUrl(Object doctorVoiceUrl) {
            this.doctorVoiceUrl = doctorVoiceUrl;
        }

        public Object getManagerRemind() {
            return managerRemind;
        }

        public void setManagerRemind(Object managerRemind) {
            this.managerRemind = managerRemind;
        }

        public String getEffect() {
            return effect;
        }

        public void setEffect(String effect) {
            this.effect = effect;
        }

        public String getTaboo() {
            return taboo;
        }

        public void setTaboo(String taboo) {
            this.taboo = taboo;
        }

        public String getAdverseReactions() {
            return adverseReactions;
        }

        public void setAdverseReactions(String adverseReactions) {
            this.adverseReactions = adverseReactions;
        }

        public String getNursing() {
            return nursing;
        }

        public void setNursing(String nursing) {
            this.nursing = nursing;
        }

        public Object getDesc() {
            return desc;
        }

        public void setDesc(Object desc) {
            this.desc = desc;
        }

        public String getManufactorDesc() {
            return manufactorDesc;
        }

        public void setManufactorDesc(String manufactorDesc) {
            this.manufactorDesc = manufactorDesc;
        }

        public Object getLaunchDate() {
            return launchDate;
        }

        public void setLaunchDate(Object launchDate) {
            this.launchDate = launchDate;
        }

        public Object getComment() {
            return comment;
        }

        public void setComment(Object comment) {
            this.comment = comment;
        }

        public Object getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        /**
         * updateTime is a long here but an Object in VaccineBatches, so the two cannot be compared
         * without conversion.
         */
        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public int getFlg() {
            return flg;
        }

        public void setFlg(int flg) {
            this.flg = flg;
        }

        public Object getVaccinAddress() {
            return vaccinAddress;
        }

        public void setVaccinAddress(Object vaccinAddress) {
            this.vaccinAddress = vaccinAddress;
        }

        /**
         * Returns the live batch list or null. Its elements are the sibling class VaccineBatches,
         * not a type nested inside Vaccine.
         */
        public List<VaccineBatches> getVaccinBatchs() {
            return vaccinBatchs;
        }

        public void setVaccinBatchs(List<VaccineBatches> vaccinBatchs) {
            this.vaccinBatchs = vaccinBatchs;
        }

        /**
         * The Object-typed fields accept any value and start null, so readers must check the
         * runtime type before casting.
         */
        private int type;
        private Object introduceVoiceUrl;
        private Object managerVoiceUrl;
        private Object doctorVoiceUrl;
        private Object managerRemind;
        private String effect;
        private String taboo;
        private String adverseReactions;
        private String nursing;
        private Object desc;
        private String manufactorDesc;
        private Object launchDate;
        private Object comment;
        private Object createTime;

        public boolean isShowTitle() {
            return showTitle;
        }

        public void setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
        }

        /**
         * showTitle and showTagLine start false and change only through their setters; nothing
         * else in this class reads or derives them.
         */
        private boolean showTitle;

        public boolean isShowTagLine() {
            return showTagLine;
        }

        public void setShowTagLine(boolean showTagLine) {
            this.showTagLine = showTagLine;
        }

        private boolean showTagLine;

        private long updateTime;
        private int flg;
        private Object vaccinAddress;
        private List<VaccineBatches> vaccinBatchs;

        public Object getAdverseReactionsList() {
            return adverseReactionsList;
        }

        public void setAdverseReactionsList(Object adverseReactionsList) {
            this.adverseReactionsList = adverseReactionsList;
        }

        private Object adverseReactionsList;

        public Object getInoculationSiteList() {
            return inoculationSiteList;
        }

        public void setInoculationSiteList(Object inoculationSiteList) {
            this.inoculationSiteList = inoculationSiteList;
        }

        private Object inoculationSiteList;

        public Object getReplaceVaccins() {
            return replaceVaccins;
        }

        public void setReplaceVaccins(Object replaceVaccins) {
            this.replaceVaccins = replaceVaccins;
        }

        private Object replaceVaccins;

        public List<TagsBean> getTags() {
            return tags;
        }

        public void setTags(List<TagsBean> tags) {
            this.tags = tags;
        }

        private List<TagsBean> tags;

        /**
         * Static, so a tag can be built on its own before being placed in a Vaccine's tags list.
         */
        public static class TagsBean {

            private int tagId;
            private String tagName;
            private int tagRelId;
            /**
             * With accessors isAdd() and setAdd(), JavaBeans introspection names this property
             * add; it defaults to false, and the int ids default to 0.
             */
            private boolean isAdd;


            public boolean isAdd() {
                return isAdd;
            }

            public void setAdd(boolean add) {
                isAdd = add;
            }

            public int getTagRelId() {
                return tagRelId;
            }

            public void setTagRelId(int tagRelId) {
                this.tagRelId = tagRelId;
            }

            public int getTagId() {
                return tagId;
            }

            public void setTagId(int tagId) {
                this.tagId = tagId;
            }

            public String getTagName() {
                return tagName;
            }

            public void setTagName(String tagName) {
                this.tagName = tagName;
            }


        }

    }

    /**
     * Most fields are Object-typed and null until set. vaccinId is a String that nothing here
     * keeps equal to any Vaccine id.
     */
    public static class VaccineBatches {

        private String id;
        private String vaccinId;
        private String name;
        private Object delayEffect;
        public Object getDelayEffect() {
            return delayEffect;
        }

        public void setDelayEffect(Object delayEffect) {
            this.delayEffect = delayEffect;
        }

        private Object cost;
        private Object validYear;
        private Object validMonth;
        private Object validDay;
        private Object spaceVaccinId;
        private Object spaceVaccinDay;
        private Object comment;
        private Object createTime;
        private Object updateTime;
        /**
         * An int defaulting to 0, whose allowed values this class does not restrict.
         */
        private int isDoesFlg;
        /**
         * Year, month and day are three separate Strings, and no code here joins them or checks
         * them against planVaccinationDate.
         */
        private String vaccinateYear;
        private String vaccinateMonth;
        private String vaccinateDay;

        public String getPlanVaccinationDate() {
            return planVaccinationDate;
        }

        public void setPlanVaccinationDate(String planVaccinationDate) {
            this.planVaccinationDate = planVaccinationDate;
        }

        private String planVaccinationDate;//计划接种日期

        public String getPlanVaccinationExpireDate() {
            return planVaccinationExpireDate;
        }

        public void setPlanVaccinationExpireDate(String planVaccinationExpireDate) {
            this.planVaccinationExpireDate = planVaccinationExpireDate;
        }

        /**
         * Stored as given, like planVaccinationDate, so its format is whatever the setter
         * received; no parsing happens here.
         */
        private String planVaccinationExpireDate;

        public String getNoticTimeStr() {
            return noticTimeStr;
        }

        public void setNoticTimeStr(String noticTimeStr) {
            this.noticTimeStr = noticTimeStr;
        }

        private String noticTimeStr;

        public String getVaccinateYear() {
            return vaccinateYear;
        }

        public void setVaccinateYear(String vaccinateYear) {
            this.vaccinateYear = vaccinateYear;
        }

        public String getVaccinateMonth() {
            return vaccinateMonth;
        }

        public void setVaccinateMonth(String vaccinateMonth) {
            this.vaccinateMonth = vaccinateMonth;
        }

        public String getVaccinateDay() {
            return vaccinateDay;
        }

        public void setVaccinateDay(String vaccinateDay) {
            this.vaccinateDay = vaccinateDay;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getVaccinId() {
            return vaccinId;
        }

        public void setVaccinId(String vaccinId) {
            this.vaccinId = vaccinId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Object getCost() {
            return cost;
        }

        public void setCost(Object cost) {
            this.cost = cost;
        }

        public Object getValidYear() {
            return validYear;
        }

        public void setValidYear(Object validYear) {
            this.validYear = validYear;
        }

        public Object getValidMonth() {
            return validMonth;
        }

        public void setValidMonth(Object validMonth) {
            this.validMonth = validMonth;
        }

        public Object getValidDay() {
            return validDay;
        }

        public void setValidDay(Object validDay) {
            this.validDay = validDay;
        }

        public Object getSpaceVaccinId() {
            return spaceVaccinId;
        }

        public void setSpaceVaccinId(Object spaceVaccinId) {
            this.spaceVaccinId = spaceVaccinId;
        }

        public Object getSpaceVaccinDay() {
            return spaceVaccinDay;
        }

        public void setSpaceVaccinDay(Object spaceVaccinDay) {
            this.spaceVaccinDay = spaceVaccinDay;
        }

        public Object getComment() {
            return comment;
        }

        public void setComment(Object comment) {
            this.comment = comment;
        }

        public Object getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public Object getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(Object updateTime) {
            this.updateTime = updateTime;
        }

        public int getIsDoesFlg() {
            return isDoesFlg;
        }

        public void setIsDoesFlg(int isDoesFlg) {
            this.isDoesFlg = isDoesFlg;
        }
    }
}
