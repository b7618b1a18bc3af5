/*
 * Lets a user who signed in through WeChat or QQ choose one of several existing accounts and merge
 * the third-party login into it. onCreate reads the token, phone, openId, the WeChat or QQ profile
 * and the candidate-account list from the launching intent's extras. initView shows the candidates
 * and records the tapped position in index. The bind button calls bindAccount, which posts to the
 * union endpoint for whichever profile is non-null. On code "200", login (WeChat) or logins (QQ)
 * builds a LoginModel, saves it and session flags to shared preferences, calls HuanXin_Login and
 * WXConfirmSuccess, then finishes the activity.
 */
package com.belnevia.main.ui.activity.registerandlogin;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.model.AccountMergeModule;
import com.belnevia.main.model.BaseModule;
import com.belnevia.main.model.QQLoginUserInfoModule;
import com.belnevia.main.model.WXLoginUserInfoModule;
import com.belnevia.main.model.WXRegistRationModule;
import com.belnevia.main.presistence.login.LoginModel;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.activity.mainactivity.MainActivity;
import com.belnevia.main.ui.adapter.MergeAccountAdapter;
import com.belnevia.main.ui.widget.HorizontalListView;
import com.belnevia.main.util.DisplayOptionUtil;
import com.belnevia.main.util.HuanXin_Login;
import com.belnevia.main.util.SharePrefenceUtil;
import com.belnevia.main.util.ViewFinder;
import com.belnevia.main.util.callback.OnResponseListener;
import com.belnevia.main.wxapi.WXConfirmSuccess;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.PostRequest;

import java.security.NoSuchAlgorithmException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 合并账户
 */
@SuppressWarnings("unChecked")
public class AccountMergeActivity extends BaseActivity {
    /**
     * Horizontal list of candidate accounts. initView fills it through MergeAccountAdapter;
     * setDate instead adds one inflated child view per account.
     */
    HorizontalListView userLayout;

    private WXRegistRationModule wxRegistRationModule;
    private Button bindBtn;
    private LinearLayout.LayoutParams image_params;
    /**
     * Candidate accounts taken from wxRegistRationModule. bindAccount reads userList.get(index),
     * so it relies on initView having found a non-empty list.
     */
    private List<WXRegistRationModule.UserListBean> userList;
    /**
     * tel may arrive empty, in which case bindAccount takes the phone of the selected account.
     * token is sent as both the token and accessToken request parameters.
     */
    private String userId, tel, token;

    /**
     * At most one of these is expected to be set. bindAccount tests the WeChat profile first, so
     * WeChat wins if both are present.
     */
    private WXLoginUserInfoModule wxLoginUserInfoModule;
    private QQLoginUserInfoModule qqLoginUserInfoModule;
    /**
     * Used only by the QQ path. The WeChat path takes its openid from wxLoginUserInfoModule
     * instead.
     */
    private String openId;
    private LoginModel loginmodel;
    /**
     * Position of the selected account. It defaults to 0, so the first account is bound if the
     * user never taps an item.
     */
    private int index = 0;
    MergeAccountAdapter mergeAccountAdapter;
    private ViewFinder viewFinder;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge_layout);
        viewFinder = new ViewFinder(this);

        // A key missing from the extras leaves its field null, which later decides which login
        // branch bindAccount takes.
        Bundle bundle = getIntent().getExtras();
        token = bundle.getString("token");
        tel = bundle.getString("tel");
        openId = bundle.getString("openId");
        wxLoginUserInfoModule = (WXLoginUserInfoModule) bundle.getSerializable("wxLogin");
        qqLoginUserInfoModule = (QQLoginUserInfoModule) bundle.getSerializable("qqLogin");
        wxRegistRationModule = (WXRegistRationModule) bundle.getSerializable("wxRation");
        // initView reads wxRegistRationModule, so it must run after the extras are unpacked.
        initView();
    }

    public void initView() {
        userLayout = (HorizontalListView) viewFinder.find(R.id.merge_user_layout);
        viewFinder.onClick(R.id.bind_btn, this);
        userList = wxRegistRationModule.getUserList();
        // With a null or empty list, no adapter or click listener is set and the list stays blank.
        if (userList != null && userList.size() > 0) {
            mergeAccountAdapter = new MergeAccountAdapter(userList, this);
            userLayout.setAdapter(mergeAccountAdapter);
            userLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Storing the position makes bindAccount use the tapped account. The adapter
                    // is told the same index and redrawn so the selection highlight moves.
                    index = position;
                    mergeAccountAdapter.setSelectIndex(position);
                    mergeAccountAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Alternative way to fill userLayout: one item view per account, each given an equal share of
     * the screen width. For example, 1080 px across 3 accounts gives 360 px each, using integer
     * division. The list must be non-empty because the width is divided by its size.
     */
    public void setDate(List<WXRegistRationModule.UserListBean> userList) {
        image_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 总里面的某比例
        image_params.width = MyApplication.screenWidth / userList.size();

        for (WXRegistRationModule.UserListBean userListBean : userList) {
            View view = View.inflate(this, R.layout.item_bind_account_layout, null);
            ImageView user1Img = (ImageView) view.findViewById(R.id.iv_head1);
            ImageView view1 = (ImageView) view.findViewById(R.id.iv_head1_bg);
            TextView name = (TextView) view.findViewById(R.id.item_bind_name);
            MyApplication.imageLoader.displayImage(userListBean.getLogo(), user1Img, DisplayOptionUtil.circleoptions);
            name.setText("" + userListBean.getUserName());
            view.setLayoutParams(image_params);
            userLayout.addView(view);
        }
    }

    public void bindAccount() {
        // Falls back to the selected account's phone when no phone came with the intent.
        if (tel == null || tel.equals(""))
            tel = userList.get(index).getPhone();
        // The id is turned into a String by concatenation because params takes strings.
        userId = userList.get(index).getUserId() + "";
        if (wxLoginUserInfoModule != null) {// 微信登录

            // WeChat merge. The nickname and head image come from the chosen existing account.
            // City, country, language, sex, unionid and openid come from the WeChat profile, and
            // privilege is sent as its toString() value.
            String url = IConstants.addressV2 + "/health/user/union/inUnion";
            OkHttpUtils.post(url)
                    .tag(this)
                    .params("phone", tel)
                    .params("userId", userId)
                    .params("openId", wxLoginUserInfoModule.getOpenid())
                    .params("city", wxLoginUserInfoModule.getCity())
                    .params("country", wxLoginUserInfoModule.getCountry())
                    .params("nickName", userList.get(index).getUserName())
                    .params("privilege", wxLoginUserInfoModule.getPrivilege().toString())
                    .params("language", wxLoginUserInfoModule.getLanguage())
                    .params("headImgUrl", userList.get(index).getLogo())
                    .params("unionId", wxLoginUserInfoModule.getUnionid())
                    .params("sex", wxLoginUserInfoModule.getSex() + "")
                    .params("token", token)
                    .params("tokenType", "")
                    .params("bundleIdentifier", "")
                    .params("accessToken", token)
                    .params("thirdACCTYPE", "WX")
                    .execute(new OnResponseListener<AccountMergeModule>(AccountMergeModule.class) {
                        @Override
                        public void onResponse(boolean isFromCache,
                                               AccountMergeModule o, Request request,
                                               @Nullable Response response) {
                            try {
                                if (o != null) {
                                    Log.e("合并账户返回值", o.toString());
                                    String code = o.getCode();
                                    if (code != null) {
                                        // Only code "200" proceeds to login. Any other code shows
                                        // the server's message. A null response or null code does
                                        // nothing.
                                        if (code.equals("200")) {
                                            login(o, wxLoginUserInfoModule);
                                        } else {
                                            showToast("" + o.getMsg());
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("登录失败");
                            }
                        }

                        @Override
                        public void onError(boolean isFromCache, Call call,
                                            @Nullable Response response, @Nullable Exception e) {
                            // Errors are left entirely to the base listener's handling.
                            super.onError(isFromCache, call, response, e);
                        }
                    });
        } else if (qqLoginUserInfoModule != null) {// QQ登录
            String sex;
            // The request maps QQ gender "男" to "1" and everything else to "2". logins maps the
            // same profile differently, using "1" and "0".
            if (qqLoginUserInfoModule.getGender().equals("男")) {
                sex = "1";
            } else {
                sex = "2";
            }
            // QQ merge. The openId comes from the intent extras, and the nickname and avatar come
            // from the QQ profile rather than from the chosen account.
            String url = IConstants.addressV2 + "/health/user/union/inUnion";
            OkHttpUtils.post(url)
                    .tag(this)
                    .params("phone", tel)
                    .params("userId", userId)
                    .params("openId", openId)
                    .params("city", qqLoginUserInfoModule.getCity())
                    .params("nickName", qqLoginUserInfoModule.getNickname())
                    .params("headImgUrl", qqLoginUserInfoModule.getFigureurl_qq_2())
                    .params("sex", sex)
                    .params("token", token)
                    .params("tokenType", "")
                    .params("bundleIdentifier", "")
                    .params("accessToken", token)
                    .params("thirdACCTYPE", "QQ")
                    .execute(new OnResponseListener<AccountMergeModule>(AccountMergeModule.class) {
                        @Override
                        public void onResponse(boolean isFromCache, AccountMergeModule o, Request request, @Nullable Response response) {
                            try {
                                if (o != null) {
                                    String code = o.getCode();
                                    if (code != null) {
                                        if (code.equals("200")) {
                                            // The extras openId is passed along because the QQ
                                            // profile object is not read for it.
                                            logins(o, qqLoginUserInfoModule, openId);
                                        } else {
                                            showToast("" + o.getMsg());
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("登录失败");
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
    public void onClick(View v) {
        super.onClick(v);
        // Only the bind button is handled here; every click first goes to the base class.
        switch (v.getId()) {
            case R.id.bind_btn:
                bindAccount();

                break;
        }
    }

    /**
     * Overridden with an empty body, so the base implementation is not run for back clicks.
     */
    @Override
    public void onBackClick(View v) {

    }

    /**
     * qq
     *
     * @param wxRegistRationModule
     * @param wxLoginUserInfoModule
     */
    public void logins(AccountMergeModule wxRegistRationModule,
                       QQLoginUserInfoModule wxLoginUserInfoModule, String openId) throws NoSuchAlgorithmException {
        // This local shadows the loginmodel field, so the field is not updated on the QQ path. The
        // parameter named wxRegistRationModule is the merge response.
        LoginModel loginmodel = new LoginModel();// 创建一个信息类
        loginmodel.setAccessToken(wxRegistRationModule.getAccessToken());
        loginmodel.setOpenId(openId);
        loginmodel.setLogo(wxRegistRationModule.getLogo());
        loginmodel.setBabyAge(wxRegistRationModule.getBabyAge());
        loginmodel.setBabyNickName(wxRegistRationModule.getBabyNickName());
        loginmodel.setNickName(wxLoginUserInfoModule.getNickname());
        loginmodel.setPhone(wxRegistRationModule.getPhone());
        try {
            // "男" maps to "1" and any other value to "0". A gender that throws, for example null,
            // stores an empty sex.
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
        loginmodel.setStatus(wxRegistRationModule.getStatus());// 状态
        // The user id is read from getComm(). If that is null, the exception reaches the catch in
        // bindAccount's callback and the failure toast is shown.
        loginmodel.setUserId(wxRegistRationModule.getComm().getUserId());// id
        loginmodel.setBabyPatientId(wxRegistRationModule.getBabyPatientId());
        loginmodel.setBabySex(wxRegistRationModule.getBabySex());
        loginmodel.setRealName(wxRegistRationModule.getNickName());
        loginmodel.setFamilyCounts(wxRegistRationModule.getFamilyCounts());
        // The BaseModule singleton gets the new avatar and nickname alongside the saved
        // preferences.
        BaseModule.getInstance().setUsericon(loginmodel.getLogo());
        BaseModule.getInstance().setNickname(loginmodel.getNickName());

        SharePrefenceUtil sp = new SharePrefenceUtil(AccountMergeActivity.this,
                SharePrefenceUtil.LOGININFO);
        // The token and user id go to the LOGININFO preferences. The whole model is saved
        // separately below under the USERINFO key.
        sp.saveString(SharePrefenceUtil.TOKEN, loginmodel.getAccessToken());
        sp.saveString(SharePrefenceUtil.USERID, loginmodel.getUserId());
        com.belnevia.main.util.Log.i("用户userid:" + loginmodel.getUserId());
        // Both password fields receive the same getMm() value from the response.
        loginmodel.setPassword_encryption(wxRegistRationModule.getMm());

        loginmodel.setPassword(wxRegistRationModule.getMm());
        SharePrefenceUtil usersp = new SharePrefenceUtil(AccountMergeActivity.this,
                SharePrefenceUtil.USERINFO);
        usersp.saveObject(SharePrefenceUtil.USERINFO, loginmodel);

        com.belnevia.main.util.Log.i("用户手机号:" + wxRegistRationModule.getPhone());

        // A per-user preferences file, named by userId plus "hasbaby", records whether the
        // response carried a non-empty baby nickname.
        SharePrefenceUtil babynick = new SharePrefenceUtil(AccountMergeActivity.this,
                loginmodel.getUserId() + "hasbaby");
        if (!TextUtils.isEmpty(loginmodel.getBabyNickName())) {
            babynick.saveBoolean("has", true);
        } else {
            babynick.saveBoolean("has", false);
        }

        SharePrefenceUtil index = new SharePrefenceUtil(AccountMergeActivity.this,
                MainActivity.INDEXTAG);
        // Sets the INDEXTAG and "changeheadlogo" flags to true in the MainActivity.INDEXTAG
        // preferences.
        index.saveBoolean(MainActivity.INDEXTAG, true);
        index.saveBoolean("changeheadlogo", true);
        toast("登录成功");
        // These run after the model is saved. Failures are only printed, and the activity still
        // finishes.
        try {
            HuanXin_Login.huanXinLogin(AccountMergeActivity.this, loginmodel.getUserId(),
                    wxRegistRationModule.getMm());
            WXConfirmSuccess.launchRecharge(AccountMergeActivity.this, getUserInfo().getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the QQ path dismisses the waiting dialog, and only when one exists.
        if (waittingDialog != null) {
            DissDialog(waittingDialog);
        }

        finish();
    }

    /**
     * WeChat counterpart of logins. The result is stored in the loginmodel field, the nickname
     * comes from the server response, and sex is the WeChat profile's value converted to a string.
     */
    public void login(AccountMergeModule wxRegistRationModule, WXLoginUserInfoModule wxLoginUserInfoModule) throws NoSuchAlgorithmException {
        loginmodel = new LoginModel();// 创建一个信息类
        loginmodel.setAccessToken(wxRegistRationModule.getAccessToken());
        loginmodel.setOpenId(wxLoginUserInfoModule.getOpenid());
        loginmodel.setLogo(wxRegistRationModule.getLogo());
        loginmodel.setBabyAge(wxRegistRationModule.getBabyAge());
        loginmodel.setBabyNickName(wxRegistRationModule.getBabyNickName());
        loginmodel.setNickName(wxRegistRationModule.getNickName());// 昵称
        loginmodel.setSex(wxLoginUserInfoModule.getSex() + "");
        loginmodel.setStatus(wxRegistRationModule.getStatus());// 状态
        loginmodel.setUserId(wxRegistRationModule.getComm().getUserId());// id
        loginmodel.setBabyPatientId(wxRegistRationModule.getBabyPatientId());
        loginmodel.setBabySex(wxRegistRationModule.getBabySex());
        loginmodel.setRealName(wxRegistRationModule.getNickName());
        loginmodel.setFamilyCounts(wxRegistRationModule.getFamilyCounts());
        // Unlike logins, the phone is set after the other profile fields, but it comes from the
        // same response.
        loginmodel.setPhone(wxRegistRationModule.getPhone());
        BaseModule.getInstance().setUsericon(loginmodel.getLogo());
        BaseModule.getInstance().setNickname(loginmodel.getNickName());

        SharePrefenceUtil sp = new SharePrefenceUtil(AccountMergeActivity.this,
                SharePrefenceUtil.LOGININFO);
        sp.saveString(SharePrefenceUtil.TOKEN, loginmodel.getAccessToken());
        sp.saveString(SharePrefenceUtil.USERID, loginmodel.getUserId());
        com.belnevia.main.util.Log.i("用户userid:" + loginmodel.getUserId());
        loginmodel.setPassword_encryption(wxRegistRationModule.getMm());

        loginmodel.setPassword(wxRegistRationModule.getMm());
        SharePrefenceUtil usersp = new SharePrefenceUtil(AccountMergeActivity.this,
                SharePrefenceUtil.USERINFO);
        usersp.saveObject(SharePrefenceUtil.USERINFO, loginmodel);

        com.belnevia.main.util.Log.i("登录userid:" + loginmodel.getUserId());

        SharePrefenceUtil babynick = new SharePrefenceUtil(AccountMergeActivity.this,
                loginmodel.getUserId() + "hasbaby");

        if (!TextUtils.isEmpty(loginmodel.getBabyNickName())) {
            babynick.saveBoolean("has", true);
        } else {
            babynick.saveBoolean("has", false);
        }

        SharePrefenceUtil index = new SharePrefenceUtil(AccountMergeActivity.this,
                MainActivity.INDEXTAG);
        index.saveBoolean(MainActivity.INDEXTAG, true);
        index.saveBoolean("changeheadlogo", true);
        toast("登录成功");
        try {
            HuanXin_Login.huanXinLogin(AccountMergeActivity.this, loginmodel.getUserId(),
                    wxRegistRationModule.getMm());
            // Runs after the model is saved to USERINFO preferences. Any exception from this call
            // or from huanXinLogin is only printed.
            WXConfirmSuccess.launchRecharge(AccountMergeActivity.this, getUserInfo().getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Finishes without touching waittingDialog, unlike the QQ path.
        finish();
    }
}
