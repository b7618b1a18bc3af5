package com.belnevia.main.ui.huanxin.chatuidemo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.db.MessageUtil;
import com.belnevia.main.network.Presistence;
import com.belnevia.main.presistence.chat.FinishConsultAction;
import com.belnevia.main.presistence.chat.FinishConsultModule;
import com.belnevia.main.presistence.login.LoginModel;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.huanxin.chatuidemo.utils.EMMessageCreateUtil;
import com.belnevia.main.ui.huanxin.chatuidemo.utils.JSONUtil;
import com.belnevia.main.ui.huanxin.chatuidemo.utils.MessageModel;
import com.belnevia.main.ui.interfaces.OnAlertDialogOkListener;
import com.belnevia.main.ui.widget.CloseDialog;
import com.belnevia.main.util.DisplayOptionUtil;
import com.belnevia.main.util.SharePrefenceUtil;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMNotifierEvent;
import com.easemob.chat.TextMessageBody;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The consultation chat with one doctor: the messages of the conversation, an input bar to send
 * text, a title button to end the consultation, and an evaluate bar that the finished-chat screen
 * shows instead of the input bar. NotfinishChatActivity, FinishChatActivity and
 * CuizhenChatActivity drive it for an open, a finished and a follow-up consultation.
 * Extras: "userId" (the doctor's chat id, "huser" + id), "docname", "doclogo", "recordId",
 * "chatfrom" (with "chatfrom_status" when chatfrom is "huanxin_list"), "is_addbaby_info" ("need"
 * after the illness description, which is then sent as the first messages).
 * Every message body is a JSON text (see JSONUtil): type, body, nickName, userLogo, recordid...
 */
public class ChatActivity extends BaseActivity {

	private static ChatActivity chatActivityInstance;

	/** input bar */
	public View ll_bottom;
	/** evaluate bar of a finished consultation */
	public View rl_bottomevaluate;
	public TextView tv_evaluate;
	public View ll_evaluateresult;
	public EditText mEditTextContent;
	private Button btn_send;
	private ListView listView;
	private RatingBar rb_star1, rb_star2, rb_star3;
	private TextView tv_evaluatecontent;
	private MessageAdapter adapter;

	protected EMConversation conversation;

	/** where the chat was opened from: "weiwancheng", "evaluate", "evaluatefinish", "suizhen", ... */
	public String chatfrom;
	/** the doctor's chat id */
	public String toChatUsername;
	public String mDoctorToRecordid;
	public String mDoctorToId;
	/** "2" in a follow-up chat, where the screen counts and sends the user's replies itself */
	public String myfeedbackstatus;
	public String suizhen_recordid;
	/** true when the user ends the consultation by agreeing to the doctor's request */
	public boolean fromadapter = false;
	public int feedbacknum;
	public FinishConsultModule finishconsultmodule = new FinishConsultModule();
	/** per follow-up record: whether the reply quota is used up, and how many replies were sent */
	public SharePrefenceUtil sp, spnum;

	protected String docname;
	protected String doclogo;

	public static ChatActivity getChatActivityInstance() {
		return chatActivityInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		chatActivityInstance = this;

		Intent intent = getIntent();
		toChatUsername = intent.getStringExtra("userId");
		// the chat id always carries the prefix once
		if (toChatUsername.contains("huserhuser")) {
			toChatUsername = toChatUsername.replace("huserhuser", "huser");
		} else if (!toChatUsername.contains("huser")) {
			toChatUsername = IConstants.ChatUserPrefix + toChatUsername;
		}
		mDoctorToId = toChatUsername;
		docname = intent.getStringExtra("docname");
		doclogo = intent.getStringExtra("doclogo");
		mDoctorToRecordid = intent.getStringExtra("recordId");
		suizhen_recordid = mDoctorToRecordid;
		// the conversation list and the doctor lists say "huanxin_list" and put the state of the
		// consultation in chatfrom_status
		chatfrom = intent.getStringExtra("chatfrom");
		if ("huanxin_list".equals(chatfrom) && intent.getStringExtra("chatfrom_status") != null) {
			chatfrom = intent.getStringExtra("chatfrom_status");
		}
		if (chatfrom == null) {
			chatfrom = "";
		}

		if (docname != null) {
			tv_title.setText(docname);
		}
		sp = new SharePrefenceUtil(this, "suizhen");
		spnum = new SharePrefenceUtil(this, "suizhennum");

		ll_bottom = findViewById(R.id.ll_bottom);
		rl_bottomevaluate = findViewById(R.id.rl_bottomevaluate);
		tv_evaluate = (TextView) findViewById(R.id.tv_evaluate);
		ll_evaluateresult = findViewById(R.id.ll_evaluateresult);
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
		btn_send = (Button) findViewById(R.id.btn_send);
		listView = (ListView) findViewById(R.id.lv_chat);
		rb_star1 = (RatingBar) findViewById(R.id.rb_chat_star1);
		rb_star2 = (RatingBar) findViewById(R.id.rb_chat_star2);
		rb_star3 = (RatingBar) findViewById(R.id.rb_chat_star3);
		tv_evaluatecontent = (TextView) findViewById(R.id.tv_chat_evaluatecontent);
		btn_send.setOnClickListener(this);

		conversation = EMChatManager.getInstance().getConversationByType(toChatUsername,
				EMConversation.EMConversationType.Chat);
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);

		tv_rightbutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showFinishDialog();
			}
		});
		rightbuttonclick("结束咨询");
		// a finished consultation can be shared
		if ("evaluate".equals(chatfrom) || "evaluatefinish".equals(chatfrom)) {
			setTitleBarRightImageBtnSrc(R.drawable.chat_share);
		}

		// the doctor greets the user when a new consultation opens
		if (MyApplication.isfirst) {
			MyApplication.isfirst = false;
			conversation.addMessage(EMMessageCreateUtil.CreateMessage(this, toChatUsername, docname, doclogo));
		}
		// the illness description (text, then photo addresses) goes to the doctor first
		if ("need".equals(intent.getStringExtra("is_addbaby_info")) && !TextUtils.isEmpty(MyApplication.descriveStr)) {
			sendText(SENDTYPE_TEXT, MyApplication.descriveStr, "0");
			MyApplication.descriveStr = "";
			for (String url : MyApplication.descriveList) {
				sendText(SENDTYPE_IMAGE, url, "0");
			}
			MyApplication.descriveList.clear();
		}
	}

	/** While the chat is on screen, the doctor's messages show as they arrive, read. */
	private final EMEventListener doctorMessages = new EMEventListener() {
		@Override
		public void onEvent(EMNotifierEvent event) {
			if (event.getData() instanceof EMMessage
					&& toChatUsername.equals(((EMMessage) event.getData()).getFrom())) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						conversation.markAllMessagesAsRead();
						refresh();
					}
				});
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		conversation.markAllMessagesAsRead();
		refresh();
		EMChatManager.getInstance().registerEventListener(doctorMessages);
	}

	@Override
	protected void onPause() {
		super.onPause();
		EMChatManager.getInstance().unregisterEventListener(doctorMessages);
	}

	private void refresh() {
		adapter.notifyDataSetChanged();
		if (adapter.getCount() > 0) {
			listView.setSelection(adapter.getCount() - 1);
		}
	}

	@Override
	public void onClick(View v) {
		// in a follow-up chat the screen counts the replies and sends them itself
		if (v.getId() == R.id.btn_send && !"2".equals(myfeedbackstatus)) {
			String str = mEditTextContent.getText().toString();
			if (!TextUtils.isEmpty(str)) {
				sendText(SENDTYPE_TEXT, str, "0");
			}
		}
	}

	/**
	 * Sets the title-bar button that ends the consultation: its text, or hidden when text is empty.
	 */
	public void rightbuttonclick(String text) {
		if (TextUtils.isEmpty(text)) {
			tv_rightbutton.setVisibility(View.GONE);
		} else {
			tv_rightbutton.setText(text);
			tv_rightbutton.setVisibility(View.VISIBLE);
		}
	}

	private void showFinishDialog() {
		CloseDialog.creatAlertDialog(this, "");
		CloseDialog.setOnAlertDialogOklistener(new OnAlertDialogOkListener() {
			@Override
			public void handleOkClick() {
				fromadapter = false;
				new_FinishConsult();
			}

			@Override
			public void handleDismissClick() {
			}
		});
	}

	/**
	 * Ends the consultation on the server; the answer arrives in finishconsultmodule.
	 */
	public void new_FinishConsult() {
		String doctorid = toChatUsername.replace("huser", "");
		FinishConsultAction finishconsultaction = new FinishConsultAction(
				getUserInfo().getUserId(), getUserInfo().getUserId(), doctorid);
		startNoDialogThread(finishconsultaction, finishconsultmodule, new Presistence(this));
	}

	/**
	 * Records, under the doctor's id in the "isfinish" preferences, that the consultation with
	 * this chat partner is open.
	 */
	public void setiffinish(String username) {
		SharePrefenceUtil isfinish = new SharePrefenceUtil(this, "isfinish");
		isfinish.saveBoolean(username.replace(IConstants.ChatUserPrefix, ""), false);
	}

	/**
	 * Records whether the consultation with this doctor is finished.
	 */
	public void setIsFinish(boolean finish) {
		SharePrefenceUtil isfinish = new SharePrefenceUtil(this, "isfinish");
		isfinish.saveBoolean(toChatUsername.replace(IConstants.ChatUserPrefix, ""), finish);
	}

	/**
	 * Forgets the recorded consultation states.
	 */
	public void clearIsFinish() {
		new SharePrefenceUtil(this, "isfinish").clear();
	}

	/**
	 * Shows the user's evaluation of a finished consultation: three ratings and the text.
	 */
	public void evaluateFinish(String star1, String star2, String star3, String content) {
		rb_star1.setRating(TextUtils.isEmpty(star1) ? 0 : Float.parseFloat(star1));
		rb_star2.setRating(TextUtils.isEmpty(star2) ? 0 : Float.parseFloat(star2));
		rb_star3.setRating(TextUtils.isEmpty(star3) ? 0 : Float.parseFloat(star3));
		tv_evaluatecontent.setText(content);
	}

	/**
	 * Sends one message to the doctor and shows it. type is SENDTYPE_TEXT, SENDTYPE_IMAGE (text is
	 * the picture's address) or SENDTYPE_USERCLOSE (text is already the close JSON); flag is the
	 * message's feedbackstatus ("1" for a follow-up reply).
	 */
	public void sendText(String type, String text, String flag) {
		if (text.length() == 0) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		if (type.equals(SENDTYPE_USERCLOSE)) {
			message.addBody(new TextMessageBody(text));
		} else {
			message.addBody(new TextMessageBody(textJson(type, text, flag)));
		}
		message.setReceipt(toChatUsername);
		JSONObject oj = new JSONObject();
		oj.put("em_push_title", text);
		message.setAttribute("em_apns_ext", oj.toJSONString());

		// sending also adds the message to the conversation with the doctor
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						refresh();
					}
				});
			}

			@Override
			public void onError(int code, String error) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						refresh();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
		mEditTextContent.setText("");
		refresh();
	}

	private String textJson(String type, String text, String flag) {
		LoginModel loginmodel = getUserInfo();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS");
		String textKey = simpleDateFormat.format(Calendar.getInstance().getTime());
		JSONObject jsonobject = new JSONObject();
		jsonobject.put("feedbackstatus", flag);
		jsonobject.put("kbubblecolor", "-1");
		jsonobject.put("msgId", MessageUtil.getMsgId());
		jsonobject.put("body", text);
		jsonobject.put("userLogo", loginmodel.getLogo());
		jsonobject.put("nickName", loginmodel.getNickName());
		jsonobject.put("recordid", mDoctorToRecordid);
		jsonobject.put("textKey", textKey);
		if (type.equals(SENDTYPE_IMAGE)) {
			jsonobject.put("type", "image");
			jsonobject.put("small_height", "120");
			jsonobject.put("filePath", "");
			jsonobject.put("chatRoomJid", "");
			jsonobject.put("height", "512");
			jsonobject.put("width", "512");
		} else {
			jsonobject.put("type", "text");
			jsonobject.put("status", "sending");
		}
		return jsonobject.toJSONString();
	}

	@Override
	public void onBackClick(View v) {

	}

	/**
	 * One row per message of the conversation: the user's on the right, the doctor's on the left.
	 * A picture message shows the picture; the doctor's request to end the consultation ("close_d")
	 * carries a button to agree.
	 */
	class MessageAdapter extends BaseAdapter {

		/** A message with no body to show (a transfer or a vaccine reminder, shown as a dialog) gets no row. */
		private List<EMMessage> messages() {
			List<EMMessage> shown = new ArrayList<EMMessage>();
			for (EMMessage message : conversation.getAllMessages()) {
				try {
					if (JSONUtil.parseTextJson(((TextMessageBody) message.getBody()).getMessage()).getBody() == null) {
						continue;
					}
				} catch (Exception e) {
					// a message that is not the JSON form is shown as it is
				}
				shown.add(message);
			}
			return shown;
		}

		@Override
		public int getCount() {
			return messages().size();
		}

		@Override
		public Object getItem(int position) {
			return messages().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.chat_message_item, parent, false);
				holder = new Holder();
				holder.ll_row = (LinearLayout) convertView.findViewById(R.id.ll_chat_row);
				holder.ll_bubble = (LinearLayout) convertView.findViewById(R.id.ll_chat_bubble);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_chat_name);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_chat_content);
				holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_chat_image);
				holder.tv_agree = (TextView) convertView.findViewById(R.id.tv_chat_agree);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			EMMessage message = messages().get(position);
			String text = ((TextMessageBody) message.getBody()).getMessage();
			String type = "text";
			String body = text;
			String name = null;
			try {
				MessageModel model = JSONUtil.parseTextJson(text);
				type = model.getType();
				body = model.getBody();
				name = model.getNickName();
			} catch (Exception e) {
				// a message that is not the JSON form is shown as it is
			}
			boolean send = message.direct == EMMessage.Direct.SEND;
			if (send) {
				holder.ll_row.setGravity(Gravity.RIGHT);
				holder.ll_bubble.setBackgroundColor(getResources().getColor(R.color.b_chat_send_bg));
				holder.tv_name.setText("我");
			} else {
				holder.ll_row.setGravity(Gravity.LEFT);
				holder.ll_bubble.setBackgroundColor(getResources().getColor(R.color.b_chat_receive_bg));
				holder.tv_name.setText(TextUtils.isEmpty(name) ? docname : name);
			}
			if ("image".equals(type)) {
				holder.tv_content.setVisibility(View.GONE);
				holder.iv_image.setVisibility(View.VISIBLE);
				MyApplication.imageLoader.displayImage(body, holder.iv_image, DisplayOptionUtil.optionsNoRounded);
			} else {
				holder.iv_image.setVisibility(View.GONE);
				holder.tv_content.setVisibility(View.VISIBLE);
				holder.tv_content.setText(body);
			}
			if ("close_d".equals(type) && !send) {
				holder.tv_agree.setVisibility(View.VISIBLE);
				holder.tv_agree.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						fromadapter = true;
						new_FinishConsult();
					}
				});
			} else {
				holder.tv_agree.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	class Holder {
		LinearLayout ll_row, ll_bubble;
		TextView tv_name, tv_content, tv_agree;
		ImageView iv_image;
	}
}
