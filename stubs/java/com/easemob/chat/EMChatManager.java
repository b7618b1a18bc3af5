// Stand-in for the chat service SDK's EMChatManager. The chat service can't be had, so this keeps the
// conversations and messages on the device, in memory, per signed-in account and keyed by the other
// user's name (or the chat room id), and while an account is signed in it exchanges messages through the
// stand-in server's chat relay (/chat/... at the belnevia.server address, as the app's backend): a sent
// message goes to the relay, joining or leaving a room tells the relay, and a background thread fetches
// the account's inbox a few times a second and delivers each message as the SDK does: into its
// conversation (unread), then to every registered EMEventListener on the main thread. Sign-in is a plain
// stand-in: login always succeeds (no password is checked); with no account signed in, sending and
// joining stay on the device. A file download reports an error. Connection and chat-room listeners are
// never called.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.EMCallBack;
import com.easemob.EMChatRoomChangeListener;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMValueCallBack;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class EMChatManager {

	private static final EMChatManager instance = new EMChatManager();

	/** Conversations of each account that has used the chat on this device; "" is no account. */
	private final Map<String, Hashtable<String, EMConversation>> conversationsByUser = new HashMap<String, Hashtable<String, EMConversation>>();
	private final Map<String, EMChatRoom> joinedRooms = new HashMap<String, EMChatRoom>();
	private String currentUser = "";
	private String currentUserNick;
	private final List<EMEventListener> eventListeners = new CopyOnWriteArrayList<EMEventListener>();
	private final OkHttpClient http = new OkHttpClient();
	/** Sends to the relay one request at a time, in the order they were made. */
	private final ExecutorService relay = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "chat-relay");
			t.setDaemon(true);
			return t;
		}
	});
	private Thread inboxPoller;
	private static final long POLL_MS = 200;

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
			if (inboxPoller == null) {
				inboxPoller = new Thread(new Runnable() {
					@Override
					public void run() {
						pollInbox();
					}
				}, "chat-inbox");
				inboxPoller.setDaemon(true);
				inboxPoller.start();
			}
		}
		callback.onSuccess();
	}

	/** While an account is signed in, fetches what the relay holds for it and delivers it. */
	private void pollInbox() {
		while (true) {
			String user;
			synchronized (this) {
				user = currentUser;
				if (user.isEmpty()) {
					inboxPoller = null;
					return;
				}
			}
			try {
				JSONArray messages = JSON.parseObject(callRelay("/chat/fetch", new FormBody.Builder().add("user", user)))
						.getJSONArray("result");
				if (!messages.isEmpty()) {
					deliver(user, messages);
				}
			} catch (IOException e) {
				// the relay is not reached: the next round tries again
			}
			try {
				Thread.sleep(POLL_MS);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** On the main thread: each message into its conversation (unread), then to the listeners. */
	private void deliver(final String user, final JSONArray messages) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!user.equals(getCurrentUser())) {
					return;
				}
				for (int i = 0; i < messages.size(); i++) {
					JSONObject m = messages.getJSONObject(i);
					EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
					boolean room = "ChatRoom".equals(m.getString("chatType"));
					message.chatType = room ? EMMessage.ChatType.ChatRoom : EMMessage.ChatType.Chat;
					message.from = m.getString("from");
					message.to = m.getString("to");
					message.msgId = m.getString("msgId");
					message.msgTime = m.getLongValue("time");
					message.addBody(new TextMessageBody(m.getString("body")));
					JSONObject attributes = m.getJSONObject("attributes");
					for (String key : attributes.keySet()) {
						message.setAttribute(key, attributes.getString(key));
					}
					getConversationByType(room ? message.to : message.from, room ? EMConversation.EMConversationType.ChatRoom
							: EMConversation.EMConversationType.Chat).addMessage(message);
					for (EMEventListener listener : eventListeners) {
						listener.onEvent(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message));
					}
				}
			}
		});
	}

	/** Posts a form to the relay; its reply, or IOException when it can't be reached or refuses. */
	private String callRelay(String path, FormBody.Builder form) throws IOException {
		Request request = new Request.Builder().url(System.getProperty("belnevia.server", "http://127.0.0.1:8080") + path)
				.post(form.build()).build();
		Response response = http.newCall(request).execute();
		try {
			String reply = response.body().string();
			if (!response.isSuccessful() || !"200".equals(JSON.parseObject(reply).getString("code"))) {
				throw new IOException("the chat relay answered " + response.code() + " " + reply);
			}
			return reply;
		} finally {
			response.close();
		}
	}

	/** Tells the relay in the background, in order; errors are only printed. */
	private void tellRelay(final String path, final FormBody.Builder form) {
		relay.execute(new Runnable() {
			@Override
			public void run() {
				try {
					callRelay(path, form);
				} catch (IOException e) {
					System.err.println("chat stand-in: " + e.getMessage());
				}
			}
		});
	}

	/** Signs out; the account's conversations stay on the device for its next login. */
	public synchronized void logout() {
		for (String roomId : joinedRooms.keySet()) {
			tellRelay("/chat/leave", new FormBody.Builder().add("user", currentUser).add("room", roomId));
		}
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
	 * chat-room message); while an account is signed in it then goes to the relay, from that account, and
	 * the callback, when given, is told on the relay's thread whether the relay took it. With no account it
	 * stays on the device and counts as sent.
	 */
	public void sendMessage(final EMMessage message, final EMCallBack callback) {
		EMConversation.EMConversationType type = message.chatType == EMMessage.ChatType.ChatRoom
				? EMConversation.EMConversationType.ChatRoom : EMConversation.EMConversationType.Chat;
		EMConversation conversation = getConversationByType(message.to, type);
		synchronized (conversation) {
			conversation.addMessage(message);
			message.unread = false;
		}
		final String user = getCurrentUser();
		if (user.isEmpty()) {
			message.status = EMMessage.Status.SUCCESS;
			if (callback != null) {
				callback.onSuccess();
			}
			return;
		}
		final FormBody.Builder form = new FormBody.Builder().add("from", user).add("to", message.to)
				.add("chatType", message.chatType.name()).add("msgId", message.msgId)
				.add("body", ((TextMessageBody) message.body).getMessage()).add("attributes", JSON.toJSONString(message.attributes));
		relay.execute(new Runnable() {
			@Override
			public void run() {
				try {
					callRelay("/chat/send", form);
				} catch (IOException e) {
					if (callback != null) {
						callback.onError(-1, e.getMessage());
					}
					return;
				}
				message.status = EMMessage.Status.SUCCESS;
				if (callback != null) {
					callback.onSuccess();
				}
			}
		});
	}

	/** There is no chat server to download from, so a download always fails. */
	public void downloadFile(String remoteUrl, String localFilePath, Map<String, String> headers, EMCallBack callback) {
		callback.onError(-1, "（无聊天服务）");
	}

	/** Joins a room; while an account is signed in, the relay is told first (the callback then comes on its thread). */
	public void joinChatRoom(final String roomId, final EMValueCallBack<EMChatRoom> callback) {
		final String user = getCurrentUser();
		if (user.isEmpty()) {
			callback.onSuccess(joinLocally(roomId));
			return;
		}
		relay.execute(new Runnable() {
			@Override
			public void run() {
				try {
					callRelay("/chat/join", new FormBody.Builder().add("user", user).add("room", roomId));
				} catch (IOException e) {
					callback.onError(-1, e.getMessage());
					return;
				}
				callback.onSuccess(joinLocally(roomId));
			}
		});
	}

	private synchronized EMChatRoom joinLocally(String roomId) {
		EMChatRoom room = joinedRooms.get(roomId);
		if (room == null) {
			room = new EMChatRoom(roomId);
			joinedRooms.put(roomId, room);
		}
		return room;
	}

	public synchronized void leaveChatRoom(String roomId) {
		if (joinedRooms.remove(roomId) != null && !currentUser.isEmpty()) {
			tellRelay("/chat/leave", new FormBody.Builder().add("user", currentUser).add("room", roomId));
		}
	}

	public synchronized EMChatRoom getChatRoom(String roomId) {
		return joinedRooms.get(roomId);
	}

	/** No server connection exists, so the listener is never called. */
	public void addConnectionListener(EMConnectionListener listener) {
	}

	public void removeConnectionListener(EMConnectionListener listener) {
	}

	/** The listener is told of each message that reaches the signed-in account; null or a second registration is ignored. */
	public void registerEventListener(EMEventListener listener) {
		if (listener != null && !eventListeners.contains(listener)) {
			eventListeners.add(listener);
		}
	}

	public void unregisterEventListener(EMEventListener listener) {
		eventListeners.remove(listener);
	}

	/** No server reports room changes, so the listener is never called. */
	public void addChatRoomChangeListener(EMChatRoomChangeListener listener) {
	}

	public void removeChatRoomChangeListener(EMChatRoomChangeListener listener) {
	}
}
