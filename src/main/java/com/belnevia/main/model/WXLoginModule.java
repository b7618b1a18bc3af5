package com.belnevia.main.model;

/**
 * WeChat's oauth2 access_token reply, read by Gson.
 */
public class WXLoginModule {

    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
