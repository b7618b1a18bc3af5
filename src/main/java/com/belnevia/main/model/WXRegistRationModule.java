package com.belnevia.main.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the third-party sign-in (/health/user/thirdacc/registration) and of phone binding
 * (/health/user/union/bindPhone), read by Gson. code "200" signs the user in with these fields,
 * "205" asks for a phone to bind, "206" offers the accounts in userList to merge (isMerge "1").
 * Serializable because the merge screen receives it in its bundle.
 */
public class WXRegistRationModule implements Serializable {

    private String code;
    private String msg;
    private String isMerge;
    private String accessToken;
    private String logo;
    private String babyAge;
    private String babyNickName;
    private String phone;
    private String status;
    private String nickName;
    private String familyCounts;
    private String babyPatientId;
    private String babySex;
    /** password of the chat account */
    private String mm;
    private CommBean comm;
    private List<UserListBean> userList;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getIsMerge() {
        return isMerge;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getLogo() {
        return logo;
    }

    public String getBabyAge() {
        return babyAge;
    }

    public String getBabyNickName() {
        return babyNickName;
    }

    public String getPhone() {
        return phone;
    }

    public String getStatus() {
        return status;
    }

    public String getNickName() {
        return nickName;
    }

    public String getFamilyCounts() {
        return familyCounts;
    }

    public String getBabyPatientId() {
        return babyPatientId;
    }

    public String getBabySex() {
        return babySex;
    }

    public String getMm() {
        return mm;
    }

    public CommBean getComm() {
        return comm;
    }

    public List<UserListBean> getUserList() {
        return userList;
    }

    public static class CommBean implements Serializable {
        private String userId;

        public String getUserId() {
            return userId;
        }
    }

    /**
     * One existing account the third-party sign-in can be merged into.
     */
    public static class UserListBean implements Serializable {
        private String userId;
        private String userName;
        private String phone;
        private String logo;

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getPhone() {
            return phone;
        }

        public String getLogo() {
            return logo;
        }
    }
}
