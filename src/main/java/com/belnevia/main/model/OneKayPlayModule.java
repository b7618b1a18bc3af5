package com.belnevia.main.model;

/**
 * Reply of /health/treat/checkrecord for a one-key consultation, read by Gson: code "200" and msg
 * "success" mean the record in result was created.
 */
public class OneKayPlayModule {

    private String code;
    private String msg;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String recordId;

        public String getRecordId() {
            return recordId;
        }
    }
}
