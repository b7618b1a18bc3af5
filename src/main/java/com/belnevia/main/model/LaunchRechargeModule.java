package com.belnevia.main.model;

/**
 * Reply of /wallet_if/wallet/userRecharge, read by Gson: the recharge order that was opened.
 */
public class LaunchRechargeModule {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String orderId;
        private String rechargeAmount;

        public String getOrderId() {
            return orderId;
        }

        public String getRechargeAmount() {
            return rechargeAmount;
        }
    }
}
