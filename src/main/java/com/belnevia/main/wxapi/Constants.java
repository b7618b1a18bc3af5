/*
 * Central constants for the WeChat and QQ integrations, signing keys, broadcast action names and
 * server endpoint URLs. The endpoint URLs are built once from IConstants.addressV2 when the class
 * initializes.
 */
package com.belnevia.main.wxapi;

import com.belnevia.main.statics.IConstants;

public class Constants {
  /**
   * APP_ID both creates and registers the WeChat API in PayActivity, and it is also sent as appid
   * in the order parameters.
   */
  public static final String APP_ID = "YOUR_WX_APP_ID";// 微信ID
  /**
   * Key is appended when signing both the order parameters and the payment request in PayActivity.
   */
  public static final String Key = "YOUR_PAY_SIGN_KEY"; //密钥
  public static final String Login_Key = "YOUR_LOGIN_KEY"; //密钥
  /**
   * testMchid is sent as mch_id when ordering and reused as partnerId in the payment request.
   */
  public static final String testMchid = "YOUR_MCH_ID";  //测试商户号

  public static final String APP_SECRET = "YOUR_WX_APP_SECRET";// 微信密钥
  /**
   * ACCESS_TOKEN and OPENID are mutable statics, shared across the process by any code that
   * assigns them.
   */
  public static String ACCESS_TOKEN = "";//微信令牌
  public static String OPENID = "";//微信唯一标识
  public static final String SCOPE = "all";


  public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";





  public static final String ACTION_REFREASH_INFO = "update_info";// 更新个人信息
  public static final String ACTION_SIGN_OUT= "sign_out"; //退出登录的广播

  /**
   * 微信
   */
  public static final String GET_WEIXIN_ACCESS_TOKEN_URL =
      "https://api.weixin.qq.com/sns/oauth2/access_token?";
  /**
   * Both WeChat URLs end in '?' so that query parameters can be appended straight after.
   */
  public static final String GET_WEIXIN_USERINFO_URL =
      "https://api.weixin.qq.com/sns/userinfo?";

  /**
   * 请求充值接口
   */
  public static final String LAUNCH_RECHARGE_URl= IConstants.addressV2+"/wallet_if/wallet/userRecharge";
  //请求微信下单接口
    public static final String WX_PL_ORDER_URL=IConstants.addressV2+"/pay/paywx/unifiedorder/";
  //微信支付回调接口
    public static final String WX_INQUIRE_PAYSTATUS_URL=IConstants.addressV2+"/pay/paywx/confirmsuccess";

  //后台回调接口
  public static final String USER_RECHARGE_URL=IConstants.addressV2+"/wallet_if/wallet/userRechargeCallBack";

  //获取帐户余额
  public static final String USER_ACCOUNT_BALANCE_URL=IConstants.addressV2+"/health/user/getUserScore";
  //检查用户是否充值成功
    public static final String CHECK_USER_RECHARGE_STATUS_URL=
            IConstants.addressV2+"/wallet_if/wallet/checkUserRechargeStatus";
  // 三方平台登录接口
  public static final String WX_REGIST_RATION_RUL = IConstants.addressV2+"/health/user/thirdacc/registration";
  //检查token是否失效接口
  public static final String CHECK_TOKEN_URL =IConstants.addressV2+"/health/user/thirdacc/checktoken";
  //获取验证接口
  public static final String GET_CEDE_RUL =IConstants.addressV2+"/health/user/sms/vcode";
  //绑定手机号接口
  public static final String BINDING_PHONE_URL =IConstants.addressV2+"/health/user/bindingMobilePhone";

  /**
   * A nested holder that only scopes three string keys; it has no behaviour.
   */
  public static class ShowMsgActivity {
    public static final String STitle = "showmsg_title";
    public static final String SMessage = "showmsg_message";
    public static final String BAThumbData = "showmsg_thumb_data";
  }
}
