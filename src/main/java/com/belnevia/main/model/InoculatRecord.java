/*
 * Models a response made of status, code, msg, a daomin value and a long time, plus a map from
 * string keys to lists of DataBean entries. Each DataBean is one entry with string ids, a
 * vaccination time, an int adverse-reaction field, several Object-typed values, two name strings
 * and its own list of ReactionsRecordsBean items. The classes are plain mutable holders. Each
 * getter returns the stored field as it is, and each setter overwrites it with no checks, so
 * nested maps and lists are shared with whoever set or read them.
 */
package com.belnevia.main.model;

import java.util.List;
import java.util.Map;

/**
 * Setters accept any value, including null, and no field is validated or derived from another.
 */
public class InoculatRecord {

    private String status;
    private String code;
    private String msg;
    /**
     * Declared as Object, so it holds whatever value was set, and a caller must check its runtime
     * type before casting it.
     */
    private Object daomin;
    /**
     * A primitive long, so it reads 0 until set rather than null.
     */
    private long time;
    /**
     * Null until setData is called, and getData returns this same map, so edits made through the
     * returned reference change this record.
     */
    private Map<String, List<DataBean>> data;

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

    public Map<String, List<DataBean>> getData() {
        return data;
    }

    public void setData(Map<String, List<DataBean>> data) {
        this.data = data;
    }

    /**
     * Static, so entries can exist without an outer InoculatRecord; the record reaches them only
     * through the lists in data.
     */
    public static class DataBean {

        /**
         * Because the accessors are isOpen() and setOpen(), JavaBeans introspection exposes this
         * as the property open, not isOpen; it starts false.
         */
        private boolean isOpen;
        private String id;
        private String userId;
        private String userPatientId;
        private String userPatientAge;
        private String vaccinId;
        private String vaccinDoseId;
        private long vaccinationTime;
        /**
         * Kept as an int rather than a boolean, starting at 0 until set; no range is enforced.
         */
        private int hasAdverseReactions;
        /**
         * These Object-typed ids and recordTime stay null until set and hold any value given, so
         * reading them needs a runtime type check.
         */
        private Object vaccinationProgramId;
        private Object vaccinationAdjustId;
        private Object vaccinInqueryId;
        private String vaccinAddressId;
        private Object recordTime;
        /**
         * Null until set; the getter returns the live list, so callers share it with this entry.
         */
        private List<ReactionsRecordsBean> reactionsRecords;
        /**
         * Unlike the other String fields, these two start as an empty string, so getVaccinName and
         * getVaccinDoseName return non-null unless a setter stores null.
         */
        private String vaccinName= "";
        private String vaccinDoseName = "";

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

        public boolean isOpen() {
            return isOpen;
        }

        public void setOpen(boolean open) {
            isOpen = open;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserPatientId() {
            return userPatientId;
        }

        public void setUserPatientId(String userPatientId) {
            this.userPatientId = userPatientId;
        }

        public String getUserPatientAge() {
            return userPatientAge;
        }

        public void setUserPatientAge(String userPatientAge) {
            this.userPatientAge = userPatientAge;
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

        public long getVaccinationTime() {
            return vaccinationTime;
        }

        public void setVaccinationTime(long vaccinationTime) {
            this.vaccinationTime = vaccinationTime;
        }

        public int getHasAdverseReactions() {
            return hasAdverseReactions;
        }

        public void setHasAdverseReactions(int hasAdverseReactions) {
            this.hasAdverseReactions = hasAdverseReactions;
        }

        public Object getVaccinationProgramId() {
            return vaccinationProgramId;
        }

        public void setVaccinationProgramId(Object vaccinationProgramId) {
            this.vaccinationProgramId = vaccinationProgramId;
        }

        public Object getVaccinationAdjustId() {
            return vaccinationAdjustId;
        }

        public void setVaccinationAdjustId(Object vaccinationAdjustId) {
            this.vaccinationAdjustId = vaccinationAdjustId;
        }

        public Object getVaccinInqueryId() {
            return vaccinInqueryId;
        }

        public void setVaccinInqueryId(Object vaccinInqueryId) {
            this.vaccinInqueryId = vaccinInqueryId;
        }

        public String getVaccinAddressId() {
            return vaccinAddressId;
        }

        public void setVaccinAddressId(String vaccinAddressId) {
            this.vaccinAddressId = vaccinAddressId;
        }

        public Object getRecordTime() {
            return recordTime;
        }

        public void setRecordTime(Object recordTime) {
            this.recordTime = recordTime;
        }

        public List<ReactionsRecordsBean> getReactionsRecords() {
            return reactionsRecords;
        }

        public void setReactionsRecords(List<ReactionsRecordsBean> reactionsRecords) {
            this.reactionsRecords = reactionsRecords;
        }

        /**
         * Each reaction item carries its own vaccinationRecordId string, and nothing in these
         * classes keeps it equal to the owning DataBean's id.
         */
        public static class ReactionsRecordsBean {

            private String id;
            private String vaccinationRecordId;
            private String adverseReactionsId;
            private String adverseReactionsImg;
            private String adverseReactionsName;
            /**
             * An int defaulting to 0, with no allowed values enforced here.
             */
            private int recordFlag;

            public String getAdverseReactionsImg() {
                return adverseReactionsImg;
            }

            public void setAdverseReactionsImg(String adverseReactionsImg) {
                this.adverseReactionsImg = adverseReactionsImg;
            }

            public int getRecordFlag() {
                return recordFlag;
            }

            public void setRecordFlag(int recordFlag) {
                this.recordFlag = recordFlag;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getVaccinationRecordId() {
                return vaccinationRecordId;
            }

            public void setVaccinationRecordId(String vaccinationRecordId) {
                this.vaccinationRecordId = vaccinationRecordId;
            }

            public String getAdverseReactionsId() {
                return adverseReactionsId;
            }

            public void setAdverseReactionsId(String adverseReactionsId) {
                this.adverseReactionsId = adverseReactionsId;
            }

            public String getAdverseReactionsName() {
                return adverseReactionsName;
            }

            public void setAdverseReactionsName(String adverseReactionsName) {
                this.adverseReactionsName = adverseReactionsName;
            }
        }
    }
}
