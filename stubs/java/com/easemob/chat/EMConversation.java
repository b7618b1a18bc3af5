// Stand-in for the chat service SDK's EMConversation: the messages with one user (or in one chat room),
// kept on the device in the order they were added. Received messages count as unread until
// markAllMessagesAsRead.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

	public enum EMConversationType {
		Chat, ChatRoom
	}

	private final String username;
	private final EMConversationType type;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	EMConversation(String username, EMConversationType type) {
		this.username = username;
		this.type = type;
	}

	public String getUserName() {
		return username;
	}

	public EMConversationType getType() {
		return type;
	}

	/** A chat room counts as a group, as in the service's own model. */
	public boolean isGroup() {
		return type != EMConversationType.Chat;
	}

	public synchronized List<EMMessage> getAllMessages() {
		return messages;
	}

	public synchronized EMMessage getLastMessage() {
		if (messages.isEmpty()) {
			return null;
		}
		return messages.get(messages.size() - 1);
	}

	/** Adds a message; one the user receives stays unread until markAllMessagesAsRead. */
	public synchronized void addMessage(EMMessage message) {
		message.unread = message.direct == EMMessage.Direct.RECEIVE;
		messages.add(message);
	}

	/** Removes the newest message with this id. */
	public synchronized void removeMessage(String msgId) {
		for (int i = messages.size() - 1; i >= 0; i--) {
			String id = messages.get(i).getMsgId();
			if (id == null ? msgId == null : id.equals(msgId)) {
				messages.remove(i);
				return;
			}
		}
	}

	public synchronized int getUnreadMsgCount() {
		int count = 0;
		for (EMMessage message : messages) {
			if (message.unread) {
				count++;
			}
		}
		return count;
	}

	public synchronized void markAllMessagesAsRead() {
		for (EMMessage message : messages) {
			message.unread = false;
		}
	}

	synchronized void clear() {
		messages.clear();
	}
}
