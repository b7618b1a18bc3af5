/*
 * Supplies the shared base screen that each subclass builds on: it installs a common title-bar
 * layout, nests the subclass layout inside it, and tracks the app's foreground state across resume
 * and stop. Network work goes through two paths. AsyncTask jobs started by the startThread family
 * share the pd dialog and the mCurrentTasks list, while Volley and OkHttp requests are tagged with
 * this activity and use waittingDialog; onDestroy cancels the tracked tasks and the Volley
 * requests. Chat integration registers a connection listener and two broadcast receivers in
 * onCreate and releases them in onDestroy, so those two methods must stay paired. Closing a
 * consultation flows from the close receiver into finishConsult, then into sendText1111 and
 * textJson, which build and store the closing chat message.
 */
package com.belnevia.main.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.db.MessageUtil;
import com.belnevia.main.model.BaseModule;
import com.belnevia.main.network.AbsAction;
import com.belnevia.main.network.AbsModule;
import com.belnevia.main.network.HttpTask;
import com.belnevia.main.network.IOHttpTask;
import com.belnevia.main.presistence.chat.FinishConsultModule;
import com.belnevia.main.presistence.login.LoginModel;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.activity.doclist.DoctorInfoActivity;
import com.belnevia.main.ui.activity.mainactivity.MainActivity;
import com.belnevia.main.ui.activity.vaccinemanager.VaccineManagerActivity;
import com.belnevia.main.ui.huanxin.chatuidemo.DemoHXSDKHelper;
import com.belnevia.main.ui.huanxin.chatuidemo.utils.EMMessageCreateUtil;
import com.belnevia.main.ui.huanxin.chatuidemo.utils.JSONUtil;
import com.belnevia.main.ui.huanxin.chatuidemo.utils.toChatUtil;
import com.belnevia.main.ui.interfaces.CloseChatInterface;
import com.belnevia.main.ui.interfaces.OnAlertDialogOkListener;
import com.belnevia.main.ui.receiver.CloseReceiver;
import com.belnevia.main.ui.widget.ZhuanZhenDialog;
import com.belnevia.main.util.HuanXin_Login;
import com.belnevia.main.util.Log;
import com.belnevia.main.util.MyPreferences;
import com.belnevia.main.util.NetUtil;
import com.belnevia.main.util.ProgressDialog;
import com.belnevia.main.util.SendBroadCastUtil;
import com.belnevia.main.util.SharePrefenceUtil;
import com.belnevia.main.util.Utils;
import com.belnevia.main.util.callback.OnResponseListener;
import com.belnevia.main.vollery.BaseRequest;
import com.belnevia.main.vollery.OnVolleyResponseListener;
import com.belnevia.main.vollery.PostRequest;
import com.belnevia.main.vollery.VolleyManager;
import com.belnevia.main.wxapi.WXConfirmSuccess;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.NetUtils;
import com.lzy.okhttputils.OkHttpUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must implement onBackClick and should call setContentView with their own layout only
 * after super.onCreate, because that call relies on the title views bound from the base layout.
 */
public abstract class BaseActivity extends ThreadActivity implements
		View.OnClickListener {

	/**
	 * Layout set in onCreate; setContentView compares against this id to tell the base layout
	 * apart from a subclass layout.
	 */
	private static final int BASE_LAYOUT_ID = R.layout.baseactivity;
	/**
	 * Shared by every nested subclass layout so it fills the container in both directions.
	 */
	private static final ViewGroup.LayoutParams LAYOUT_PARAMS = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

	/**
	 * 头部返回按钮
	 */
	public ImageView tv_back;

	/**
	 * 公共titlelayout
	 */
	public LinearLayout rl_titlelayout;

	/**
	 * 中间内容部分的嵌套stub,方便整个嵌套
	 */
	public LinearLayout ll_content;

	/**
	 * 头部标题
	 */
	public TextView tv_title;

	/**
	 * 头部右侧按钮
	 */
	public TextView tv_rightbutton;

	/**
	 * 根布局
	 */
	public RelativeLayout rl_titlebg;

	public LinearLayout mRl_titlelayout;
	/***************** title bar 配置 ***************/

	/**
	 * 右侧图形按钮
	 */
	public ImageButton mTitleRightImgBtn;

	/**
	 * Separate from pd: this dialog serves executeRequest and finishConsult, while pd serves the
	 * AsyncTask paths.
	 */
	public android.app.ProgressDialog waittingDialog;

	
	/**
	 * Stays 0 until setGuideResId is called; addGuideImage adds nothing while it is 0.
	 */
	private int guideResourceId = 0;//引导页id

	// titlebar 左布局
	public RelativeLayout titleLeftLayout;

	public TextView title_left;

	// titlebar 右布局
	public RelativeLayout titleRightLayout;

	public TextView title_right;

	/**
	 * Type tags for sendText1111 and textJson: userclose sends the text as given, text, image and
	 * resend are wrapped in JSON with extra fields, and auto gets only the common JSON fields.
	 */
	public static String SENDTYPE_TEXT = "text";
	public static String SENDTYPE_IMAGE = "image";
	public static String SENDTYPE_AUTO = "auto";
	public static String SENDTYPE_USERCLOSE = "userclose";
	public static String SENDTYPE_RESEND = "resend";

	/**
	 * Set by the close receiver's finishChat callback before finishConsult runs, because the
	 * success handler reads this field for the stop message.
	 */
	private String Doctorid;

	boolean isShow;

	Handler mainHanlder;

	ZhuanzhenBroadcast zhuanzhenBroadcast;

	private MyConnectionListener connectionListener;

	/* 联网异步任务使用 */
	private Vector<AsyncTask> mCurrentTasks;
	/**
	 * Replaced by a new dialog on each startThread or startIOThread call, so showOnPost and
	 * toastErrorMessage dismiss only the most recent one.
	 */
	public ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any subclass layout is set; it binds the title views that the
		// nested-layout branch of setContentView uses.
		setContentView(BASE_LAYOUT_ID);

		try {
			// On failure the static versionname keeps its prior value, which is "1.0" on first
			// launch.
			versionname = Utils.getVersionName(BaseActivity.this);
		} catch (Exception e) {

			e.printStackTrace();
		}

		// Kept in a field so onDestroy can remove the same listener instance from the chat
		// manager.
		connectionListener = new MyConnectionListener();
		EMChatManager.getInstance().addConnectionListener(
				connectionListener);
		
		// Registers closereceiver; activitylist is already non-null here because field
		// initializers run before onCreate.
		registerCloseBroadcast();
		zhuanzhenBroadcast=new ZhuanzhenBroadcast();
		IntentFilter filter=new IntentFilter();
		filter.addAction("zhuanzhen");
		filter.addAction("yimiaotixing");
		// only a sender holding the app's own signature permission (the chat helper) reaches it
		registerReceiver(zhuanzhenBroadcast, filter, IConstants.CHAT_NOTICE_PERMISSION, null);
		
		// The list was passed to CloseReceiver by reference in registerCloseBroadcast, so the
		// receiver sees this addition too.
		activitylist.add(BaseActivity.this);
	}

	@Override
	public void setContentView(int id) {

		// Two modes: the base layout id binds the shared title views, and any other id is inflated
		// into rl_titlelayout beneath the title bar.
		if (BASE_LAYOUT_ID == id) { // 基类layout

			super.setContentView(id);

			
			mRl_titlelayout = (LinearLayout) findViewById(R.id.title_layout);

			// titlebar 左布局
			titleLeftLayout = (RelativeLayout) findViewById(R.id.title_left_layout_id);
			titleRightLayout = (RelativeLayout) findViewById(R.id.title_right_layout_id);

			title_left = (TextView) findViewById(R.id.title_left_text_id);
			title_right = (TextView) findViewById(R.id.title_right_text_id);
			
			rl_titlelayout = (LinearLayout) findViewById(R.id.ll_parenttitlelayout);

			rl_titlebg = (RelativeLayout) findViewById(R.id.rl_titlegb);

			tv_back = (ImageView) findViewById(R.id.tv_back);

			tv_title = (TextView) findViewById(R.id.tv_title);

			tv_rightbutton = (TextView) findViewById(R.id.tv_rightbutton);
			

			mTitleRightImgBtn = (ImageButton) findViewById(R.id.title_right_img_btn);
			

			// Tapping the back image finishes the activity directly; onBackClick is not called
			// from here.
			if (null != tv_back) {
				tv_back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						BaseActivity.this.finish();
						
					}
				});
			}

		} else {
			// Needs rl_titlelayout from the base branch, so this branch requires onCreate to have
			// set the base layout first.
			rl_titlelayout.addView(getLayoutInflater().inflate(id, null),
					LAYOUT_PARAMS);

			// The title comes from the activity's label and is drawn with fake bold on each nested
			// layout.
			tv_title.setText(getTitle());
			tv_title.getPaint().setFakeBoldText(true);

		}

	}

	/**
	 * 开启带对话框的网络请求
	 * 
	 * @param actions
	 *            本地请求参数组 其中包含：url,传到服务器的参数组
	 * @param module
	 *            数据对象
	 * @param task
	 *            异步任务
	 */
	@Override
	public void startThread(final AbsAction actions, AbsModule module,
			final HttpTask task) {
		// A fresh dialog per call; cancelling it with back cancels the task with interruption
		// allowed.
		pd = ProgressDialog.createDialog(this);
		pd.setCanceledOnTouchOutside(false);

		pd.setMessage("正在加载...");
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface arg0) {
				task.cancel(true);
			}
		});

		pd.show();

		// Actions and module are set before execute so the task has them when it runs; the task is
		// also tracked so onDestroy can cancel it.
		task.setActitons(actions);

		task.setModule(module);
		addCurrentTask(task);

		task.execute();
	}

	@Override
	public void toastErrorMessage(HashMap<String, AbsModule> result) {
		// Dismisses pd after the parent has handled the error result, so the loading dialog does
		// not stay up.
		super.toastErrorMessage(result);
		if (pd != null){
			pd.dismiss();			
		}
	}
	
	/**
	 * 开启带对话框的IO上传请求
	 * 
	 * @param actions
	 *            本地请求参数组
	 * @param module
	 *            数据对象
	 * @param task
	 *            异步任务
	 */
	@Override
	public void startIOThread(final AbsAction actions, AbsModule module,
			final IOHttpTask task) {
		// Same flow as startThread, but for IOHttpTask uploads and with its own upload message.
		pd = ProgressDialog.createDialog(this);
		pd.setCanceledOnTouchOutside(false);

		pd.setMessage("正在上传...");
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface arg0) {
				task.cancel(true);
			}
		});

		pd.show();

		task.setActitons(actions);

		task.setModule(module);
		addCurrentTask(task);
		task.execute();
	}

	/**
	 * 开启不带对话框的网络请求
	 * 
	 * @param actions
	 *            本地请求参数组
	 * @param module
	 *            数据对象
	 * @param task
	 *            异步任务
	 */
	public void startNoDialogThread(final AbsAction actions, AbsModule module,
			final HttpTask task) {

		// No dialog is shown, but the task is still tracked so onDestroy cancels it.
		task.setActitons(actions);

		task.setModule(module);
		addCurrentTask(task);
		task.execute();
	}

	/**
	 * 停止该异步任务
	 */
	public void stopThread(HttpTask task) {
		// Cancels without removing the task from mCurrentTasks, so onDestroy will call cancel on
		// it again, which AsyncTask allows.
		task.cancel(true);
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void showOnPost() {
		// Dismisses only the dialog from the latest startThread or startIOThread call.
		if (pd != null)
			pd.dismiss();
	}

	/**
	 * Synchronized on the activity so the lazy creation and the add happen together; the vector
	 * starts with room for 2 and grows as needed.
	 */
	public synchronized void addCurrentTask(AsyncTask mCurrentTask) {
		if (mCurrentTasks == null) {
			mCurrentTasks = new Vector<AsyncTask>(2);
		}
		mCurrentTasks.add(mCurrentTask);
	}

	@Override
	protected void onDestroy() {
		//离开界面取消请求
		VolleyManager.cancelRequest(this);
		

		if (mCurrentTasks != null) {
			for (AsyncTask task : mCurrentTasks) {
				if (task != null) {
					task.cancel(true);
				}
			}
			// Nulled so a task added later starts a new list instead of joining the cancelled
			// ones.
			mCurrentTasks = null;
		}
		super.onDestroy();
		// Both receivers and the connection listener registered in onCreate are released here,
		// after super.onDestroy.
		if (closereceiver != null) {
			unregisterReceiver(closereceiver);
		}
		if (zhuanzhenBroadcast!=null) {
			unregisterReceiver(zhuanzhenBroadcast);
		}
		if (connectionListener != null) {
			EMChatManager.getInstance().removeConnectionListener(connectionListener);
		}
	}


	/**
	 * Static, so every activity shares the value read in the latest onCreate.
	 */
	public static String versionname = "1.0";

	@Override
	protected void onResume() {
		super.onResume();
    	
		// Clears the stopdoctorid store each time any subclass comes to the front.
		SharePrefenceUtil stopsp = new SharePrefenceUtil(BaseActivity.this,
				"stopdoctorid");
		stopsp.clear();
		SendBroadCastUtil.sendRunningBack(BaseActivity.this);
		MobclickAgent.onResume(this);
		// Runs once per return from background: onStop sets isActive false only when no process of
		// the app is in the foreground, so moving between screens does not repeat the recharge
		// launch.
		if (!MyApplication.isActive) {
			MyApplication.isActive = true;
			
			//充值福利功能
			if (getUserInfo() != null) {
				WXConfirmSuccess.launchRecharge(this,getUserInfo().getUserId());

			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public void addGuideImage() {
		// Looks the content view up through the decor view; a null result, or a class name already
		// marked as guided, skips the overlay.
		View view = getWindow().getDecorView().findViewById(R.id.my_content_view);

		if (view != null && !MyPreferences.activityIsGuided(this, this.getClass().getName())) {
			ViewParent viewParent = view.getParent();
			// The overlay is added as a sibling drawn over the content, so only a FrameLayout
			// parent works.
			if (viewParent instanceof FrameLayout) {
				FrameLayout frameLayout = (FrameLayout) viewParent;

				if (0 != guideResourceId) {
					final ImageView guideImage = new ImageView(this);

					
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
					guideImage.setLayoutParams(params);
					guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
					guideImage.setImageResource(guideResourceId);
					guideImage.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Removal and the guided flag happen together, keyed by the concrete
							// subclass name, so each screen shows its guide once.
							frameLayout.removeView(guideImage);
							MyPreferences.setIsGuided(getApplicationContext(), BaseActivity.this.getClass().getName());
						}
					});

					frameLayout.addView(guideImage);
				}
			}
		}
	}

	public void finishConsult(final String doctorid, final String recordid, final String flag, final Context context) {

		// Posts to the finish-record endpoint; executeRequest shows waittingDialog, and both
		// callbacks dismiss it.
		String url = IConstants.addressV2 + "/health/treat/finishRecord";
		final PostRequest<String> postRequest = new PostRequest<String>(url, String.class, new OnVolleyResponseListener<String>() {
			@Override
			public void onError(VolleyError volleyError) {
				DissDialog(waittingDialog);
				toast("出现问题了哦");

			}

			@Override
			public void onSuccess(String t) {
				DissDialog(waittingDialog);
				// Set on any response, before the status is checked.
				IConstants.inishf_zixun_flag = 1;
				System.out.println("获取到的结束的数据为啥呢..."+t);
				try {
					JSONObject jsonobject = new JSONObject(t);
					String stuts = jsonobject.optString("status");
					// Only status "1" proceeds; any other value or unparsable JSON shows the same
					// error toast.
					if ("1".equals(stuts)) {

						// 已被关闭
						EMMessage emmessage = EMMessageCreateUtil.createStopMessage(getUserInfo().getUserId(), Doctorid, recordid,getUserInfo().getNickName());
						// The stop message is addressed to the Doctorid field set by finishChat,
						// not to the doctorid parameter.
						EMChatManager.getInstance().sendMessage(emmessage, null);
						Log.i("结束发送消息：" + emmessage);
						String closetitle = getUserInfo().getNickName()+ "同意结束当前咨询";

						SharedPreferences other_info=getSharedPreferences(SharePrefenceUtil.OTHE_INFO, Activity.MODE_PRIVATE);
						// Clears the whole OTHE_INFO store, not a single key.
						other_info.edit().clear().apply();
						String form;

						// Normalises the chat id: doctorid "123" becomes "huser123", while
						// "huser123" is used unchanged.
						if (doctorid.contains("huser")) {
							form=doctorid;
						}else{
							form="huser"+doctorid;
						}
						// 发送关闭的消息
						sendText1111(	SENDTYPE_USERCLOSE,
								JSONUtil.closeText(form,
								recordid, closetitle),recordid,form);
						// Flag "100" also closes this screen and strips the prefix from Doctorid,
						// e.g. "huser123" back to "123".
						if ("100".equals(flag)) {
							BaseActivity.this.finish();
							Doctorid=Doctorid.replace("huser", "");
						}
					} else {
						toast("出现问题了哦");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					toast("出现问题了哦");
				}
			}
		});

		// Common params from HttpParams plus the current user as both userId and askerId; with
		// JSON parsing off, onSuccess receives the raw string.
		Map<String, String> map = HttpParams.getHttpParams();
		map.put("bundleVersion", "");
		map.put("userId", getUserInfo().getUserId());
		map.put("doctorId", doctorid);
		map.put("askerId", getUserInfo().getUserId());
		postRequest.setParams(map);
		postRequest.setIsParseJson(false);
		executeRequest(postRequest);
	}

	public void sendText1111(String type, String promtMessage1,String mDoctorToRecordid,String form) {

		// Stores the text under the record id in the messagesp store, so a later save for the same
		// record replaces it.
		SharePrefenceUtil messagesp = new SharePrefenceUtil(BaseActivity.this,
				"messagesp");
		messagesp.saveString(mDoctorToRecordid, promtMessage1);
		System.out.println("获取的username。。"+getUserInfo().getUserId());
		EMConversation conversation = EMChatManager.getInstance().getConversationByType(form, EMConversation.EMConversationType.Chat);
		// 向会话中加入新消息
		String content = promtMessage1;
		// An empty message builds nothing and leaves the result code unchanged.
		if (content.length() > 0) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);

			TextMessageBody txtBody = null;
			// Close messages carry the text as given, which finishConsult already built with
			// JSONUtil.closeText; other types are wrapped by textJson.
			if (type.equals(SENDTYPE_USERCLOSE)) {
				txtBody = new TextMessageBody(promtMessage1);
				// 把消息加入到消息对象中
				message.addBody(txtBody);
			} else {
				txtBody = new TextMessageBody(textJson(type,promtMessage1,mDoctorToRecordid));
				// 把消息加入到消息对象中
				message.addBody(txtBody);
			}

			String toChatUsername = form;
			// Ensures exactly one prefix: "huserhuser9" becomes "huser9", "9" becomes "huser9",
			// and "huser9" stays as it is.
			if(toChatUsername.contains("huserhuser")){
				toChatUsername= toChatUsername.replace("huserhuser","huser");
			}else if(!toChatUsername.contains("huser")){
				toChatUsername = "huser"+toChatUsername;
			}
			// 接收人Id
			message.setReceipt(toChatUsername);

			try {
				com.alibaba.fastjson.JSONObject oj = new com.alibaba.fastjson.JSONObject();
				// The push title is the full message text, attached to the message as a JSON
				// string attribute.
				oj.put("em_push_title", promtMessage1);			
				message.setAttribute("em_apns_ext", oj.toJSONString());
			} catch (com.alibaba.fastjson.JSONException e) {
				e.printStackTrace();
			}

			if (message != null) {
				// The message goes into the conversation looked up for form, while its receipt
				// uses the normalised id.
				conversation.addMessage(message);
			}

			// Marks this activity's result as OK for a caller that started it for a result.
			setResult(RESULT_OK);
		}
	}



	private String textJson(String type, String promtMessage1,String mDoctorToRecordid) {
		SharePrefenceUtil su = new SharePrefenceUtil(BaseActivity.this,
				SharePrefenceUtil.USERINFO);
		LoginModel loginmodel = su.getUserInfo();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd-HH-mm-ss-SSS");
		// A timestamp down to milliseconds serves as textKey, so two messages built in the same
		// millisecond share a key.
		String textKey = simpleDateFormat.format(Calendar.getInstance().getTime());
		
		String msgId=MessageUtil.getMsgId();
		

		com.alibaba.fastjson.JSONObject jsonobject = new com.alibaba.fastjson.JSONObject();
		jsonobject.put("feedbackstatus", "0");
		jsonobject.put("kbubblecolor", "-1");
		// msgId comes from MessageUtil; these common fields are set for every type.
		jsonobject.put("msgId", msgId);
		jsonobject.put("body", promtMessage1);
		jsonobject.put("userLogo", loginmodel.getLogo());
		jsonobject.put("nickName", loginmodel.getNickName());
		jsonobject.put("recordid", mDoctorToRecordid);

		// The type checks are independent. Image and resend add the same image fields, and resend
		// also adds "resend", while auto or any other type gets only the common fields.
		if (type.equals(SENDTYPE_TEXT)) {

			jsonobject.put("type", "text");
			jsonobject.put("status", "sending");
			jsonobject.put("textKey", textKey);
		}
		if (type.equals(SENDTYPE_IMAGE)) {
			jsonobject.put("type", "image");
			jsonobject.put("small_height", "120");
			jsonobject.put("filePath", "");
			jsonobject.put("chatRoomJid", "");
			jsonobject.put("height", "512");
			jsonobject.put("width", "512");
			jsonobject.put("textKey", textKey);

		}
		if (type.equals(SENDTYPE_RESEND)) {
			jsonobject.put("type", "image");
			jsonobject.put("small_height", "120");
			jsonobject.put("filePath", "");
			jsonobject.put("chatRoomJid", "");
			jsonobject.put("height", "512");
			jsonobject.put("width", "512");
			jsonobject.put("textKey", textKey);
			jsonobject.put("resend", "true");
		}

		android.util.Log.i("ht", "发送消息："+ jsonobject.toJSONString());
		return jsonobject.toJSONString();
	}

	/**
	 * Must be called before addGuideImage for the overlay to appear.
	 */
	protected void setGuideResId(int resId) {
		this.guideResourceId = resId;
	}
	
	/**
	 * 关闭广播接收
	 */
	public CloseReceiver closereceiver;

	/**
	 * 管理Activity用的集合
	 */
	public List<Activity> activitylist = new ArrayList<Activity>();
	
	private FinishConsultModule finishconsultmodule = new FinishConsultModule();

	/**
	 * 注册广播接收
	 */
	private void registerCloseBroadcast() {
		// Reads the top activity of the current task; its short class name goes to CloseReceiver
		// together with activitylist.
		ActivityManager am = (ActivityManager) BaseActivity.this.getSystemService(Context.ACTIVITY_SERVICE);
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String shortname = cn.getShortClassName();

		/******************* 关闭广播接收 ***********************/
		closereceiver = new CloseReceiver(new CloseChatInterface() {
			@Override
			public void toChat(String doctorid, String doctorname,
					String doctorlogo, String recordid, String flag) {
				// Flag "100" skips opening the chat; the OTHE_INFO store is cleared either way.
				if (!"100".equals(flag)) {
					toChatUtil.toChatfromother(BaseActivity.this, doctorid,
							doctorname, doctorlogo, recordid, "huanxin_list",
							"0");
				}
				SharedPreferences other_info=getSharedPreferences(SharePrefenceUtil.OTHE_INFO, Activity.MODE_PRIVATE);
				other_info.edit().clear().apply();
			}

			@Override
			public void finishChat(String doctorid, String recordid,
					String flag, Context context) {
				// 咨询结束
				// 发送结束协议
				Doctorid=doctorid;
				// Doctorid is set first because finishConsult's success handler reads the field;
				// "list_refreash" is broadcast right away, before the request completes.
				finishConsult(doctorid, recordid,
						flag, context);
				
				
				
				 Intent intent=new Intent("list_refreash");
				BaseActivity.this.sendBroadcast(intent);
			
			}

		}, shortname, activitylist);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.close.broadcast");
		registerReceiver(closereceiver, filter);
	}

	private void showConflictDialog() {
		// Chat logout happens before the finishing check, so it runs even when no dialog can be
		// shown.
		DemoHXSDKHelper.getInstance().logout(false, null);
		String st = getResources().getString(R.string.Logoff_notification);
		if (!BaseActivity.this.isFinishing()) {
			// clear up global variables
			try {
				// The builder is reused across calls and reset to null when OK is pressed.
				if (conflictBuilder == null)
					conflictBuilder = new AlertDialog.Builder(BaseActivity.this);
				conflictBuilder.setTitle(st);
				conflictBuilder.setMessage(R.string.connect_conflict);
				conflictBuilder
						.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// OK closes this screen, saves INDEXTAG as true and then
										// starts MainActivity; with setCancelable(false), back
										// cannot skip this path.
										dialog.dismiss();
										conflictBuilder = null;
										BaseActivity.this.finish();
										SharePrefenceUtil index = new SharePrefenceUtil(
												BaseActivity.this,
												MainActivity.INDEXTAG);
										index.saveBoolean(
												MainActivity.INDEXTAG, true);
										Intent intent = new Intent(
												BaseActivity.this,
												MainActivity.class);
										startActivity(intent);
									}
								});
				conflictBuilder.setCancelable(false);
				conflictBuilder.create().show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The stored user and the chat login are dropped whether or not the dialog could show.
			SharePrefenceUtil su = new SharePrefenceUtil(
					BaseActivity.this, SharePrefenceUtil.USERINFO);

			su.clear();

			try {
				HuanXin_Login.exitHuanXin();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	AlertDialog.Builder conflictBuilder;

	/**
	 * Chat connection callbacks; onDisconnected posts its work with runOnUiThread so the toast and
	 * the re-login start on the main thread.
	 */
	private class MyConnectionListener implements EMConnectionListener {
		@Override
		public void onConnected() {

			//充值福利功能
			if (getUserInfo() != null) {
				// Runs on each connect, in addition to the run on return from background in
				// onResume.
				WXConfirmSuccess.launchRecharge(BaseActivity.this,getUserInfo().getUserId());

			}
		}

		@Override
		public void onDisconnected(final int error) {

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Error codes -1023 and -1014 are skipped entirely, with no reconnect and no
					// toast.
					if (error != -1023 && error != -1014) {

						if (NetUtils.hasNetwork(BaseActivity.this)) {

							if (getUserInfo() != null) {
								
								String pwd = BaseModule.getInstance().getPassword();
								// Re-login needs both a logged-in user and a stored password;
								// without a password nothing happens.
								if (pwd != null){
									//自动重连机制
									HuanXin_Login.huanXinLogin(
											BaseActivity.this,
											getUserInfo().getUserId(), pwd);		
								}

											   
							}
						} else {
							toast("当前网络不可用，请检查网络设置");
						}

					}
				}
			});

		}
	}

	/**
	 * Handles the two actions registered in onCreate; each one reacts only to a broadcast whose
	 * time extra is at most 200 ms old.
	 */
	class ZhuanzhenBroadcast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent!=null) {
				if (intent.getAction().equals("zhuanzhen")) {
					String recordId=intent.getStringExtra("recordId");
					String doctorId=intent.getStringExtra("doctorId");
					
					String content=intent.getStringExtra("content");
					// A missing time extra reads as 0, so its age is huge and the dialog is
					// skipped; a broadcast stamped 1000 and received at 1150 passes, while one
					// received at 1300 does not.
					long time=intent.getLongExtra("time", 0);
					long newtime=System.currentTimeMillis();
					if ((newtime-time)<=200) {
						// zzIsShow limits the dialog to once per window: it is set true on show,
						// and a Handler clears it after 10*60*1000 = 600000 ms, i.e. ten minutes.
						if (MyApplication.zzIsShow==false) {
							showZhuanzhenDialog(doctorId, recordId, content);
							MyApplication.zzIsShow=true;
							new Handler().postDelayed(new Runnable() {
								
								@Override
								public void run() {
									MyApplication.zzIsShow=false;								
								}
							}, 10*60*1000);
						}
					}
				}
				if (intent.getAction().equals("yimiaotixing")) {
					// Reads the extras as a Bundle and applies the same 200 ms freshness check;
					// the log line runs whether or not the dialog shows.
					Bundle bundle=intent.getExtras();
					final String patientId=bundle.getString("patientId");
					final String name=bundle.getString("name");
					final String content=bundle.getString("content");
					long time=bundle.getLong("time");	
					long newtime=System.currentTimeMillis();
					if ((newtime-time)<=200) {
						showYimiao(patientId, name, content);
					}
					Log.e("收到广播======="+content);
				}
			
			
			}
				
		}
		
	}
	


	/**
	 * 显示进度条对话框
	 * 
	 * @param btn
	 */
	public void waitingDialog(String btn) {
		// One dialog is reused for every call; each call updates its message and shows it again.
		if (waittingDialog == null) {
			waittingDialog = new android.app.ProgressDialog(BaseActivity.this);
		}
		waittingDialog.setCanceledOnTouchOutside(false);
		waittingDialog.setMessage(btn);
		waittingDialog.show();
	}

	/**
	 * 执行Http数据请求
	 * 
	 * @param req
	 */
	protected boolean executeRequest(BaseRequest<?> req) {
		// Returns false without queuing when there is no network, after a toast and dismissing any
		// open waiting dialog.
		if (NetUtil.hasNetwork(this)) {
			waitingDialog("正在获取~");
			// Tagged with this activity so the cancelRequest call in onDestroy drops it.
			VolleyManager.addRequest(req, this);
			return true;
		} else {
			showToast("网络不好哦");
			DissDialog(waittingDialog);
			return false;
		}
	}

	/**
	 * 释放对话框
	 */
	public void DissDialog(android.app.ProgressDialog waittingDialog) {
		// Accepts null and dialogs that are already hidden.
		if (waittingDialog != null && waittingDialog.isShowing()) {
			waittingDialog.dismiss();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clears isActive only when no process of the package is in the foreground, which arms the
		// one-time work in onResume.
		if (!isAppOnForeground()) {
			MyApplication.isActive = false;

		}
	}

	/**
	 * toast提示
	 * 
	 * @param text
	 */
	public void showToast(String text) {
		Toast toast = Toast.makeText(BaseActivity.this, text,
				Toast.LENGTH_SHORT);

		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 判断当前程序是否在前台运行
	 * 
	 * @return
	 */
	public boolean isAppOnForeground() {
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();

		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// A missing process list counts as background.
		if (appProcesses == null)
			return false;

		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				// Matches only the process whose name equals the package name, so other processes
				// of the app are not considered.
				return true;
			}
		}

		return false;
	}

	public void onTitleBarRightImgBtnClick(View v) {

	}

	/**
	 * 设置titlebar的图形按钮状态
	 * 
	 * @param resId
	 *            -1 取消， 隐藏button
	 */
	public void setTitleBarRightImageBtnSrc(int resId) {
		// -1 hides the button; any other value is used as a drawable id and shows the button.
		if (resId != -1) {
			mTitleRightImgBtn
					.setImageDrawable(getResources().getDrawable(resId));
			mTitleRightImgBtn.setVisibility(View.VISIBLE);
		} else {
			mTitleRightImgBtn.setVisibility(View.GONE);
		}
	}

	
	/**
	 * Each subclass supplies its own back handling; the base back image does not call it.
	 */
	public abstract void onBackClick(View v);
	
	public void onTitleBarLeftLayoutOnclick(View view) {

	}

	public void onTitleBarRightLayoutOnclick(View view) {

	}
	
	public void showYimiao(final String patientId,String name,final String content){
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
		
					// The key listener below returns true for every key, so back cannot close this
					// dialog; only its buttons do.
					AlertDialog alertDialog = ZhuanZhenDialog
							.creatAlertDialog(BaseActivity.this,content,"前往查看","忽略");	
				    
					alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() { 
						
						@Override 
						public boolean onKey(DialogInterface dialog, int keyCode, 
						                KeyEvent event) {  
						            if (keyCode == KeyEvent.KEYCODE_BACK  
						                    && event.getRepeatCount() == 0) {  
						               
						            }  
						            return true; 
						} 
					});
					
					// Handlers are set through ZhuanZhenDialog's static setter after the dialog
					// exists; OK opens VaccineManagerActivity for the patient, and ignore does
					// nothing.
					ZhuanZhenDialog
					.setOnAlertDialogOklistener(new OnAlertDialogOkListener() {

						@Override
						public void handleOkClick() {
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									
									 Intent babyIntent = new Intent(BaseActivity.this, VaccineManagerActivity.class);
									 
				                        // patientId is concatenated with "", so a null id is sent
				                        // as the text "null".
				                        babyIntent.putExtra("babyId", ""+patientId);
				                        babyIntent.putExtra("sex", "0");
				                        startActivity(babyIntent);
																		
								}
							});
							
						}

						@Override
						public void handleDismissClick() {
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
								
								}
							});
						
						}
					});
				}
				
		});
	
	}
	
	public void showZhuanzhenDialog(final String doctorid,final String recordId,String content){
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
	
				// Same dialog pattern as showYimiao: every key is swallowed, and the buttons
				// decide between cancelling the consultation and waiting.
				AlertDialog alertDialog = ZhuanZhenDialog
						.creatAlertDialog(BaseActivity.this,content,"一分钟问诊","继续等待");	
			    
				alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() { 
					
					@Override 
					public boolean onKey(DialogInterface dialog, int keyCode, 
					                KeyEvent event) {  
					            if (keyCode == KeyEvent.KEYCODE_BACK  
					                    && event.getRepeatCount() == 0) {  
					               
					            }  
					            return true; 
					} 
				});
				
				ZhuanZhenDialog
				.setOnAlertDialogOklistener(new OnAlertDialogOkListener() {

					@Override
					public void handleOkClick() {
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								
								// Cancelling needs a stored user with a non-empty user id;
								// otherwise the OK press does nothing.
								SharePrefenceUtil su=new SharePrefenceUtil(BaseActivity.this,SharePrefenceUtil.USERINFO);
								LoginModel m=su.getUserInfo();
								if (m != null && !TextUtils.isEmpty(m.getUserId())) {
									String userId=m.getUserId();
									cancleConsult(userId, recordId,doctorid);
								}
	
							}
						});
						
					}

					@Override
					public void handleDismissClick() {
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// Waiting keeps zzIsShow true, so no new dialog appears until the
								// ten-minute reset posted in onReceive.
								MyApplication.zzIsShow=true;	
							}
						});
					
					}
				});
			}
			
	});
	}
	
	
	private void cancleConsult(String userId,String recordId, final String doctorid) {

		// OkHttp post tagged with this activity, carrying recordId and userId; the response body
		// is parsed into a Map.
		String url = IConstants.addressV2 + "/health/user/hx/cancelOrder";
		((com.lzy.okhttputils.request.PostRequest) OkHttpUtils.post(url).tag(this)
				.params("recordId",recordId)
				.params("userId",userId))
				.execute(new OnResponseListener<Map>(Map.class){
		
			@Override
			public void onResponse(boolean isFromCache, Map o,
					 Request request, @Nullable Response response) {
				if (o != null) {
					Log.e("取消当前问诊"+o.toString());
					// Values become text through +"", so a missing code reads as "null" and fails
					// the "200" check.
					String code=o.get("code")+"";
					String s=o.get("msg")+"";
					
					// Only code "200" with a non-empty doctorid opens DoctorInfoActivity with the
					// old record id; other codes do nothing visible.
					if (code.equals("200")) {
						//jump to doctorInfo

						if (doctorid!=null&&!doctorid.equals("")){
							
							Intent intent=new Intent(BaseActivity.this, DoctorInfoActivity.class);
							intent.putExtra("doctorid", doctorid);
							intent.putExtra("oldRecordId", recordId);
							startActivity(intent);
							// Set true after opening the doctor page, the same as when the user
							// chooses to wait.
							MyApplication.zzIsShow=true;
						
						}
						}

					
				} else {
					// Only a null parsed body reaches this toast; transport errors go through
					// onError to the parent listener.
					showToast("取消失败");
				}
			}
		
			@Override
			public void onError(boolean isFromCache,  Call call,
					 @Nullable Response response, @Nullable Exception e) {
				super.onError(isFromCache, call, response, e);
			}
		});

	

	}
	
	

}
