/*
 * Reconciles a user's unfinished recharge orders. launchRecharge asks the server for the orders,
 * confirmsuccess queries the payment status of each one, and rechargeBattery reports each outcome
 * back to the server as a signed rechargeResult. The Volley requests chain through their success
 * callbacks, so each step runs only after the previous response arrives, and each order gets one
 * status query and one report. Errors from the first two requests are ignored, and the report
 * responses are only logged.
 */
package com.belnevia.main.wxapi;

import android.content.Context;

import com.android.volley.VolleyError;
import com.belnevia.main.model.ConfirmModule;
import com.belnevia.main.model.IncompleteOrderData;
import com.belnevia.main.model.IncompleteOrderModule;
import com.belnevia.main.util.Log;
import com.belnevia.main.vollery.OnVolleyResponseListener;
import com.belnevia.main.vollery.PostRequest;
import com.belnevia.main.vollery.VolleyManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXConfirmSuccess {
    private static String userIds = "";

    public static void launchRecharge(final Context context, String userId) {
        Log.e("\u672a\u5b8c\u6210\u8ba2\u5355" + userId);
        userIds = userId;
        PostRequest postRequest = new PostRequest(Constants.CHECK_USER_RECHARGE_STATUS_URL, IncompleteOrderModule.class, new OnVolleyResponseListener() {
            @Override
            public void onError(VolleyError volleyError) {

            }

            @Override
            public void onSuccess(Object o) {

                Log.e("\u672a\u5b8c\u6210\u8ba2\u5355" + o.toString());
                IncompleteOrderModule module = (IncompleteOrderModule) o;

                // The order list is processed only when the response is non-null and carries
                // status "OK" and code "200". A null or empty list sends nothing further.
                if (module != null && module.getStatus().equals("OK") && module.getCode().equals("200")) {
                    final List<IncompleteOrderData> data = module.getData();
                    if (data != null && data.size() > 0) {
                        // Each order gets its own status query. These requests run independently,
                        // and their callbacks may arrive in any order.
                        for (IncompleteOrderData incompleteOrderData : data) {
                            confirmsuccess(context, incompleteOrderData);
                        }

                    }

                }
            }
        });
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);

        postRequest.setParams(map);

        VolleyManager.addRequest(postRequest, context);
    }

    /**
     * 确定是否支付成功
     *
     * @param incompleteOrderData
     */
    public static void confirmsuccess(final Context context, final IncompleteOrderData incompleteOrderData) {
        // The reply is parsed as JSON into ConfirmModule. The order id is sent as out_trade_no, so
        // the status that comes back belongs to that order.
        PostRequest postRequest = new PostRequest(Constants.WX_INQUIRE_PAYSTATUS_URL, ConfirmModule.class, new OnVolleyResponseListener() {
            @Override
            public void onError(VolleyError volleyError) {

            }

            @Override
            public void onSuccess(Object o) {
                // A failure in the cast or inside rechargeBattery is caught here, so one bad
                // response does not escape the callback.
                try {

                    ConfirmModule confirmModule = (ConfirmModule) o;
                    Log.e("\u672a\u5b8c\u6210\u8ba2\u5355\u652f\u4ed8\u662f\u5426\u6210\u529f================" + o.toString());
                    rechargeBattery(context, confirmModule, incompleteOrderData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        Map<String, String> map = new HashMap<String, String>();
        map.put("appid", "YOUR_WX_APP_ID");
        map.put("mch_id", "YOUR_MCH_ID");
        map.put("out_trade_no", incompleteOrderData.getId());
        postRequest.setParams(map);
        postRequest.setIsParseJson(true);
        VolleyManager.addRequest(postRequest, context);
    }

    /**
     * Maps the payment status to a rechargeResult value. It reports 1 when return_code, status and
     * result_code are all "SUCCESS", and 99 when status is "NOTPAY". It reports 3 when result_code
     * is "FAIL", and 99 for anything else, including a null return_code. The tests run in that
     * order, so status "NOTPAY" with result_code "FAIL" yields 99, while status "SUCCESS" with
     * result_code "FAIL" yields 3.
     */
    public static void rechargeBattery(final Context context, ConfirmModule confirmModule, final IncompleteOrderData incompleteOrderData) {
        if (confirmModule.getReturn_code() != null && confirmModule.getReturn_code().equals("SUCCESS")
                && confirmModule.getStatus() != null && confirmModule.getStatus().equals("SUCCESS")
                && confirmModule.getResult_code() != null && confirmModule.getResult_code().equals("SUCCESS")) {

            PostRequest postRequest = new PostRequest(Constants.USER_RECHARGE_URL, String.class, new OnVolleyResponseListener() {
                @Override
                public void onError(VolleyError volleyError) {

                    Log.e("\u5145\u503c\u662f\u5426\u6210\u529f==" + volleyError.toString());
                }

                @Override
                public void onSuccess(Object o) {
                    try {

                        Log.e("\u5145\u503c\u662f\u5426\u6210\u529f1==" + o.toString());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            Map<String, String> map = new HashMap<String, String>();
            // If getUserId() gives null, the value becomes the text "null". SignUtil leaves that
            // out of the signature, but it is still sent in the request.
            map.put("userId", "" + incompleteOrderData.getUserId());
            map.put("orderId", incompleteOrderData.getId());
            map.put("rechargeResult", "" + "1");
            // The signature is computed before "Sign" is put, so it covers only userId, orderId
            // and rechargeResult. For example, orderId=O1, rechargeResult=1 and userId=U1 are
            // signed as "orderId=O1&rechargeResult=1&userId=U1&key=" followed by the key, and the
            // digest is upper-cased.
            map.put("Sign", SignUtil.getSignStr(map, "YOUR_RECHARGE_SIGN_KEY"));

            postRequest.setParams(map);
            postRequest.setIsParseJson(false);
            VolleyManager.addRequest(postRequest, context);

        } else if (confirmModule.getReturn_code() != null && confirmModule.getReturn_code().equals("SUCCESS")
                && confirmModule.getStatus() != null && confirmModule.getStatus().equals("NOTPAY")) {
            PostRequest postRequest = new PostRequest(Constants.USER_RECHARGE_URL, String.class, new OnVolleyResponseListener() {
                @Override
                public void onError(VolleyError volleyError) {

                    Log.e("\u5145\u503c\u662f\u5426\u6210\u529f==" + volleyError.toString());
                }

                @Override
                public void onSuccess(Object o) {
                    try {

                        Log.e("\u5145\u503c\u662f\u5426\u6210\u529f2==" + o.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            Map<String, String> map = new HashMap<String, String>();
            map.put("userId", "" + incompleteOrderData.getUserId());
            map.put("orderId", incompleteOrderData.getId());
            // A "NOTPAY" status reports 99, the same value as the final fallback branch.
            map.put("rechargeResult", "" + "99");
            map.put("Sign", SignUtil.getSignStr(map, "YOUR_RECHARGE_SIGN_KEY"));

            postRequest.setParams(map);
            postRequest.setIsParseJson(false);
            VolleyManager.addRequest(postRequest, context);

        } else if (confirmModule.getReturn_code() != null && confirmModule.getReturn_code().equals("SUCCESS")
                && confirmModule.getResult_code() != null && confirmModule.getResult_code().equals("FAIL")) {

            // This branch is reached when return_code is "SUCCESS", status is not "NOTPAY", not
            // all three codes were "SUCCESS", and result_code is "FAIL".
            PostRequest postRequest = new PostRequest(Constants.USER_RECHARGE_URL, String.class, new OnVolleyResponseListener() {
                @Override
                public void onError(VolleyError volleyError) {

                    Log.e("\u5145\u503c\u662f\u5426\u6210\u529f==" + volleyError.toString());
                }

                @Override
                public void onSuccess(Object o) {
                    try {

                        Log.e("\u5145\u503c\u662f\u5426\u6210\u529f3==" + o.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            Map<String, String> map = new HashMap<String, String>();
            map.put("userId", "" + incompleteOrderData.getUserId());
            map.put("orderId", incompleteOrderData.getId());
            map.put("rechargeResult", "" + 3);
            map.put("Sign", SignUtil.getSignStr(map, "YOUR_RECHARGE_SIGN_KEY"));
            postRequest.setParams(map);
            postRequest.setIsParseJson(false);
            VolleyManager.addRequest(postRequest, context);

        } else {

            // This is the fallback for a null or non-"SUCCESS" return_code and for any other
            // combination not matched above. It reports 99.
            PostRequest postRequest = new PostRequest(Constants.USER_RECHARGE_URL, String.class, new OnVolleyResponseListener() {
                @Override
                public void onError(VolleyError volleyError) {

                    Log.e("\u5145\u503c\u662f\u5426\u6210\u529f==" + volleyError.toString());
                }

                @Override
                public void onSuccess(Object o) {
                    try {

                        Log.e("\u5145\u503c\u662f\u5426\u6210\u529f99==" + o.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            Map<String, String> map = new HashMap<String, String>();
            map.put("userId", "" + incompleteOrderData.getUserId());
            map.put("orderId", incompleteOrderData.getId());
            map.put("rechargeResult", "" + 99);
            map.put("Sign", SignUtil.getSignStr(map, "YOUR_RECHARGE_SIGN_KEY"));
            postRequest.setParams(map);
            postRequest.setIsParseJson(false);
            VolleyManager.addRequest(postRequest, context);
        }
    }


}
