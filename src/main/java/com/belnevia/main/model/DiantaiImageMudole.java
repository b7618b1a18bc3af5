package com.belnevia.main.model;

import java.util.List;

/**
 * 电台图片 (reply of /live/portal/images): the pictures shown in the player's image pager.
 */
public class DiantaiImageMudole {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private List<AdvListBean> advList;

        public List<AdvListBean> getAdvList() {
            return advList;
        }

        public static class AdvListBean {
            private String imgUrl;

            public String getImgUrl() {
                return imgUrl;
            }
        }
    }
}
