/*
 * Hosts the app's main tab screen. Four radio buttons drive switchFragment, which in one
 * transaction hides every cached fragment, recolours the tab icons and text, then adds or shows
 * the chosen fragment in content_frame. onCreate registers two broadcast receivers (title changes
 * and unread counts), starts a background update check, loads the home page and may re-check a
 * stored login. Background results come back through showOnPost, which caches JSON in shared
 * preferences and signals a Handler that a fragment passes in through setHandler. Tabs b, c and d
 * need a logged-in user, otherwise a login dialog appears; the static mainactivity field exposes
 * the live instance and onDestroy clears it.
 */
package com.belnevia.main.ui.activity.mainactivity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.belnevia.main.R;
import com.belnevia.main.application.AppManager;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.base.HttpParams;
import com.belnevia.main.network.Presistence;
import com.belnevia.main.presistence.checkupdate.CheckUpdate;
import com.belnevia.main.presistence.checkupdate.CheckUpdateAction;
import com.belnevia.main.presistence.checkupdate.CheckUpdateModule;
import com.belnevia.main.presistence.homepage.CategoryListModel;
import com.belnevia.main.presistence.homepage.DocListModel;
import com.belnevia.main.presistence.homepage.homepageAction;
import com.belnevia.main.presistence.homepage.homepageModule;
import com.belnevia.main.presistence.invite.JsonUtil;
import com.belnevia.main.presistence.login.LoginModel;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.activity.registerandlogin.LoginActivity;
import com.belnevia.main.ui.adapter.FragmentTabAdapter;
import com.belnevia.main.ui.fragment.MainFragmentComm;
import com.belnevia.main.ui.fragment.MainFragmentFind;
import com.belnevia.main.ui.fragment.MainFragmentFour;
import com.belnevia.main.ui.fragment.MainFragmentHome;
import com.belnevia.main.ui.fragment.MainFragmentOne;
import com.belnevia.main.ui.fragment.MainFragmentTwo;
import com.belnevia.main.ui.interfaces.ConfirmOrCancleListener;
import com.belnevia.main.ui.interfaces.OnShequListener;
import com.belnevia.main.ui.receiver.TitleReceiver;
import com.belnevia.main.ui.receiver.UnReadRecriver;
import com.belnevia.main.ui.widget.LoginAndExit;
import com.belnevia.main.util.HuanXin_Login;
import com.belnevia.main.util.Log;
import com.belnevia.main.util.SharePrefenceUtil;
import com.belnevia.main.util.UpdateManager;
import com.belnevia.main.util.Utils;
import com.belnevia.main.vollery.OnVolleyResponseListener;
import com.belnevia.main.vollery.PostRequest;
import com.belnevia.main.vollery.VolleyManager;
import com.belnevia.main.wxapi.Constants;
import com.belnevia.main.wxapi.SignUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 首页
 * 
 * 
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, OnShequListener {

	/**
	 * Static, so the last created activity's RadioGroup is kept; onRestart reads its checked id to
	 * decide whether to reload home data.
	 */
	private static RadioGroup rgs;
    /**
     * Each tab fragment stays null until switchFragment first adds it; afterwards it is only shown
     * or hidden, so its view state survives tab changes.
     */
    private MainFragmentHome homeFragement;
    private MainFragmentTwo twoFragement;
    private MainFragmentComm commFragment;
    private MainFragmentFour fourFragement;
    private MainFragmentFind findFragment;
	private MainFragmentOne oneFragement;
	
	private FragmentManager fm;
	private FragmentTransaction fragmentTransaction;
	/**
	 * Used both as the preferences file name and as the key; onResume turns a true value back to
	 * false and returns to the home tab.
	 */
	public static String INDEXTAG="index";

	FragmentTabAdapter tabAdapter;
	public List<Fragment> fragments = new ArrayList<Fragment>();
	private FragmentTabAdapter.OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points to that same instance,
	 * so a newer activity is never cleared by an older one.
	 */
	public static MainActivity mainactivity=null;
	 CheckUpdateModule checkmodule;
	 RadioButton tab_rb_a, tab_rb_b, tab_rb_c, tab_rb_d;
	 Handler mHandler;
	 homepageModule homepagemodel;
	/**
	 * Static double-press flag for exit_main; it is set by the first back press and reset by a
	 * timer 2000 ms later.
	 */
	private static Boolean isExit = false;
	long firstTime = 0L;

	 public MainActivity() {
	}

	//接收标题更新的广播
	TitleReceiver receiver;
	//接受未读条数广播
	UnReadRecriver unreadreceiver;//更新未读条数的广播
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainactivity);
		AppManager.getAppManager().addActivity(this);
		// Assigned before any other setup so that getInstance and other classes see this activity
		// during the rest of onCreate.
		mainactivity = this;
        // 版本更新部分
        checkmodule = new CheckUpdateModule();
        checkUpdata();
         homepagemodel =new  homepageModule();
         //动态标题栏广播
		receiver=new TitleReceiver( isLogin() ,tv_back,tv_title,tv_rightbutton);
		IntentFilter filter =new IntentFilter();
		filter.addAction(IConstants.titlename);
		registerReceiver(receiver, filter);
        getScreenWidth(this);//获取屏幕宽高

		// The unread receiver writes the count into this badge; setUnread produces the broadcast
		// that it listens for.
		TextView tv_unread = (TextView) findViewById(R.id.tv_unread);
		unreadreceiver=new UnReadRecriver(tv_unread);
	    IntentFilter unreadfilter =new IntentFilter();
		unreadfilter.addAction(IConstants.UNREAD_MESSAGE);
		registerReceiver(unreadreceiver, unreadfilter);
		rgs = (RadioGroup) findViewById(R.id.tabs_rg);
		 tab_rb_a = (RadioButton) findViewById(R.id.tab_rb_a);
		 tab_rb_b = (RadioButton) findViewById(R.id.tab_rb_b);
		 tab_rb_c = (RadioButton) findViewById(R.id.tab_rb_c);
		 tab_rb_d = (RadioButton) findViewById(R.id.tab_rb_d);
		fm = getSupportFragmentManager();
        // Must come after the four findViewById calls above, because it dereferences every tab
        // button.
        setonclicks();
        //默认资讯
		switchFragment(R.id.tab_rb_a);

		//保持登陆验证、自动登陆
		boolean ishuanxin = new IConstants().isHUANXIN_ISLOGIN();
		if (!ishuanxin) {// 没有登陆说明不是自动登陆
			if (getUserInfo() != null) {
				// The token check runs only when the stored openId is neither null nor empty.
				if (!(getUserInfo().getOpenId() == null|| getUserInfo().getOpenId().equals(""))) {
					//不是空授权登陆
					checkToken(this, getUserInfo());
				}
				// A non-empty encrypted password means the user chose to stay logged in, so the
				// chat login is started with the user id and getMm().
				if (! TextUtils.isEmpty( getUserInfo().getPassword_encryption())) {//保持登陆
					HuanXin_Login.huanXinLogin(this, getUserInfo().getUserId(), getUserInfo().getMm());
				}
			}
		}
		//获取首页信息
		getHome();
		// Second switch to the home tab; by now homeFragement is non-null, so this only shows it
		// again and resets the icons.
		switchFragment(R.id.tab_rb_a);
	}

	/**
	 * Only fragments that were already created are hidden; a null one has never been added, so
	 * there is nothing to hide.
	 */
	private void hideFragments(FragmentTransaction ft) {
		if (homeFragement != null) {
			ft.hide(homeFragement);
		}
		if (twoFragement != null) {
			ft.hide(twoFragement);
		}
		if (commFragment != null) {
			ft.hide(commFragment);
		}
		if (fourFragement != null) {
			ft.hide(fourFragement);
		}
		if (findFragment != null) {
			ft.hide(findFragment);
		}
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// Fragments restored after recreation attach here, so switchFragment shows them again
		// instead of adding new copies.
		if (fragment instanceof MainFragmentHome) {
			homeFragement = (MainFragmentHome) fragment;
		} else if (fragment instanceof MainFragmentTwo) {
			twoFragement = (MainFragmentTwo) fragment;
		} else if (fragment instanceof MainFragmentComm) {
			commFragment = (MainFragmentComm) fragment;
		} else if (fragment instanceof MainFragmentFour) {
			fourFragement = (MainFragmentFour) fragment;
		}
	}

	/**
	 * Example: a logged-in user taps tab_rb_c for the first time, so commFragment is null, a new
	 * one is added, the title layout is shown and the title is cleared. If the user is logged out,
	 * only the login dialog appears and an empty transaction is committed, so the icons and
	 * visible fragment stay unchanged.
	 */
	private void switchFragment(int id) {
		fragmentTransaction = fm.beginTransaction();
		
    //资讯图标
		Drawable drawable_zixun_press = getResources().getDrawable(R.drawable.main_zixun_green3x);
		Drawable drawable_zixun_normal = getResources().getDrawable(R.drawable.main_zixun_gray3x);
		//消息图标
		Drawable drawable_xiaoxin_press = getResources().getDrawable(R.drawable.main_message_green3x);
		Drawable drawable_xiaoxin_normal = getResources().getDrawable(R.drawable.main_message_gray3x);
		//社区图标
		Drawable drawable_shequ_press = getResources().getDrawable(R.drawable.main_shequ_green3x);
		Drawable drawable_shequ_normal = getResources().getDrawable(R.drawable.main_shequ_gray3x);
		//发现图标(未使用)
		Drawable drawable_xiti_press = getResources().getDrawable(R.drawable.main_faxian_green);
		Drawable drawable_xiti_normal = getResources().getDrawable(R.drawable.main_faxian_gray);
		//我的图标
		Drawable drawable_mine_press = getResources().getDrawable(R.drawable.main_mine_green3x);
		Drawable drawable_mine_normal = getResources().getDrawable(R.drawable.main_mine_gray3x);
	//文字颜色设置
		int textcolor_press=getResources().getColor(R.color.pickerview_wheelview_textcolor_center);
		int textcolor_normal = getResources().getColor(R.color.gray);
		
		// id comes from the clicked view, or from a fixed tab id; any other id falls to default
		// and commits an empty transaction.
		switch (id) {
		case R.id.tab_rb_a:
			hideFragments(fragmentTransaction);
			set_ispress(tab_rb_a,drawable_zixun_press,textcolor_press);
			set_ispress(tab_rb_b,drawable_xiaoxin_normal,textcolor_normal);
			set_ispress(tab_rb_c,drawable_shequ_normal,textcolor_normal);
			set_ispress(tab_rb_d,drawable_mine_normal,textcolor_normal);
			if (homeFragement == null) {
				homeFragement = new MainFragmentHome();
				fragmentTransaction.add(R.id.content_frame, homeFragement);
			} else {
				fragmentTransaction.show(homeFragement);
			}
			tv_title.setText("儿科咨询");
			// Replaces any earlier click listener on the title with one that does nothing.
			tv_title.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			// The custom title layout is hidden on every tab except the community tab, which makes
			// it visible below.
			mRl_titlelayout.setVisibility(View.GONE);
			break;
		case R.id.tab_rb_b:
			if (!isLogin()) {
				Islogging();
			} else {
				hideFragments(fragmentTransaction);
				set_ispress(tab_rb_a,drawable_zixun_normal,textcolor_normal);
				set_ispress(tab_rb_b,drawable_xiaoxin_press,textcolor_press);
				set_ispress(tab_rb_c,drawable_shequ_normal,textcolor_normal);
				set_ispress(tab_rb_d,drawable_mine_normal,textcolor_normal);
				if (twoFragement == null) {
					twoFragement = new MainFragmentTwo();
					fragmentTransaction.add(R.id.content_frame, twoFragement);
				} else {
					fragmentTransaction.show(twoFragement);
				}
				mRl_titlelayout.setVisibility(View.GONE);
			tv_title.setText("消息");

			}
			break;
		case R.id.tab_rb_c://社区
			if (!isLogin()) {
				Islogging();
			} else {
				hideFragments(fragmentTransaction);
                set_ispress(tab_rb_a,drawable_zixun_normal,textcolor_normal);
                set_ispress(tab_rb_b,drawable_xiaoxin_normal,textcolor_normal);
                set_ispress(tab_rb_c,drawable_shequ_press,textcolor_press);
				set_ispress(tab_rb_d,drawable_mine_normal,textcolor_normal);
				if (commFragment == null) {
					commFragment = new MainFragmentComm();
					fragmentTransaction.add(R.id.content_frame, commFragment);
				} else {
					fragmentTransaction.show(commFragment);
				}
				mRl_titlelayout.setVisibility(View.VISIBLE);
			tv_title.setText("");

			}
			break;
			case R.id.tab_rb_d:
			if (!isLogin()) {
				Islogging();
			}else {
				hideFragments(fragmentTransaction);
				set_ispress(tab_rb_a,drawable_zixun_normal,textcolor_normal);
				set_ispress(tab_rb_b,drawable_xiaoxin_normal,textcolor_normal);
				set_ispress(tab_rb_c,drawable_shequ_normal,textcolor_normal);
				set_ispress(tab_rb_d,drawable_mine_press,textcolor_press);
				if (fourFragement == null) {
					fourFragement = new MainFragmentFour();
					fragmentTransaction.add(R.id.content_frame, fourFragement);
				} else {
					fragmentTransaction.show(fourFragement);
				}
				mRl_titlelayout.setVisibility(View.GONE);

			tv_title.setText("我的");
			}

			break;
		default:
			break;
		}
		fragmentTransaction.commit();

	}

	 /**
	  * Places the icon in the top slot, above the label, and applies the text colour; the four
	  * calls per branch mark exactly one tab as pressed.
	  */
	 void set_ispress( RadioButton tv,Drawable bg,int text_color){
		 tv.setCompoundDrawablesWithIntrinsicBounds(null, bg,
				 null, null);
		 tv.setTextColor(text_color);
	 }
	void setonclicks(){
		 tab_rb_a.setOnClickListener(this);
		 tab_rb_b.setOnClickListener(this);
		 tab_rb_c.setOnClickListener(this);
		 tab_rb_d.setOnClickListener(this);
	 }
	 @Override
	 protected void onResume() {
		 super.onResume();
		 // Re-broadcasting the unread total here refreshes the badge each time the screen comes
		 // back into view.
		 setUnread();//更新消息未读

		 SharePrefenceUtil index=new SharePrefenceUtil(this, INDEXTAG);
		 if(index.getBoolean(INDEXTAG)){//标记为true时重置标记并切回资讯页
			 index.saveBoolean(INDEXTAG,false);
			 switchFragment(R.id.tab_rb_a);
		 }
	 }
  /***
   * 顶部两个按钮
   */
	@Override
	public void onTitleBarLeftLayoutOnclick(View view) {
		// 切换fragment 先设置社友圈的当前的状态
		super.onTitleBarLeftLayoutOnclick(view);
			// Relies on commFragment already existing; these title buttons sit in the title
			// layout, which only the community tab makes visible.
			titleLeftLayout.setBackgroundResource(R.drawable.comm_left_bg_n);
			titleRightLayout.setBackgroundResource(R.drawable.comm_right_bg_n);
			title_left.setTextColor(getResources().getColor(R.color.white));
			title_right.setTextColor(getResources().getColor(R.color.text_green));
			commFragment.setHuatiFragment();
	}

	@Override
	public void onTitleBarRightLayoutOnclick(View view) {
		// 切换fragment
		super.onTitleBarRightLayoutOnclick(view);
		//先设置社友圈的当前的状态
		titleLeftLayout.setBackgroundResource(R.drawable.comm_left_bg_s);
		// Mirror of the left handler: the _s backgrounds are used and the two text colours are
		// swapped, marking the right button as selected.
		titleRightLayout.setBackgroundResource(R.drawable.comm_right_bg_s);
		title_left.setTextColor(getResources().getColor(R.color.text_green));
		title_right.setTextColor(getResources().getColor(R.color.white));
		commFragment.setClassRoomFragment();	
	}
    @Override
    protected void onActivityResult(int requestcode,int resultcode, Intent intent)
    {
    	super.onActivityResult(requestcode, resultcode, intent);
    }
	@Override
	public void onClick(View v) {
		// All four tab buttons share this listener, so the view id alone decides which tab to
		// show.
		switchFragment(v.getId());
	}
	@Override
	public void onBackClick(View v) {
		
	}
	//监听返回键，结束当前页面
	@Override
	public void onBackPressed() {
	  super.onBackPressed();
	  finish();
	}

	private void setFragment() {

	}
	/**
	 * Returns the instance stored by onCreate; when none is live, it stores and returns a newly
	 * constructed object that has not gone through onCreate.
	 */
	public static MainActivity getInstance(){
		if(mainactivity==null){
			mainactivity=new MainActivity();
		}
		return mainactivity;
	}

	// 消息列表(ChatAllHistoryFragment)所用: 账号冲突/被移除标记与未读数更新
	public boolean isConflict = false;
	private boolean isCurrentAccountRemoved = false;

	public boolean getCurrentAccountRemoved() {
		return isCurrentAccountRemoved;
	}

	/**
	 * Rebuilds the total from the stored counts and broadcasts it, so the badge updates through
	 * the same path as onResume.
	 */
	public void updateUnreadLabel() {
		setUnread();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		//有待弹出的通知时发送广播
		if (MyApplication.intent != null) {
		sendBroadcast(MyApplication.intent);
			Log.e("在首页执行了弹出方法");

		}
		// Home data is refreshed only when the home tab is the checked button.
		if(rgs.getCheckedRadioButtonId() == R.id.tab_rb_a) {
			getIndexData();//首页数据
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mainactivity == this) {
			mainactivity = null;
		}
		// Only an IllegalArgumentException whose message contains the given text is swallowed; any
		// other one is rethrown.
		if(receiver!=null) {// 先判断再注销
			try {
				unregisterReceiver(receiver);//销毁广播
			}  catch(IllegalArgumentException e) {
				if(e.getMessage().contains("Receiver not registered")) {
					// Ignore this exception. This is exactly what is desired
				} else {
					// unexpected, re-throw
					throw e;
		 	}
	  	  }
		}
		if(unreadreceiver!=null) {// 先判断再注销
			try {
				unregisterReceiver(unreadreceiver);//销毁广播
			}  catch(IllegalArgumentException e) {
				if(e.getMessage().contains("unreadreceiver not registered")) {
					// Ignore this exception. This is exactly what is desired
				} else {
					// unexpected, re-throw
					throw e;
		 	}
	  	  }
		}
	}

	@Override
	public void showOnPost() {
		super.showOnPost();
		// Each module raises isReturn when its background task finishes; resetting it first makes
		// sure one result is handled only once.
		if (checkmodule.isReturn) { //升级返回
			checkmodule.isReturn=false;
			// 取到dialog信息
			CheckUpdate checkupdate = ((CheckUpdateModule) checkmodule).checkupdate;
			// An update dialog is started only when the server flag equals the string "1"; a null
			// result or any other value skips it.
			if(checkupdate != null && "1".equals(checkupdate.getISUPDATE())){			
				
				 String url = checkupdate.getUPHTTPURL();
		  		 String updatemessage = checkupdate.getUPITEMS();
		  		 UpdateManager mUpdateManager = new UpdateManager(
							MainActivity.this, url, updatemessage);
		  		mUpdateManager.checkUpdateInfo();
				 
			}
			
		}
		//首页数据返回
		if (homepagemodel.isReturn) {
			homepagemodel.isReturn=false;
			CategoryListModel gridmodel = ((homepageModule) homepagemodel).categorylist;
			DocListModel docmodel = ((homepageModule) homepagemodel).doclist;
			
             // Caching happens only when both lists arrived; each is serialized with fastjson into
             // the "indexString" preferences, then message 2 tells the fragment to reload.
             if(gridmodel!=null&&docmodel!=null){       	   
          	  SharePrefenceUtil sp =new SharePrefenceUtil(this,"indexString");
          	  sp.saveString(IConstants.indexgrid, JSONObject.toJSONString(gridmodel));
          	  sp.saveString(IConstants.indexlist, JSONObject.toJSONString(docmodel));
          	  if (mHandler !=null) {
          		  mHandler.sendEmptyMessage(2);
          	  }
         		
             }
		} 
		
	}
/**
 * The handler receives an empty message with what 2 whenever home data has been cached; while it
 * is null, the data is saved but nobody is notified.
 */
public void setHandler( Handler mHandler ) {
		
		this.mHandler = mHandler ;
	}	
    //1-- 检测更新
    private void checkUpdata(){
    	CheckUpdateAction action = new CheckUpdateAction();
    	Presistence presistence = new Presistence(this);
    	// Runs the update action without a progress dialog; the result fills checkmodule and is
    	// read later in showOnPost.
    	startNoDialogThread(action, checkmodule, presistence);
    	
    	
    }
    
    /**
     * msgnum holds the NUM_UNREADSYSTEM count and sysnum the NUM_UNREADMESSAGE count. Counts at or
     * below zero count as zero: 3 and 2 give 5, 3 and 0 give 3, and 0 and -1 give 0. The total is
     * broadcast to unreadreceiver.
     */
    private void setUnread(){ // 设置未读条数
    	int msgnum, sysnum;
      SharePrefenceUtil sp_unreadsystem=new  SharePrefenceUtil(this, IConstants. NUM_UNREADSYSTEM);
         msgnum = sp_unreadsystem.getInt(IConstants.NUM_UNREADSYSTEM);
        SharePrefenceUtil sp_unreadmessage = new SharePrefenceUtil(this, IConstants.NUM_UNREADMESSAGE);
          sysnum = sp_unreadmessage.getInt(IConstants.NUM_UNREADMESSAGE);

         int sumnum=0;
        if (msgnum > 0 && sysnum > 0) {// 两类都有未读，取总数
                sumnum = msgnum + sysnum;
        }
         if (msgnum > 0 && sysnum <= 0) {// 只有第一类有未读
                sumnum = msgnum;
        }
    if (msgnum <= 0 && sysnum > 0) {// 只有第二类有未读
            sumnum = sysnum;
    }
        
     Intent  titleintent=new Intent();
     titleintent.putExtra("unread", sumnum);
     titleintent.setAction(IConstants.UNREAD_MESSAGE);
     sendBroadcast(titleintent);
    	
    }

	  //获取首页资讯数据
	public void getIndexData(){
	  	// Without a network connection nothing is requested and the cached home data stays as it
	  	// is.
	  	if (Utils.isNetworkConnect(this)) {
			// A logged-out user is sent as an empty user id rather than skipping the request.
			String userid="";
			if (getUserInfo() !=null) {
				userid =getUserInfo().getUserId();
			}
		  	homepageAction cIndexAction=	new homepageAction(userid);
		  	Presistence presistence=new Presistence(this);
		  	startNoDialogThread(cIndexAction, homepagemodel, presistence);
		}

	  }
	@Override
	public void onshequFragmentListener( String title ) {
		 // Only the exact title "shequ" switches to the community tab; other titles are ignored.
		 if (title.equals("shequ")) {
			 switchFragment(R.id.tab_rb_c);
		} 
	}
	/**
	 * Confirming the dialog opens LoginActivity; cancelling returns to the home tab, which needs
	 * no login.
	 */
	public  void Islogging() {

		if (!isLogin()) {
			LoginAndExit.creatAlertDialog(this);
			LoginAndExit
			.setOnConfirmOrCancleListener(new ConfirmOrCancleListener() {

				@Override
				public void ok() {
					// 跳转到登陆注册界面
					Intent intent = new Intent(MainActivity.this,
							LoginActivity.class);
					startActivity(intent);

				}

				@Override
				public void cancle() {
					switchFragment(R.id.tab_rb_a);
				}
			});

		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}


	/**
	 * Static so it can be called with any context. The sign is computed over the map while it
	 * holds only openId and accessToken; the "" + concatenation turns a null value into the text
	 * "null".
	 */
	public static void checkToken(final Context context,LoginModel loginmodel){
		String url=Constants.CHECK_TOKEN_URL;
		PostRequest postRequest=new PostRequest(url, String.class, new OnVolleyResponseListener() {
			@Override
			public void onError(VolleyError volleyError) {
				Log.e(String.valueOf(volleyError.getMessage()));
			}

			@Override
			public void onSuccess(Object response) {
				Log.e("校验token======" +response.toString());
			}
		});
		Map<String, String > map=new HashMap<String, String>();
		map.put("openId",""+ loginmodel.getOpenId());
		map.put("accessToken",""+ loginmodel.getAccessToken());
		map.put("sign", SignUtil.getSignStrs(map));

		postRequest.setParams(map);
		// The response is kept as a raw string and only logged; a failed check changes nothing in
		// the app state.
		postRequest.setIsParseJson(false);
		VolleyManager.addRequest(postRequest,context);

	}

	/**
	 * *获取首页信息
	 */
	public void getHome() {
		// Sends the shared base parameters plus pageCode=appindex to the home-page endpoint; the
		// raw response is used without JSON parsing by the request.
		String baseurl=IConstants.addressV2;
		String  url=baseurl+"/backstage/manager/pagemanager/gethomepage";
		PostRequest postRequest=new PostRequest(url, String.class, new OnVolleyResponseListener() {
			@Override
			public void onError(VolleyError volleyError) {
				// A failed request only dismisses the waiting dialog if one is open; cached home
				// content is left untouched.
				if (waittingDialog != null) {
					DissDialog(waittingDialog);
				}
			}

			@Override
			public void onSuccess(Object response) {
				Object object = JsonUtil.format(response.toString(), Map.class);

				if (object != null) {
					Map map = (Map) object;
					String status = (String) map.get("status");
					// Only status "1" is treated as success; then the raw response is stored under
					// "homecontent" and message 2 is sent so the top of the home page refreshes.
					if (status.equals("1")) {
						//保存到本地
	        			SharePrefenceUtil  sp= new SharePrefenceUtil(MainActivity.this,"indexString");
	        			sp.saveString("homecontent", response.toString());
						Log.e("获取到首页==" +response.toString());
						//首页数据更新，发handler刷新顶部
						if (mHandler !=null) {
							mHandler.sendEmptyMessage(2);
						}
					}

				}
			}
		});
		Map<String,String> map= HttpParams.getHttpParams();
		map.put("pageCode","appindex");
		postRequest.setParams(map);
		postRequest.setIsParseJson(false);
		VolleyManager.addRequest(postRequest, this);
	}
	/**
	 * Saves the display's pixel width and height into static application fields for other screens
	 * to read.
	 */
	public void getScreenWidth(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);

		MyApplication.screenWidth = dm.widthPixels;
		MyApplication.screenHeigh =dm.heightPixels;

	}
	//检测到KEYCODE_BACK 事件
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				// Consumes the back key so it goes through the double-press exit instead of
				// closing the activity at once.
				if(keyCode == KeyEvent.KEYCODE_BACK){
					exit_main();
					return true;
				}else{
					return super.onKeyDown(keyCode, event);
				}
			}
			public void exit_main(){
					// Example: a press at 0 s shows the toast, a second press at 1.5 s finishes
					// the activity and exits the app, but a press at 2.5 s shows the toast again.
					if (!isExit) {
						isExit = true;
						showToast("再点击一次退出程序！");
						Handler timeHandler = new Handler();
						timeHandler.postDelayed(new Runnable() {//将判断赋值为false，时间是2秒
							public void run() {
								isExit=false;
							}
						}, 2000);


					} else {
						finish();
						AppManager.getAppManager().AppExit(this);
					}
		}

  /***后台获取首页数据的Thread
  */
   class TaskThread extends Thread {
		//开子线程初始化数据
		public void run() {
			// Runs getIndexData on this new thread; any exception is printed and the thread then
			// ends.
			try {
				getIndexData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
   }
  


}
