package com.belnevia.main.ui.huanxin.chatuidemo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.huanxin.chatuidemo.utils.JSONUtil;
import com.belnevia.main.ui.huanxin.chatuidemo.utils.MessageModel;
import com.belnevia.main.ui.interfaces.conversationlistlistener;
import com.belnevia.main.util.DisplayOptionUtil;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The conversation list: per doctor the photo and name (taken from the doctor's messages), the
 * last message, its time and the unread count. Each time the rows change, the listener gets per
 * row the doctor id, name, logo and the record of the last message ("doctorid", "name", "logo",
 * "recorId"), in row order. The filter keeps the conversations whose doctor name or chat id
 * contains the typed text.
 */
public class ChatAllHistoryAdapter extends ArrayAdapter<EMConversation> {

	private LayoutInflater inflater;
	private List<EMConversation> conversationList;
	private List<EMConversation> copyConversationList;
	private conversationlistlistener listener;
	private ConversationFilter conversationFilter;
	private boolean notifyByFilter;

	public ChatAllHistoryAdapter(Context context, int textViewResourceId, List<EMConversation> objects,
			conversationlistlistener listener) {
		super(context, textViewResourceId, objects);
		this.conversationList = objects;
		this.copyConversationList = new ArrayList<EMConversation>(objects);
		this.listener = listener;
		inflater = LayoutInflater.from(context);
		listener.setnameandlogo(getDoctorInfo());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_chat_history, parent, false);
			holder = new ViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.iv_chathistory_avatar);
			holder.name = (TextView) convertView.findViewById(R.id.tv_chathistory_name);
			holder.message = (TextView) convertView.findViewById(R.id.tv_chathistory_message);
			holder.time = (TextView) convertView.findViewById(R.id.tv_chathistory_time);
			holder.unreadLabel = (TextView) convertView.findViewById(R.id.tv_chathistory_unread);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		EMConversation conversation = getItem(position);
		HashMap<String, String> info = doctorInfo(conversation);
		holder.name.setText(info.get("name"));
		MyApplication.imageLoader.displayImage(info.get("logo"), holder.avatar, DisplayOptionUtil.circleoptions_doc);
		int unread = conversation.getUnreadMsgCount();
		if (unread > 0) {
			holder.unreadLabel.setText(String.valueOf(unread));
			holder.unreadLabel.setVisibility(View.VISIBLE);
		} else {
			holder.unreadLabel.setVisibility(View.INVISIBLE);
		}
		if (conversation.getAllMessages().size() != 0) {
			EMMessage lastMessage = conversation.getLastMessage();
			MessageModel model = parse(lastMessage);
			if (model == null) {
				holder.message.setText(((TextMessageBody) lastMessage.getBody()).getMessage());
			} else if ("image".equals(model.getType())) {
				holder.message.setText("[图片]");
			} else {
				holder.message.setText(model.getBody());
			}
			holder.time.setText(new SimpleDateFormat("MM-dd HH:mm").format(new Date(lastMessage.getMsgTime())));
		}
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// a reload of the list (not a filtering) renews what the filter works on
		if (!notifyByFilter) {
			copyConversationList.clear();
			copyConversationList.addAll(conversationList);
		}
		notifyByFilter = false;
		listener.setnameandlogo(getDoctorInfo());
	}

	@Override
	public Filter getFilter() {
		if (conversationFilter == null) {
			conversationFilter = new ConversationFilter();
		}
		return conversationFilter;
	}

	private ArrayList<HashMap<String, String>> getDoctorInfo() {
		ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < getCount(); i++) {
			list.add(doctorInfo(getItem(i)));
		}
		return list;
	}

	/**
	 * The doctor of a conversation: the id from the chat id, name and logo from the doctor's last
	 * message that carries them, the record from the last message.
	 */
	private HashMap<String, String> doctorInfo(EMConversation conversation) {
		HashMap<String, String> map = new HashMap<String, String>();
		String username = conversation.getUserName();
		map.put("doctorid", username.replace(IConstants.ChatUserPrefix, ""));
		map.put("name", username);
		List<EMMessage> messages = conversation.getAllMessages();
		for (int i = messages.size() - 1; i >= 0; i--) {
			EMMessage message = messages.get(i);
			MessageModel model = parse(message);
			if (model == null) {
				continue;
			}
			if (map.get("recorId") == null) {
				map.put("recorId", model.getRecordid());
			}
			if (message.direct == EMMessage.Direct.RECEIVE && !TextUtils.isEmpty(model.getNickName())) {
				map.put("name", model.getNickName());
				map.put("logo", model.getUserlogo());
				break;
			}
		}
		return map;
	}

	private MessageModel parse(EMMessage message) {
		try {
			return JSONUtil.parseTextJson(((TextMessageBody) message.getBody()).getMessage());
		} catch (Exception e) {
			// a message that is not the JSON form carries no doctor data
			return null;
		}
	}

	private static class ViewHolder {
		ImageView avatar;
		TextView name;
		TextView message;
		TextView time;
		TextView unreadLabel;
	}

	private class ConversationFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();
			if (prefix == null || prefix.length() == 0) {
				results.values = copyConversationList;
				results.count = copyConversationList.size();
			} else {
				String prefixString = prefix.toString();
				ArrayList<EMConversation> newValues = new ArrayList<EMConversation>();
				for (EMConversation conversation : copyConversationList) {
					String name = doctorInfo(conversation).get("name");
					if (conversation.getUserName().contains(prefixString)
							|| (name != null && name.contains(prefixString))) {
						newValues.add(conversation);
					}
				}
				results.values = newValues;
				results.count = newValues.size();
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			List<EMConversation> values = new ArrayList<EMConversation>((List<EMConversation>) results.values);
			conversationList.clear();
			conversationList.addAll(values);
			notifyByFilter = true;
			notifyDataSetChanged();
		}
	}
}
