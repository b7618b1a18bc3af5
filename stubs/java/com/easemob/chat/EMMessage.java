// Stand-in for the chat service SDK's EMMessage: one chat message kept on the device (sender, receiver,
// body, attributes, time, direction, send status and whether a received one has been read).
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {

	public enum Type {
		TXT
	}

	public enum ChatType {
		Chat, ChatRoom
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public enum Status {
		SUCCESS, CREATE
	}

	private static final AtomicLong lastId = new AtomicLong();

	public Direct direct;
	public Status status;

	Type type;
	ChatType chatType = ChatType.Chat;
	MessageBody body;
	String from;
	String to;
	String msgId;
	long msgTime;
	boolean unread;
	Map<String, String> attributes = new HashMap<String, String>();

	private EMMessage(Type type, Direct direct, Status status) {
		this.type = type;
		this.direct = direct;
		this.status = status;
		this.msgTime = System.currentTimeMillis();
		this.msgId = String.valueOf(nextId(msgTime));
	}

	/** Ids follow the clock in milliseconds and stay unique when two messages share a millisecond. */
	private static long nextId(long now) {
		while (true) {
			long last = lastId.get();
			long next = Math.max(now, last + 1);
			if (lastId.compareAndSet(last, next)) {
				return next;
			}
		}
	}

	/** A message the signed-in user sends: from that user, not yet sent. */
	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage(type, Direct.SEND, Status.CREATE);
		message.from = EMChatManager.getInstance().getCurrentUser();
		return message;
	}

	/** A message the signed-in user receives: to that user. */
	public static EMMessage createReceiveMessage(Type type) {
		EMMessage message = new EMMessage(type, Direct.RECEIVE, Status.SUCCESS);
		message.to = EMChatManager.getInstance().getCurrentUser();
		return message;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	/** The receiver: a user name, or a chat room id for a chat-room message. */
	public void setReceipt(String to) {
		this.to = to;
	}

	/** The sender's account. */
	public String getFrom() {
		return from;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setType(Type type) {
		this.type = type;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	public long getMsgTime() {
		return msgTime;
	}

	@Override
	public String toString() {
		return "msg{from:" + from + ", to:" + to + ", id:" + msgId + ", time:" + msgTime + ", direct:" + direct
				+ ", status:" + status + ", body:" + body + "}";
	}
}
