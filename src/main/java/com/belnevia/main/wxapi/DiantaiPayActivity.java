/*
 * Sells one service pack through WeChat pay in two server round trips. onCreate reads the pack id,
 * starts getPackInfo to fill the name, price and image, and wires the pay button. A click, once
 * the user is logged in and WeChat is installed, opens the waiting dialog and calls orderPack,
 * whose reply passes an order id and price to weixinPlOrder. That static method posts a signed
 * order to WX_PL_ORDER_URL, and its reply goes to payWx, which builds a PayReq, signs it with
 * genAppSign and sends it to the WeChat app. The waiting dialog stays open across both requests
 * and is closed in their failure branches or before payWx.
 */
package com.belnevia.main.wxapi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.model.SrvPackInfoModule;
import com.belnevia.main.model.WXOrderModule;
import com.belnevia.main.presistence.invite.JsonUtil;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.util.DisplayOptionUtil;
import com.belnevia.main.util.Log;
import com.belnevia.main.util.callback.OnResponseListener;
import com.belnevia.main.vollery.OnVolleyResponseListener;
import com.belnevia.main.vollery.PostRequest;
import com.belnevia.main.vollery.VolleyManager;
import com.lzy.okhttputils.OkHttpUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 购买课程: pay screen of a service pack (Bundle extra "id" = the pack id, from the buy page).
 * It shows the pack, has the server make an order for it (/live/srv/orderSrvPack, which prices it),
 * places that order with WeChat pay (unifiedorder) and hands the signed request to WeChat. Whether
 * the pack is bought is decided by the server alone; nothing here marks it paid.
 */
public class DiantaiPayActivity extends BaseActivity {

    private IWXAPI api;
    /**
     * Stays empty when the intent has no extras at all; when extras exist but lack "id",
     * Bundle.getString sets it to null instead.
     */
    private String srvId = "";
    private ImageView imageView;
    private TextView nameView;
    private TextView priceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diantai_pay_layout);
        tv_title.setText("购买课程");
        // Created once and shared: onClick asks it whether WeChat is installed, and orderPack
        // hands it on to weixinPlOrder and payWx.
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            srvId = bundle.getString("id");
        }
        imageView = (ImageView) findViewById(R.id.diantai_pay_img);
        nameView = (TextView) findViewById(R.id.diantai_pay_name);
        priceView = (TextView) findViewById(R.id.diantai_pay_price);
        findViewById(R.id.diantai_pay_btn).setOnClickListener(this);
        // Runs only once per creation, and the pay button is usable before its reply arrives,
        // because ordering sends srvId and never reads the shown price.
        getPackInfo();
    }

    /**
     * 服务包信息
     */
    public void getPackInfo() {
        String url = IConstants.addressV2 + "/live/srv/querySrvPackInfo";
        OkHttpUtils.post(url).tag(this)
                .params("srvId", srvId)
                .execute(new OnResponseListener<SrvPackInfoModule>(SrvPackInfoModule.class) {
                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                    }

                    @Override
                    public void onResponse(boolean isFromCache, SrvPackInfoModule module, Request request, @Nullable Response response) {
                        // A null module or result leaves the views as the layout draws them, and
                        // no message is shown.
                        if (module != null && module.getResult() != null) {
                            SrvPackInfoModule.ResultBean result = module.getResult();
                            nameView.setText(result.getServiceProductName());
                            // Display only: the amount charged is the price that orderSrvPack
                            // returns, not this value.
                            priceView.setText("￥" + result.getProductPrice());
                            MyApplication.imageLoader.displayImage(result.getImgUrl(), imageView, DisplayOptionUtil.optionsNoRounded);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.diantai_pay_btn) {
            // Login is checked before WeChat, so a logged-out user is sent to log in even without
            // WeChat. The dialog is opened before orderPack because its callbacks expect
            // waittingDialog to exist and dismiss it.
            if (!isLogin()) {
                toLogin();
            } else if (!api.isWXAppInstalled()) {
                Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            } else {
                waitingDialog("正在获取...");
                orderPack();
            }
        }
    }

    /**
     * 服务包下单: the server makes the order and says its id and amount.
     */
    public void orderPack() {
        String url = IConstants.addressV2 + "/live/srv/orderSrvPack";
        // Typed as String, and setIsParseJson(false) below keeps the body raw, so onSuccess parses
        // it itself into a Map.
        PostRequest<String> request = new PostRequest<String>(url, String.class, new OnVolleyResponseListener<String>() {
            @Override
            public void onError(VolleyError error) {
                DissDialog(waittingDialog);
                Toast.makeText(DiantaiPayActivity.this, "下单失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(String response) {
                Log.e("课程下单===" + response);
                Map<String, Object> map = JsonUtil.format(response, Map.class);
                // Concatenating with "" lets a code that arrives as either a number or a string
                // compare with "200". The result must also be a JSON object, or the else branch
                // shows an error.
                if (map != null && "200".equals("" + map.get("code")) && map.get("result") instanceof Map) {
                    Map<String, Object> result = (Map<String, Object>) map.get("result");
                    try {
                        // A missing key turns into the text "null". For example, a missing price
                        // makes Double.valueOf("null") inside weixinPlOrder throw a
                        // NumberFormatException, which is caught here before any WeChat request is
                        // queued.
                        weixinPlOrder(DiantaiPayActivity.this, api, "" + result.get("orderId"), "" + result.get("price"), "课程购买");
                    } catch (NumberFormatException e) {
                        DissDialog(waittingDialog);
                        showToast("下单失败");
                    }
                } else {
                    DissDialog(waittingDialog);
                    // Shows the server's msg when there is one; otherwise it falls back to the
                    // generic failure text.
                    showToast(map != null && map.get("msg") != null ? "" + map.get("msg") : "下单失败");
                }
            }
        });
        Map<String, String> params = new HashMap<String, String>();
        // orderPack is reached only from onClick after the isLogin check, which is what this
        // getUserInfo() call relies on.
        params.put("userId", getUserInfo().getUserId());
        params.put("srvId", srvId);
        request.setParams(params);
        request.setIsParseJson(false);
        VolleyManager.addRequest(request, this);
    }

    /**
     * 微信支付下订单 (also used by ServicePackagePayActivity): places the order with WeChat pay and hands
     * the signed request to WeChat; body names the purchase.
     */
    public static void weixinPlOrder(final BaseActivity host, final IWXAPI api, String orderId, String price, String body) {
        // Static so that ServicePackagePayActivity can reuse it: host supplies the dialog, the
        // toasts and the request tag. The total_fee line parses price synchronously, so a bad
        // price throws NumberFormatException to the caller before anything is sent.
        PostRequest<WXOrderModule> request = new PostRequest<WXOrderModule>(Constants.WX_PL_ORDER_URL, WXOrderModule.class,
                new OnVolleyResponseListener<WXOrderModule>() {
                    @Override
                    public void onError(VolleyError error) {
                        host.DissDialog(host.waittingDialog);
                        Toast.makeText(host, "下单返回错误=" + error.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(WXOrderModule response) {
                        // The dialog is dismissed before payWx runs. An exception from payWx, such
                        // as a reply without a result, is only printed, so the screen just returns
                        // to idle.
                        host.DissDialog(host.waittingDialog);
                        try {
                            payWx(api, response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        // Every field is put before the sign line, because the signature is computed from the map
        // as it stands at that moment. A field added after it would not be covered by the
        // signature.
        Map<String, String> params = new HashMap<String, String>();
        params.put("appid", Constants.APP_ID);
        params.put("mch_id", Constants.testMchid);
        params.put("sys_name", "sample_android");
        params.put("module_name", "sample_pay");
        params.put("body", body);
        params.put("detail", "");
        params.put("attach", "");
        params.put("out_trade_no", orderId);
        params.put("fee_type", "");
        // 订单总金额，只能为整数,单位为分
        params.put("total_fee", "" + (int) Math.round(Double.valueOf(price) * 100));
        params.put("trade_type", "APP");
        params.put("sign", SignUtil.getSignStr(params, Constants.Key));
        request.setParams(params);
        VolleyManager.addRequest(request, host);
    }

    /**
     * 微信下单成功后，去支付
     */
    public static void payWx(IWXAPI api, WXOrderModule module) {
        // Uses only the unifiedorder reply plus the app's constants. A null getResult() throws
        // here, and weixinPlOrder catches and prints that exception.
        PayReq req = new PayReq();
        req.appId = module.getResult().getAppid();
        // The same merchant id that weixinPlOrder sent as mch_id.
        req.partnerId = Constants.testMchid;
        req.prepayId = module.getResult().getPrepayid();
        req.nonceStr = module.getResult().getNoncestr();
        req.timeStamp = module.getResult().getTimestamp();
        req.packageValue = module.getResult().getPackageStr();
        req.extData = "app data";

        // The keys are listed in alphabetical order. genAppSign does not sort them, so this list
        // order is exactly the order that is hashed. extData is set on req but left out of the
        // signature.
        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
        req.sign = genAppSign(signParams);

        // WeChat answers at WXPayEntryActivity; this flag makes it close instead of showing the
        // wallet recharge screen.
        MyApplication.ISKECHENG = true;
        // Registers the app id with WeChat before sending, so the request goes out under that id.
        api.registerApp(Constants.APP_ID);
        api.sendReq(req);
    }

    /**
     * Joins the pairs as name=value& in list order, appends key=Key, and returns
     * MD5.getMessageDigest of those bytes in upper-case hex. For example, pairs a=1 and b=2 hash
     * the string "a=1&b=2&key=" followed by the key. A null value is appended as the text "null".
     */
    private static String genAppSign(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(Constants.Key);
        return MD5.getMessageDigest(sb.toString().getBytes());
    }

    /**
     * An empty override, so whatever BaseActivity.onBackClick does is not done on this screen.
     */
    @Override
    public void onBackClick(View v) {
    }
}
