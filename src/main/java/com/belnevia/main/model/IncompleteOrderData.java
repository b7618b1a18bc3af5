package com.belnevia.main.model;

/**
 * One unfinished recharge order: id is the order id.
 */
public class IncompleteOrderData {

    private String id;
    private String userId;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }
}
