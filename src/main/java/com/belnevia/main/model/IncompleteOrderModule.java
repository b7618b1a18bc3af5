package com.belnevia.main.model;

import java.util.List;

/**
 * Reply of /wallet_if/wallet/checkUserRechargeStatus, read by Gson: the user's recharge orders
 * whose outcome was never reported.
 */
public class IncompleteOrderModule {

    private String status;
    private String code;
    private List<IncompleteOrderData> data;

    public String getStatus() {
        return status;
    }

    public String getCode() {
        return code;
    }

    public List<IncompleteOrderData> getData() {
        return data;
    }
}
