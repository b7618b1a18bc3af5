/*
 * Builds the personal-center tab: a header with the user's name and avatar, wallet counters, and a
 * set of entries that open other screens. User info comes from getUser, which runs a background
 * action and then posts message 1 to MyHandler. MyHandler reads the shared GetUserInfoModule and
 * falls back to the locally stored LoginModel. Three OkHttp GET calls fill the wallet counters and
 * decide whether two optional entries are shown. onResume reruns the user, wallet and
 * service-package requests, and a pull-down refresh reruns the wallet and package requests. The
 * host activity must be a MainActivity that also implements OnShequListener, because onCreate
 * casts it to both.
 */
package com.belnevia.main.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.base.BaseFragment;
import com.belnevia.main.model.MyWalletBean;
import com.belnevia.main.network.AbsModule;
import com.belnevia.main.network.Presistence;
import com.belnevia.main.presistence.login.LoginModel;
import com.belnevia.main.presistence.user.GetUserInfo;
import com.belnevia.main.presistence.user.GetUserInfoAction;
import com.belnevia.main.presistence.user.GetUserInfoModule;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.activity.diantai.DiantaiWebActivity;
import com.belnevia.main.ui.activity.diantai.MyOrderActivity;
import com.belnevia.main.ui.activity.diantai.PrivateSchoolPacakgeActivity;
import com.belnevia.main.ui.activity.doclist.DoctorListActivity;
import com.belnevia.main.ui.activity.mainactivity.MainActivity;
import com.belnevia.main.ui.activity.systemsetting.FeedBackActivity;
import com.belnevia.main.ui.activity.systemsetting.SystemSettingActivity;
import com.belnevia.main.ui.activity.user.BabyListActivity;
import com.belnevia.main.ui.activity.user.ConsultRecordActivity;
import com.belnevia.main.ui.activity.user.MyInviteActivity;
import com.belnevia.main.ui.activity.user.MyWalletActivity;
import com.belnevia.main.ui.activity.user.UserInfoActivity;
import com.belnevia.main.ui.interfaces.OnShequListener;
import com.belnevia.main.ui.widget.BackScrollView;
import com.belnevia.main.util.DisplayOptionUtil;
import com.belnevia.main.util.Log;
import com.belnevia.main.util.SharePrefenceUtil;
import com.belnevia.main.util.ViewFinder;
import com.belnevia.main.util.callback.OnResponseListener;
import com.lzy.okhttputils.OkHttpUtils;

import in.srain.cube.views.ptr.CusPtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Implements OnClickListener so that one onClick method handles every tappable entry, switching on
 * the view id.
 */
public class MainFragmentFour extends BaseFragment implements View.OnClickListener {

    /**
     * Entry that is visible only when the per-user "isHad" preference is true. Its visibility is
     * set from the stored value each time the view is created.
     */
    View szkView;

    /**
     * Entry that is visible only when queryUserSrvPacks returns a non-empty result list, and
     * hidden otherwise.
     */
    View ssbView;
    private BackScrollView backScrollView;

    LinearLayout ll_userinfo;
    ImageView iv_head;
    TextView tv_name;
    /**
     * Copy of the module's user info, taken when message 1 is handled. When it is null, the header
     * falls back to loginmodel.
     */
    GetUserInfo getuserinfo;
    /**
     * Login record read from the USERINFO preferences in setUserInfo. It supplies the user id for
     * getUser and the fallback name and avatar.
     */
    LoginModel loginmodel;
    /**
     * Passed to startNoDialogThread together with the action. MyHandler later reads its
     * getuserinfo field on the main thread.
     */
    GetUserInfoModule getusermodule;
    /**
     * Created in onCreate on the main thread, so its messages are handled there. The Timer thread
     * and the request callback both post to it rather than touching views directly.
     */
    MyHandler handler;
    //钱包
    private TextView dianchi, jifen, liwu, dingdan;
    /**
     * Pull-to-refresh container. Its refresh is ended from the wallet request's callbacks, on both
     * success and error.
     */
    private CusPtrClassicFrameLayout cusPtrClassicFrameLayout;
    ViewFinder viewFinder;
    /**
     * The host activity, cast in onCreate. The privilege entry uses it to switch the host to
     * another section instead of opening a screen.
     */
    private OnShequListener onShequListener;
    private MainActivity mainActivity;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getusermodule = new GetUserInfoModule();
        handler = new MyHandler();
        mainActivity = (MainActivity)getActivity();
        // Both casts throw ClassCastException if the host is anything other than a MainActivity
        // that implements OnShequListener.
        onShequListener = (OnShequListener)mainActivity;
        getSrvPurchaseStatus();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.fragment_more_layout_news, null);
        viewFinder = new ViewFinder(view);
        //初始化,设置点击名字和头像
        ll_userinfo = (LinearLayout)view.findViewById(R.id.ll_userinfo);
        iv_head = (ImageView)view.findViewById(R.id.iv_head);
        tv_name = (TextView)view.findViewById(R.id.tv_username);
        ll_userinfo.setOnClickListener(this);
        initView(view);
        // The preferences file name is the user id with "isHad" appended, the same name
        // getSrvPurchaseStatus writes to, so each user keeps a separate flag.
        boolean isHad = new SharePrefenceUtil(getActivity(),mainActivity.getUserInfo().getUserId()+"isHad").getBoolean("isHad");
        if(isHad){
            szkView.setVisibility(View.VISIBLE);
        }else {
            szkView.setVisibility(View.GONE);
        }
        // onResume also calls this, so on first display the wallet request runs twice.
        updateWalletInfo();
        return view;
    }


    /**
     * Looks up the wallet counters, the scroll view and the refresh container, then routes every
     * entry's click to this fragment's onClick.
     */
    public void initView(View view){
        cusPtrClassicFrameLayout = (CusPtrClassicFrameLayout)view.findViewById(R.id.fragment_rotate_header_with_view_group_frame);
        backScrollView = (BackScrollView)view.findViewById(R.id.scrollView);
        dianchi = (TextView)view.findViewById(R.id.my_tv_dianchi);
        jifen = (TextView)view.findViewById(R.id.my_tv_jifen);
        liwu = (TextView)view.findViewById(R.id.my_tv_liwu);
        dingdan = (TextView)view.findViewById(R.id.my_tv_dingdan);


        cusPtrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // A pull reruns only the wallet and service-package requests; the header and the
                // purchase flag are not refreshed here. The wallet callbacks end the refresh
                // animation.
                updateWalletInfo();
                getServicePackageStatus();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh can start only when the scroll view is at its top, so pulling down in
                // the middle of the content scrolls it instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, backScrollView, header);
            }
        });
        cusPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);

        // szkView and ssbView are kept as fields because their visibility changes later; the other
        // entries only need a click listener.
        szkView = viewFinder.find(R.id.my_suzhenka_layout);
        ssbView = viewFinder.find(R.id.my_sishubao_layout);
        viewFinder.onClick(R.id.my_zxjl_layout,this);
        viewFinder.onClick(R.id.my_doctor_layout,this);
        viewFinder.onClick(R.id.tag_wodeqianbao,this);
        viewFinder.onClick(R.id.my_baby_layout,this);
        viewFinder.onClick(R.id.my_tequan_layout,this);
        viewFinder.onClick(R.id.my_suzhenka_layout,this);
        viewFinder.onClick(R.id.my_order_layout,this);
        viewFinder.onClick(R.id.my_yaoqing_layout,this);
        viewFinder.onClick(R.id.my_huifu_layout,this);
        viewFinder.onClick(R.id.my_shoucang_layout,this);
        viewFinder.onClick(R.id.my_yijianfankui_layout,this);
        viewFinder.onClick(R.id.my_setting_layout,this);
        viewFinder.onClick(R.id.my_sishubao_layout,this);
        viewFinder.onClick(R.id.my_zhibo_layout,this);
    }

    @Override
    public void onResume() {
        // Every return to this tab re-reads the stored user and refetches user info, wallet
        // counters and service packages, so changes made in other screens appear here.
        super.onResume();
        setUserInfo();
        updateWalletInfo();
        getServicePackageStatus();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * When no login record is stored, nothing is fetched and the header keeps its current text.
     */
    private void setUserInfo(){
        SharePrefenceUtil su = new SharePrefenceUtil(getActivity(), SharePrefenceUtil.USERINFO);
        loginmodel = su.getUserInfo();
        if(loginmodel != null){
            getUser(loginmodel.getUserId());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code used when opening UserInfoActivity, so returning from that
        // screen reloads the header whatever the result code.
        if(requestCode == 1000){
            setUserInfo();
        }
    }

    @Override
    public void onClick(View view) {
        // Most cases only set a target class on this shared intent; the header case replaces it
        // with a new one.
        Intent intent = new Intent();
        switch (view.getId()){
        //头像部分
            case R.id.ll_userinfo:
                intent = new Intent(getActivity(), UserInfoActivity.class);
                // Started for result so that onActivityResult can refresh the header on return.
                startActivityForResult(intent, 1000);
                break;
            case R.id.my_zxjl_layout: //咨询记录列表
                intent.setClass(getActivity(), ConsultRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.my_baby_layout: //孩子列表
                intent.setClass(getActivity(), BabyListActivity.class);
                startActivity(intent);
                MyApplication.mbundle = null;
                break;
            case R.id.my_doctor_layout: //我的大夫
                intent.setClass(getActivity(), ConsultRecordActivity.class);
                intent.setClass(getActivity(), DoctorListActivity.class);
                intent.putExtra("mydoctor", true);
                startActivity(intent);
                break;
            case R.id.my_order_layout: //我的订单列表
                intent.setClass(getActivity(), MyOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.my_tequan_layout: //专属特权
                // Opens no screen; it asks the host activity to switch to its "faxian" section.
                onShequListener.onshequFragmentListener("faxian");
                break;
            case R.id.my_suzhenka_layout: //我的速诊卡
                // The user id is appended to the query string, and the URL is passed to the web
                // screen in the "links" extra.
                String url = IConstants.addressV2 + "/healthweixin/ware/inquiryCard?isApp=1&userId="+mainActivity.getUserInfo().getUserId();
                intent.setClass(getActivity(), DiantaiWebActivity.class);
                intent.putExtra("links", url);
                startActivity(intent);
                break;
            case R.id.my_sishubao_layout:
                intent.setClass(getActivity(), PrivateSchoolPacakgeActivity.class);
                startActivity(intent);
                break;
            case R.id.my_zhibo_layout: //我的直播
                    // The popup is built on the first tap and reused afterwards, so the bitmap is
                    // decoded and the margins are computed only once.
                    if(popupWindow == null){
                        View alert = LayoutInflater.from(getActivity()).inflate(R.layout.my_zhibo_img, null);
                        popupWindow = new android.widget.PopupWindow(alert, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                        popupWindow.setOutsideTouchable(false);
                        popupWindow.setTouchable(true);
                        popupWindow.setBackgroundDrawable(new ColorDrawable(0x90000000));
                        ImageView img = (ImageView)alert.findViewById(R.id.img_zhibo);
                        // The image is decoded only to read its aspect ratio, height divided by
                        // width.
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),R.drawable.my_tc) ;
                        float height = (float)bitmap.getHeight();
                        float width = (float)bitmap.getWidth();
                        float scale = height/width;
                        LinearLayout.LayoutParams layoutParams0 = (LinearLayout.LayoutParams) img.getLayoutParams();
                        // These are the system display metrics, so the sizes refer to the whole
                        // screen rather than this fragment.
                        int widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;
                        int heightPixels = Resources.getSystem().getDisplayMetrics().heightPixels;
                        // The left and right margins are each a sixth of the screen width, and the
                        // top and bottom margins centre the image vertically as if it were drawn
                        // at full screen width. Example: on a 1080x1920 screen with a bitmap 600
                        // high and 800 wide, scale is 0.75, xShow is 180, and yShow is 960 -
                        // 1080*0.75/2 = 555.
                        float xShow = widthPixels/6;
                        float yShow = heightPixels/2 - widthPixels*scale/2.0F;
                        layoutParams0.setMargins((int) xShow, (int) yShow, (int) xShow, (int) yShow);
                        // Tapping the image closes the popup, because outside touches were set not
                        // to dismiss it.
                        img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if(popupWindow.isShowing()){
                                    popupWindow.dismiss();
                                }
                            }
                        });
                    }
                // tv_name only supplies the window token; Gravity.CENTER with zero offsets centres
                // the popup in the window.
                popupWindow.showAtLocation(tv_name, Gravity.CENTER, 0, 0);
                break;
            case R.id.tag_wodeqianbao: //我的钱包
                intent.setClass(getActivity(), MyWalletActivity.class);
                startActivity(intent);
                break;
            case R.id.my_yaoqing_layout://邀请好友
                intent.setClass(getActivity(), MyInviteActivity.class);
                startActivity(intent);
                break;

            case R.id.my_setting_layout: //系统设置
                intent.setClass(getActivity(), SystemSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.my_yijianfankui_layout: //意见反馈
                intent.setClass(getActivity(), FeedBackActivity.class);
                startActivity(intent);
                break;
        }
    }
    /**
     * Runs GetUserInfoAction on the host's background thread without a progress dialog. When it
     * finishes, onPostExecute posts message 1 so that MyHandler copies the module's result into
     * the header.
     */
    private void getUser(String userid){
        GetUserInfoAction useraction = new GetUserInfoAction(userid);

        // Requires the host to be a BaseActivity, which is passed to Presistence and also starts
        // the thread.
        Presistence presistence = new Presistence((BaseActivity)getActivity()) {
            @Override
            protected void onPostExecute(HashMap<String, AbsModule> result) {
                super.onPostExecute(result);
                handler.sendEmptyMessage(1);
            }
        };
        ((BaseActivity)getActivity()).startNoDialogThread(useraction, getusermodule, presistence);
        if(handler != null){

            // Message 1 is sent 200 ms later, and the header then shows whatever the module holds
            // at that moment. If the request has not finished yet, that is an earlier result or
            // nothing; the reply sends message 1 again when it arrives.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {

                @Override
                public void run() {
                    handler.sendEmptyMessage(1);
                    // Cancelling from inside the task ends the Timer's thread after this single
                    // run.
                    timer.cancel();
                }
            }, 200);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        IntentFilter filter = new IntentFilter();
        filter.addAction("update_info");
        filter.addAction("sign_out");
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        getActivity().registerReceiver(mBroadcastReceiver,  new IntentFilter(filter));
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * On "sign_out", clears the avatar and name at once. A null or empty action is ignored.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action != null && !action.equals("")){
                if(action.equals("sign_out")){ //退出登录
                    iv_head.setImageBitmap(null);
                    tv_name.setText("");
                }
            }
        }
    };

    /**
     * Handles only message 1. It prefers the fetched user info, showing the nickname or else a
     * masked phone number. With no fetched info, it uses the stored login record's nickname and
     * logo.
     */
    public class MyHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                getuserinfo = getusermodule.getuserinfo;
                if(getuserinfo != null){
                    String nickname = getuserinfo.getNickName();
                    if(!TextUtils.isEmpty(nickname)){
                        // Spaces are removed before the length check, so "Ann Lee Wong" becomes
                        // "AnnLeeWong" (10 characters) and is shown as "AnnLe...".
                        nickname = nickname.replaceAll(" ", "");
                        if(nickname.length() > 5){
                            tv_name.setText(nickname.substring(0,5) + "...");
                        }else {
                            tv_name.setText(nickname);
                        }
                    }else {
                        String phone = getuserinfo.getPhone();
                        if(phone != null){
                            // Keeps the first three characters and everything from index 8 on,
                            // with five asterisks in between; this needs a phone of at least eight
                            // characters. Example: 13812345678 becomes 138*****678.
                            String phonename = phone.substring(0, 3)+"*****"+phone.substring(8, phone.length());
                            tv_name.setText(phonename);
                        }
                    }
                    String logo = getuserinfo.getLogo();
                    // Loads the logo URL into the avatar view using the circular display options.
                    MyApplication.imageLoader.displayImage(getuserinfo.getLogo(), iv_head, DisplayOptionUtil.circleoptions);
                }else {
                    //自身信息
                    if(loginmodel != null){
                        String name = loginmodel.getNickName();
                        if(!TextUtils.isEmpty(name)){
                            // Unlike the fetched nickname, the stored name keeps its spaces before
                            // the five-character cut.
                            if(name.length() > 5){
                                tv_name.setText(name.substring(0,5) + "...");
                            }else {
                                tv_name.setText(name);
                            }
                        }
                        MyApplication.imageLoader.displayImage(loginmodel.getLogo(), iv_head, DisplayOptionUtil.circleoptions);
                    }
                }
            }
        }
    }

    private android.widget.PopupWindow popupWindow;
    /**
     * Runs only for a logged-in user. It asks whether the user holds the purchase and saves the
     * answer as the per-user "isHad" flag. szkView is not changed here, so the new flag takes
     * effect when the view is next created.
     */
    public void getSrvPurchaseStatus() {
        if(mainActivity.isLogin()){
            String url = IConstants.addressV2 + "/backstage/ware/getSrvPurchaseStatus";
            OkHttpUtils.get(url)
                    .tag(this)
                    .params("userId",mainActivity.getUserInfo().getUserId())
                    .execute(new OnResponseListener<Map>(Map.class) {

                        @Override
                        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                            super.onError(isFromCache, call, response, e);
                        }
                        @Override
                        public void onResponse(boolean b, Map o, Request request, @Nullable Response response) {
                            try{
                                // Concatenating with "" turns a missing key into the text "null",
                                // which fails the check below instead of throwing.
                                String code = o.get("code") + "";
                                String msg = o.get("msg") + "";
                                // Any other code or message leaves the saved flag unchanged, and
                                // errors thrown while reading the reply are swallowed by the
                                // catch.
                                if (code.equals("200") && msg.equals("success")) {
                                    Map<String,Object> result = (Map<String, Object>) o.get("result");
                                    // Numbers parsed into a Map can come back as doubles, so 1 may
                                    // arrive as "1.0"; removing ".0" lets both "1" and "1.0"
                                    // match.
                                    if((result.get("isHad") + "").replace(".0","").equals("1")){
                                        new SharePrefenceUtil(getActivity(),mainActivity.getUserInfo().getUserId()+"isHad").saveBoolean("isHad",true);
                                    }else {
                                        new SharePrefenceUtil(getActivity(),mainActivity.getUserInfo().getUserId()+"isHad").saveBoolean("isHad",false);
                                    }

                                }
                            }catch (Exception e){

                            }
                        }
                    });
        }
    }
    /**
     * Shows ssbView when the user has at least one service pack; a null or empty result list hides
     * it. Error replies and non-success replies leave the current visibility as it is.
     */
    public void getServicePackageStatus(){
        if(mainActivity.isLogin()){
            String url = IConstants.addressV2 + "/live/srv/queryUserSrvPacks";
            OkHttpUtils.get(url)
                    .tag(this)
                    .params("userId",mainActivity.getUserInfo().getUserId())
                    .execute(new OnResponseListener<Map>(Map.class) {

                        @Override
                        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                            super.onError(isFromCache, call, response, e);
                        }
                        @Override
                        public void onResponse(boolean b, Map o, Request request, @Nullable Response response) {
                            try{
                                String code = o.get("code") + "";

                                String msg = o.get("msg") + "";
                                if (code.equals("200") && msg.equals("success")) {
                                    List<Map<String,Object>> result = (List<Map<String, Object>>) o.get("result");
                                    if(result != null && result.size() > 0){
                                        ssbView.setVisibility(View.VISIBLE);
                                    }else {
                                        ssbView.setVisibility(View.GONE);
                                    }

                                }
                            }catch (Exception e){

                            }
                        }
                    });
        }
    }

    /**
     * 更新钱包信息
     */
    private void updateWalletInfo() {
        // Skipped entirely when the user is not logged in.
        if (mainActivity.isLogin()) {
            String requestUrl = IConstants.addressV2 + "/live/livenew/userAccount";
            OkHttpUtils.get(requestUrl)
                    .tag(this)
                    .params("userId", mainActivity.getUserInfo().getUserId())
                    .execute(new OnResponseListener<MyWalletBean>(MyWalletBean.class) {
                        @Override
                        public void onResponse(boolean isFromCache, MyWalletBean myWalletBean, Request request, @Nullable Response response) {
                            // The counters are updated only when status is "1" and listData is
                            // present; otherwise they keep their previous values.
                            if (myWalletBean.getStatus().equals("1")) {
                                MyWalletBean.ListDataBean listDataBean = myWalletBean.getListData();
                                if (listDataBean != null) {
                                    String score = listDataBean.getScore();
                                    String orderNumber = listDataBean.getOrderNumber();
                                    String account = listDataBean.getAccount();
                                    String giftNumber = listDataBean.getGiftNumber();

                                    // Prefixing "" turns a null field into the text "null" instead
                                    // of passing null to setText.
                                    dianchi.setText("" + account);
                                    jifen.setText("" + score);
                                    liwu.setText("" + giftNumber);
                                    dingdan.setText("" + orderNumber);
                                }
                            }
                            // Ends the pull-refresh animation whether or not data was applied. The
                            // null check covers a reply that arrives before initView has run.
                            if (cusPtrClassicFrameLayout != null && cusPtrClassicFrameLayout.isRefreshing()) {
                                cusPtrClassicFrameLayout.refreshComplete();
                            }
                        }

                        @Override
                        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                            super.onError(isFromCache, call, response, e);
                            if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                                Log.d("error", e.getMessage());
                            }
                            // The error path also ends the refresh, so the header does not stay in
                            // the refreshing state.
                            if (cusPtrClassicFrameLayout != null && cusPtrClassicFrameLayout.isRefreshing()) {
                                cusPtrClassicFrameLayout.refreshComplete();
                            }
                        }
                    });
        }
    }
}
