/*
 * Converts the app's chat JSON bodies to and from model objects. parseTextJson reads every known
 * key of a text, image, audio or close body into a MessageModel. getType reads the shared and
 * close keys into a ReceiveMessage. closeText writes a close-type body with a fresh msgId and a
 * timestamp textKey.
 */
package com.belnevia.main.ui.huanxin.chatuidemo.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.db.MessageUtil;
import com.belnevia.main.ui.huanxin.chatuidemo.domain.ReceiveMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class JSONUtil {
    public static MessageModel parseTextJson(String value) {
        MessageModel messagemodel = new MessageModel();
        // fastjson's getString returns null for absent keys, so the fields below stay null when a
        // body lacks them; a value that does not parse to a JSON object fails at this cast.
        JSONObject oj = (JSONObject) JSONObject.parse(value);
        messagemodel.setUserlogo(oj.getString("userLogo"));
        messagemodel.setType(oj.getString("type"));
        messagemodel.setTextKey(oj.getString("textKey"));
        messagemodel.setNickName(oj.getString("nickName"));
        messagemodel.setRecordid(oj.getString("recordid"));
        messagemodel.setMsgId(oj.getString("msgId"));
        messagemodel.setStatus(oj.getString("status"));
        messagemodel.setFeedbackstatus(oj.getString("feedbackstatus"));
        messagemodel.setKbubblecolor(oj.getString("kbubblecolor"));
        messagemodel.setBody(oj.getString("body"));
        //图片
        String small_height = oj.getString("small_height");
        String filePath = oj.getString("filePath");
        String chatRoomJid = oj.getString("chatRoomJid");
        String height = oj.getString("height");
        messagemodel.setSmall_height(small_height);
        messagemodel.setFilePath(filePath);
        messagemodel.setChatRoomJid(chatRoomJid);
        messagemodel.setRoomId(oj.getString("roomId"));
        messagemodel.setHeight(height);
        messagemodel.setWidth(oj.getString("width"));
        messagemodel.setImageKey(oj.getString("imageKey"));
        messagemodel.setCafFilePath(oj.getString("cafFilePath"));
        messagemodel.setAudio_duration(oj.getString("audio_duration"));
        messagemodel.setAudioKey(oj.getString("audioKey"));
        String from = oj.getString("from");
        String to = oj.getString("to");
        // from, to and the close fields are set only when present; otherwise MessageModel keeps
        // whatever value it already holds.
        if (from != null) {
            messagemodel.setFrom(from);
        }
        if (to != null) {
            messagemodel.setTo(to);
        }
        //关闭类型的json
        String close_kreceiver = oj.getString("kReceiver");
        String close_ksender = oj.getString("kSender");
        String close_kclosetype = oj.getString("kCloseType");

        if (close_kreceiver != null) {
            messagemodel.setClose_kReceiver(close_kreceiver);
        }
        if (close_ksender != null) {
            messagemodel.setClose_kSender(close_ksender);
        }
        if (close_kclosetype != null) {
            messagemodel.setClose_kclosetype(close_kclosetype);
        }
        //**********************resend************************//
        String resend = oj.getString("resend");
        // An empty resend string is treated like a missing one and stored as null.
        if(!TextUtils.isEmpty(resend)){

            messagemodel.setResend(resend);
        }else{

            messagemodel.setResend(null);
        }
        return messagemodel;
    }

    /**
     * 接受到consult的消息确定最原始的消息类型<br>
     * @param message<br>
     * @return <br>
     */
    public static ReceiveMessage getType(String message) {
        // Only the shared and close-related keys are read here, image and audio keys are ignored,
        // and logoImage maps to the close logo.
        ReceiveMessage rmessage = new ReceiveMessage();
        JSONObject oj = (JSONObject) JSONObject.parse(message);
        rmessage.setType(oj.getString("type"));
        rmessage.setBody(oj.getString("body"));
        rmessage.setFeedbackstatus(oj.getString("feedbackstatus"));
        rmessage.setMsgId(oj.getString("msgId"));
        rmessage.setNickName(oj.getString("nickName"));
        rmessage.setRecordid(oj.getString("recordid"));
        rmessage.setTextKey(oj.getString("textKey"));
        rmessage.setUserLogo(oj.getString("userLogo"));
        rmessage.setTo(oj.getString("to"));
        rmessage.setFrom(oj.getString("from"));
        rmessage.setClose_kCloseType(oj.getString("kCloseType"));
        rmessage.setClose_kReceiver(oj.getString("kReceiver"));
        rmessage.setClose_kSender(oj.getString("kSender"));
        rmessage.setClose_logoImage(oj.getString("logoImage"));
        return rmessage;
    }
    /**
     *生成双方关闭的消息
     * @param from
     * @param recordid
     * @param body
     * @return
     */
    public static String closeText(String from,String recordid,String body){
        // Uses the same textKey format as the other builders: date and time down to milliseconds,
        // joined by hyphens.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd-HH-mm-ss-SSS");
        String textKey = simpleDateFormat.format(Calendar.getInstance()
                .getTime());
        String msgId = MessageUtil.getMsgId();
        // The close body has feedbackstatus "0", type "close" and a from field. Unlike the text
        // envelopes, it has no status, nickName, userLogo or kbubblecolor keys.
        JSONObject jsonobject = new JSONObject();
        jsonobject.put("feedbackstatus", "0");
        jsonobject.put("type", "close");
        jsonobject.put("msgId", msgId);
        jsonobject.put("from",from);
        jsonobject.put("textKey", textKey);
        jsonobject.put("recordid", recordid);
        jsonobject.put("body", body);
        return jsonobject.toJSONString();
    }

}
