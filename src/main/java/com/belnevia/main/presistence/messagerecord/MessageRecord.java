package com.belnevia.main.presistence.messagerecord;

/**
 * One stored chat message: body is the message JSON text, from and to the chat ids.
 */
public class MessageRecord {

    private String body;
    private String from;
    private String to;
    private String msg;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
