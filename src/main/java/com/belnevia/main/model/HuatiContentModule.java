/*
 * Read-only holder of the topic-detail reply. result nests a share URL, the main content with the
 * topic name, and a list of posts. Each post carries its id, the author's logo and nickname, a
 * single image, creation time, location, review text, praise, store and step counts, and a list of
 * images by big-image URL. A nested level stays null unless the reply filled it, so a caller
 * reaching a post should check getResult(), then getContentlist(), at each step.
 */
package com.belnevia.main.model;

import java.util.List;

/**
 * 话题详情 (reply of /health/community/talk/getContent): the topic body (HTML) and one page of
 * posts under it. Counts are text, since they go straight into TextViews.
 */
public class HuatiContentModule {

    private String code;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String shareUrl;
        private MainContentBean mainContent;
        private List<ContentlistBean> contentlist;

        public String getShareUrl() {
            return shareUrl;
        }

        public MainContentBean getMainContent() {
            return mainContent;
        }

        public List<ContentlistBean> getContentlist() {
            return contentlist;
        }

        public static class MainContentBean {
            /**
             * Per the class comment this is HTML, so it belongs in a view that renders markup and
             * not in a plain text field.
             */
            private String content;
            private String talkName;

            public String getContent() {
                return content;
            }

            public String getTalkName() {
                return talkName;
            }
        }

        public static class ContentlistBean {
            private String contentId;
            private String logo;
            /**
             * One picture per post, apart from the list of big images in imageList.
             */
            private String image;
            private String nickName;
            private String createT;
            private String location;
            private String contentReview;
            private String praiseNum;
            private String storeNum;
            private String stepNum;
            /**
             * Null when a post has no image list, so check before iterating.
             */
            private List<ImageListBean> imageList;

            public String getContentId() {
                return contentId;
            }

            public String getLogo() {
                return logo;
            }

            public String getImage() {
                return image;
            }

            public String getNickName() {
                return nickName;
            }

            public String getCreateT() {
                return createT;
            }

            public String getLocation() {
                return location;
            }

            public String getContentReview() {
                return contentReview;
            }

            public String getPraiseNum() {
                return praiseNum;
            }

            public String getStoreNum() {
                return storeNum;
            }

            public String getStepNum() {
                return stepNum;
            }

            public List<ImageListBean> getImageList() {
                return imageList;
            }
        }

        /**
         * Declared at ResultBean level and not inside ContentlistBean, so code outside this file
         * names it HuatiContentModule.ResultBean.ImageListBean.
         */
        public static class ImageListBean {
            private String bigImage;

            public String getBigImage() {
                return bigImage;
            }
        }
    }
}
