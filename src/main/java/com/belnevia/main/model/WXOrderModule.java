/*
 * A two-level read-only holder: the reply's result object carries the five values a WeChat pay
 * request is built from, all as text.
 */
package com.belnevia.main.model;

/**
 * Reply of /pay/paywx/unifiedorder/, read by Gson: the prepay order handed to WeChat pay.
 */
public class WXOrderModule {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String appid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        /**
         * Named packageStr because package is a Java keyword and cannot be a field name.
         */
        private String packageStr;

        public String getAppid() {
            return appid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPackageStr() {
            return packageStr;
        }
    }
}
