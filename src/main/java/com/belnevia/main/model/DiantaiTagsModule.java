package com.belnevia.main.model;

import java.util.List;

/**
 * 电台标签 (reply of /live/tag/getLiveTags): code "200" on success. tagdesc "直播视频" marks the tag
 * whose list is read from liveList.
 */
public class DiantaiTagsModule {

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
        private String tagname;
        private String tagdesc;

        public String getId() {
            return id;
        }

        public String getTagname() {
            return tagname;
        }

        public String getTagdesc() {
            return tagdesc;
        }
    }
}
