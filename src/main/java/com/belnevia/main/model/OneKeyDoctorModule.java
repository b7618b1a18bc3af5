/*
 * Read-only holder of the doctor-allotment reply, nested as code, then result, then doctor. The
 * doctor gives user id, nickname, logo, department, specialty, a reminder text, the recharge flag
 * and a list of products by id.
 */
package com.belnevia.main.model;

import java.util.List;

/**
 * Reply of /health/treat/allotDoctor, read by Gson: the doctor matched to the chosen symptom.
 * rechargeFlg "1" means the user must recharge before the consultation can start.
 */
public class OneKeyDoctorModule {

    private String code;
    private ResultBean result;

    public String getCode() {
        return code;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * This DoctorBean is the nested class in this file. Inside this class it shadows
         * com.belnevia.main.model.DoctorBean from the same package, which has a different shape.
         */
        private DoctorBean doctor;

        public DoctorBean getDoctor() {
            return doctor;
        }
    }

    public static class DoctorBean {
        private String userId;
        private String nickName;
        private String logo;
        private String deptName;
        private String attending;
        private String reminder;
        /**
         * Text, so the check named in the class comment is a string compare with "1", not a number
         * test.
         */
        private String rechargeFlg;
        /**
         * Null unless the reply listed products for this doctor.
         */
        private List<ProductsBean> products;

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getLogo() {
            return logo;
        }

        public String getDeptName() {
            return deptName;
        }

        public String getAttending() {
            return attending;
        }

        public String getReminder() {
            return reminder;
        }

        public String getRechargeFlg() {
            return rechargeFlg;
        }

        public List<ProductsBean> getProducts() {
            return products;
        }
    }

    public static class ProductsBean {
        private String productId;

        public String getProductId() {
            return productId;
        }
    }
}
