package com.belnevia.main.model;

import java.util.List;

/**
 * 话题列表 (reply of /health/community/talks): code "200" on success. id and counts are text;
 * counts goes straight into a TextView.
 */
public class HuatiModule {

    private String code;
    private List<ResultBean> result;

    public String getCode() {
        return code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String id;
        private String talkName;
        private String summary;
        private String counts;
        private String image;

        public String getId() {
            return id;
        }

        public String getTalkName() {
            return talkName;
        }

        public String getSummary() {
            return summary;
        }

        public String getCounts() {
            return counts;
        }

        public String getImage() {
            return image;
        }
    }
}
