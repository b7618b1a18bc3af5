/*
 * Handles WeChat login callbacks delivered to this activity and turns an authorization code into
 * an app login. onResp starts a chain of Volley requests: getAccess_Token exchanges the code for
 * an access token and openid, getWeixinUserinfo fetches the profile, and wxRegistRation posts a
 * signed copy of the profile to the server. The server's code decides the outcome: "200" stores
 * the session through login, "205" opens BindOtherAccountActivity, and "206" opens
 * AccountMergeActivity. The activity closes on incoming requests, on non-success responses, on a
 * null token result and after any registration reply. After a network error on any of the three
 * requests, it shows a toast and stays open.
 */
package com.belnevia.main.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.belnevia.main.R;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.model.BaseModule;
import com.belnevia.main.model.WXLoginModule;
import com.belnevia.main.model.WXLoginUserInfoModule;
import com.belnevia.main.model.WXRegistRationModule;
import com.belnevia.main.presistence.login.LoginModel;
import com.belnevia.main.ui.activity.mainactivity.MainActivity;
import com.belnevia.main.ui.activity.registerandlogin.AccountMergeActivity;
import com.belnevia.main.ui.activity.registerandlogin.BindOtherAccountActivity;
import com.belnevia.main.util.HuanXin_Login;
import com.belnevia.main.util.IntentUtil;
import com.belnevia.main.util.Log;
import com.belnevia.main.util.SharePrefenceUtil;
import com.belnevia.main.vollery.GetRequest;
import com.belnevia.main.vollery.OnVolleyResponseListener;
import com.belnevia.main.vollery.PostRequest;
import com.belnevia.main.vollery.VolleyManager;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private Context context = this;
    private IWXAPI api;
    private LoginModel loginmodel;

    /**
     * Dispatches a WeChat intent to onReq or onResp on this object. It depends on api, which is
     * set in onCreate, so it must not run earlier.
     */
    private void handleIntent(Intent paramIntent) {
        this.api.handleIntent(paramIntent, this);
    }

    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.main_init_view);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        this.api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // The intent that launched the activity carries the callback, so it is processed as soon
        // as the API object exists.
        handleIntent(getIntent());
    }


    protected void onNewIntent(Intent paramIntent) {
        super.onNewIntent(paramIntent);
        // setIntent keeps getIntent() in step with the newest callback when the existing instance
        // is reused.
        setIntent(paramIntent);
        handleIntent(paramIntent);
    }


    public void onBackClick(View view) {

    }

    public void onReq(BaseReq paramBaseReq) {

        Log.e("\u767b\u5f55\u56de\u8c03" + paramBaseReq.openId);
        // Incoming requests are only logged, and the activity closes at once.
        finish();

    }

    public void onResp(BaseResp paramBaseResp) {
        // errCode 0 with no openId is treated as a successful authorization response and cast to
        // SendAuth.Resp to read its code. Any non-zero errCode simply closes the activity.
        if (paramBaseResp.errCode == 0 && paramBaseResp.openId == null) {
            // code返回
            String code = ((SendAuth.Resp) paramBaseResp).code;
            getAccess_Token(code);
        } else {
            finish();
        }
    }

    /**
     * 获取access_token
     * <p>
     * 方式：GET（HTTPS）
     *
     * @param code
     */
    public void getAccess_Token(String code) {

        // The parsed WXLoginModule supplies the access token and openid that getWeixinUserinfo
        // needs.
        String get_access_token_url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid="
                + "YOUR_WX_APP_ID"
                + "&secret="
                + "YOUR_WX_APP_SECRET"
                + "&code=" + code + "&grant_type=authorization_code";


        GetRequest getRequest = new GetRequest(get_access_token_url, WXLoginModule.class, new OnVolleyResponseListener() {
            @Override
            public void onError(VolleyError volleyError) {
                Log.e(volleyError.toString());
                Toast.makeText(WXEntryActivity.this, "\u8fd4\u56de\u9519\u8bef=" + volleyError.toString(), Toast.LENGTH_SHORT).show();
                // The dialog may not exist, so it is dismissed only when set. The activity itself
                // is left open.
                if (waittingDialog != null) {
                    DissDialog(waittingDialog);
                }
            }

            @Override
            public void onSuccess(Object o) {
                Log.e(o.toString());

                WXLoginModule wxm = (WXLoginModule) o;
                // A null parse result ends the flow by closing the activity.
                if (wxm != null) {
                    getWeixinUserinfo(wxm);
                } else {
                    finish();
                }
            }
        });
        getRequest.setIsParseJson(true);
        VolleyManager.addRequest(getRequest, this);
    }

    /**
     * 获取微信个人信息
     * <p>
     * 方式：GET（HTTPS）
     */
    public void getWeixinUserinfo(final WXLoginModule wxLoginModule) {
        // Both values come from the access-token response and are concatenated into the query as
        // they are.
        String getUserInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=" + wxLoginModule.getAccess_token() + "&openid=" + wxLoginModule.getOpenid();

        GetRequest getRequest = new GetRequest(getUserInfoUrl, WXLoginUserInfoModule.class, new OnVolleyResponseListener() {
            @Override
            public void onError(VolleyError volleyError) {
                Log.e(volleyError.toString());
                Toast.makeText(WXEntryActivity.this, "\u8fd4\u56de\u9519\u8bef=" + volleyError.toString(), Toast.LENGTH_SHORT).show();
                if (waittingDialog != null) {
                    DissDialog(waittingDialog);
                }
            }

            @Override
            public void onSuccess(Object o) {
                WXLoginUserInfoModule nwxm = (WXLoginUserInfoModule) o;
                // The profile goes straight on to registration together with the token response.
                // That response is needed later for its access token.
                Log.e(nwxm.getHeadimgurl());


                wxRegistRation(wxLoginModule, nwxm);
            }
        });
        getRequest.setIsParseJson(true);
        VolleyManager.addRequest(getRequest, this);

    }


    public void wxRegistRation(final WXLoginModule wxLoginModule, final WXLoginUserInfoModule wxLoginUserInfoModule) {
        // The body is built below and signed with SignUtil.getSignStrs. The callback branches on
        // the code the server returns.
        PostRequest postRequest = new PostRequest(Constants.WX_REGIST_RATION_RUL, WXRegistRationModule.class, new OnVolleyResponseListener() {
            @Override
            public void onError(VolleyError volleyError) {
                Toast.makeText(WXEntryActivity.this, "\u8fd4\u56de\u9519\u8bef=" + volleyError.toString(), Toast.LENGTH_SHORT).show();
                if (waittingDialog != null) {
                    DissDialog(waittingDialog);
                }
            }

            @Override
            public void onSuccess(Object o) {
                try {
                    WXRegistRationModule registrationOfInformation = (WXRegistRationModule) o;
                    if (registrationOfInformation != null) {
                        String code = registrationOfInformation.getCode();
                        if (code != null) {
                            // login is called inside this try, so any exception it throws,
                            // including NoSuchAlgorithmException, shows an error toast instead of
                            // escaping the callback.
                            if (code.equals("200")) {

                                //将数据存入shear
                                login((WXRegistRationModule) o, wxLoginUserInfoModule);
                            } else if (code.equals("205")) {
                                // Code 205 hands the WeChat profile and the access token to
                                // BindOtherAccountActivity.
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("wxLogin", wxLoginUserInfoModule);
                                bundle.putString("token", wxLoginModule.getAccess_token());
                                IntentUtil.intent(WXEntryActivity.this, bundle, BindOtherAccountActivity.class, false);
                                finish();
                            } else if (code.equals("206")) {
                                Bundle bundle = new Bundle();
                                // Code 206 passes "qqLogin" explicitly as null, next to the
                                // registration result, the token and the WeChat profile.
                                bundle.putSerializable("qqLogin", null);
                                bundle.putSerializable("wxRation", registrationOfInformation);
                                bundle.putString("token", wxLoginModule.getAccess_token());
                                bundle.putSerializable("wxLogin", wxLoginUserInfoModule);
                                IntentUtil.intent(WXEntryActivity.this, bundle, AccountMergeActivity.class, false);
                                finish();
                            } else {
                                Toast.makeText(WXEntryActivity.this, "\u8fd4\u56de\u9519\u8bef=" + code, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(WXEntryActivity.this, "\u8fd4\u56de\u9519\u8bef=" + e.toString(), Toast.LENGTH_SHORT).show();
                }
                Log.e("\u5c06\u7b2c\u4e09\u65b9\u7528\u6237\u6ce8\u518c\u5230\u670d\u52a1\u5668=======" + String.valueOf(o));
                // This runs after every success reply, whatever the code and even after a caught
                // exception, so the activity never stays open once the server has answered.
                finish();
            }

        });


        Map<String, String> map = new HashMap<String, String>();
        map.put("openId", wxLoginUserInfoModule.getOpenid());
        map.put("city", wxLoginUserInfoModule.getCity());
        map.put("country", wxLoginUserInfoModule.getCountry());
        map.put("nickName", wxLoginUserInfoModule.getNickname());
        map.put("privilege", wxLoginUserInfoModule.getPrivilege().toString());


        map.put("language", wxLoginUserInfoModule.getLanguage());
        map.put("headImgUrl", wxLoginUserInfoModule.getHeadimgurl());
        map.put("unionId", wxLoginUserInfoModule.getUnionid());
        map.put("sex", "" + wxLoginUserInfoModule.getSex());
        map.put("token", wxLoginModule.getAccess_token());
        // Fields the app does not fill are sent as empty strings. getToBeSignedStrs keeps them, so
        // each one adds a pair such as "tokenType=" to the signed text.
        map.put("tokenType", "");
        map.put("bundleIdentifier", "");
        map.put("clientVersion", versionname);
        map.put("osVersion", Build.VERSION.RELEASE);
        map.put("channelId", "");
        map.put("model", "");
        map.put("bundleVersion", "");
        map.put("accessToken", wxLoginModule.getAccess_token());
        map.put("thirdACCTYPE", "WX");

        // The signature covers every field above, because "sign" is put only after it is computed,
        // and getToBeSignedStrs skips "sign" in any case.
        map.put("sign", SignUtil.getSignStrs(map));


        postRequest.setParams(map);
        postRequest.setIsParseJson(true);
        VolleyManager.addRequest(postRequest, this);
    }

    /**
     * 登录成功
     *
     * @param rationModule
     * @param ationModule
     */

    public void login(final WXRegistRationModule rationModule, WXLoginUserInfoModule ationModule) throws NoSuchAlgorithmException {

        // A fresh LoginModel is built on each login. It combines server fields with the WeChat
        // openid and sex.
        loginmodel = new LoginModel();


        loginmodel.setAccessToken(rationModule.getAccessToken());
        loginmodel.setOpenId(ationModule.getOpenid());

        loginmodel.setLogo(rationModule.getLogo());
        loginmodel.setBabyAge(rationModule.getBabyAge());
        loginmodel.setBabyNickName(rationModule.getBabyNickName());
        loginmodel.setNickName(rationModule.getNickName());
        loginmodel.setSex(ationModule.getSex() + "");
        loginmodel.setStatus(rationModule.getStatus());
        // The user id comes from the nested getComm() object. It also names the per-user
        // preference file below.
        loginmodel.setUserId(rationModule.getComm().getUserId());
        loginmodel.setBabyPatientId(rationModule.getBabyPatientId());
        loginmodel.setBabySex(rationModule.getBabySex());
        loginmodel.setRealName(rationModule.getNickName());
        loginmodel.setFamilyCounts(rationModule.getFamilyCounts());
        loginmodel.setPhone(rationModule.getPhone());


        BaseModule.getInstance().setUsericon(loginmodel.getLogo());
        BaseModule.getInstance().setNickname(loginmodel.getNickName());

        final SharePrefenceUtil sp = new SharePrefenceUtil(this, SharePrefenceUtil.LOGININFO);
        // The token and user id go to the LOGININFO preferences, and the whole model is saved
        // separately under USERINFO.
        sp.saveString(SharePrefenceUtil.TOKEN, loginmodel.getAccessToken());
        sp.saveString(SharePrefenceUtil.USERID, loginmodel.getUserId());
        Log.i("\u7528\u6237userid:" + loginmodel.getUserId());
        // The same getMm() value fills both password fields and is later passed to HuanXin_Login.
        loginmodel.setPassword_encryption(rationModule.getMm());
        loginmodel.setPassword(rationModule.getMm());

        //存密码
        final SharePrefenceUtil usersp = new SharePrefenceUtil(this,
                SharePrefenceUtil.USERINFO);
        usersp.saveObject(SharePrefenceUtil.USERINFO, loginmodel);

        Log.i("\u767b\u5f55userid:" + loginmodel.getUserId());
        // Each user has one preference file, named by the user id plus "hasbaby", which records
        // under "has" whether a baby nickname came back. A null or empty nickname stores false.
        SharePrefenceUtil babynick = new SharePrefenceUtil(this, loginmodel.getUserId() + "hasbaby");
        if (!TextUtils.isEmpty(loginmodel.getBabyNickName())) {
            babynick.saveBoolean("has", true);
        } else {
            babynick.saveBoolean("has", false);
        }
        // Both flags in the MainActivity.INDEXTAG preferences are set to true on every login.
        SharePrefenceUtil index = new SharePrefenceUtil(this, MainActivity.INDEXTAG);
        index.saveBoolean(MainActivity.INDEXTAG, true);
        index.saveBoolean("changeheadlogo", true);

        toast("\u767b\u5f55\u6210\u529f");


        try {
            // These calls run after all preferences are written. If huanXinLogin throws,
            // launchRecharge is skipped, but finish below still runs.
            HuanXin_Login.huanXinLogin(this, loginmodel.getUserId(), rationModule.getMm());

            WXConfirmSuccess.launchRecharge(this, getUserInfo().getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }


        finish();


    }

}
