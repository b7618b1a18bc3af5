/*
 * Shows one service package fetched from the server: its image, title, current price,
 * struck-through original price and HTML description in a WebView, then orders it and opens the
 * shopping cart. onCreate picks the package id in three steps: the "id" extra, then a non-empty
 * banner id, then a non-empty deep-link id. It then calls initView and, if logged in,
 * getServiceList. A 200 reply fills the views and copies the whole reply into resultMap. The pay
 * button hands that map to orderWare, which needs it loaded first. A deep-link launch makes both
 * the top back control and the back key return to MainActivity.
 */
package com.belnevia.main.ui.activity.diantai;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.model.LinkIntent;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.activity.mainactivity.MainActivity;
import com.belnevia.main.ui.adapter.BuyCommodityListAdapter;
import com.belnevia.main.util.Log;
import com.belnevia.main.util.ViewFinder;
import com.belnevia.main.util.callback.OnResponseListener;
import com.belnevia.main.util.view.PercentRelativeLayout;
import com.lzy.okhttputils.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class SuzhenkaDetailsActivity extends BaseActivity {
    private TextView titleView;
    private TextView priceView;
    private TextView oldPriceView;
    /**
     * Package id sent as wareId to queryWareInfo; the last non-empty source in onCreate wins.
     */
    private String id = "";
    private BuyCommodityListAdapter buyCommodityListAdapter;
    private PercentRelativeLayout setOrder;
    private ViewFinder viewFinder;
    private ImageView headImg;
    private WebView webView;
    /**
     * Non-empty only for deep-link launches; onCreate and onKeyDown both check it to route back to
     * MainActivity instead of just closing.
     */
    private String deepLinksId = "";
    private String userId = "";
    /**
     * Copy of the last 200 queryWareInfo reply; it stays null until one arrives, and orderWare
     * then returns without sending anything.
     */
    private Map<String, Object> resultMap;


    private WebSettings webSettings = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suzhencard_details_layout);
        viewFinder = new ViewFinder(this);
        Intent intent = getIntent();
        // Base value, which the banner and deep-link extras below may replace.
        id = intent.getStringExtra("id");
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            LinkIntent linkIntent = bundle.getParcelable("banner");
            if (linkIntent != null) {
                String bannerId = linkIntent.getId();
                // An empty or null banner id keeps the earlier value.
                if (bannerId != null && !"".equals(bannerId)) {
                    id = bannerId;
                }
            }
        }
        deepLinksId = intent.getStringExtra("deep_links_id");
        /**跳转首页**/
        if (!TextUtils.isEmpty(deepLinksId)) {
            tv_back.setOnClickListener(null);
            // Replaces the inherited tv_back handler, so the back control opens MainActivity
            // rather than only closing this screen.
            tv_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(SuzhenkaDetailsActivity.this, MainActivity.class));
                    finish();
                }
            });
            id = deepLinksId;
        }

        initView();

        // When not logged in nothing is fetched, and getServiceList checks login again itself.
        if (isLogin()) {
            getServiceList(id);
        } else {
            toLogin();
        }

    }

    public void initView() {

        headImg = viewFinder.find(R.id.suzhenka_content_img);
        titleView = viewFinder.find(R.id.suzhenka_content_title);
        priceView = viewFinder.find(R.id.suzhenka_content_price);
        oldPriceView = viewFinder.find(R.id.suzhenka_content_originalprice);
        webView = viewFinder.find(R.id.suzhenka_content_webview);

        /**
         * 立即支付
         */
        setOrder = viewFinder.find(R.id.zf_play_btn);
        setOrder.setOnClickListener(this);

        // JavaScript is switched on here and again below through webSettings; both calls hit the
        // same settings object.
        webView.getSettings().setJavaScriptEnabled(true);
        webSettings = webView.getSettings();

        webView.setInitialScale(39);
        // webview滚动条样式。。
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // Wide viewport plus overview mode lay the page out at its full width and then zoom it to
        // fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        //设置支持JS
        webSettings.setJavaScriptEnabled(true);

        // SINGLE_COLUMN lays text out to the view width, so descriptions need no horizontal
        // scrolling.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    /**
     * 获取服务包
     */
    public void getServiceList(String wareId) {

        /**
         * 如果登录
         */
        if (isLogin()) {
            userId = getUserInfo().getUserId();
            // The query string is joined by hand, so wareId and userId go into the URL as they
            // are.
            String url = IConstants.addressV2 + "/backstage/ware/queryWareInfo?wareId=" + wareId + "&userId=" + userId;
            OkHttpUtils
                    .get(url)
                    .tag(this)
                    .execute(new OnResponseListener<Map>(Map.class) {
                        @Override
                        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                            // Errors go only to the base handling; the views stay empty.
                            super.onError(isFromCache, call, response, e);
                        }

                        @Override
                        public void onResponse(boolean isFromCache, Map data, Request request, @Nullable Response response) {
                            if (data != null) {
                                try {
                                    Log.e("获取服务包详情===" + data.toString());
                                    // Prefixing "" turns any value, even null, into a string, so
                                    // equals cannot throw; a numeric 200 becomes "200".
                                    String code = "" + data.get("code");
                                    // result and subCommodity are read before the code check, so a
                                    // missing result throws here and the catch below handles it.
                                    Map<String, Object> result = (Map<String, Object>) data.get("result");
                                    final List buyList = (List) result.get("subCommodity");
                                    if (code.equals("200")) {
                                        Map<String, Object> mainCommodtiy = (Map<String, Object>) result.get("mainCommodity");
                                        // A missing field becomes the text "null" through the
                                        // concatenation.
                                        String str = "" + mainCommodtiy.get("imgUrl");
                                        String price = "" + mainCommodtiy.get("discountPrice");//标价
                                        // Removes a trailing ".0" from the number's string form, so
                                        // "99.0" displays as "99".
                                        price = price.replaceAll("\\.0$", "");
                                        String oldPrice = "" + mainCommodtiy.get("oriPrice");//原价
                                        oldPrice = oldPrice.replaceAll("\\.0$", "");
                                        String title = "" + mainCommodtiy.get("commodityName");
                                        String content = "" + mainCommodtiy.get("content");
                                        MyApplication.imageLoader.displayImage(str, headImg);
                                        priceView.setText(price);
                                        oldPriceView.setText(oldPrice);
                                        //添加删除线
                                        oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                                        titleView.setText(title);

                                        // A null base URL means relative links in the description
                                        // have no base to resolve against.
                                        webView.loadDataWithBaseURL(null, getNewContent(content), "text/html", "utf-8", null);
                                        // resultMap is filled only after a 200 reply has parsed, so
                                        // the pay button's orderWare call works from the last
                                        // response that loaded fully.
                                        resultMap = new HashMap<>();
                                        resultMap.putAll(data);
                                    }
                                } catch (Exception e) {
                                    // Any cast or null failure ends up here; views set before the
                                    // failure keep their new values.
                                    Log.e("queryWareInfo error: " + e);
                                }
                            }
                        }
                    });
        }

    }

    /**
     * 获取去适配图片的html文本
     *
     * @param htmltext
     * @return
     */
    private String getNewContent(String htmltext) {
        // Jsoup wraps the fragment into a full html/head/body document, and that whole document is
        // returned.
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            // Every img gets width 100% and auto height, so pictures scale to the WebView width
            // and keep their aspect ratio.
            element.attr("width", "100%").attr("height", "auto");
        }
        Log.d("VACK", doc.toString());
        return doc.toString();
    }

    /**
     * 动态设置布局
     *
     * @param buyList
     */
    public void setListViews(List<Map<String, Object>> buyList) {
        // For each sub-commodity a row is inflated; a discountPrice of 30.0 shows as "+30元" and
        // the name as "送" plus the name.
        for (Map<String, Object> map : buyList) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_buycommodity_list_layout, null);
            TextView priceView = (TextView) view.findViewById(R.id.item_buy_commodity_money);
            TextView jianjie = (TextView) view.findViewById(R.id.item_buy_commodity_jianjie);
            String title = "" + map.get("commodityName");
            String price = "" + map.get("discountPrice");//标价
            price = price.replaceAll("\\.0$", "");
            priceView.setText("+" + price + "元");
            jianjie.setText("送" + title);
            String id = "" + map.get("id");
            // The id string stored as the tag is what the item_layout case of onClick reads back.
            view.setTag(id);
            view.setOnClickListener(this);
        }

    }

    /**
     * 订单服务包
     */
    public void orderWare(Map<String, Object> map) {
        // details not loaded yet
        if (map == null) {
            return;
        }
        // map is the full queryWareInfo reply kept in resultMap, so result and mainCommodity come
        // from the same shape read in getServiceList.
        Map<String, Object> result = (Map<String, Object>) map.get("result");
        String userId = getUserInfo().getUserId();
        String discountId = "" + result.get("id");
        Map<String, Object> mainCommodtiy = (Map<String, Object>) result.get("mainCommodity");
        String wareId = "" + mainCommodtiy.get("id");
        // Drops each ".0" from the id's string form, so a parsed number such as 12.0 is sent as
        // "12".
        wareId = wareId.replace(".0", "");
        String discountNum = "" + result.get("discountNum");
        String url = IConstants.addressV2 + "/backstage/ware/orderWare";
        // The order is sent as a GET with fixed wareType, confirm and num values, plus the ids
        // read above.
        OkHttpUtils
                .get(url)
                .tag(this)
                .params("discountId", discountId)
                .params("wareType", "1")
                .params("confirm", "0")
                .params("wareId", wareId)
                .params("userId", userId)
                .params("num", "1")
                .execute(new OnResponseListener<Map>(Map.class) {
                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        if (e != null) {
                            Log.e(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(boolean isFromCache, Map data, Request request, @Nullable Response response) {
                        // A null data throws here and is swallowed by the empty catch, like any
                        // parse error.
                        try {
                            Log.e("获取全部课程===" + data);
                            String code = "" + data.get("code");
                            String msg = "" + data.get("msg");
                            // Both the code and the msg must match; any other reply leaves the
                            // user on this screen with no feedback.
                            if (code.equals("200") && msg.equals("success")) {
                                Map<String, Object> map = (Map<String, Object>) data.get("result");
                                String id = "" + map.get("id");
                                Intent intent = new Intent(SuzhenkaDetailsActivity.this, ShoppingCartActivity.class);
                                intent.putExtra("id", id);
                                startActivity(intent);
                                // Closing this screen after starting the cart means back from the
                                // cart does not return here.
                                finish();
                            }
                        } catch (Exception e) {

                        }
                    }
                });
    }

    /**
     * Empty body, so nothing is done through this hook.
     */
    @Override
    public void onBackClick(View view) {

    }

    @Override
    public void onClick(View view) {
        // super runs first, then the switch handles this class's own ids.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.zf_play_btn:
                if (isLogin()) {
                    // Before the details load, resultMap is null and the tap does nothing.
                    orderWare(resultMap);
                } else {
                    toLogin();
                }
                break;

            case R.id.item_layout:
                // The tag is the id string stored by setListViews.
                String id = (String) view.getTag();
                Intent intent = new Intent(this, BuyCommodityContentActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
        }
    }

    /**
     * The back key always finishes: on a deep-link launch it also opens MainActivity and returns
     * false, otherwise it returns true; other keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isSuper = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!TextUtils.isEmpty(deepLinksId)) {
                startActivity(new Intent(this, MainActivity.class));
                finish();
                isSuper = false;
            } else {
                finish();
                isSuper = true;
            }

        } else {
            isSuper = super.onKeyDown(keyCode, event);
        }

        return isSuper;
    }
}
