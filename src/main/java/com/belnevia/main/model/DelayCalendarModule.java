package com.belnevia.main.model;

/**
 * Reply of recordingUserNoitc (saving a delayed notice day). Unlike the other vaccine replies it
 * reports success as code "200" rather than through status.
 */
public class DelayCalendarModule {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
