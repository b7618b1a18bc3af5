/*
 * Parses the invite reply's result object into the invite code and two lists: invited users from
 * plList and invited doctors from dlList.
 */
package com.belnevia.main.presistence.invite;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.network.AbsParseResultObjectModule;

import java.util.ArrayList;

public class InviteModule extends AbsParseResultObjectModule {
    /**
     * Both lists stay null, not empty, when their array in the reply is missing or empty, so
     * callers must check for null.
     */
    public ArrayList<InviteDoctor> doctorlist;
    public ArrayList<InviteUser> userlist;
    public String inviteCode;
    @Override
    public void parseCommonObject(JSONObject backJsonObject) throws Exception {

    }

    @Override
    public void parseResultObject(JSONObject backJsonObject) throws Exception {
        // Read first, and kept even when both arrays are absent.
        inviteCode = backJsonObject.getString("inviteCode");
        JSONArray docarray = backJsonObject.getJSONArray("dlList");
        JSONArray userarray = backJsonObject.getJSONArray("plList");
        // The size check creates a list only when the array has at least one entry; for an array
        // of three users, userlist ends up with three InviteUser items in reply order.
        if(userarray!=null&&userarray.size()>0) {
            userlist = new ArrayList<InviteUser>();
            for (int i = 0; i < userarray.size(); i++) {
                InviteUser user = new InviteUser();
                JSONObject useroj = (JSONObject) userarray.get(i);
                user.setNickName(useroj.getString("nickName"));
                user.setPhone(useroj.getString("phone"));
                user.setRegTime(useroj.getString("regTime"));
                userlist.add(user);
            }
        }
        if(docarray!=null&&docarray.size()>0) {
            doctorlist = new ArrayList<InviteDoctor>();
            for (int i = 0; i < docarray.size(); i++) {
                InviteDoctor doctor = new InviteDoctor();
                JSONObject doctorjo = (JSONObject) docarray.get(i);
                doctor.setNickName(doctorjo.getString("nickName"));
                doctor.setPhone(doctorjo.getString("phone"));
                doctor.setRegTime(doctorjo.getString("regTime"));
                // Doctors carry a status field that users lack.
                doctor.setStatus(doctorjo.getString("status"));
                doctorlist.add(doctor);
            }
        }

    }
}
