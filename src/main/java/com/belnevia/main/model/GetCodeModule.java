package com.belnevia.main.model;

/**
 * Reply of the SMS code request (/health/user/sms/vcode) read by Gson: code "200" means the code
 * was sent, msg is the text shown to the user.
 */
public class GetCodeModule {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
