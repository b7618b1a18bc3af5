package com.belnevia.main.model;

import java.util.List;

/**
 * 礼物列表 (reply of /live/livenew/findgiftlist). Every field of a gift is text; giftPay is its
 * price in batteries.
 */
public class GiftBean {

    private List<ListDataBean> listData;

    public List<ListDataBean> getListData() {
        return listData;
    }

    public static class ListDataBean {
        private String giftId;
        private String imgUrl;
        private String giftName;
        private String giftPay;

        public String getGiftId() {
            return giftId;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getGiftName() {
            return giftName;
        }

        public String getGiftPay() {
            return giftPay;
        }
    }
}
