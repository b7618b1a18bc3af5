package com.belnevia.main.presistence.chat;

/**
 * State of one conversation item from /health/treat/getTreatStatus, filled by
 * GetItemStatusModule: the conversation fields plus whether the record has follow-up feedback.
 */
public class ChatItemStatus extends MyConversation {

    private String ifHasFeedback;

    public void setIfHasFeedback(String ifHasFeedback) {
        this.ifHasFeedback = ifHasFeedback;
    }
}
