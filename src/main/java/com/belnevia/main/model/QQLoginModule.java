package com.belnevia.main.model;

/**
 * The QQ sign-in result object, read by Gson from its JSON text. ret 0 means signed in.
 */
public class QQLoginModule {

    private int ret;
    private String openid;
    private String access_token;
    private String expires_in;

    public int getRet() {
        return ret;
    }

    public String getOpenid() {
        return openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }
}
