/*
 * Pays an existing ware order through WeChat. onCreate takes the order id and calls getOrder,
 * whose reply fills the title, quantity and price views and sets totalPrice. The pay button will
 * not proceed while totalPrice is still empty; after that it passes orderId and totalPrice to
 * DiantaiPayActivity.weixinPlOrder, which signs the order, sends it, and then hands the pay
 * request to WeChat. totalPrice is the only state that links the query reply to the click.
 */
package com.belnevia.main.wxapi;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belnevia.main.R;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.util.Log;
import com.belnevia.main.util.callback.OnResponseListener;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.GetRequest;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;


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
        // getStringExtra returns null when the extra is missing, and that null is then sent as the
        // orderId parameter.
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
        // When logged out, the query still runs, with an empty userId.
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
                // Any exception in this reply, such as a null map, an unexpected type or a missing
                // Order entry, is swallowed. totalPrice then stays empty, and the pay button keeps
                // answering with the loading toast.
                try {
                    Log.e("待支付订单===" + o);
                    String code = "" + o.get("code");
                    if (code.equals("200")) {
                        List<Map<String, Object>> result = (List<Map<String, Object>>) o.get("result");
                        if (result != null && result.size() > 0) {
                            // Only the first entry of the result list is read, and its order sits
                            // under the "Order" key.
                            Map<String, Object> order = (Map<String, Object>) result.get(0).get("Order");
                            titleView.setText("" + order.get("commodityName"));
                            numView.setText("x" + plain(order.get("num")));
                            // Kept in the same text form that is shown after "￥", and
                            // weixinPlOrder later parses it with Double.valueOf.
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
        // Only a trailing ".0" is removed: 2.0 becomes "2" and 20.0 becomes "20", while 19.9 and
        // 20.05 are left as they are. A null value becomes "null".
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
                    // The NumberFormatException comes from weixinPlOrder parsing totalPrice, for
                    // example when the order had no totalPrice and the value reads "null". It is
                    // thrown before any request is queued, so the dialog has to be closed here.
                    DiantaiPayActivity.weixinPlOrder(this, api, orderId, totalPrice, "订单支付");
                } catch (NumberFormatException e) {
                    DissDialog(waittingDialog);
                    showToast("订单金额有误");
                }
            }
        }
    }

    @Override
    public void onBackClick(View v) {
    }
}
