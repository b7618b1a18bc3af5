/*
 * Recharge screen that chains three steps. First, the entered amount goes with the user id to the
 * recharge endpoint. Next, the order id and amount it returns feed a signed WeChat unified-order
 * request. Last, the prepay data in that response is packed into a PayReq, signed locally by
 * genAppSign and sent to WeChat. Each step runs only from the previous step's success callback,
 * and a failure of either request shows a toast.
 */
package com.belnevia.main.wxapi;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.belnevia.main.R;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.model.LaunchRechargeModule;
import com.belnevia.main.model.WXOrderModule;
import com.belnevia.main.util.Log;
import com.belnevia.main.util.ViewFinder;
import com.belnevia.main.vollery.OnVolleyResponseListener;
import com.belnevia.main.vollery.PostRequest;
import com.belnevia.main.vollery.VolleyManager;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PayActivity extends BaseActivity{




    private ViewFinder viewFinder;
    private IWXAPI api;
    private Button  rechargeBtn;
    private EditText rechargeEdit;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_layout);
        // The WeChat API handle is created with APP_ID here and registered again just before each
        // payment is sent.
        api = WXAPIFactory.createWXAPI(this, Constants.APP_ID);
        viewFinder =  new ViewFinder(this);
        initView();
    }

    @Override
    public void onBackClick(View v) {

    }

    /**
     * 初始化控件
     */
    public void initView(){

        rechargeBtn=(Button)viewFinder.find(R.id.btn_recharge_id);
        rechargeEdit=(EditText)viewFinder.find(R.id.edit_recharge_id);
        // Passing this works because onClick below overrides BaseActivity's click handler.
        rechargeBtn.setOnClickListener(this);
    }
    /**
     * 请求充值
     */
    public void launchRecharge(String money) {
        String url=Constants.LAUNCH_RECHARGE_URl;
        PostRequest Request = new PostRequest(url, LaunchRechargeModule.class,
                new OnVolleyResponseListener() {

                    @Override public void onSuccess(Object response) {
                        Toast.makeText(PayActivity.this,"返回正确="+response.toString(),Toast.LENGTH_SHORT).show();
                        // The recharge response is passed on unchecked; its data supplies the
                        // order id and the amount.
                        weixinPlOrder((LaunchRechargeModule) response);

                    }

                    @Override public void onError(VolleyError error) {

                        Toast.makeText(PayActivity.this,"返回错误="+error.toString(),Toast.LENGTH_SHORT).show();


                    }

                });



        // Only userId and rechargeAmount are sent; no shared base map is added.
        Map<String,String> params = new HashMap<>();
        params.put("userId", getUserInfo().getUserId());
        params.put("rechargeAmount", money);
        Request.setParams(params);
        VolleyManager.addRequest(Request, this);

    }

    /**
     * 微信支付下订单
     */
    public void weixinPlOrder(LaunchRechargeModule launchRechargeModule){
        String url=Constants.WX_PL_ORDER_URL;
        PostRequest Request = new PostRequest(url, WXOrderModule.class,
                new OnVolleyResponseListener() {

                    @Override public void onSuccess(Object response) {
                        Toast.makeText(PayActivity.this,"下单返回正确="+response.toString(),Toast.LENGTH_SHORT).show();
                        // Any exception from building or sending the payment, such as a missing
                        // result object, is printed and dropped.
                        try {

                            //到了支付界面
                            payWx((WXOrderModule)response);
                        }catch (Exception e){

                            e.printStackTrace();
                        }

                    }

                    @Override public void onError(VolleyError error) {

                        Toast.makeText(PayActivity.this,"下单返回错误="+error.toString(),Toast.LENGTH_SHORT).show();


                    }

                });

        Map<String, String> params = new HashMap<>();
        params.put("appid",Constants.APP_ID);
        params.put("mch_id",Constants.testMchid);

        // sys_name, module_name and body are fixed labels for every order.
        params.put("sys_name","dabaimama_andorid");
        params.put("module_name","dabaimama_pay");   //-->实际业务统一名称
        params.put("body","安卓大白妈妈支付");

        params.put("detail","");     //-->详情，非必填
        params.put("attach","");     //-->附加数据，非必填


        // out_trade_no reuses the orderId that the recharge call returned.
        params.put("out_trade_no",launchRechargeModule.getData().getOrderId());
        params.put("fee_type","");   //费用类型     非必填
        // The returned amount is scaled by 100 and rounded rather than truncated: "0.29" gives
        // 28.999999999999996, which rounds to 29 but would cast to 28.
        double f=Double.valueOf(launchRechargeModule.getData().getRechargeAmount())*100;
        int buy_money=(int)Math.round(f);
        params.put("total_fee",""+buy_money);
        params.put("trade_type","APP");  //交易类型

        // The sign is computed over the parameters before "sign" itself is added, using
        // Constants.Key.
        String entity = SignUtil.getSignStr(params,Constants.Key);
        params.put("sign",entity);
        Request.setParams(params);
        VolleyManager.addRequest(Request, this);

    }


    /**
     * 微信下单成功后，去支付
     */
    public void payWx(WXOrderModule wxOrderModule){
        PayReq req = new PayReq();
        req.appId=wxOrderModule.getResult().getAppid();
        // partnerId comes from the constant merchant id, not from the order response.
        req.partnerId=Constants.testMchid;  //-->测试商户号
        req.prepayId=wxOrderModule.getResult().getPrepayid();
        req.nonceStr=wxOrderModule.getResult().getNoncestr();
        req.timeStamp=wxOrderModule.getResult().getTimestamp();
        req.packageValue=wxOrderModule.getResult().getPackageStr();
        // extData is a fixed string that is sent with the request but left out of the signed
        // fields.
        req.extData="app data";

        // 拼装
        List<NameValuePair> signParams = new LinkedList<>();
        // Fields are added in alphabetical order of name, and genAppSign joins them in list order,
        // so reordering them changes the signature.
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

// 手动生成签名
        req.sign = genAppSign(signParams);
        Log.e("orion"+signParams.toString());

        // The app is registered under APP_ID immediately before the request is handed to WeChat.
        api.registerApp(Constants.APP_ID);
        api.sendReq(req);
    }

    /**
     * 手动生成签名 代码
     * @param params
     * @return
     */
    private String genAppSign(List<NameValuePair> params) {
        // Builds name=value& for each pair and then appends key=Key; for example, a=1 and b=2 give
        // "a=1&b=2&key=K". It then digests the default-charset bytes of that string with
        // MD5.getMessageDigest.
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append(Constants.Key);

        String appSign = MD5.getMessageDigest(sb.toString().getBytes());

        Log.e("orion"+appSign);
        return appSign;
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_recharge_id:
                Toast.makeText(this,"充值",Toast.LENGTH_SHORT).show();
                // Only emptiness is checked; the trimmed text goes on unparsed and is sent as
                // rechargeAmount.
                if (rechargeEdit.getText().toString().trim()!=null&&!rechargeEdit.getText().toString().trim().equals("")){
                    launchRecharge(rechargeEdit.getText().toString().trim());
                }else {
                    Toast.makeText(this,"充值数量不能为空",Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
