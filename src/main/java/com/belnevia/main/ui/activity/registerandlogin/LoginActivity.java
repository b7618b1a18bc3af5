/*
 * Drives the sign-in screen: a phone number and password form, plus WeChat and QQ sign-in buttons.
 * The form path checks input in logincheck, hashes the password in login and hands a LoginAction
 * to startThread with the shared LoginModule. showOnPost then reads that module and, on success,
 * saves the token, user id and LoginModel to preferences, starts the status queries and the chat
 * login, and closes the screen. The QQ path runs qqLogin, then BaseUiListener (reached through
 * onActivityResult), then getUserinfos and qqRegistRation, whose server code picks between the
 * three-argument login, binding, merging or failure. The WeChat path only sends an auth request
 * from loginWx, and onRestart closes the screen once a user is stored.
 */
package com.belnevia.main.ui.activity.registerandlogin;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.model.BaseModule;
import com.belnevia.main.model.QQLoginModule;
import com.belnevia.main.model.QQLoginUserInfoModule;
import com.belnevia.main.model.WXRegistRationModule;
import com.belnevia.main.network.Presistence;
import com.belnevia.main.presistence.invite.JsonUtil;
import com.belnevia.main.presistence.login.LoginAction;
import com.belnevia.main.presistence.login.LoginModel;
import com.belnevia.main.presistence.login.LoginModule;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.activity.mainactivity.MainActivity;
import com.belnevia.main.ui.widget.SelectPopupWindow;
import com.belnevia.main.util.Algorithms;
import com.belnevia.main.util.HuanXin_Login;
import com.belnevia.main.util.IntentUtil;
import com.belnevia.main.util.Log;
import com.belnevia.main.util.SharePrefenceUtil;
import com.belnevia.main.util.callback.OnResponseListener;
import com.belnevia.main.vollery.OnVolleyResponseListener;
import com.belnevia.main.vollery.PostRequest;
import com.belnevia.main.vollery.VolleyManager;
import com.belnevia.main.wxapi.Constants;
import com.belnevia.main.wxapi.SignUtil;
import com.belnevia.main.wxapi.WXConfirmSuccess;
import com.lzy.okhttputils.OkHttpUtils;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The static logininstance lets other code reach the live screen, and the telnum and password
 * fields carry the form values from logincheck into login and showOnPost.
 */
public class LoginActivity extends BaseActivity {
    private EditText tel, pwd;
    private TextView rv_register, tv_forgetpwd, dsfLogin;
    private Button btn_login;
    /**
     * The same object is given to startThread in login(); showOnPost later reads its isReturn,
     * isStatus, loginmodel and msg fields.
     */
    private LoginModule module;
    /**
     * Filled by logincheck. password stays plain text here because showOnPost hashes it again when
     * saving the LoginModel.
     */
    private String telnum, password;
    public static LoginActivity logininstance = null;
    private SelectPopupWindow menuWindow;
    /**
     * 三方登录
     */
    private ImageView weixinBtn,qqBtn;
    /**
     * 微信api
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login1);
        // Set before init so getInstance returns this screen; onDestroy clears it again.
        logininstance = this;
        init();

    }

    /**
     * Looks up the views, routes every click to onClick, creates the WeChat API handle that
     * loginWx needs, and pre-fills the phone field with the number login() saved under
     * "telephone".
     */
    private void init() {
        module = new LoginModule();
        tel = (EditText) findViewById(R.id.login_user_edit);
        pwd = (EditText) findViewById(R.id.login_passwd_edit);
        rv_register = (TextView) findViewById(R.id.register);
        tv_forgetpwd = (TextView) findViewById(R.id.forgetpwd);
        btn_login = (Button) findViewById(R.id.btn_login);
        dsfLogin = (TextView) findViewById(R.id.disanfang_tbn);
        weixinBtn = (ImageView) findViewById(R.id.login_weixin_btn);
        qqBtn = (ImageView) findViewById(R.id.login_qq_btn);

        btn_login.setOnClickListener(this);
        rv_register.setOnClickListener(this);
        tv_forgetpwd.setOnClickListener(this);
        dsfLogin.setOnClickListener(this);
        weixinBtn.setOnClickListener(this);
        qqBtn.setOnClickListener(this);

        /**
         * 微信登录
         */
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

        // Reads the number stored by login(); an empty or missing value leaves the field blank.
        String teln = new SharePrefenceUtil(LoginActivity.this, "telephone").getString("tel");
        if (!TextUtils.isEmpty(teln)) {
            tel.setText(teln);
        }
    }



    @Override
    protected void onDestroy() {
        // Clears the static only while it still points here, so a newer instance that has already
        // set itself is not erased.
        if (logininstance == this) {
            logininstance = null;
        }
        super.onDestroy();
    }

    public static LoginActivity getInstance() {
        if (logininstance == null) {
            logininstance = new LoginActivity();
        }
        return logininstance;
    }


    @Override
    public void onBackClick(View view) {
    }

    @Override
    public void onClick(View view) {
        // One handler serves all six clickable views wired in init; ids not listed here are
        // ignored.
        switch (view.getId()) {
            case R.id.register:
                Intent regintent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(regintent);
                break;

            case R.id.forgetpwd:
                Intent forgetintent = new Intent(LoginActivity.this, ForgetPwdActivity.class);
                startActivity(forgetintent);
                break;

            case R.id.btn_login:
                // logincheck must pass before login() runs, because it fills the telnum and
                // password fields that login() reads. login throws checked exceptions from
                // hashing, and they are caught here.
                if (logincheck()) {
                    try {
                        login();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.disanfang_tbn:
                // Opens the third-party sign-in popup anchored at the bottom of main_bottom.
                // menuWindow is kept so the QQ login() can dismiss it.
                menuWindow = new SelectPopupWindow(this, this);
                menuWindow.showAtLocation((View) findViewById(R.id.main_bottom), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.login_weixin_btn:
                loginWx();
                break;
            case R.id.login_qq_btn:
                qqLogin();
                break;
        }
    }

    @Override
    public void showOnPost() {
        super.showOnPost();
        // isReturn is reset at once, so a later showOnPost call does not handle the same result
        // twice.
        if (module.isReturn) {
            module.isReturn = false;
            if (module.isStatus) {
                LoginModel loginmodel = module.loginmodel;
                String isdoctor = loginmodel.getIsDoctor();//判断是否是否为医生
                // Only a non-null isDoctor equal to "0" continues. Any other value, null included,
                // falls through to ToastImage.
                if (isdoctor != null && isdoctor.equals("0")) {
                    BaseModule.getInstance().setUsericon(loginmodel.getLogo());
                    BaseModule.getInstance().setNickname(loginmodel.getNickName());
                    SharePrefenceUtil sp = new SharePrefenceUtil(LoginActivity.this, SharePrefenceUtil.LOGININFO);
                    sp.saveString(SharePrefenceUtil.TOKEN, loginmodel.getAccessToken());
                    sp.saveString(SharePrefenceUtil.USERID, loginmodel.getUserId());
                    Log.i("用户userid:" + loginmodel.getUserId());
                    Log.i("用户电话:" + loginmodel.getPhone());
                    try {
                        // The plain password from logincheck is hashed the same way login() sent
                        // it, and both forms go into the saved LoginModel. If SHA1 is unavailable
                        // the trace is printed and the object is saved without them.
                        loginmodel.setPassword_encryption(Algorithms.hexDigest("", password, "SHA1"));
                        loginmodel.setPassword(password);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }

                    SharePrefenceUtil usersp = new SharePrefenceUtil(LoginActivity.this, SharePrefenceUtil.USERINFO);
                    usersp.saveObject(SharePrefenceUtil.USERINFO, loginmodel);
                    Log.i("登录userid:" + loginmodel.getUserId());
                    // The per-user file name is the user id plus "hasbaby". For example, user id
                    // 42 writes to "42hasbaby", with "has" true only when the baby nickname is
                    // non-empty.
                    SharePrefenceUtil babynick = new SharePrefenceUtil(LoginActivity.this, loginmodel.getUserId() + "hasbaby");
                    if (!TextUtils.isEmpty(loginmodel.getBabyNickName())) {
                        babynick.saveBoolean("has", true);
                    } else {
                        babynick.saveBoolean("has", false);
                    }
                    SharePrefenceUtil index = new SharePrefenceUtil(LoginActivity.this, MainActivity.INDEXTAG);
                    index.saveBoolean(MainActivity.INDEXTAG, true);
                    index.saveBoolean("changeheadlogo", true);
                    // Both status queries are issued after the login data is saved, and each reads
                    // the user id through isLogin and getUserInfo.
                    getSrvPurchaseStatus();
                    getServicePackageStatus();
                    toast("登录成功");

                    // The broadcast with action "getBabyList" is sent only after the stored login
                    // data is in place; the chat login and the recharge launch follow.
                    Intent ex = new Intent("getBabyList");
                    sendBroadcast(ex);
                    //登录聊天服务器   =========================================================
                    try {
                     //................  登录环信服务器开始
                        HuanXin_Login.huanXinLogin(LoginActivity.this, loginmodel.getUserId(), loginmodel.getMm());
                        /**
                         * 充值
                         */
                        WXConfirmSuccess.launchRecharge(LoginActivity.this,getUserInfo().getUserId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // finish still runs when the chat login or the recharge launch throws, since
                    // those exceptions are caught just above.
                    finish();
                } else {
                    ToastImage();
                }
            } else {
                // This is a server-side failure, so the toast shows the message the worker placed
                // in module.msg.
                toast(module.msg);
            }
        }

    }

    /**
     * 提示用户名或密码错误
     */
    private void ToastImage() {
        // Builds a centered long toast from a custom vertical layout, with the error image above
        // the text, in place of the default toast view.
        Toast toast = new Toast(this);
        TextView mTextView = new TextView(this);
        LinearLayout mLinearLayout = new LinearLayout(this);
//设置背景
        mLinearLayout.setBackgroundResource(R.drawable.bg_toastcancle);
//设置方向
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
//图片
        ImageView mImageView = new ImageView(this);
        mImageView.setImageResource(R.drawable.edittextcontent_cancle);
        mImageView.setPadding(20, 20, 20, 20);//需要动态转px
//添加图片
        mLinearLayout.addView(mImageView);
        mTextView.setText("用户名或密码错误");
        mTextView.setPadding(20, 0, 20, 20);
//添加文字
        mLinearLayout.addView(mTextView);
//设置文字.图片显示的位置
        toast.setGravity(Gravity.CENTER, 0, 0);
//添加调K入的布局(或视图)
        toast.setView(mLinearLayout);
//设置显示的时间
        toast.setDuration(Toast.LENGTH_LONG);
//显示
        toast.show();
    }

    /**
     * Sends the SHA1 hex digest, not the plain password, in the LoginAction. It also saves the raw
     * phone number under "telephone" so init can pre-fill it next time.
     */
    private void login() throws Exception {
        String pwd = Algorithms.hexDigest("", password, "SHA1");
        BaseModule.getInstance().setTel_account(telnum);
        BaseModule.getInstance().setPassword(pwd);
        SharePrefenceUtil sp = new SharePrefenceUtil(LoginActivity.this, "telephone");
        sp.saveString("tel", telnum);
        LoginAction loginaction = new LoginAction(telnum, pwd);
        Presistence presistence = new Presistence(this);
        startThread(loginaction, module, presistence);
    }

    /**
     * Checks run in order and stop at the first failure, showing a single toast: empty phone,
     * phone pattern, then empty password. The phone is trimmed but the password is not, so spaces
     * count as password characters.
     */
    private boolean logincheck() {
        boolean flag = false;
        this.telnum = this.tel.getText().toString().trim();
        this.password = this.pwd.getText().toString();

        if (TextUtils.isEmpty(this.telnum)) {
            toast("手机号不能为空");
        } else if (!this.telnum.matches("^[1][34587]\\d{9}")) {
            toast("手机号非法");
        } else {
            if (TextUtils.isEmpty(this.password)) {
                toast("密码不能为空");
            } else {
                flag = true;
            }
        }
        return flag;
    }


    /**
     * 微信登录
     */
    public void loginWx() {
        // api is created in init, so this is skipped only if init has not run. When the WeChat app
        // is missing, only a toast appears.
        if (api != null) {
            if (!api.isWXAppInstalled()) {
                Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            } else {
                // The waiting dialog stays up while the user is away in WeChat; onRestart
                // dismisses it when the user returns.
                waitingDialog("正在登录...");
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "carjob_wx_login";
                // registerApp is called before sendReq, using the same id string that was passed
                // to createWXAPI in init.
                api.registerApp("YOUR_WX_APP_ID");
                api.sendReq(req);
            }
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the user comes back from another app, such as after loginWx or qqLogin. The
        // dialog those methods opened is closed, and a non-null getUserInfo means a login was
        // stored, so this screen ends.
        if (waittingDialog != null) {
            DissDialog(waittingDialog);
        }
        if (getUserInfo()!=null){
            finish();
        }
    }



    /** qq登录相关 */
    BaseUiListener loginUiListener;

    /**
     * 将QQ登录返回的数据交给登录监听器处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent is skipped. Otherwise the SDK hands the data to the listener set by the
        // latest qqLogin.
        if (data != null) {
            MyApplication.mTencent.handleLoginData(data, loginUiListener);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A fresh listener is created first, because onActivityResult passes loginUiListener to the
     * SDK. Any valid session is then logged out so the login starts anew, with the "all" scope.
     */
    public void qqLogin() {
        com.belnevia.main.util.Log.e("点击了登录");
        loginUiListener=new BaseUiListener();
        // "all"：第三方登录需要的权限
        // loginUiListener：监听本次登录的监听器
        if (MyApplication.mTencent.isSessionValid()) {
            MyApplication.mTencent.logout(MyApplication.applicationContext);
        }
        waitingDialog("正在登录...");
        MyApplication.mTencent.login(this, "all", loginUiListener);

    }

    /**
     * Receives the QQ login result. Only onComplete acts; error and cancel do nothing.
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object obj) {
            com.belnevia.main.util.Log.e("QQ登录回调");
            // 重要代码：进行第二步的网络请求
            try {
               // The SDK result is turned into JSON text and parsed into QQLoginModule; a parse
               // failure lands in the empty catch.
               QQLoginModule qqLoginModule= JsonUtil.format(obj.toString(),QQLoginModule.class);
                int ret=qqLoginModule.getRet();
                // ret 0 means success. openid and token are set on the shared Tencent instance so
                // getUserinfos can build its UserInfo from getQQToken; any other value logs out.
                if (ret == 0) {
                    String openID = qqLoginModule.getOpenid();
                    String accessToken = qqLoginModule.getAccess_token();
                    // Appending "" turns the expires value into the String that setAccessToken
                    // takes.
                    String expires = qqLoginModule.getExpires_in() + "";
                    MyApplication.mTencent.setOpenId(openID);
                    MyApplication.mTencent.setAccessToken(accessToken, expires);
                    waitingDialog("正在获取...");
                    getUserinfos(qqLoginModule);
                } else {
                    MyApplication.mTencent.logout(MyApplication.applicationContext);
                }
            } catch (Exception e) {
            }

        }

        @Override
        public void onError(UiError e) {
        }

        @Override
        public void onCancel() {

        }
    }

    UserInfo userInfo;

    /**
     * Fetches the profile with the token set in BaseUiListener, then passes it along with the
     * login data to qqRegistRation. Exceptions from parsing or from qqRegistRation are caught and
     * dropped here.
     */
    public void getUserinfos(final QQLoginModule qqLoginModule){
        userInfo = new UserInfo(this, MyApplication.mTencent.getQQToken());
        userInfo.getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object o) {
                com.belnevia.main.util.Log.e("获取用户信息===="+o.toString());
                try {
                    QQLoginUserInfoModule qqLoginUserInfoModule= JsonUtil.format(o.toString(),QQLoginUserInfoModule.class);
                    qqRegistRation(qqLoginModule,qqLoginUserInfoModule);
                }catch (Exception e){

                }

            }

            @Override
            public void onError(UiError uiError) {

            }

            @Override
            public void onCancel() {

            }
        });
    }

    public void qqRegistRation(final QQLoginModule qqLoginModule,final QQLoginUserInfoModule qqLoginUserInfoModule){
        // The response is parsed into WXRegistRationModule. The listener is attached before the
        // parameter map below is built.
        PostRequest postRequest = new PostRequest<WXRegistRationModule>(Constants.WX_REGIST_RATION_RUL, WXRegistRationModule.class, new OnVolleyResponseListener() {
            @Override
            public void onError(VolleyError volleyError) {
                // On a network error the QQ session is logged out so the next qqLogin starts
                // clean, and the waiting dialog is closed.
                MyApplication.mTencent.logout(MyApplication.applicationContext);
                Toast.makeText(LoginActivity.this, "返回错误=" + volleyError.toString(), Toast.LENGTH_SHORT).show();
                if (waittingDialog != null) {
                    DissDialog(waittingDialog);
                }
            }

            @Override
            public void onSuccess(Object response) {
                try {
                    WXRegistRationModule wxRegistRationModule = (WXRegistRationModule) response;
                    String code = wxRegistRationModule.getCode();
                    // A null code does nothing beyond the log below. "200" logs in, "205" opens
                    // BindOtherAccountActivity, "206" opens AccountMergeActivity, and any other
                    // code logs out and shows a failure toast.
                    if (code != null) {
                        if (code.equals("200")) {
                            login(wxRegistRationModule,qqLoginUserInfoModule,qqLoginModule);
                        } else {
                            if (code.equals("205")){
                                // For 205, the QQ profile, token and openid go to the binding
                                // screen, and this screen closes.
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("qqLogin",qqLoginUserInfoModule);
                                bundle.putString("token",qqLoginModule.getAccess_token());
                                bundle.putString("openId",qqLoginModule.getOpenid());
                                IntentUtil.intent(LoginActivity.this,bundle,BindOtherAccountActivity.class,true);
                                finish();
                            }
                            // 账号合并
                            else if(code.equals("206")){
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("qqLogin",qqLoginUserInfoModule);
                                // Unlike 205, the merge screen also receives the whole server
                                // response.
                                bundle.putSerializable("wxRation",wxRegistRationModule);
                                bundle.putString("token",qqLoginModule.getAccess_token());
                                bundle.putString("openId",qqLoginModule.getOpenid());
                                IntentUtil.intent(LoginActivity.this,bundle,AccountMergeActivity.class,false);
                                finish();
                            } else {
                                MyApplication.mTencent.logout(MyApplication.applicationContext);
                                if (waittingDialog != null) {
                                    DissDialog(waittingDialog);
                                }
                                Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }

                // This log runs for every successful response, whichever branch was taken.
                com.belnevia.main.util.Log.e("将第三方用户注册到服务器=======" + response.toString());

            }
        });
        Map<String, String> map = new HashMap<>();
        map.put("openId", qqLoginModule.getOpenid());
        map.put("city", qqLoginUserInfoModule.getCity());
        map.put("nickName", qqLoginUserInfoModule.getNickname());
        map.put("headImgUrl", qqLoginUserInfoModule.getFigureurl_qq_2());
        // Gender "男" maps to sex "1" and anything else to "0". A null gender throws here; the
        // exception reaches the catch in getUserinfos, and no request is sent.
        if (qqLoginUserInfoModule.getGender().equals("男")) {
            map.put("sex", "1");
        } else {
            map.put("sex", "0");
        }
        com.belnevia.main.util.Log.e("性别======="+map.get("sex"));
        map.put("token", qqLoginModule.getAccess_token());
        // These empty values are put into the map before signing, so getSignStrs sees them too.
        map.put("tokenType", "");
        map.put("bundleIdentifier", "");
        map.put("clientVersion", versionname);
        map.put("osVersion", Build.VERSION.RELEASE);
        map.put("bundleVersion", "");
        map.put("accessToken", qqLoginModule.getAccess_token());
        map.put("thirdACCTYPE","QQ");
        // sign is computed from the map as it stands at this call, so any entry put in later is
        // not part of its input.
        map.put("sign", SignUtil.getSignStrs(map));
        postRequest.setParams(map);
        postRequest.setIsParseJson(true);
        VolleyManager.addRequest(postRequest, this);
    }

    /**
     * 登录操作
     *
     * @param wxRegistRationModule
     */
    public void login(WXRegistRationModule wxRegistRationModule, QQLoginUserInfoModule wxLoginUserInfoModule,QQLoginModule qqLoginModule) throws NoSuchAlgorithmException {
        // Completes a QQ sign-in from the server response. It builds a LoginModel from the
        // response and the QQ profile, saves it the same way showOnPost does, then closes the
        // dialog, the popup and the screen. Unlike showOnPost, it does not start the purchase or
        // service-package queries.
        LoginModel loginmodel = new LoginModel();
        loginmodel.setAccessToken(wxRegistRationModule.getAccessToken());
        loginmodel.setOpenId(qqLoginModule.getOpenid());
        loginmodel.setLogo(wxRegistRationModule.getLogo());
        loginmodel.setBabyAge(wxRegistRationModule.getBabyAge());
        loginmodel.setBabyNickName(wxRegistRationModule.getBabyNickName());
        loginmodel.setNickName(wxLoginUserInfoModule.getNickname());
        loginmodel.setPhone(wxRegistRationModule.getPhone());
        try {
            // A null gender throws inside this try and leaves sex empty; "女" and any other value
            // both give "0".
            if (wxLoginUserInfoModule.getGender().equals("男")) {
                loginmodel.setSex("1");
            } else if (wxLoginUserInfoModule.getGender().equals("女")) {
                loginmodel.setSex("0");
            } else {
                loginmodel.setSex("0");
            }
        } catch (Exception e) {
            loginmodel.setSex("");
        }
        loginmodel.setStatus(wxRegistRationModule.getStatus());
        // getComm() must be non-null here. The user id comes from it, while the other fields come
        // straight from the response.
        loginmodel.setUserId(wxRegistRationModule.getComm().getUserId());
        loginmodel.setBabyPatientId(wxRegistRationModule.getBabyPatientId());
        loginmodel.setBabySex(wxRegistRationModule.getBabySex());
        loginmodel.setRealName(wxRegistRationModule.getNickName());
        loginmodel.setFamilyCounts(wxRegistRationModule.getFamilyCounts());
        BaseModule.getInstance().setUsericon(loginmodel.getLogo());
        BaseModule.getInstance().setNickname(loginmodel.getNickName());
        SharePrefenceUtil sp = new SharePrefenceUtil(LoginActivity.this, SharePrefenceUtil.LOGININFO);
        sp.saveString(SharePrefenceUtil.TOKEN, loginmodel.getAccessToken());
        sp.saveString(SharePrefenceUtil.USERID, loginmodel.getUserId());
        Log.i("用户userid:" + loginmodel.getUserId());
        // Both password fields get the server value getMm, which is also the chat login password
        // below, rather than a hash computed here.
        loginmodel.setPassword_encryption(wxRegistRationModule.getMm());
        loginmodel.setPassword(wxRegistRationModule.getMm());

        SharePrefenceUtil usersp = new SharePrefenceUtil(LoginActivity.this, SharePrefenceUtil.USERINFO);
        usersp.saveObject(SharePrefenceUtil.USERINFO, loginmodel);
        Log.i("用户手机号:" + wxRegistRationModule.getPhone());
        SharePrefenceUtil babynick = new SharePrefenceUtil(LoginActivity.this, loginmodel.getUserId() + "hasbaby");
        if (!TextUtils.isEmpty(loginmodel.getBabyNickName())) {
            babynick.saveBoolean("has", true);
        } else {
            babynick.saveBoolean("has", false);
        }
        SharePrefenceUtil index = new SharePrefenceUtil(LoginActivity.this, MainActivity.INDEXTAG);
        index.saveBoolean(MainActivity.INDEXTAG, true);
        index.saveBoolean("changeheadlogo", true);

        toast("登录成功");

        try {
            HuanXin_Login.huanXinLogin(LoginActivity.this, loginmodel.getUserId(), wxRegistRationModule.getMm());
            // Runs after the model is saved to preferences. An exception from either call is
            // printed, and login still finishes.
            WXConfirmSuccess.launchRecharge(LoginActivity.this, this.getUserInfo().getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (waittingDialog != null) {
            DissDialog(waittingDialog);
        }
        // menuWindow is non-null only if the third-party popup was opened from onClick.
        if (menuWindow != null) {
            menuWindow.dismiss();
        }
        finish();
    }



    /**
     * 获取购买状态
     */
    String userid;
    /**
     * Asks the server whether the user has a purchase and stores the answer in a per-user file
     * named userId + "isHad". If isLogin is false, userid keeps its earlier value, null on first
     * use, and is sent anyway.
     */
    public void getSrvPurchaseStatus() {
        if (isLogin()) {
            userid = getUserInfo().getUserId();
        }
        String url = IConstants.addressV2 + "/backstage/ware/getSrvPurchaseStatus";
        OkHttpUtils.get(url)
                .tag(this)
                .params("userId", userid)
                .execute(new OnResponseListener<Map>(Map.class) {
                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                    }

                    @Override
                    public void onResponse(boolean isFromCache, Map o, Request request, @Nullable Response response) {
                        try {
                            // Appending "" makes a missing key read as "null", so the equals
                            // checks fail instead of throwing.
                            String code = o.get("code") + "";
                            String msg = o.get("msg") + "";
                            if (code.equals("200") && msg.equals("success")) {
                                Map<String, Object> result = (Map<String, Object>) o.get("result");
                                String isHad = result.get("isHad") + "";
                                // Numbers may arrive as doubles, so "1.0" becomes "1" before the
                                // comparison. Any other value, a missing key included, stores
                                // false.
                                isHad = isHad.replace(".0", "");
                                if (isHad.equals("1")) {
                                    //存储在本地sharepreference
                                    new SharePrefenceUtil(LoginActivity.this, getUserInfo().getUserId() + "isHad").saveBoolean("isHad", true);
                                } else {
                                    new SharePrefenceUtil(LoginActivity.this, getUserInfo().getUserId() + "isHad").saveBoolean("isHad", false);
                                }
                            }
                        } catch (Exception e){

                        }

                    }
                });

    }
    /**
     * 获取是否购买服务包
     */
    public void getServicePackageStatus() {
        // Same shape as getSrvPurchaseStatus, but it queries the service-package endpoint and
        // stores the flag under userId + "isService". Both methods share the userid field.
        if (isLogin()) {
            userid = getUserInfo().getUserId();
        }
        String url = IConstants.addressV2 + "/live/srv/queryUserSrvPacks";
        OkHttpUtils.get(url)
                .tag(this)
                .params("userId", userid)
                .execute(new OnResponseListener<Map>(Map.class) {
                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                    }

                    @Override
                    public void onResponse(boolean isFromCache, Map o, Request request, @Nullable Response response) {
                        try {
                            String code = o.get("code") + "";
                            String msg = o.get("msg") + "";
                            if (code.equals("200") && msg.equals("success")) {
                                Map<String, Object> result = (Map<String, Object>) o.get("result");
                                String isHad = result.get("isHad") + "";
                                // As above, "1.0" is reduced to "1". A null result map throws into
                                // the empty catch, and nothing is saved.
                                isHad = isHad.replace(".0", "");
                                if (isHad.equals("1")) {
                                    //存储在本地sharepreference
                                    new SharePrefenceUtil(LoginActivity.this, getUserInfo().getUserId() + "isService").saveBoolean("isService", true);
                                } else {
                                    new SharePrefenceUtil(LoginActivity.this, getUserInfo().getUserId() + "isService").saveBoolean("isService", false);
                                }
                            }
                        } catch (Exception e){

                        }

                    }
                });

    }

}
