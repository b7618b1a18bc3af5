/*
 * Builds the request that submits a user's feedback message, sending the message with the user id
 * to the feedback endpoint.
 */
package com.belnevia.main.presistence.feedback;

import com.belnevia.main.base.HttpParams;
import com.belnevia.main.network.AbsAction;

import java.util.HashMap;

public class FeedBackAction extends AbsAction {
    String userId;
    String msg;
    public FeedBackAction(String msg, String userId){
        this.msg = msg;
        this.userId = userId;
    }
    @Override
    public void constructRequest(HashMap<String, String> map) {
        // The map passed in is ignored, and the request starts from the map that HttpParams
        // supplies.
        HashMap<String,String> httpparam = HttpParams.getHttpParams();
        httpparam.put("userId", userId);
        httpparam.put("bundleVersion ", "");
        httpparam.put("msg", msg);
        httpmap = httpparam;

        url = url + "/health/user/feedback/add";
    }
}
