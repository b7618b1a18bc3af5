package com.belnevia.main.model;

import java.util.List;

/**
 * 直播筛选标签 (reply of /live/livenew/userselectalltag): code is text, "200" on success.
 */
public class ZbTagMpdule {

    private String code;
    private List<TagInfo> listData;

    public String getCode() {
        return code;
    }

    public List<TagInfo> getListData() {
        return listData;
    }
}
