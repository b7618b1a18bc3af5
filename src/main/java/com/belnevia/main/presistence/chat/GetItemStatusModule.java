/*
 * Copies the result object of the status reply into a single ChatItemStatus. It reads the same
 * keys ChatListModule reads for list entries and adds a feedback flag taken from inherited state.
 */
package com.belnevia.main.presistence.chat;

import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.network.AbsParseResultObjectModule;

public class GetItemStatusModule extends AbsParseResultObjectModule {

    /**
     * Created once together with the module, so each parse overwrites this same object. Callers
     * should keep a reference to it rather than expect a new instance per reply.
     */
    public ChatItemStatus chatitem=new ChatItemStatus();

    @Override
    public void parseCommonObject(JSONObject commonJsonObject) throws Exception {

    }

    @Override
    public void parseResultObject(JSONObject resultJsonObject) throws Exception {

        // Each key is read with getString. A missing key therefore sets its field to null and
        // clears any value left by an earlier parse on this module.
        chatitem.setAge(resultJsonObject.getString("age"));
        chatitem.setAskerId(resultJsonObject.getString("askerId"));
        chatitem.setAskerLogo(resultJsonObject.getString("askerLogo"));
        chatitem.setAskerName(resultJsonObject.getString("askerName"));
        chatitem.setBabyAgeStr(resultJsonObject.getString("babyAgeStr"));
        chatitem.setBirthday(resultJsonObject.getString("birthday"));
        chatitem.setCommstar(resultJsonObject.getString("commstar"));
        chatitem.setCreateT(resultJsonObject.getString("createT"));
        chatitem.setDoctorId(resultJsonObject.getString("doctorId"));
        chatitem.setDoctorLogo(resultJsonObject.getString("doctorLogo"));
        chatitem.setEffectStar(resultJsonObject.getString("effectStar"));
        chatitem.setEvalutionmsg(resultJsonObject.getString("evalutionmsg"));
        chatitem.setFeedbackstartT(resultJsonObject.getString("feedbackstartT"));
        chatitem.setFeedbackstatus(resultJsonObject.getString("feedbackstatus"));
        chatitem.setFinishType(resultJsonObject.getString("finishType"));
        chatitem.setFinshT(resultJsonObject.getString("finshT"));
        chatitem.setId(resultJsonObject.getString("id"));
        chatitem.setLogo(resultJsonObject.getString("logo"));
        chatitem.setMsg(resultJsonObject.getString("msg"));
        chatitem.setNickName(resultJsonObject.getString("nickName"));
        chatitem.setOrderId(resultJsonObject.getString("orderId"));
        chatitem.setPatientId(resultJsonObject.getString("patientId"));
        chatitem.setRealName(resultJsonObject.getString("realName"));
        chatitem.setRecordId(resultJsonObject.getString("recordId"));
        chatitem.setServiceStar(resultJsonObject.getString("serviceStar"));
        chatitem.setSex(resultJsonObject.getString("sex"));
        chatitem.setSource(resultJsonObject.getString("source"));
        chatitem.setStar1(resultJsonObject.getString("star1"));
        chatitem.setStar2(resultJsonObject.getString("star2"));
        chatitem.setStar3(resultJsonObject.getString("star3"));
        chatitem.setStars(resultJsonObject.getString("stars"));
        chatitem.setStatus(resultJsonObject.getString("status"));
        chatitem.setTotalMonth(resultJsonObject.getString("totalMonth"));
        chatitem.setType(resultJsonObject.getString("type"));
        chatitem.setUserId(resultJsonObject.getString("userId"));
        // ifHasFeedback is not assigned in this method; the value of the inherited field at parse
        // time is copied, so it must be set before parsing for the flag to carry over.
        chatitem.setIfHasFeedback(ifHasFeedback);


    }
}
