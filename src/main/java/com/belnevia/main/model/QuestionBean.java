package com.belnevia.main.model;

import java.util.List;

/**
 * 直播提问列表 (reply of /live/livenew/findquestion): status contains "1" on success.
 */
public class QuestionBean {

    private String status;
    private String msg;
    private List<ListDataBean> listData;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public List<ListDataBean> getListData() {
        return listData;
    }

    /**
     * One question: who asked (nickName, logo), what (content) and when (createTime).
     */
    public static class ListDataBean {
        private String nickName;
        private String logo;
        private String content;
        private String createTime;

        public String getNickName() {
            return nickName;
        }

        public String getLogo() {
            return logo;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
