package com.belnevia.main.model;

/**
 * Reply of /pay/paywx/confirmsuccess, read by Gson: the pay state of one order. Only
 * return_code, status and result_code all "SUCCESS" count as paid.
 */
public class ConfirmModule {

    private String return_code;
    private String status;
    private String result_code;

    public String getReturn_code() {
        return return_code;
    }

    public String getStatus() {
        return status;
    }

    public String getResult_code() {
        return result_code;
    }
}
