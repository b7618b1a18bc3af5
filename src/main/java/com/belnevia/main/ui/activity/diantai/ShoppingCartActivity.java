/*
 * Shows the cart for one order, whose id arrives as the "id" extra. From there the user can add
 * extra items through a bottom dialog and then confirm. getServiceList loads the order into
 * resultList. Its first entry supplies the nested Order map (discountId), subCommodityInfoList for
 * the dialog, and subOrder for confirmation. The cart adapter reports the quantity and total
 * through OnUpdateNumListener, which stores mainDiscountNum and MyApplication.ShopNum; onDestroy
 * resets ShopNum to 0. orderWare sends one request per checked dialog item, and confirmOrder posts
 * the order with its sub-orders as JSON before opening the payment screen. Clicks from the pay
 * button, the cart adapter and the dialog all route through onClick.
 */
package com.belnevia.main.ui.activity.diantai;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.presistence.invite.JsonUtil;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.adapter.DialogHuangouAdapter;
import com.belnevia.main.ui.adapter.ShoppingCartApapter;
import com.belnevia.main.ui.interfaces.OnUpdateNumListener;
import com.belnevia.main.ui.widget.HorizontalListView;
import com.belnevia.main.util.Log;
import com.belnevia.main.util.ViewFinder;
import com.belnevia.main.util.callback.OnResponseListener;
import com.belnevia.main.util.view.PercentRelativeLayout;
import com.belnevia.main.wxapi.ServicePackagePayActivity;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.GetRequest;
import com.lzy.okhttputils.request.PostRequest;

import in.srain.cube.views.ptr.CusPtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 购物车界面
 */
public class ShoppingCartActivity extends BaseActivity {

    private ViewFinder viewFinder;
    private ListView mListView;
    private CusPtrClassicFrameLayout ptrFrame;
    /**
     * Rebuilt each time initHgDialog opens the dialog.
     */
    DialogHuangouAdapter dialogHuangouAdapter;

    private TextView hejiMoney;
    private ShoppingCartApapter shoppingCartApapter;
    private String orderId;
    /**
     * Filled from the first row's Order map after a successful load. It stays "" until then and is
     * sent as CommodityId and discountId.
     */
    private String discountId = "";
    private String userId;
    /**
     * Starts at 1 and is replaced by the adapter's quantity. It scales each item's discountNum in
     * onClick and is sent as num on confirmation.
     */
    private int mainDiscountNum = 1;
    private List<Map<String, Object>> resultList = new ArrayList<>();
    /**
     * getServiceList takes a parameter with the same name, which shadows this field inside that
     * method.
     */
    private boolean isRef = false;

    private TextView closeView;
    private TextView hgNumView;
    private HorizontalListView mHuangouLayout;
    private PercentRelativeLayout mDiantaiLayout;
    /**
     * Null until initHgDialog runs; the dialog_exit and item_dt_home_img cases in onClick dismiss
     * it and rely on the dialog having been opened.
     */
    private AlertDialog mSettingsDialog;
    /**
     * Holds the item maps checked in the dialog; remove(map) drops an entry equal to the unchecked
     * map.
     */
    List<Map<String, Object>> hgList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart_layout);
        viewFinder = new ViewFinder(this);
        // Used as orderId when querying, as mainOrderId in orderWare and as orderId in
        // confirmOrder.
        orderId = getIntent().getStringExtra("id");

        initView();
        isRef = true;
        getServiceList(orderId, true);
    }

    /**
     * 初始化
     */
    public void initView() {
        mListView = (ListView) viewFinder.find(R.id.listview2);
        hejiMoney = (TextView) viewFinder.find(R.id.zf_sf_money);
        ptrFrame = (CusPtrClassicFrameLayout) viewFinder.find(R.id.fragment_rotate_header_with_view_group_frame);
        viewFinder.onClick(R.id.zf_play_btn, this);

        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Passes true, as every caller does, so each response replaces the rows.
                getServiceList(orderId, true);
            }
        });

        shoppingCartApapter = new ShoppingCartApapter(ShoppingCartActivity.this, resultList, this);
        mListView.setAdapter(shoppingCartApapter);
        shoppingCartApapter.setOnClickListener(new OnUpdateNumListener() {

            @Override
            public void updates(int num, int money) {
                // Example: with num 2 and money 300 the total shows "300", and later requests send
                // num "2".
                hejiMoney.setText("" + money);
                mainDiscountNum = num;
                MyApplication.ShopNum = num;
            }
        });
    }

    /**
     * 获取购物车订单列表
     */
    public void getServiceList(String merchandiseId, final boolean isRef) {
        if (isLogin()) {
            userId = getUserInfo().getUserId();
        } else {
            userId = "";
        }
        String url = IConstants.addressV2 + "/backstage/ware/queryWareOrder";

        // The orderStatus is fixed to "0" and userId is sent empty when logged out.
        GetRequest<Map> stringGetRequest = (GetRequest) OkHttpUtils.get(url).tag(this).
                params("orderId", merchandiseId).
                params("orderStatus", "0").
                params("userId", userId);
        stringGetRequest.execute(new OnResponseListener<Map>(Map.class) {

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                ptrFrame.refreshComplete();
            }

            @Override
            public void onResponse(boolean isFromCache, Map o, Request request, @Nullable Response response) {

                try {
                    String code = "" + o.get("code");
                    String msg = "" + o.get("msg");
                    if (code.equals("200") && msg.equals("success")) {
                        List<Map<String, Object>> resultLists = (List<Map<String, Object>>) o.get("result");
                        // The list is cleared only on a successful reply, so an error reply keeps
                        // the old rows on screen.
                        if (isRef) {
                            resultList.clear();
                        }
                        resultList.addAll(resultLists);
                        shoppingCartApapter.notifyDataSetChanged();
                        if (resultList != null && resultList.size() > 0) {
                            // Only the first row's Order map is read; if discountId is absent the
                            // field becomes the string "null".
                            Map<String, Object> Order = (Map<String, Object>) resultList.get(0).get("Order");
                            discountId ="" + Order.get("discountId");
                        }

                    } else {
                        // Any reply other than code 200 with msg "success" shows the server's msg.
                        showToast("" + msg);
                    }
                    ptrFrame.refreshComplete();
                    Log.e(o.toString());
                } catch (Exception e) {

                }
            }


        });
    }

    @Override
    public void onBackClick(View view) {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            // Confirms the whole cart; see confirmOrder.
            case R.id.zf_play_btn:
                confirmOrder();
                break;
            case R.id.dialog_exit:
                mSettingsDialog.dismiss();
                hgList.clear();
                break;
            case R.id.dialog_hg_ok:
                if (hgList != null && hgList.size() > 0) {
                    orderWare(hgList);
                } else {
                    showToast("请选择换购产品");
                }
                break;
            // Opens the dialog; its views then send their clicks to this same handler.
            case R.id.item_shop_commodity_huangou_btn:
                initHgDialog();
                break;
            case R.id.item_dt_home_img:
                // Both tags are read as strings from the clicked dialog item.
                String id = (String) view.getTag(R.id.tag1);
                String discountNum = (String) view.getTag(R.id.tag2);
                // The discountNum tag must be an integer string, because parseInt throws on
                // anything else. Example: a tag of "3" with mainDiscountNum 2 sends discountNum
                // "6".
                int temp = Integer.parseInt(discountNum);
                discountNum = "" + mainDiscountNum * temp;
                Intent mIntent = new Intent(ShoppingCartActivity.this, BuyCommodityContentActivity.class);
                mIntent.putExtra("id", id);
                mIntent.putExtra("orderId", orderId);
                mIntent.putExtra("discountId", discountId);
                mIntent.putExtra("discountNum", discountNum);
                startActivity(mIntent);
                // The dialog is closed after the detail screen is started.
                mSettingsDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 生命周期方法
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the cart each time the activity comes back to the front, for example after the
        // detail screen closes.
        getServiceList(orderId, true);
    }


    ////////////////////////////////////////////////////////////////////换购


    /**
     * 换购弹框
     */
    public void initHgDialog() {
        // A new dialog is built on every open, and the field then points to the newest one.
        mSettingsDialog = new AlertDialog.Builder(this, R.style.custom_dialog).create();
        //设置布局
        View layout = getLayoutInflater().inflate(R.layout.dialog_shop_cart_layout, null);
        mHuangouLayout = (HorizontalListView) layout.findViewById(R.id.horizontallistview);
        closeView = (TextView) layout.findViewById(R.id.dialog_exit);
        hgNumView = (TextView) layout.findViewById(R.id.dialog_hg_num);
        mDiantaiLayout = (PercentRelativeLayout) layout.findViewById(R.id.dialog_hg_ok);
        closeView.setOnClickListener(this);
        mDiantaiLayout.setOnClickListener(this);
        // With an empty cart the dialog still opens, but without an adapter or check listener.
        if (resultList != null && resultList.size() > 0) {
            List<Map<String, Object>> date = (List<Map<String, Object>>) resultList.get(0).get("subCommodityInfoList");
            dialogHuangouAdapter = new DialogHuangouAdapter(this, date);
            mHuangouLayout.setAdapter(dialogHuangouAdapter);
            dialogHuangouAdapter.setOnClickListener(this);
            dialogHuangouAdapter.setOnCheckListener(new DialogHuangouAdapter.OnCheckListener() {
                @Override
                public void updates(boolean isadd, Map map) {
                    if (isadd) {
                        Map<String, Object> o = map;
                        if (o != null) {
                            // Example: a discountNum of 2.0 becomes "2.0" and then "2", so the
                            // counter shows "2件".
                            String num = ("" + o.get("discountNum")).replace(".0", "");
                            hgNumView.setText(num + "件");
                        }
                        // The counter shows the count of the most recently checked item, and any
                        // uncheck sets it to "0件".
                        hgList.add(map);
                    } else {
                        hgList.remove(map);
                        hgNumView.setText("0件");
                    }
                }
            });
        }
        //点击外部不关闭
        mSettingsDialog.setCanceledOnTouchOutside(false);
        //显示对话框
        mSettingsDialog.show();
        //设置对话框样式
        Window window = mSettingsDialog.getWindow();
        // The custom layout is installed after show(), at full screen width and content height.
        window.setContentView(layout, new ViewGroup.LayoutParams(MyApplication.screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Clearing these flags lets the dialog take focus and lets the soft keyboard appear for
        // it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_animation);
    }


    /**
     * 换购商品逐个下单
     */
    public void orderWare(List<Map<String, Object>> list) {
        for (Map<String, Object> result : list) {
            String userId = getUserInfo().getUserId();
            String wareId = "" + result.get("id");
            // Example: "1.0" becomes "1".
            String num = (""+ result.get("discountNum")).replace(".0","");

            wareId = wareId.replace(".0", "");
            // discountId is re-read from the current first row before each request is built.
            if (resultList != null && resultList.size() > 0) {
                Map<String, Object> Order = (Map<String, Object>) resultList.get(0).get("Order");
                discountId = ""+Order.get("discountId");
            }
            String url = IConstants.addressV2 + "/backstage/ware/orderWare";

            // Each request sets wareType "0", confirm "0" and an empty subSpecs.
            GetRequest<Map> mRequest = (GetRequest<Map>) OkHttpUtils.get(url).tag(this).
                    params("discountId", discountId).
                    params("wareType", "0").
                    params("confirm", "0").
                    params("wareId", wareId).
                    params("userId", userId).
                    params("num", num).
                    params("mainOrderId", orderId).
                    params("subSpecs", "");
            mRequest.execute(new OnResponseListener<Map>(Map.class) {
                @Override
                public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                    super.onError(isFromCache, call, response, e);
                    if (e != null) {
                        Log.e(e.getMessage());
                    }
                }

                @Override
                public void onResponse(boolean isFromCache, Map s, Request request, @Nullable Response response) {
                    try {
                        Log.e("确认购买===" + s.toString());
                        String code = "" + s.get("code");
                        String msg = "" + s.get("msg");
                        if (code.equals("200") && msg.equals("success")) {
                            Map map = (Map) s.get("result");
                            // The loop has already issued every request, so clearing hgList here
                            // does not stop the rest. With n items, the cart can reload and the
                            // dialog can be dismissed up to n times.
                            getServiceList(orderId, true);
                            mSettingsDialog.dismiss();
                            hgList.clear();
                        }
                    } catch (Exception e) {
                    }
                }

            });
        }
    }

    /**
     * 购物车-确认结算
     * 提交主订单及其子订单（subOrderList，JSON），成功后跳转支付页
     */
    public void confirmOrder() {
        String subOrderListStr = "";
        // With an empty cart or no subOrder list, subOrderListStr stays "" and is posted as an
        // empty value.
        if (resultList != null && resultList.size() > 0) {
            List<Map<String, Object>> subOrderList = (List<Map<String, Object>>) resultList.get(0).get("subOrder");
            if (subOrderList != null && subOrderList.size() > 0) {
                List<Map<String, Object>> subSpecsList = new ArrayList<Map<String, Object>>();
                for (Map<String, Object> map1 : subOrderList) {
                    // Entries without an Order map are skipped. Each remaining entry becomes
                    // orderStatus "0", num mainDiscountNum, orderId and CommodityId discountId.
                    // Example: sub-orders 11 and 12 with quantity 2 give two maps, each with num
                    // "2".
                    Map<String, Object> subOrder = (Map<String, Object>) map1.get("Order");
                    if (subOrder != null) {
                        String subOrderId = "" + subOrder.get("id");

                        Map<String, Object> m = new HashMap<String, Object>();
                        m.put("orderStatus", "0");
                        m.put("num", "" + mainDiscountNum);
                        m.put("orderId", subOrderId);
                        m.put("CommodityId", discountId);
                        subSpecsList.add(m);
                    }
                }
                subOrderListStr = JsonUtil.toJson(subSpecsList);
            }
        }
        String url = IConstants.addressV2 + "/backstage/ware/confirmOrderWare";
        PostRequest<Map> mPostRequest = (PostRequest<Map>) OkHttpUtils.post(url).tag(this).
                params("CommodityId", discountId).
                params("orderStatus", "0").
                params("orderId", orderId).
                params("userId", userId).
                params("num", "" + mainDiscountNum).
                params("subOrderList", "" + subOrderListStr);
        mPostRequest.execute(new OnResponseListener<Map>(Map.class) {

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                if (e != null) {
                    Log.e(e.getMessage());
                }
            }

            @Override
            public void onResponse(boolean isFromCache, Map s, Request request, @Nullable Response response) {
                try {
                    Log.e("换购商品下单===" + s.toString());
                    String code = "" + s.get("code");
                    String msg = "" + s.get("msg");
                    if (code.equals("200") && msg.equals("success")) {
                        Map<String, Object> result = (Map<String, Object>) s.get("result");
                        String orderIds = "" + result.get("orderId");
                        Intent intent = new Intent(ShoppingCartActivity.this, ServicePackagePayActivity.class);
                        // The orderId from the reply is passed as "id" to the payment screen.
                        // finish() removes the cart, so pressing back skips it.
                        intent.putExtra("id", orderIds);
                        startActivity(intent);
                        finish();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared cart count that the adapter listener set.
        MyApplication.ShopNum = 0;
    }
}
