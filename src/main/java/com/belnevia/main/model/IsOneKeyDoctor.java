package com.belnevia.main.model;

/**
 * Reply of /health/treat/checkYJrecord, read by Gson. status "2" means no one-key consultation is
 * open; otherwise docMap names the doctor and record of the open one.
 */
public class IsOneKeyDoctor {

    private String status;
    private ResultBean result;

    public String getStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private DocMapBean docMap;

        public DocMapBean getDocMap() {
            return docMap;
        }
    }

    public static class DocMapBean {
        private String userId;
        private String nickName;
        private String logo;
        private String recordId;

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getLogo() {
            return logo;
        }

        public String getRecordId() {
            return recordId;
        }
    }
}
