// Stand-in for the chat service SDK's EMChatManager. The chat service can't be had, so this keeps the
// conversations and messages on the device, in memory, per signed-in account and keyed by the other
// user's name (or the chat room id): sending adds a message to its conversation, conversations are created
// on demand, listed, counted unread, deleted. Sign-in is a plain stand-in: login always succeeds (no
// password is checked, there is no server), joining a chat room always succeeds, and a file download
// reports an error. No connection to a server exists, so connection, event and chat-room listeners are
// never called.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMChatRoomChangeListener;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMValueCallBack;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class EMChatManager {

	private static final EMChatManager instance = new EMChatManager();

	/** Conversations of each account that has used the chat on this device; "" is no account. */
	private final Map<String, Hashtable<String, EMConversation>> conversationsByUser = new HashMap<String, Hashtable<String, EMConversation>>();
	private final Map<String, EMChatRoom> joinedRooms = new HashMap<String, EMChatRoom>();
	private String currentUser = "";
	private String currentUserNick;

	public static EMChatManager getInstance() {
		return instance;
	}

	synchronized String getCurrentUser() {
		return currentUser;
	}

	/** Signs the account in on the device; there is no server to check the password against. */
	public void login(String username, String password, EMCallBack callback) {
		synchronized (this) {
			currentUser = username;
		}
		callback.onSuccess();
	}

	/** Signs out; the account's conversations stay on the device for its next login. */
	public synchronized void logout() {
		currentUser = "";
		joinedRooms.clear();
	}

	/** Conversations are already in memory. */
	public void loadAllConversations() {
	}

	public synchronized boolean updateCurrentUserNick(String nick) {
		currentUserNick = nick;
		return true;
	}

	/** The signed-in account's conversations; callers lock on the table while they walk it. */
	public synchronized Hashtable<String, EMConversation> getAllConversations() {
		Hashtable<String, EMConversation> conversations = conversationsByUser.get(currentUser);
		if (conversations == null) {
			conversations = new Hashtable<String, EMConversation>();
			conversationsByUser.put(currentUser, conversations);
		}
		return conversations;
	}

	public EMConversation getConversationByType(String username, EMConversation.EMConversationType type) {
		Hashtable<String, EMConversation> conversations = getAllConversations();
		synchronized (conversations) {
			EMConversation conversation = conversations.get(username);
			if (conversation == null) {
				conversation = new EMConversation(username, type);
				conversations.put(username, conversation);
			}
			return conversation;
		}
	}

	/** The conversation with a user, or with a joined chat room when the name is a room's id. */
	public EMConversation getConversation(String username) {
		boolean room;
		synchronized (this) {
			room = joinedRooms.containsKey(username);
		}
		return getConversationByType(username, room ? EMConversation.EMConversationType.ChatRoom
				: EMConversation.EMConversationType.Chat);
	}

	/** Removes a conversation from the list; deleteMessages also empties its messages. */
	public boolean deleteConversation(String username, boolean isGroup, boolean deleteMessages) {
		EMConversation conversation = getAllConversations().remove(username);
		if (conversation == null) {
			return false;
		}
		if (deleteMessages) {
			conversation.clear();
		}
		return true;
	}

	public boolean deleteAllConversation() {
		Hashtable<String, EMConversation> conversations = getAllConversations();
		synchronized (conversations) {
			for (EMConversation conversation : conversations.values()) {
				conversation.clear();
			}
			conversations.clear();
		}
		return true;
	}

	/**
	 * Sends a message: it is added, read, to the conversation with its receiver (the chat room for a
	 * chat-room message), marked sent, and the callback, when given, is told so.
	 */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		EMConversation.EMConversationType type = message.chatType == EMMessage.ChatType.ChatRoom
				? EMConversation.EMConversationType.ChatRoom : EMConversation.EMConversationType.Chat;
		EMConversation conversation = getConversationByType(message.to, type);
		synchronized (conversation) {
			conversation.addMessage(message);
			message.unread = false;
		}
		message.status = EMMessage.Status.SUCCESS;
		if (callback != null) {
			callback.onSuccess();
		}
	}

	/** There is no chat server to download from, so a download always fails. */
	public void downloadFile(String remoteUrl, String localFilePath, Map<String, String> headers, EMCallBack callback) {
		callback.onError(-1, "（无聊天服务）");
	}

	public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callback) {
		EMChatRoom room;
		synchronized (this) {
			room = joinedRooms.get(roomId);
			if (room == null) {
				room = new EMChatRoom(roomId);
				joinedRooms.put(roomId, room);
			}
		}
		callback.onSuccess(room);
	}

	public synchronized void leaveChatRoom(String roomId) {
		joinedRooms.remove(roomId);
	}

	public synchronized EMChatRoom getChatRoom(String roomId) {
		return joinedRooms.get(roomId);
	}

	/** No server connection exists, so the listener is never called. */
	public void addConnectionListener(EMConnectionListener listener) {
	}

	/** No message arrives from a server, so the listener is never called. */
	public void registerEventListener(EMEventListener listener) {
	}

	/** No server reports room changes, so the listener is never called. */
	public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
	}
}
