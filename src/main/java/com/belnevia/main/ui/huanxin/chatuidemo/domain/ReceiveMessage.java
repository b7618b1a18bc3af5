/*
 * Holds the string fields of one received consultation message. Each field has its own setter and
 * stays null until that setter runs, so an absent JSON key leaves its field null.
 */
package com.belnevia.main.ui.huanxin.chatuidemo.domain;

/**
 * The fields of a received consultation message JSON, filled by JSONUtil.getType. The close_
 * fields describe a "close" message: who closes, for whom, and how.
 */
public class ReceiveMessage {

    private String type;
    private String body;
    /**
     * ChatActivity.sendText writes "0" for an ordinary message and "1" for a follow-up reply. A
     * received message carries whatever its sender wrote.
     */
    private String feedbackstatus;
    private String msgId;
    private String nickName;
    private String recordid;
    /**
     * In messages sent by ChatActivity, textKey is the send time formatted as
     * yyyy-MM-dd-HH-mm-ss-SSS. This gives it millisecond resolution.
     */
    private String textKey;
    private String userLogo;
    private String to;
    private String from;
    /**
     * The close fields are set only when the parsed message is a close message. For any other type
     * they stay null.
     */
    private String close_kCloseType;
    private String close_kReceiver;
    private String close_kSender;
    private String close_logoImage;

    public void setType(String type) {
        this.type = type;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setFeedbackstatus(String feedbackstatus) {
        this.feedbackstatus = feedbackstatus;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRecordid(String recordid) {
        this.recordid = recordid;
    }

    public void setTextKey(String textKey) {
        this.textKey = textKey;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setClose_kCloseType(String close_kCloseType) {
        this.close_kCloseType = close_kCloseType;
    }

    public void setClose_kReceiver(String close_kReceiver) {
        this.close_kReceiver = close_kReceiver;
    }

    public void setClose_kSender(String close_kSender) {
        this.close_kSender = close_kSender;
    }

    public void setClose_logoImage(String close_logoImage) {
        this.close_logoImage = close_logoImage;
    }
}
