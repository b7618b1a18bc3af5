/*
 * Shows the signed-in user's chat conversations from EMChatManager in a searchable list, newest
 * first, and opens one of several chat screens for a tapped row based on treatment status fetched
 * from the server. loadConversationsWithRecentChat builds the list into conversationList, which
 * the adapter shares; refresh, onResume and onHiddenChanged reload it, while a "list_refreash"
 * broadcast only redraws. A tap runs getRecoridInfo, then possibly getItemStus, then
 * StrartActivity, which reads the star and content fields set by getItemStus and the docinfolist
 * filled through the adapter's callback. Unread counts are summed into shared preferences on
 * resume and pause, and a context menu deletes a conversation.
 */
package com.belnevia.main.ui.huanxin.chatuidemo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.base.HttpParams;
import com.belnevia.main.base.NewBaseFragment;
import com.belnevia.main.network.Presistence;
import com.belnevia.main.presistence.chat.GetItemStatusAction;
import com.belnevia.main.presistence.chat.GetItemStatusModule;
import com.belnevia.main.ui.activity.mainactivity.MainActivity;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.huanxin.chatuidemo.NewChatAct.CuizhenChatActivity;
import com.belnevia.main.ui.huanxin.chatuidemo.NewChatAct.FinishChatActivity;
import com.belnevia.main.ui.huanxin.chatuidemo.NewChatAct.NotfinishChatActivity;
import com.belnevia.main.ui.huanxin.chatuidemo.adapter.ChatAllHistoryAdapter;
import com.belnevia.main.ui.huanxin.chatuidemo.db.InviteMessgeDao;
import com.belnevia.main.ui.huanxin.chatuidemo.utils.MessageModel;
import com.belnevia.main.ui.interfaces.conversationlistlistener;
import com.belnevia.main.util.Log;
import com.belnevia.main.util.SendBroadCastUtil;
import com.belnevia.main.util.SharePrefenceUtil;
import com.belnevia.main.util.Util;
import com.belnevia.main.vollery.OnVolleyResponseListener;
import com.belnevia.main.vollery.PostRequest;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatAllHistoryFragment extends NewBaseFragment implements
		View.OnClickListener {
	private ChatAllHistoryAdapter adapter;
	/**
	 * The adapter holds this same list object, so it is cleared and refilled in place; assigning a
	 * new list would leave the adapter showing the old one.
	 */
	private List<EMConversation> conversationList = new ArrayList<EMConversation>();
	private EditText query;
	private ImageButton clearSearch;
	private boolean hidden;
	private ListView listView;
	private InputMethodManager inputMethodManager;
	public RelativeLayout errorItem;
	public TextView errorText;
	TextView tv_nodata;
	/**
	 * star1 to star3 and content are written only by getItemStus and forwarded by StrartActivity,
	 * so each launch carries whatever the latest getItemStus response left there: null for the
	 * stars and "" for content before any response.
	 */
	String star1;
	String star2;
	String star3;
	String content = "";
	
	boolean isclear=false;
	/**
	 * Filled by the adapter through the conversationlistlistener callback; the click handler and
	 * StrartActivity read the doctorid, recorId, name and logo keys from its maps.
	 */
	ArrayList<HashMap<String, String>> docinfolist;
	/**
	 * Static, so one module instance is shared by every instance of this fragment; created lazily
	 * by getGetItemStatusModuleInstance.
	 */
	public static GetItemStatusModule getitemstatusmodule;
	/**
	 * Only redraws rows from the data already loaded; it does not call refresh, so conversations
	 * added since the last load stay hidden until refresh runs.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent mintent) {
			String action = mintent.getAction();
			if (action != null && !action.equals("")) {
				// Must match the action added to the filter in onCreateView, or the broadcast is
				// never delivered here.
				if (action.equals("list_refreash")) {
					adapter.notifyDataSetChanged();
				}
			}
		}
	};

	 @Override
	public void initView() {
	}
	@Override
	public void initListener() {
	}
	 @Override
	public void initData() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Creates the shared module before any status query can hand it to startNoDialogThread.
		getGetItemStatusModuleInstance();
		IntentFilter filter = new IntentFilter();
		filter.addAction("list_refreash");
		// Paired with the unregisterReceiver call in onDestroy; registering against the activity
		// means the receiver lives until the fragment is destroyed, not just while it is visible.
		getActivity().registerReceiver(mBroadcastReceiver, new IntentFilter(filter));
		return inflater.inflate(R.layout.fragment_conversation_history, container, false);
	}
	 /**
	  * Returns the shared module, creating it on the first call and reusing it afterwards.
	  */
	 public static GetItemStatusModule getGetItemStatusModuleInstance(){
			if (getitemstatusmodule == null) {
				getitemstatusmodule = new GetItemStatusModule();
			}
			return getitemstatusmodule;
		}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When restoring after a conflict, setup stops here and the views, adapter and listeners
		// stay null; refresh and onResume both guard against those nulls.
		if(savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false))
			return;
		inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		errorItem = (RelativeLayout) getView().findViewById(R.id.rl_error_item);
		errorText = (TextView) errorItem.findViewById(R.id.tv_connect_errormsg);
		MainActivity.getInstance();
		// Loading before the adapter is built means the list shows data on first draw without a
		// separate notify.
		conversationList.addAll(loadConversationsWithRecentChat());
		listView = (ListView) getView().findViewById(R.id.list);
		tv_nodata=(TextView)getView().findViewById(R.id.tv_nodata);

		int listsize = conversationList.size();
		// The adapter gets conversationList itself, not a copy; its callback stores the doctor
		// info list that the click handler later indexes by row position.
		adapter = new ChatAllHistoryAdapter(getActivity(),
				1, conversationList,new conversationlistlistener() {
					@Override
					public void setnameandlogo(ArrayList<HashMap<String, String>> list) {
						docinfolist=list;
					}
				});
		listView.setAdapter(adapter);

		final String st2 = getResources().getString(
				R.string.Cant_chat_with_yourself);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					EMConversation conversation = adapter.getItem(position);
					String username = conversation.getUserName();
					if (username.equals(MyApplication.getApplicationInstance()
							.getUserName()))
						Toast.makeText(getActivity(), st2, Toast.LENGTH_LONG)
								.show();
					else {
						// Strips every "huser" occurrence from the chat user name, for example
						// "huser123" becomes "123"; the second replace has nothing left to match
						// because the first already removed all occurrences.
						String thisdoctorid = username.replace("huser", "").replace("huserhuser", "");
						// The record and doctor ids are read from docinfolist at the tapped row's
						// position, so that list must be ordered like the adapter's rows.
						String recorId = docinfolist.get(position).get("recorId");
						String doctorId = docinfolist.get(position).get("doctorid");
						System.out.println("\u83b7\u53d6\u7684\u989dlist\u7684\u503c\u662f\u591a\u5c11\u5462\u3002\u3002"+docinfolist.size());
						// The host activity must be a BaseActivity, since the user id comes from
						// its getUserInfo.
						final String userid = ((BaseActivity)getActivity()).getUserInfo().getUserId();
						getRecoridInfo(userid,recorId,doctorId,conversation,position,thisdoctorid,username);
					}
			}
		});
		registerForContextMenu(listView);
		// Returning false lets the ListView still receive the touch, so scrolling and item clicks
		// keep working after the keyboard is hidden.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftKeyboard();
				return false;
			}
		});
		query = (EditText) getView().findViewById(R.id.query);
		query.setHint(getResources().getString(R.string.search));
		clearSearch = (ImageButton) getView().findViewById(R.id.search_clear);
		query.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Filtering is delegated to the adapter's Filter; the clear button appears only
				// while the query has at least one character.
				adapter.getFilter().filter(s);
				if (s.length() > 0) {
					clearSearch.setVisibility(View.VISIBLE);
				} else {
					clearSearch.setVisibility(View.INVISIBLE);
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			public void afterTextChanged(Editable s) {
			}
		});
		clearSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires onTextChanged with an empty sequence, which resets the
				// adapter filter and hides this button again.
				query.getText().clear();
				hideSoftKeyboard();
			}
		});
	}
	/**
	 * Runs the status action in the background through the host activity, delivering results to
	 * the shared static module rather than to this fragment.
	 */
	private void getItemStatus(String doctorid) {
		GetItemStatusAction getitemstatusaction = new GetItemStatusAction(((BaseActivity)getActivity()).getUserInfo().getUserId(),doctorid);
		Presistence presistence = new Presistence((BaseActivity)getActivity());
		((BaseActivity) getActivity()).startNoDialogThread(getitemstatusaction,getitemstatusmodule, presistence);
	}
	void hideSoftKeyboard() {
		// Hides the keyboard only when the window is not already in the hidden soft-input state
		// and some view has focus, because the window token comes from the focused view.
		if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getActivity().getCurrentFocus() != null)
				inputMethodManager.hideSoftInputFromWindow(getActivity()
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getActivity().getMenuInflater().inflate(R.menu.delete_message, menu);
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Every item in this menu removes the conversation below; only delete_conversation asks
		// deleteConversation to drop its messages too and consumes the event by returning true.
		boolean deleteMessage = false;
		boolean deleteisTrue = false;
		if (item.getItemId() == R.id.delete_conversation) {
			deleteMessage = true;
			deleteisTrue=true;
		}
		EMConversation tobeDeleteCons = adapter.getItem(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
		EMChatManager.getInstance().deleteConversation(
				tobeDeleteCons.getUserName(), tobeDeleteCons.isGroup(),
				deleteMessage);
		// Also deletes this user's entries from the local invite-message store, so no invitation
		// records remain for the removed conversation.
		InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(getActivity());
		inviteMessgeDao.deleteMessage(tobeDeleteCons.getUserName());
		adapter.remove(tobeDeleteCons);
		adapter.notifyDataSetChanged();
		
		// Switches between the list and the empty-state text according to what is left in
		// conversationList after the removal.
		if(conversationList!=null&&conversationList.size()>0){
			listView.setVisibility(View.VISIBLE);
			tv_nodata.setVisibility(View.GONE);
		}else{
			listView.setVisibility(View.GONE);
			tv_nodata.setVisibility(View.VISIBLE);
		}
		((MainActivity) getActivity()).updateUnreadLabel();

		if (deleteisTrue) {
			return true;
		}
		return super.onContextItemSelected(item);
	}
	/**
	 * Reloads the conversation list and refreshes the adapter.
	 */
public void refresh() {
		
		// When nothing loads, the list stays cleared and the adapter is still notified.
		conversationList.clear();
		// Each call re-runs the full load, including the sort, the preference write and
		// last-message pruning; a null result from the load leaves the list cleared.
		if(loadConversationsWithRecentChat()!=null&&loadConversationsWithRecentChat().size()>0){
			conversationList.addAll(loadConversationsWithRecentChat());
		}
		if(adapter!=null)
		   adapter.notifyDataSetChanged();
	
	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreateView; the activity must still be attached when this
		// runs.
		getActivity().unregisterReceiver(mBroadcastReceiver);
	}
	/*
	 * Loads all conversations, newest first, excluding "admin" and the user's own chat.
	 */
	private List<EMConversation> loadConversationsWithRecentChat() {
		// The loop below locks this Hashtable while walking its values so it does not change
		// during iteration.
		Hashtable<String, EMConversation> conversations = EMChatManager
				.getInstance().getAllConversations();

		List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();

		// Accumulates every kept peer name in Hashtable order, e.g. peers "a" and "b" give
		// "firstname_a_b", which is then saved under CONVERSATIONLISTUSERNAME.
		String username = "firstname";
		synchronized (conversations) {
			for (EMConversation conversation : conversations.values()) {
				
				int size = conversation.getAllMessages().size();
				if (conversation.getAllMessages().size() != 0) {
					String admin_username = conversation.getUserName();
					// Conversations without messages and the one with the peer "admin" are left
					// out of both the sort list and the saved name string.
					if (!admin_username.equals("admin")) {
						// Each entry is keyed by its last message time, which is the value the
						// comparator sorts on.
						sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(),conversation));
						username = username+"_"
								+ admin_username;
					}
				}
			}
			if(username!=null){
				try {
					SharePrefenceUtil sp; 
					// Any failure writing the preference is printed and ignored, so the load
					// continues without the saved string.
					sp = new SharePrefenceUtil(getActivity(),SharePrefenceUtil.CONVERSATIONLISTUSERNAME);
					sp.saveString(SharePrefenceUtil.CONVERSATIONLISTUSERNAME, username);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
		try {
			// A failure while sorting is printed and the list keeps whatever order it has, so the
			// load still returns.
			sortConversationByLastChatTime(sortList);

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		List<EMConversation> list = new ArrayList<EMConversation>();
			for (int i=0;i<sortList.size();i++) {
				Pair<Long, EMConversation> pair=sortList.get(i);
				EMConversation emcon=pair.second;
				String usernamea =emcon.getUserName();
				// A single conversation without a user name makes the whole load return null
				// rather than a partial list.
				if(usernamea==null){
					list=null;
					return list;
					
				}
				
				// Skips the conversation whose peer is the current user, identified by
				// ChatUserPrefix followed by the user id.
				if(!usernamea.equals(IConstants.ChatUserPrefix+ ((BaseActivity)getActivity()).getUserInfo().getUserId())){
					list.add(pair.second);
				}
				
			}
		
	
			
			Log.e("\u6d88\u606f\u5217\u8868\u957f\u5ea6="+list.size());
			
			if(list!=null&&list.size()>0){
				Log.i("\u5bf9\u6d88\u606f\u5217\u8868\u8fdb\u884c\u7b5b\u9009start = "+list.size());
				for(EMConversation emcon:list){
					EMMessage message=emcon.getLastMessage();
					// Only text messages are inspected; a last message of any other body type is
					// kept as it is.
					if(!(message.getBody() instanceof TextMessageBody))
						continue;
					TextMessageBody textmessagebody=(TextMessageBody)message.getBody();
					MessageModel mm = Util.string2T(textmessagebody.getMessage(), MessageModel.class);
					// drop a last message that carries no record id
					if(mm!=null){
						// Treats a null, empty or literal "null" record id as missing; when the
						// body does not parse into a MessageModel, mm is null and the message is
						// kept.
						if(mm.getRecordid()==null||mm.getRecordid().equals("")||mm.getRecordid().equals("null")){
							emcon.removeMessage(message.getMsgId());
						}
					}
				}
				// This size always matches the start value, because pruning removes messages from
				// conversations, never conversations from the list.
				Log.i("\u5bf9\u6d88\u606f\u5217\u8868\u8fdb\u884c\u7b5b\u9009end = "+list.size());
			}
		
		return list;
	}
	/**
	 * Sorts conversations by the time of their last message, newest first.
	 * 
	 * @param conversationList
	 */
	private void sortConversationByLastChatTime(
			List<Pair<Long, EMConversation>> conversationList) {
		Collections.sort(conversationList,
				new Comparator<Pair<Long, EMConversation>>() {
					@Override
					public int compare(final Pair<Long, EMConversation> con1,
							final Pair<Long, EMConversation> con2) {
						// Orders newest first without subtracting the longs: with times 100 and
						// 200, con1 = 100 and con2 = 200 returns 1, so the 200 entry sorts ahead.
						if (con1.first.longValue() == con2.first.longValue()) {
							return 0;
						} else if (con2.first.longValue() > con1.first
								.longValue()) {
							return 1;
						} else {
							return -1;
						}
					}
				});
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Stored so that onResume skips reloading while the fragment is hidden.
		this.hidden = hidden;
		if (!hidden) {
			refresh();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// While MainActivity reports a conflict the list is not reloaded, but the unread total is
		// still recomputed from the current list.
		if (!hidden && !((MainActivity) getActivity()).isConflict) {
			refresh();
		}
		sendUnread();
		// These views are null when onActivityCreated stopped early after a conflict restore, so
		// the empty-state toggle is skipped.
		if(listView==null||tv_nodata==null){
			return;
		}
		if(conversationList!=null&&conversationList.size()>0){
			listView.setVisibility(View.VISIBLE);
			tv_nodata.setVisibility(View.GONE);
		}else{
			listView.setVisibility(View.GONE);
			tv_nodata.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * Sums unread counts over the loaded conversations, e.g. 2 and 3 give 5, stores the total
	 * under NUM_UNREADMESSAGE, then broadcasts through SendBroadCastUtil so other screens can read
	 * the new value.
	 */
	private void sendUnread(){
		if(conversationList != null){
		int unreadcount=0;
		for(int i = 0;i<conversationList.size();i++){
			EMConversation unreadconversation = conversationList.get(i);
			int count = unreadconversation.getUnreadMsgCount();
			unreadcount = unreadcount + count;
		}
		SharePrefenceUtil sp_unreadmessage = new SharePrefenceUtil(getActivity(),IConstants.NUM_UNREADMESSAGE);
		sp_unreadmessage.saveInt(IConstants.NUM_UNREADMESSAGE, unreadcount);
		SendBroadCastUtil.sendSumBroad(getActivity());
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// At most one flag is saved and the conflict flag wins; onActivityCreated reads
		// "isConflict" to decide whether to skip setup.
		if(((MainActivity)getActivity()).isConflict){
			outState.putBoolean("isConflict", true);
		}else if(((MainActivity)getActivity()).getCurrentAccountRemoved()){
			outState.putBoolean("account_removed", true);
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		sendUnread();
	}
	@Override
	public void onClick(View v) {

	}
	/**
	 * Queries the treatment status for a record; feedback status "2" opens the follow-up chat,
	 * otherwise the doctor status is queried.
	 */
	private void getRecoridInfo(String userid,String recorid,String doctorId,final EMConversation conversation,final int position,final String thisdoctorid,final String username){
		// Posts userId, recordId, type "0" and isDoctor "0"; with JSON parsing turned off the raw
		// response string is parsed by hand below.
		String url = IConstants.addressV2+"/health/treat/getTreatStatusByRid";
		PostRequest<String> request = new PostRequest<String>(url,String.class,new OnVolleyResponseListener<String>() {
			public void onError(VolleyError volleyError) {
				System.out.println("VolleyError_getRecoridInfo"+volleyError);
				// The waiting dialog is dismissed on both error and success before anything else
				// runs.
				DissDialog(waittingDialog);
				showToast("\u51fa\u73b0\u9519\u8bef");
			}
			public void onSuccess(String response) {
				DissDialog(waittingDialog);
				System.out.println("\u83b7\u53d6\u7684\u8bf7\u6c42\u7684\u6570\u503c\u4e3a\u4ec0\u4e48"+response);
				try {
					JSONObject object = new JSONObject(response);
					String status = object.optString("status");
					JSONObject object1 = object.optJSONObject("result");
					// A missing result object becomes empty, so feedbackstatus reads as "" and a
					// status of "1" then falls through to getItemStus.
					if (object1 == null) object1 = new JSONObject();
					String feedbackstatus = object1.optString("feedbackstatus");
					// Any top-level status other than "1" ends here with no screen and no message;
					// a malformed response is only printed.
					if("1".equals(status)){
						if("2".equals(feedbackstatus)){
							// This path passes a null result_status and does not call getItemStus,
							// so the star and content fields keep their earlier values.
							StrartActivity(CuizhenChatActivity.class,conversation,thisdoctorid,username,position,recorid,null,"suizhen");
						}else{
							getItemStus(userid,doctorId,conversation,position,thisdoctorid,username,recorid);
						}
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		Map<String, String> map = HttpParams.getHttpParams();
		map.put("userId", userid);
		map.put("recordId", recorid);
		map.put("type", "0");
		map.put("isDoctor", "0");
		request.setParams(map);
		request.setIsParseJson(false);
		executeRequest(request);
		
	}
	/**
	 * Queries the treatment status between the user and the doctor and opens the matching chat screen.
	 */
	public void getItemStus(String userId, final String DoctorId,final EMConversation conversation,final int position, final String thisdoctorid, final String username, final String recorId) {
		// Posts userId, doctorId and type "0"; the response decides which chat screen opens.
		String url = IConstants.addressV2 + "/health/treat/getTreatStatus";
		PostRequest<String> request = new PostRequest<String>(url, String.class,new OnVolleyResponseListener<String>() {
			public void onError(VolleyError volleyError) {
				System.out.println("VolleyError_getItemStus" + volleyError);
				DissDialog(waittingDialog);
				showToast("\u51fa\u73b0\u9519\u8bef");
			}
			public void onSuccess(String response) {
				DissDialog(waittingDialog);
				System.out.println("\u83b7\u53d6\u7684\u8bf7\u6c42\u7684\u6570\u503cgetItemStus" + response);
				try {
					JSONObject object = new JSONObject(response);
					String status = object.optString("status");
					JSONObject object1 = object.optJSONObject("result");
					if (object1 == null) object1 = new JSONObject();
					String result_status = object1.optString("status");
					// These fields are overwritten before the status checks, so even a response
					// that ends in an error toast replaces the values a later launch will forward.
					content = object1.optString("msg");
					star1 = object1.optString("star1");
					star2 = object1.optString("star2");
					star3 = object1.optString("star3");
					if("1".equals(status)){
						// Result status "0" or "1" opens NotfinishChatActivity, "2", "3" or "4"
						// opens FinishChatActivity, and any other value, like a top-level status
						// other than "1", only shows the error toast.
						if("0".equals(result_status)||"1".equals(result_status)){
							StrartActivity(NotfinishChatActivity.class,conversation,thisdoctorid,username,position,recorId,result_status,"weiwancheng");
						}else if("2".equals(result_status)||"3".equals(result_status)||"4".equals(result_status)){
							StrartActivity(FinishChatActivity.class,conversation,thisdoctorid,username,position,recorId,result_status,"evaluate");
						}else{
							showToast("\u51fa\u73b0\u9519\u8bef");
						}
					} else {
						showToast("\u51fa\u73b0\u9519\u8bef");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		Map<String, String> map = HttpParams.getHttpParams();
		map.put("userId", userId);
		map.put("doctorId", DoctorId);
		map.put("type", "0");
		request.setParams(map);
		request.setIsParseJson(false);
		executeRequest(request);

	}
	/**
	 * Group conversations get only chatType (3 for a chat room, 2 otherwise) and groupId;
	 * one-to-one conversations get the record, status, star and doctor extras and are marked read
	 * before launch.
	 */
	public void StrartActivity(Class activityClass,EMConversation conversation,String thisdoctorid,String username,int position,String recorId,String result_status,String chatfrom_status){
		Intent intent = new Intent(getActivity(), activityClass);
		if (conversation.isGroup()) {
			if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
				intent.putExtra("chatType", 3);
				intent.putExtra("groupId", username);
			} else {
				intent.putExtra("chatType", 2);
				intent.putExtra("groupId", username);
			}
		} else {
			intent.putExtra("userId", username);
			intent.putExtra("recordId", recorId);
			intent.putExtra("chatfrom", "huanxin_list");
			intent.putExtra("chatfrom_status", chatfrom_status);
			intent.putExtra("result_status", result_status);
			intent.putExtra("content", content);
			intent.putExtra("star1", star1);
			intent.putExtra("star2", star2);
			intent.putExtra("star3", star3);
			// The name and logo come from the docinfolist entry whose doctorid equals
			// thisdoctorid; if several match the last one wins, and if none match the extras are
			// left unset.
			if (docinfolist!=null) {
				for(int i = 0; i < docinfolist.size(); i++){
					HashMap<String, String> map = docinfolist.get(i);
					String docid = map.get("doctorid");
					if (docid.equals(thisdoctorid)) {
							intent.putExtra("docname", map.get("name"));
						intent.putExtra("doclogo", map.get("logo"));
					}
				}
				
			}
			// Marks every message of the conversation at the tapped position as read, so the next
			// sendUnread total no longer counts them.
			EMConversation clickconversation = conversationList.get(position);
			clickconversation.markAllMessagesAsRead();
		}
		startActivity(intent);
	}
}
