/*
 * Builds two canned chat messages. One is a received doctor greeting whose JSON body carries the
 * doctor's name, greeting text and logo. The other is a close message recording that the sender
 * agreed to end the consultation, converted through a MessageRecord into a display message.
 */
package com.belnevia.main.ui.huanxin.chatuidemo.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.R;
import com.belnevia.main.presistence.messagerecord.MessageRecord;
import com.belnevia.main.statics.IConstants;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

/**
 * 初始化默认医生消息
 *
 */
public class EMMessageCreateUtil {
    /**
     *  创建接收的医生消息
     * @param usernameid
     * @param doctorname
     * @param logo
     * @return
     */
    public static EMMessage CreateMessage(Context context,String usernameid , String doctorname, String logo) {
        EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        msg.setReceipt(usernameid);
        // The greeting places the doctor's name between the doctor_message1 and doctor_message2
        // string resources; only the receipt is set on the message.
        String s = context.getString(R.string.doctor_message1) + "我是"+doctorname+"医生,"+context.getString(R.string.doctor_message2) ;
        TextMessageBody body = new TextMessageBody(CreateJson(doctorname, s, logo));
        msg.addBody(body);
        return msg;
    }

    /**
     * Only type, nickName, body and userLogo are written, so keys such as msgId or textKey are
     * absent from this body.
     */
    private static String CreateJson(String name, String body, String logo) {
        JSONObject json = new JSONObject();
        json.put("type", "text");
        json.put("nickName", name);
        json.put("body", body);
        json.put("userLogo", logo);
        return json.toJSONString();
    }
    /**
     * 生成关闭的消息
     * @param sendUser
     * @param receiveUser
     * @return
     */
    public static EMMessage createStopMessage(String sendUser,String receiveUser,String recordid,String nickname){
        MessageRecord m = new MessageRecord();
        // Both parties get IConstants.ChatUserPrefix here, and the same prefixed sender is passed
        // as the current user, so createAdapterMessage can treat the message as sent by this user.
        m.setBody(JSONUtil.closeText(IConstants.ChatUserPrefix+sendUser,recordid,nickname+"同意结束当前咨询"));

        m.setFrom(IConstants.ChatUserPrefix+sendUser);
        m.setTo(IConstants.ChatUserPrefix+receiveUser);
        m.setMsg("");
        EMMessage emmessage = CreateMessage.createAdapterMessage(m,IConstants.ChatUserPrefix+sendUser);
        return emmessage;
    }
}
