package com.belnevia.main.model;

import java.io.Serializable;

/**
 * The QQ user info object, read by Gson from its JSON text. gender is the text "男" or "女".
 * Serializable because the bind and merge screens receive it in their bundle.
 */
public class QQLoginUserInfoModule implements Serializable {

    private String city;
    private String nickname;
    private String figureurl_qq_2;
    private String gender;

    public String getCity() {
        return city;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFigureurl_qq_2() {
        return figureurl_qq_2;
    }

    public String getGender() {
        return gender;
    }
}
