/*
 * Maps the result block of the user-info reply into one EvaluataDoctor, copying twenty-seven
 * values under the same key names. Only parseResultObject does any work; the common hook is left
 * empty. The parsed object is exposed through the public evaluatedoctor field.
 */
package com.belnevia.main.presistence.evaluate;

import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.network.AbsParseResultObjectModule;

public class GetEvaluateDoctorInfoModule extends AbsParseResultObjectModule {
    public EvaluataDoctor evaluatedoctor;
    @Override
    public void parseCommonObject(JSONObject commonObject) throws Exception {

    }

    @Override
    public void parseResultObject(JSONObject resultObject) throws Exception {

        // Each parse replaces any earlier object with a fresh one.
        evaluatedoctor=new EvaluataDoctor();
        // Every value is read with getString, so numeric fields such as age arrive as their text
        // form, and missing keys become null rather than failing.
        evaluatedoctor.setAccount(resultObject.getString("account"));
        evaluatedoctor.setAddress(resultObject.getString("address"));
        evaluatedoctor.setAge(resultObject.getString("age"));
        evaluatedoctor.setArea(resultObject.getString("area"));
        evaluatedoctor.setAttending(resultObject.getString("attending"));
        evaluatedoctor.setBirthday(resultObject.getString("birthday"));
        evaluatedoctor.setCity(resultObject.getString("city"));
        evaluatedoctor.setDeptName(resultObject.getString("deptName"));
        evaluatedoctor.setEmail(resultObject.getString("email"));
        evaluatedoctor.setId(resultObject.getString("id"));
        evaluatedoctor.setIdCard(resultObject.getString("idCard"));
        evaluatedoctor.setInviteCode(resultObject.getString("inviteCode"));
        evaluatedoctor.setIsDoctor(resultObject.getString("isDoctor"));
        evaluatedoctor.setLastLoginTime(resultObject.getString("lastLoginTime"));
        evaluatedoctor.setLicType(resultObject.getString("licType"));
        evaluatedoctor.setLogo(resultObject.getString("logo"));
        evaluatedoctor.setNickName(resultObject.getString("nickName"));
        evaluatedoctor.setPhone(resultObject.getString("phone"));
        evaluatedoctor.setProvince(resultObject.getString("province"));
        evaluatedoctor.setRealName(resultObject.getString("realName"));
        evaluatedoctor.setRegTime(resultObject.getString("regTime"));
        evaluatedoctor.setSex(resultObject.getString("sex"));
        // This status comes from the result block, not from the reply's top level as in
        // EvaluateModule.
        evaluatedoctor.setStatus(resultObject.getString("status"));
        evaluatedoctor.setSummary(resultObject.getString("summary"));
        evaluatedoctor.setTitle(resultObject.getString("title"));
        evaluatedoctor.setUpdateTime(resultObject.getString("updateTime"));
        evaluatedoctor.setUserId(resultObject.getString("userId"));

    }
}
