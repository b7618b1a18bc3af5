/*
 * Fetches the current user's ware orders once on create and lists them. getOrder sends the user id
 * with empty orderStatus and orderId, and on a reply with code 200 and msg success builds a
 * MyOrderAdapter over the result list and sets it on the ListView. Errors, other replies and an
 * empty list leave the list as it was; errors and parse failures are only logged.
 */
package com.belnevia.main.ui.activity.diantai;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.belnevia.main.R;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.adapter.MyOrderAdapter;
import com.belnevia.main.util.Log;
import com.belnevia.main.util.callback.OnResponseListener;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.GetRequest;

import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class MyOrderActivity extends BaseActivity {

    /**
     * Set only when a user is logged in; otherwise it keeps its earlier value, null on first use.
     */
    String userId;
    private ListView mListView;

    private MyOrderAdapter myOrderAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_layout);
        mListView = (ListView) findViewById(R.id.lv_games);

        getOrder();
    }





    @Override
    public void onBackClick(View v) {

    }

    public void getOrder(){
        if (isLogin()) {
            userId = getUserInfo().getUserId();
        }

        String url = IConstants.addressV2 + "/backstage/ware/queryWareOrder";

        // Empty orderStatus and orderId are sent as parameters rather than left out.
        GetRequest request = OkHttpUtils.get(url).tag(this)
                .params("userId", userId)
                .params("orderStatus", "")
                .params("orderId", "");

        request.execute(new OnResponseListener<Map>(Map.class) {
            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                if (e != null) {
                    Log.e(e.getMessage());
                }
            }

            @Override
            public void onResponse(boolean isFromCache, Map b, Request request, @Nullable Response response) {
                try {
                    Log.e("获取全部订单===" + b);
                    String code = b.get("code") + "";
                    String msg = b.get("msg") + "";
                    // Both checks must pass, so a 200 with any other msg is treated like a
                    // failure.
                    if (code.equals("200") && msg.equals("success")) {
                        List<Map<String, Object>> mlist = (List<Map<String, Object>>) b.get("result");
                        if (mlist != null && mlist.size() > 0) {
                            // Each successful call replaces any earlier adapter with a new one.
                            myOrderAdapter = new MyOrderAdapter(MyOrderActivity.this, mlist);
                            mListView.setAdapter(myOrderAdapter);
                        } else {


                        }
                    } else {

                    }

                } catch (Exception e) {
                    Log.e("queryWareOrder parse failed: " + e);
                }
            }
        });
    }
}
