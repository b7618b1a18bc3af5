package com.belnevia.main.model;

/**
 * 送礼物结果 (reply of /live/livenew/usersendgift): status "1" sent, "2" not enough battery, msg
 * says why.
 */
public class Data {

    private String status;
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
