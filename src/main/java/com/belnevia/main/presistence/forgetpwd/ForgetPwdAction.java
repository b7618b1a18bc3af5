/*
 * Builds a password reset request from a phone number, a verification code and a new password, and
 * sends it to the set-password endpoint.
 */
package com.belnevia.main.presistence.forgetpwd;

import com.belnevia.main.network.AbsAction;

import java.util.HashMap;

public class ForgetPwdAction extends AbsAction{
    String tel;
    String code;
    String pwd;
    public  ForgetPwdAction(String tel, String code, String pwd){
        this.tel = tel;
        this.code = code;
        this.pwd = pwd;
    }
    @Override
    public void constructRequest(HashMap<String, String> map) {
        // Unlike the other actions here, this one fills the caller's map directly, with isDoctor
        // fixed at "0".
        map.put("isDoctor", "0");
        map.put("phone", tel);
        map.put("vCode", code);
        map.put("password", pwd);
        httpmap = map;

        url = url + "/health/user/hx/setpassword";
    }
}
