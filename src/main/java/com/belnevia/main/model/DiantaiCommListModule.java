/*
 * Read-only holder of a comment-list reply, nested as result, then a comment list, then for each
 * comment the author's logo and nickname, the creation time and the text.
 */
package com.belnevia.main.model;

import java.util.List;

/**
 * 电台评论列表 (reply of /live/portal/commentBylimit).
 */
public class DiantaiCommListModule {

    /**
     * A reply without result leaves this null, so getResult().getComment() needs a null check.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<CommentBean> comment;

        public List<CommentBean> getComment() {
            return comment;
        }

        public static class CommentBean {
            private String logo;
            private String nickName;
            /**
             * Kept as text; no date parsing happens here.
             */
            private String createT;
            private String text;

            public String getLogo() {
                return logo;
            }

            public String getNickName() {
                return nickName;
            }

            public String getCreateT() {
                return createT;
            }

            public String getText() {
                return text;
            }
        }
    }
}
