package com.belnevia.main.ui.huanxin.chatuidemo;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.huanxin.applib.controller.HXSDKHelper;
import com.belnevia.main.ui.huanxin.chatuidemo.utils.MessageModel;
import com.belnevia.main.util.SendBroadCastUtil;
import com.belnevia.main.util.SharePrefenceUtil;
import com.belnevia.main.util.Util;
import com.easemob.EMEventListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMNotifierEvent;
import com.easemob.chat.TextMessageBody;

import java.util.Hashtable;

/**
 * The app's chat helper; the application creates the single instance. It hears each message that
 * reaches the signed-in account and hands it on through the app's broadcasts: in a live's chat room a
 * balloon (liveType "bubble") goes to "bubble" and any other message to "Conversation_Room_MESSAGE";
 * a transfer ("zhuanzhen") or a vaccine reminder ("yimiaotixing") goes to its broadcast under the app's
 * own permission; and every chat message counts as unread on the messages tab (its list and the tab's
 * badge).
 */
public class DemoHXSDKHelper extends HXSDKHelper implements EMEventListener {

	public DemoHXSDKHelper() {
		super();
	}

	public static DemoHXSDKHelper getInstance() {
		return (DemoHXSDKHelper) HXSDKHelper.getInstance();
	}

	@Override
	public synchronized boolean onInit(Context context) {
		super.onInit(context);
		EMChatManager.getInstance().registerEventListener(this);
		return true;
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		if (!(event.getData() instanceof EMMessage)) {
			return;
		}
		EMMessage message = (EMMessage) event.getData();
		MessageModel model = Util.string2T(((TextMessageBody) message.getBody()).getMessage(), MessageModel.class);
		if (message.getChatType() == EMMessage.ChatType.ChatRoom) {
			if (model != null && "bubble".equals(model.getLiveType())) {
				appContext.sendBroadcast(new Intent("bubble").putExtra("bubble", model));
			} else {
				appContext.sendBroadcast(new Intent("Conversation_Room_MESSAGE"));
			}
			return;
		}
		String type = model == null ? null : model.getType();
		if ("zhuanzhen".equals(type)) {
			appContext.sendBroadcast(new Intent("zhuanzhen").putExtra("recordId", model.getRecordid())
					.putExtra("doctorId", message.getFrom().replace(IConstants.ChatUserPrefix, ""))
					.putExtra("content", model.getContent()).putExtra("time", System.currentTimeMillis()), IConstants.CHAT_NOTICE_PERMISSION);
		} else if ("yimiaotixing".equals(type)) {
			appContext.sendBroadcast(new Intent("yimiaotixing").putExtra("patientId", String.valueOf(model.getPatientId()))
					.putExtra("name", model.getName()).putExtra("content", model.getContent())
					.putExtra("time", System.currentTimeMillis()), IConstants.CHAT_NOTICE_PERMISSION);
		}
		// counted once the open chat, if it is this one's, has read it
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				sendUnread();
			}
		});
	}

	/** The unread messages of all chats: saved for the messages tab's badge, which is told, and the list redrawn. */
	private void sendUnread() {
		int unread = 0;
		Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
		synchronized (conversations) {
			for (EMConversation conversation : conversations.values()) {
				if (!conversation.isGroup()) {
					unread += conversation.getUnreadMsgCount();
				}
			}
		}
		new SharePrefenceUtil(appContext, IConstants.NUM_UNREADMESSAGE).saveInt(IConstants.NUM_UNREADMESSAGE, unread);
		SendBroadCastUtil.sendSumBroad(appContext);
		appContext.sendBroadcast(new Intent("list_refreash"));
	}
}
