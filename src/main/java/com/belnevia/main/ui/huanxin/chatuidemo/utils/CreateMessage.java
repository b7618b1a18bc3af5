/*
 * Builds chat SDK text messages for local display, with bodies that are JSON strings in the app's
 * message format. The incoming-style builders wrap the caller's content in a fresh JSON envelope.
 * It carries a new msgId from MessageUtil, a timestamp textKey, status "sending" and blank sender
 * fields. createAdapterMessage instead rebuilds a stored MessageRecord: it normalizes from and to
 * to a single huser prefix and picks send or receive direction by comparing the sender with the
 * current user.
 */
package com.belnevia.main.ui.huanxin.chatuidemo.utils;

import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.db.MessageUtil;
import com.belnevia.main.presistence.messagerecord.MessageRecord;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CreateMessage {
    /**
     * Creates a received text message whose body is createReceiveJsonString(content), with
     * username as the receipt. The SDK message id is the fixed "test", while the unique msgId
     * lives inside the JSON body.
     */
    public static EMMessage createReceiveMessage(String username, String content,String from,String to) {
        EMMessage babymessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        TextMessageBody txtBody = new TextMessageBody(createReceiveJsonString(content));
        babymessage.addBody(txtBody);
        babymessage.setReceipt(username);
        babymessage.setFrom(from);
        babymessage.setTo(to);
        babymessage.setMsgId("test");
        return babymessage;
    }

    /**
     * @param username
     * @param content
     * @return
     */
    public static EMMessage createOneMessage(String username, String content,String from,String to,String type) {
        // Built the same way as createReceiveMessage, plus an explicit setType to TXT, matching
        // the type it was created with.
        EMMessage babymessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        TextMessageBody txtBody = new TextMessageBody(createReceiveJsonString(content));
        babymessage.addBody(txtBody);
        babymessage.setReceipt(username);
        babymessage.setFrom(from);
        babymessage.setTo(to);
        babymessage.setMsgId("test");
        babymessage.setType(EMMessage.Type.TXT);
        return babymessage;
    }

    /**
     * 消息id固定为 babyinfo
     *
     * @param username
     * @return
     */
    public static EMMessage createBabyReceiveMessage(String username, String content,String from,String to) {
        EMMessage babymessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        TextMessageBody txtBody = new TextMessageBody(createReceiveJsonString(content));
        babymessage.addBody(txtBody);
        babymessage.setReceipt(username);
        babymessage.setFrom(from);
        babymessage.setTo(to);
        babymessage.setMsgId("babyinfo");
        return babymessage;
    }

    /**
     * Produces the default text envelope: feedbackstatus and kbubblecolor are "0", userLogo,
     * nickName and recordid are empty, type is "text" and status is "sending". textKey is the
     * current time as year, month, day, hour, minute, second and millisecond joined by hyphens. A
     * new SimpleDateFormat is made on each call, so no formatter is shared between threads.
     */
    private static String createReceiveJsonString( String content) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd-HH-mm-ss-SSS");
        String msgId = MessageUtil.getMsgId();
        String textKey = simpleDateFormat.format(Calendar.getInstance()
                .getTime());
        JSONObject jsonobject = new JSONObject();
        jsonobject.put("feedbackstatus", "0");
        jsonobject.put("kbubblecolor", "0");
        jsonobject.put("msgId", msgId);
        jsonobject.put("body", content);
        jsonobject.put("userLogo", "");
        jsonobject.put("nickName", "");
        jsonobject.put("recordid", "");
        jsonobject.put("type", "text");
        jsonobject.put("status", "sending");
        jsonobject.put("textKey", textKey);
        return jsonobject.toJSONString();
    }
    /**
     *接受消息 咨询完成
     */
    public static EMMessage createReceiveFinishMessage(String username, String content,String from,String to,String type) {
        // Unlike the other builders, this one takes the JSON type from the caller, so the same
        // envelope can carry a type other than "text".
        EMMessage babymessage = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        TextMessageBody txtBody = new TextMessageBody(createReceiveFinishJsonString(content,type));
        babymessage.addBody(txtBody);
        babymessage.setReceipt(username);
        babymessage.setFrom(from);
        babymessage.setTo(to);
        babymessage.setMsgId("test");
        return babymessage;
    }
    /**
     * Identical to createReceiveJsonString except that type is written from the argument.
     */
    private static String createReceiveFinishJsonString( String content,String type) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd-HH-mm-ss-SSS");
        String msgId = MessageUtil.getMsgId();
        String textKey = simpleDateFormat.format(Calendar.getInstance()
                .getTime());
        JSONObject jsonobject = new JSONObject();
        jsonobject.put("feedbackstatus", "0");
        jsonobject.put("kbubblecolor", "0");
        jsonobject.put("msgId", msgId);
        jsonobject.put("body", content);
        jsonobject.put("userLogo", "");
        jsonobject.put("nickName", "");
        jsonobject.put("recordid", "");
        jsonobject.put("type", type);
        jsonobject.put("status", "sending");
        jsonobject.put("textKey", textKey);
        return jsonobject.toJSONString();
    }
    /**
     * 由 messagerecord 生成 adapter 中使用的消息
     * username 为当前的用户，from/to 统一加上 huser 前缀
     */
    public static EMMessage createAdapterMessage(MessageRecord messagerecord,String username) {
        String sendfrom = messagerecord.getFrom();
        String sendto = messagerecord.getTo();
        // Worked cases: "123" becomes "huser123", "huserhuser123" collapses to "huser123", and
        // "huser123" is kept. A value with the prefix in the middle, such as "ahuser1", is left
        // unchanged.
        if(sendfrom.contains("huser")){
            sendfrom=sendfrom.replace("huserhuser","huser");
        }else{
            sendfrom="huser"+sendfrom;
        }
        if(sendto.contains("huser")){
            sendto=sendto.replace("huserhuser","huser");
        }else{
            sendto="huser"+sendto;
        }
        String name = username;
        // username only gets the prefix added when it is missing; no doubled prefix is collapsed
        // here.
        if(!username.contains("huser")){
            name="huser"+username;
        }
        EMMessage babymessage = EMMessage.createSendMessage(EMMessage.Type.TXT);
        // The stored body is used as it is, not wrapped in a new JSON envelope.
        TextMessageBody txtBody = new TextMessageBody(messagerecord.getBody());
        babymessage.addBody(txtBody);
        babymessage.setFrom(sendfrom);
        babymessage.setTo(sendto);
        babymessage.setReceipt(sendto);
        // Messages from the current user are shown as sent and already successful; all others are
        // marked incoming and keep the status set at creation.
        if(name.equals(sendfrom)){
            babymessage.direct= EMMessage.Direct.SEND;
            babymessage.status = EMMessage.Status.SUCCESS;
        }else{
            babymessage.direct= EMMessage.Direct.RECEIVE;
        }
        return babymessage;
    }
    private static String createAdapterJsonString( String content) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd-HH-mm-ss-SSS");
        String msgId = MessageUtil.getMsgId();
        String textKey = simpleDateFormat.format(Calendar.getInstance()
                .getTime());
        JSONObject jsonobject = new JSONObject();
        jsonobject.put("feedbackstatus", "0");
        jsonobject.put("kbubblecolor", "0");
        jsonobject.put("msgId", msgId);
        jsonobject.put("body", content);
        jsonobject.put("userLogo", "");
        jsonobject.put("nickName", "");
        jsonobject.put("recordid", "");
        jsonobject.put("type", "text");
        jsonobject.put("status", "sending");
        jsonobject.put("textKey", textKey);
        return jsonobject.toJSONString();
    }
}
