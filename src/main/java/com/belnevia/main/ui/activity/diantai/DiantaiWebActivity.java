/*
 * Loads a page in a WebView and acts on commands the page sends back through a JavaScript bridge.
 * onCreate takes the URL from a LinkIntent extra named banner, falling back to the links string
 * extra, and setWebView configures the view, registers WebJsObject under dabaibridge and loads the
 * page. The page calls getjscall with a Base64 string holding JSON whose command field selects
 * opening payment, a doctor page, another web page or a quick consultation. The quick consultation
 * goes through fastInquiry, which asks the server for a recommended doctor and opens a chat with
 * that doctor.
 */
package com.belnevia.main.ui.activity.diantai;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.belnevia.main.R;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.model.LinkIntent;
import com.belnevia.main.presistence.invite.JsonUtil;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.activity.doclist.DoctorInfoActivity;
import com.belnevia.main.ui.activity.mainactivity.WebActivity;
import com.belnevia.main.ui.huanxin.chatuidemo.utils.toChatUtil;
import com.belnevia.main.util.Log;
import com.belnevia.main.util.callback.OnResponseListener;
import com.belnevia.main.wxapi.DiantaiPayActivity;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.GetRequest;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class DiantaiWebActivity extends BaseActivity {
    private WebView webView;
    private WebSettings webSettings = null;

    private ProgressBar pb;

    String urlStr = "";

    /**
     * Copy of urlStr taken just before the page is loaded.
     */
    String URLSTR = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_layout);
        webView = (WebView) findViewById(R.id.webView_load);

        pb = (ProgressBar) findViewById(R.id.pb_load);
        pb.setVisibility(View.GONE);
        Intent i = getIntent();
        LinkIntent linkI = i.getParcelableExtra("banner");
        if (linkI!=null) {
            urlStr = linkI.getLink();
        }
        // Covers both a missing banner extra and one with an empty link; if links is also absent,
        // getStringExtra leaves urlStr null.
        if (TextUtils.isEmpty(urlStr)){
            urlStr = getIntent().getStringExtra("links");
        }

        setWebView();

    }


    public void setWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webSettings = webView.getSettings();
        // 自适应屏幕显示
        webView.setInitialScale(39); // 设置缩放比例
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);// webview滚动条无白边，美化
        webSettings.setJavaScriptEnabled(true);

        webSettings.setAllowFileAccess(true);

        webSettings.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。大视图模式
        webSettings.setLoadWithOverviewMode(true);// 和setUseWideViewPort(true)一起解决网页自适应问题
        webSettings.setSupportZoom(false); // 不支持缩放
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);


        URLSTR = urlStr;
        // Registered before loadUrl so the object is reachable from the page's scripts as
        // window.dabaibridge once the page loads.
        webView.addJavascriptInterface(new WebJsObject(), "dabaibridge");
        webView.loadUrl(urlStr);

    }

    @Override
    public void onBackClick(View v) {

    }

    class WebJsObject {

        /**
         * Exposed to JavaScript so converting the bridge object to a string there yields
         * dabaibridge.
         */
        @Override
        @JavascriptInterface
        public String toString() {
            return "dabaibridge";
        }


        /**
         * Decodes the Base64 argument to JSON text, reads command and params and dispatches on
         * command; nothing happens when params is missing or empty, even for click. Any exception,
         * such as bad Base64 or JSON, is printed and swallowed.
         */
        @JavascriptInterface
        public void getjscall(String dabaibridge) {
            try {
                String absname = new String(Base64.decode(dabaibridge.getBytes(), Base64.DEFAULT));
                System.out.print("===========" + absname);

                Map<String, Object> map = JsonUtil.format(absname, Map.class);
                final String command = "" + map.get("command");
                // params becomes the string form of whatever the JSON held, so a nested object
                // arrives as text such as {id=12}.
                String pararms = map.get("params") == null ? "" : "" + map.get("params");
                if (pararms == null || pararms.equals("")) {

                } else {
                    if (command.equals("buy")) {
                        try {
                            // Keeps what follows the first equals sign and drops closing braces,
                            // so {id=12} becomes 12, which is passed on as the id extra.
                            pararms = pararms.substring(pararms.indexOf("=") + 1, pararms.length());
                            pararms = pararms.replace("}", "");
                        } catch (Exception e) {
                        }
                        Intent intent = new Intent(DiantaiWebActivity.this, DiantaiPayActivity.class);
                        Bundle b = new Bundle();
                        b.putString("id", pararms);
                        intent.putExtras(b);
                        startActivity(intent);
                        // This page closes once the payment screen starts; shop does the same,
                        // imgurl does not.
                        finish();
                    } else if (command.equals("shop")) {
                        // Here params is read as a map rather than as its string form.
                        Map<String, Object> map1 = (Map<String, Object>) map.get("params");

                        String doctorId = "" + map1.get("userId");

                        // The id is parsed as a double and truncated, so 57.0 becomes 57 before
                        // being sent as the doctorid string.
                        double doctorIdDouble = Double.parseDouble(doctorId);
                        int doctorIdInt = (int) doctorIdDouble;

                        Intent intent = new Intent(DiantaiWebActivity.this, DoctorInfoActivity.class);
                        intent.putExtra("doctorid", doctorIdInt + "");
                        startActivity(intent);
                        finish();
                    } else if (command.equals("imgurl")) {//自己获取
                        Intent intent = new Intent(DiantaiWebActivity.this, WebActivity.class);
                        // Removes the {url= prefix and the closing braces, so {url=X} opens X in
                        // WebActivity.
                        pararms = pararms.replace("{url=", "");
                        pararms = pararms.replace("}", "");
                        intent.putExtra("links", pararms + "");
                        startActivity(intent);
                    } else if (command.equals("click")) {//快速问诊
                       fastInquiry();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    //快速问诊
    public void fastInquiry(){
        // Stays empty when no user is logged in; the request still goes out with an empty userId.
        String userId = "";
        if (isLogin()){
            userId = getUserInfo().getUserId();
        }

        String url = IConstants.addressV2+"/health/accessin/inquiry/recommendDocSaveRecordBelnevia";

        GetRequest request = OkHttpUtils.get(url)
                .tag(this)
                .params("userId", userId)
                .params("clientType", "app");

        // Both callbacks dismiss waittingDialog when it is set; this method does not show it.
        request.execute(new OnResponseListener<Map>(Map.class) {
            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);

                Log.e(e == null ? "" : e.getMessage());
                if (waittingDialog != null) {
                    DissDialog(waittingDialog);
                }
            }

            @Override
            public void onResponse(boolean isFromCache, Map b, Request request, @Nullable Response response) {
                if (waittingDialog != null) {
                    DissDialog(waittingDialog);
                }
                try {
                    Log.e("快速问诊===" + b.toString());
                    String code = b.get("code") + "";
                    String msg = b.get("msg") + "";

                    // Only code 200 leads to a chat; other codes and any exception while reading
                    // the reply leave the screen as it is.
                    if (code.equals("200")) {
                        //成功

                        Map<String, Object> map = (Map<String, Object>) b.get("data");

                        String recordId = map.get("recordId") + "";//记录ID
                        Map<String, Object> docotr = (Map<String, Object>) map.get("doctor");//默认医生

                        String minuteReply = map.get("minuteReply") + "";//分钟回复


                        String docname = docotr.get("realName") + "";
                        String logo = docotr.get("logo") + "";
                        String doctorid = docotr.get("userId") + "";

                        // Drops the .0 a number can carry once turned into text, so 45.0 becomes
                        // 45.
                        doctorid = doctorid.replace(".0", "");
                        //跳转至聊天
                        toChatUtil.toChat(DiantaiWebActivity.this, doctorid, docname, logo, recordId, null);

                    } else {

                    }
                } catch (Exception e) {

                }
            }
        });


    }
}
