/*
 * Parses the paid-consultation reply. Result fields go into a new PaidConsulting, while parseAll
 * reads the top-level status and msg after the inherited parsing step.
 */
package com.belnevia.main.presistence.PaidConsulting;

import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.network.AbsParseResultObjectModule;

public class PaidConsultingModule extends AbsParseResultObjectModule{

    public PaidConsulting paid;

    public String status;
    public String msg;

       @Override
    public void parseCommonObject(JSONObject jsonObject) throws Exception {

    }

    @Override
    public void parseResultObject(JSONObject jsonObject) throws Exception {

        // A new object is made on each call, so no earlier result is mixed in. babyage and babysex
        // stay null when their keys are absent.
        paid = new PaidConsulting();

        String babyage1=jsonObject.getString("babyage");
        if(babyage1 !=null){
            paid.setBabyage(jsonObject.getString("babyage"));
        }


        String babysex1=jsonObject.getString("babysex");

        // Only the exact code "1" maps to 男; any other non-null value, such as "0" or "2", becomes
        // 女.
        if(babysex1 != null){
            if(babysex1.equals("1")){
                paid.setBabysex("男");
            }else {
                paid.setBabysex("女");
            }
        }
        paid.setIsPay(jsonObject.getString("isPay"));
        paid.setRecordId(jsonObject.getString("recordId"));
        paid.setStatus(jsonObject.getString("status"));


    }

    @Override
    public void parseAll(JSONObject backJsonObject) {
        // The inherited step runs first. status and msg then come from the outer reply object, not
        // from the result object.
        super.parseAll(backJsonObject);
        status = backJsonObject.getString("status");
        msg = backJsonObject.getString("msg");
    }


}
