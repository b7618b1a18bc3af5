/*
 * Turns the reply's result array into MyConversation objects and keeps the raw JSON text of each
 * element beside it. Both lists are built in one pass and share indexes, so entry i of
 * jsonstringlist is the source of entry i of myconversationlist.
 */
package com.belnevia.main.presistence.chat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.network.AbsParseModule;

import java.util.ArrayList;

public class ChatListModule extends AbsParseModule {

    /**
     * Stays null until a non-empty array arrives, so callers must check for null as well as for
     * size.
     */
    public ArrayList<MyConversation> myconversationlist;
    public ArrayList<String> jsonstringlist;

    @Override
    public void parseCommonObject(JSONObject commonJsonObject) throws Exception {

    }

    @Override
    public void parseResultArray(JSONArray jsonArray) throws Exception {

        // A null or empty array skips all work and leaves both lists as they were, which is null
        // on a new instance.
        if (jsonArray != null && jsonArray.size() > 0) {

            // Each non-empty parse creates new lists, which replace any lists from an earlier call
            // instead of adding to them.
            myconversationlist = new ArrayList<MyConversation>();
            jsonstringlist = new ArrayList<String>();

            for (int i = 0; i < jsonArray.size(); i++) {

                // Each element must be a JSON object; an element of any other type throws a
                // ClassCastException out of this method.
                JSONObject o = (JSONObject) jsonArray.get(i);
                // The raw text is added in the same iteration as the parsed entry, so the two
                // lists grow together. With three elements, both lists end with size 3.
                jsonstringlist.add(o.toJSONString());
                MyConversation myconversation = new MyConversation();
                // Every field is read with getString, which returns null for a missing key and
                // text for a number, so an age of 5 is stored as "5". Keys must match the server's
                // spelling, including finshT and evalutionmsg.
                myconversation.setAge(o.getString("age"));
                myconversation.setAskerId(o.getString("askerId"));
                myconversation.setAskerLogo(o.getString("askerLogo"));
                myconversation.setAskerName(o.getString("askerName"));
                myconversation.setBabyAgeStr(o.getString("babyAgeStr"));
                myconversation.setBirthday(o.getString("birthday"));
                myconversation.setCommstar(o.getString("commstar"));
                myconversation.setCreateT(o.getString("createT"));
                myconversation.setDoctorId(o.getString("doctorId"));
                myconversation.setDoctorLogo(o.getString("doctorLogo"));
                myconversation.setEffectStar(o.getString("effectStar"));
                myconversation.setEvalutionmsg(o.getString("evalutionmsg"));
                myconversation.setFeedbackstartT(o.getString("feedbackstartT"));
                myconversation.setFeedbackstatus(o.getString("feedbackstatus"));
                myconversation.setFinishType(o.getString("finishType"));
                myconversation.setFinshT(o.getString("finshT"));
                myconversation.setId(o.getString("id"));
                myconversation.setLogo(o.getString("logo"));
                myconversation.setMsg(o.getString("msg"));
                myconversation.setNickName(o.getString("nickName"));
                myconversation.setOrderId(o.getString("orderId"));
                myconversation.setPatientId(o.getString("patientId"));
                myconversation.setRealName(o.getString("realName"));
                myconversation.setRecordId(o.getString("recordId"));
                myconversation.setServiceStar(o.getString("serviceStar"));
                myconversation.setSex(o.getString("sex"));
                myconversation.setSource(o.getString("source"));
                myconversation.setStar1(o.getString("star1"));
                myconversation.setStar2(o.getString("star2"));
                myconversation.setStar3(o.getString("star3"));
                myconversation.setStars(o.getString("stars"));
                myconversation.setStatus(o.getString("status"));
                myconversation.setTotalMonth(o.getString("totalMonth"));
                myconversation.setType(o.getString("type"));
                myconversation.setUserId(o.getString("userId"));

                myconversationlist.add(myconversation);

            }
        }

    }
}
