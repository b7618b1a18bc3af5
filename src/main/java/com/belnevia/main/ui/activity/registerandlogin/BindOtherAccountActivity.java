/*
 * Completes a WeChat or QQ sign-in by binding a phone number to it. The user enters a phone,
 * requests an SMS code, then submits the phone and code together with the third-party profile
 * passed in the launching intent. The send button starts a 60-second countdown that blocks repeat
 * requests. bindAccount posts to one bind endpoint for either provider, choosing WeChat when its
 * profile is present and QQ otherwise. The server's code decides what follows: 200 stores the
 * session through login or logins and closes the screen, 206 with a merge flag hands everything to
 * AccountMergeActivity, and 201 or 202 shows the server's message.
 */
package com.belnevia.main.ui.activity.registerandlogin;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belnevia.main.R;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.model.BaseModule;
import com.belnevia.main.model.GetCodeDate;
import com.belnevia.main.model.QQLoginUserInfoModule;
import com.belnevia.main.model.WXLoginUserInfoModule;
import com.belnevia.main.model.WXRegistRationModule;
import com.belnevia.main.presistence.login.LoginModel;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.activity.mainactivity.MainActivity;
import com.belnevia.main.util.HuanXin_Login;
import com.belnevia.main.util.IntentUtil;
import com.belnevia.main.util.SharePrefenceUtil;
import com.belnevia.main.util.callback.OnResponseListener;
import com.belnevia.main.wxapi.WXConfirmSuccess;
import com.lzy.okhttputils.OkHttpUtils;

import java.security.NoSuchAlgorithmException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 绑定其他账户，获取验证码，微信登录，绑定手机号
 *
 */
public class BindOtherAccountActivity extends BaseActivity {
    private EditText phoneEdit, codeEdit;
    private Button btn_getcode, btn_Bind;
    /**
     * Created in init and started on each valid send click; it only drives the send button's label
     * and clickability.
     */
    private TimeCount mTimeCount;
    /**
     * tel is refreshed by codecheck on every click, and yanzhengma is read from the code field
     * just before binding.
     */
    private String tel, yanzhengma;
    /**
     * Only one of the two profiles is expected to be set; bindAccount tests the WeChat one first,
     * so it wins if both are present.
     */
    private WXLoginUserInfoModule wxLoginUserInfoModule;
    private QQLoginUserInfoModule qqLoginUserInfoModule;
    /**
     * Used only by the QQ path, both in the bind request and in logins, because the QQ profile
     * object supplies no open id here.
     */
    private String openId;
    /**
     * Assigned by login only; logins builds its own local LoginModel and leaves this field
     * untouched.
     */
    private LoginModel loginmodel;
    /**
     * Sent as both token and accessToken in the bind request and forwarded to the merge screen.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_otheraccount_layout);
        // The launching intent must carry extras: getExtras returns null when there are none, and
        // the next line would then fail.
        Bundle bundle = getIntent().getExtras();
        token = bundle.getString("token");
        openId = bundle.getString("openId");
        // Either cast may yield null when the key is absent, and bindAccount relies on that null
        // to pick the provider.
        wxLoginUserInfoModule = (WXLoginUserInfoModule) bundle.getSerializable("wxLogin");
        qqLoginUserInfoModule = (QQLoginUserInfoModule) bundle.getSerializable("qqLogin");
        init();
    }

    /**
     * Empty override without a super call, so the base activity's back-click handling does not run
     * on this screen.
     */
    @Override
    public void onBackClick(View view) {

    }

    /**
     * 初始化控件
     */
    public void init() {
        // 60000 ms in total with a tick every 1000 ms, so the button counts down for about one
        // minute after each send.
        mTimeCount = new TimeCount(60000, 1000);
        btn_getcode = (Button) findViewById(R.id.register_sendCodeBtn);
        btn_Bind = (Button) findViewById(R.id.bind_btn);
        btn_getcode.setOnClickListener(this);
        btn_Bind.setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.register_Phone);
        codeEdit = (EditText) findViewById(R.id.register_Captcha);

    }

    @Override
    public void onClick(View view) {
        // The base class sees the click first; the switch below handles only this screen's two
        // buttons.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.register_sendCodeBtn:
                if (codecheck()) {
                    // The countdown starts before the server answers, so the button stays locked
                    // for the full minute even if the code is never sent.
                    mTimeCount.start();
                    getCode(tel);
                }
                break;
            case R.id.bind_btn:
                if (codecheck()) {
                    yanzhengma = codeEdit.getText().toString();
                    // An empty code is ignored without any message, so nothing happens on the
                    // click.
                    if (!TextUtils.isEmpty(yanzhengma)) {
                        bindAccount(tel, yanzhengma);
                    }
                }
                break;
        }
    }

    /**
     * Returns true only for a non-empty phone that fully matches the pattern. It stores the text
     * in tel as a side effect, which the callers then pass on. Any failure shows a toast and
     * returns false.
     */
    private boolean codecheck() {
        boolean isOK = false;
        tel = phoneEdit.getText().toString();

        if (!TextUtils.isEmpty(tel)) {
            // matches() requires the whole string to match, so the number must have exactly 11
            // digits: "13812345678" passes, while "16812345678" fails on its second digit and
            // "1381234567" is one digit short.
            String telMatch = "^[1][34578]\\d{9}";
            if (!(tel.matches(telMatch))) {
                toast("手机号非法");
            } else {
                isOK = true;
            }
        } else {
            toast("手机号不能为空");
        }
        return isOK;
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the original label and makes the button usable again once the minute is
            // over.
            btn_getcode.setText("获取验证码");
            btn_getcode.setPressed(false);
            btn_getcode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates the remaining time, e.g. 59999 ms shows "59秒", and the
            // last tick before finishing shows a small number or "0秒".
            btn_getcode.setClickable(false);
            btn_getcode.setPressed(true);
            btn_getcode.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    /**
     * Posts the phone and an action value to the SMS endpoint. Only a response whose code is "200"
     * produces feedback; any other code and a null module are silent, and errors go to the
     * listener's default handling.
     */
    public void getCode(String tel) {
        String url = IConstants.addressV2 + "/health/user/sms/vcode";
        OkHttpUtils.post(url).tag(this)
                .params("phone", tel).params("action", "bingding")
                .execute(new OnResponseListener<GetCodeDate>(GetCodeDate.class) {

                    @Override
                    public void onResponse(boolean arg0, GetCodeDate module, Request arg2, @Nullable Response arg3) {
                        if (module != null) {
                            String code = module.getCode();
                            if (code != null) {
                                if (code.equals("200")) {
                                    showToast("验证码已发送，请注意查收！");
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                    }
                });
    }


    //微信或QQ登录后绑定手机号
    public void bindAccount(String tel, String vcode) {
        // WeChat branch: every profile field from the WeChat object goes into the request, with
        // its open id and union id taken from that object.
        if (wxLoginUserInfoModule != null) {
            String bindAccount = IConstants.addressV2 + "/health/user/union/bindPhone";
            OkHttpUtils
                    .post(bindAccount).tag(this)
                    .params("phone", tel)
                    .params("checkCode", vcode)
                    .params("openId", wxLoginUserInfoModule.getOpenid())
                    .params("city", wxLoginUserInfoModule.getCity())
                    .params("country", wxLoginUserInfoModule.getCountry())
                    .params("nickName", wxLoginUserInfoModule.getNickname())
                    .params("privilege", wxLoginUserInfoModule
                            .getPrivilege().toString())
                    .params("language", wxLoginUserInfoModule.getLanguage())
                    .params("headImgUrl", wxLoginUserInfoModule.getHeadimgurl())
                    .params("unionId", wxLoginUserInfoModule.getUnionid())
                    .params("sex", wxLoginUserInfoModule.getSex() + "")
                    .params("token", token)
                    .params("tokenType", "")
                    .params("bundleIdentifier", "")
                    .params("accessToken", token)
                    .params("thirdACCTYPE", "WX")
                    .execute(new OnResponseListener<WXRegistRationModule>(WXRegistRationModule.class) {

                        @Override
                        public void onResponse(boolean arg0, WXRegistRationModule module, Request arg2, @Nullable Response arg3) {
                            // A null module skips everything, including the log line at the end.
                            if (module != null) {
                                try {
                                    String code = module.getCode();
                                    if (code != null) {
                                        // "200" means the phone is bound and the session can be
                                        // stored; "206" means the phone already belongs to an
                                        // account; "201"/"202" carry a message for the user. Any
                                        // other code does nothing.
                                        if (code.equals("200")) {
                                            //登陆
                                            login(module, wxLoginUserInfoModule);
                                        } else if (code.equals("206")) {
                                            Log.e("--", module.toString());
                                            // Only "1" leads to the merge screen; "2" and any
                                            // other value leave the user on this screen without
                                            // feedback.
                                            String isMerge = module.getIsMerge();
                                            if (isMerge != null) {
                                                if (isMerge.equals("1")) {
                                                    //是否合并账户（1：是 2：否）
                                                    Bundle bundle = new Bundle();
                                                    bundle.putSerializable("wxLogin", wxLoginUserInfoModule);
                                                    bundle.putSerializable("qqLogin", qqLoginUserInfoModule);
                                                    bundle.putSerializable("wxRation", module);
                                                    bundle.putSerializable("tel", tel);
                                                    bundle.putString("token", token);
                                                    IntentUtil.intent(BindOtherAccountActivity.this, bundle, AccountMergeActivity.class, false);
                                                    finish();
                                                } else if (isMerge.equals("2")) {
                                                    //暂时不考虑
                                                }
                                            }
                                        } else if (code.equals("201") || code.equals("202")) {
                                            String msg = module.getMsg();
                                            // Appending "" makes a null message display as the
                                            // text "null" instead of failing.
                                            showToast(msg + "");
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    toast("登录失败");
                                }
                                // Logged after whichever branch ran, even when the catch block
                                // handled an exception.
                                Log.e("绑定账户返回值", module.toString());
                            }
                        }

                        @Override
                        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                            super.onError(isFromCache, call, response, e);
                        }
                    });
        } else if (qqLoginUserInfoModule != null) {
            //绑定的是QQ账号
            String gender = "";
            // Only "男" maps to "1"; every other value, including "女", is sent as "2".
            if (qqLoginUserInfoModule.getGender().equals("男")) {
                gender = "1";
            } else {
                //女
                gender = "2";
            }
            String bindAccount = IConstants.addressV2 + "/health/user/union/bindPhone";
            OkHttpUtils
                    .post(bindAccount).tag(this)
                    .params("phone", tel)
                    .params("checkCode", vcode)
                    .params("openId", openId)
                    .params("city", qqLoginUserInfoModule.getCity())
                    .params("nickName", qqLoginUserInfoModule.getNickname())
                    .params("headImgUrl", qqLoginUserInfoModule.getFigureurl_qq_2())
                    .params("sex", gender)
                    .params("token", token)
                    .params("tokenType", "")
                    .params("bundleIdentifier", "")
                    .params("accessToken", token)
                    .params("thirdACCTYPE", "QQ")
                    .execute(new OnResponseListener<WXRegistRationModule>(WXRegistRationModule.class) {
                        @Override
                        public void onResponse(boolean arg0, WXRegistRationModule module, Request arg2, @Nullable Response arg3) {
                            if (module != null) {
                                try {
                                    String code = module.getCode();
                                    if (code != null) {
                                        if (code.equals("200")) {
                                            //这里调用的是企鹅登陆的方法
                                            logins(module, qqLoginUserInfoModule, openId);
                                        } else if (code.equals("206")) {
                                            Log.e("--", module.toString());
                                            String isMerge = module.getIsMerge();
                                            if (isMerge != null) {
                                                if (isMerge.equals("1")) {
                                                    //是否合并账户（1：是 2：否）
                                                    Bundle bundle = new Bundle();
                                                    bundle.putSerializable("qqLogin", qqLoginUserInfoModule);
                                                    bundle.putSerializable("wxLogin", wxLoginUserInfoModule);
                                                    bundle.putSerializable("wxRation", module);
                                                    // Unlike the WeChat branch, the bundle here includes
                                                    // the openId but not the phone.
                                                    bundle.putString("token", token);
                                                    bundle.putString("openId", openId);
                                                    IntentUtil.intent(BindOtherAccountActivity.this, bundle, AccountMergeActivity.class, false);
                                                    finish();
                                                } else if (isMerge.equals("2")) {
                                                    //暂时不考虑
                                                }
                                            }
                                        } else if (code.equals("201") || code.equals("202")) {
                                            String msg = module.getMsg();
                                            showToast(msg + "");
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    toast("登录失败");
                                }
                                Log.e("绑定账户返回值", module.toString());
                            }
                        }

                        @Override
                        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                            super.onError(isFromCache, call, response, e);
                        }
                    });
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching the button after the activity is gone.
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    //    调用腾讯QQ的登陆方法
    public void logins(WXRegistRationModule module, QQLoginUserInfoModule wxLoginUserInfoModule, String openId) throws NoSuchAlgorithmException {
        LoginModel loginmodel = new LoginModel();
        loginmodel.setAccessToken(module.getAccessToken());
        loginmodel.setOpenId(openId);
        loginmodel.setLogo(module.getLogo());
        loginmodel.setBabyAge(module.getBabyAge());
        loginmodel.setBabyNickName(module.getBabyNickName());
        // The nickname comes from the QQ profile, while realName takes the server's nickname.
        loginmodel.setNickName(wxLoginUserInfoModule.getNickname());
        loginmodel.setPhone(module.getPhone());
        try {
            // The stored sex uses "1" for "男" and "0" for everything else, which differs from the
            // "2" sent in the bind request. Any exception while reading the gender stores an empty
            // string.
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
        loginmodel.setStatus(module.getStatus());
        // The user id is read from the response's nested comm object, so that object must be
        // present.
        loginmodel.setUserId(module.getComm().getUserId());
        loginmodel.setBabyPatientId(module.getBabyPatientId());
        loginmodel.setBabySex(module.getBabySex());
        loginmodel.setRealName(module.getNickName());
        loginmodel.setFamilyCounts(module.getFamilyCounts());

        // The avatar and nickname are pushed into the shared BaseModule instance so other screens
        // can show them.
        BaseModule.getInstance().setUsericon(loginmodel.getLogo());
        BaseModule.getInstance().setNickname(loginmodel.getNickName());

        SharePrefenceUtil sp = new SharePrefenceUtil(this,
                SharePrefenceUtil.LOGININFO);
        // LOGININFO holds just the token and user id; the full model goes to USERINFO below.
        sp.saveString(SharePrefenceUtil.TOKEN, loginmodel.getAccessToken());
        sp.saveString(SharePrefenceUtil.USERID, loginmodel.getUserId());
        com.belnevia.main.util.Log.i("用户userid:" + loginmodel.getUserId());

        // Both password fields take the same getMm value, which is also used for the HuanXin_Login
        // sign-in.
        loginmodel.setPassword_encryption(module.getMm());
        loginmodel.setPassword(module.getMm());

        SharePrefenceUtil usersp = new SharePrefenceUtil(this,
                SharePrefenceUtil.USERINFO);
        usersp.saveObject(SharePrefenceUtil.USERINFO, loginmodel);
        com.belnevia.main.util.Log.i("用户手机号:" + module.getPhone());
        // A preferences file per user, named by the user id plus "hasbaby": user id "42" gives
        // "42hasbaby". Its "has" flag is true only when a baby nickname is present.
        SharePrefenceUtil babynick = new SharePrefenceUtil(this,
                loginmodel.getUserId() + "hasbaby");
        if (!TextUtils.isEmpty(loginmodel.getBabyNickName())) {
            babynick.saveBoolean("has", true);
        } else {
            babynick.saveBoolean("has", false);
        }
        // Sets the MainActivity.INDEXTAG and "changeheadlogo" flags to true in
        // MainActivity.INDEXTAG preferences.
        SharePrefenceUtil index = new SharePrefenceUtil(this, MainActivity.INDEXTAG);
        index.saveBoolean(MainActivity.INDEXTAG, true);
        index.saveBoolean("changeheadlogo", true);
        toast("登录成功");
        try {
            // These calls run after the preferences are written. Any exception they throw is
            // printed and ignored, so the screen still closes.
            HuanXin_Login.huanXinLogin(this, loginmodel.getUserId(), module.getMm());
            WXConfirmSuccess.launchRecharge(this, getUserInfo().getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the QQ path dismisses the waiting dialog; login does not.
        if (waittingDialog != null) {
            DissDialog(waittingDialog);
        }
        finish();
    }

    //    调用微信的登陆方法，最终的目标就是登陆成功
    public void login(WXRegistRationModule module, WXLoginUserInfoModule wxLoginUserInfoModule) throws NoSuchAlgorithmException {
        loginmodel = new LoginModel();
        loginmodel.setAccessToken(module.getAccessToken());
        loginmodel.setOpenId(wxLoginUserInfoModule.getOpenid());
        loginmodel.setLogo(module.getLogo());
        loginmodel.setBabyAge(module.getBabyAge());
        loginmodel.setBabyNickName(module.getBabyNickName());
        loginmodel.setNickName(module.getNickName());
        loginmodel.setSex(wxLoginUserInfoModule.getSex() + "");
        loginmodel.setStatus(module.getStatus());
        loginmodel.setUserId(module.getComm().getUserId());
        loginmodel.setBabyPatientId(module.getBabyPatientId());
        loginmodel.setBabySex(module.getBabySex());
        loginmodel.setRealName(module.getNickName());
        loginmodel.setFamilyCounts(module.getFamilyCounts());
        loginmodel.setPhone(module.getPhone());
        BaseModule.getInstance().setUsericon(loginmodel.getLogo());
        BaseModule.getInstance().setNickname(loginmodel.getNickName());

        SharePrefenceUtil sp = new SharePrefenceUtil(this,
                SharePrefenceUtil.LOGININFO);
        sp.saveString(SharePrefenceUtil.TOKEN, loginmodel.getAccessToken());
        sp.saveString(SharePrefenceUtil.USERID, loginmodel.getUserId());
        com.belnevia.main.util.Log.i("用户userid:" + loginmodel.getUserId());

        loginmodel.setPassword_encryption(module.getMm());
        loginmodel.setPassword(module.getMm());

        SharePrefenceUtil usersp = new SharePrefenceUtil(this,
                SharePrefenceUtil.USERINFO);
        usersp.saveObject(SharePrefenceUtil.USERINFO, loginmodel);
        com.belnevia.main.util.Log.i("登录userid:" + loginmodel.getUserId());

        SharePrefenceUtil babynick = new SharePrefenceUtil(this,
                loginmodel.getUserId() + "hasbaby");
        if (!TextUtils.isEmpty(loginmodel.getBabyNickName())) {
            babynick.saveBoolean("has", true);
        } else {
            babynick.saveBoolean("has", false);
        }

        SharePrefenceUtil index = new SharePrefenceUtil(this, MainActivity.INDEXTAG);
        index.saveBoolean(MainActivity.INDEXTAG, true);
        index.saveBoolean("changeheadlogo", true);
        toast("登录成功");
        try {
            HuanXin_Login.huanXinLogin(this, loginmodel.getUserId(), module.getMm());
            WXConfirmSuccess.launchRecharge(this, getUserInfo().getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }


}
