package com.belnevia.main.model;

import java.io.Serializable;
import java.util.List;

/**
 * WeChat's sns/userinfo reply, read by Gson. Serializable because the bind and merge screens
 * receive it in their bundle.
 */
public class WXLoginUserInfoModule implements Serializable {

    private String openid;
    private String nickname;
    /** 1 male, 2 female, as WeChat sends it */
    private String sex;
    private String language;
    private String city;
    private String country;
    private String headimgurl;
    private List<String> privilege;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getLanguage() {
        return language;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public List<String> getPrivilege() {
        return privilege;
    }

    public String getUnionid() {
        return unionid;
    }
}
