/*
 * Builds the request for a user's invite list, sending only the user id and an empty bundleVersion
 * to the invite list endpoint.
 */
package com.belnevia.main.presistence.invite;

import com.belnevia.main.base.HttpParams;
import com.belnevia.main.network.AbsAction;

import java.util.HashMap;

public class InviteAction extends AbsAction {
    String userId;
    public InviteAction(String userId){
        this.userId = userId;
    }
    @Override
    public void constructRequest(HashMap<String, String> map) {
        HashMap<String,String> httpparam = HttpParams.getHttpParams();
        httpparam.put("bundleVersion", "");
        httpparam.put("userId", userId);
        httpmap = httpparam;
        url = url+"/health/user/getMyinviteUserList";
    }
}
