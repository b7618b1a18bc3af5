package com.belnevia.main.wxapi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.model.WXOrderModule;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.util.Log;
import com.belnevia.main.util.callback.OnResponseListener;
import com.belnevia.main.vollery.OnVolleyResponseListener;
import com.belnevia.main.vollery.PostRequest;
import com.belnevia.main.vollery.VolleyManager;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.GetRequest;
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
 * 订单支付: pay screen of a confirmed ware order (extra "id" = the order id the cart's settle
 * returned). It reads the unpaid order back from the server (name, quantity and the amount due,
 * Order.totalPrice), places it with WeChat pay (unifiedorder) and hands the signed request to
 * WeChat. The order's paid state is the server's; nothing here marks it paid.
 */
public class ServicePackagePayActivity extends BaseActivity {

    private IWXAPI api;
    private String orderId = "";
    /** Amount due as the server states it; empty until the order has been read. */
    private String totalPrice = "";
    private TextView titleView;
    private TextView numView;
    private TextView priceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_package_pay_layout);
        tv_title.setText("订单支付");
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        orderId = getIntent().getStringExtra("id");
        titleView = (TextView) findViewById(R.id.pay_order_title);
        numView = (TextView) findViewById(R.id.pay_order_num);
        priceView = (TextView) findViewById(R.id.pay_order_price);
        findViewById(R.id.pay_order_btn).setOnClickListener(this);
        getOrder();
    }

    /**
     * 查询待支付订单
     */
    public void getOrder() {
        String userId = isLogin() ? getUserInfo().getUserId() : "";
        String url = IConstants.addressV2 + "/backstage/ware/queryWareOrder";
        GetRequest request = OkHttpUtils.get(url).tag(this)
                .params("userId", userId)
                .params("orderStatus", "0")
                .params("orderId", orderId);
        request.execute(new OnResponseListener<Map>(Map.class) {
            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
            }

            @Override
            public void onResponse(boolean isFromCache, Map o, Request request, @Nullable Response response) {
                try {
                    Log.e("待支付订单===" + o);
                    String code = "" + o.get("code");
                    if (code.equals("200")) {
                        List<Map<String, Object>> result = (List<Map<String, Object>>) o.get("result");
                        if (result != null && result.size() > 0) {
                            Map<String, Object> order = (Map<String, Object>) result.get(0).get("Order");
                            titleView.setText("" + order.get("commodityName"));
                            numView.setText("x" + plain(order.get("num")));
                            totalPrice = plain(order.get("totalPrice"));
                            priceView.setText("￥" + totalPrice);
                        }
                    } else {
                        showToast("" + o.get("msg"));
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * A whole number read back as "2.0" shows as "2".
     */
    private static String plain(Object value) {
        String s = "" + value;
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.pay_order_btn) {
            if (!isLogin()) {
                toLogin();
            } else if (totalPrice.equals("")) {
                showToast("订单信息获取中");
            } else if (!api.isWXAppInstalled()) {
                Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    waitingDialog("正在获取...");
                    weixinPlOrder(orderId, totalPrice);
                } catch (NumberFormatException e) {
                    DissDialog(waittingDialog);
                    showToast("订单金额有误");
                }
            }
        }
    }

    /**
     * 微信支付下订单
     */
    public void weixinPlOrder(String orderId, String price) {
        PostRequest<WXOrderModule> request = new PostRequest<WXOrderModule>(Constants.WX_PL_ORDER_URL, WXOrderModule.class,
                new OnVolleyResponseListener<WXOrderModule>() {
                    @Override
                    public void onError(VolleyError error) {
                        DissDialog(waittingDialog);
                        Toast.makeText(ServicePackagePayActivity.this, "下单返回错误=" + error.toString(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(WXOrderModule response) {
                        DissDialog(waittingDialog);
                        try {
                            payWx(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        Map<String, String> params = new HashMap<String, String>();
        params.put("appid", Constants.APP_ID);
        params.put("mch_id", Constants.testMchid);
        params.put("sys_name", "sample_android");
        params.put("module_name", "sample_pay");
        params.put("body", "订单支付");
        params.put("detail", "");
        params.put("attach", "");
        params.put("out_trade_no", orderId);
        params.put("fee_type", "");
        // 订单总金额，只能为整数,单位为分
        params.put("total_fee", "" + (int) Math.round(Double.valueOf(price) * 100));
        params.put("trade_type", "APP");
        params.put("sign", SignUtil.getSignStr(params, Constants.Key));
        request.setParams(params);
        VolleyManager.addRequest(request, this);
    }

    /**
     * 微信下单成功后，去支付
     */
    public void payWx(WXOrderModule module) {
        PayReq req = new PayReq();
        req.appId = module.getResult().getAppid();
        req.partnerId = Constants.testMchid;
        req.prepayId = module.getResult().getPrepayid();
        req.nonceStr = module.getResult().getNoncestr();
        req.timeStamp = module.getResult().getTimestamp();
        req.packageValue = module.getResult().getPackageStr();
        req.extData = "app data";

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
        api.registerApp(Constants.APP_ID);
        api.sendReq(req);
    }

    private String genAppSign(List<NameValuePair> params) {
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

    @Override
    public void onBackClick(View v) {
    }
}
