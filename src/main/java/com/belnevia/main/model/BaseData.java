package com.belnevia.main.model;

/**
 * Plain reply of the vaccine endpoints that only report an outcome (recordingUserVaccin):
 * status is "OK" on success, msg is the text shown to the user.
 */
public class BaseData {

    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
