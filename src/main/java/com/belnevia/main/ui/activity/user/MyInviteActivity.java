/*
 * Shows an invite page in a WebView and turns calls from its JavaScript into a share through the
 * WeChat SDK. setWeb enables JavaScript and exposes WebJsObject under the name "dabaibridge". The
 * page calls getjscall with Base64-encoded JSON, and the decoded text is handed to the WebResolve
 * singleton. The logo URL from the JSON's params is then downloaded with OkHttpUtils, and a
 * successful download opens a bottom popup. Its two share buttons read the URL, title and text
 * back from the same WebResolve instance, so getjscall has to run before any share.
 */
package com.belnevia.main.ui.activity.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.belnevia.main.R;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.presistence.invite.JsonUtil;
import com.belnevia.main.presistence.invite.WebResolve;
import com.belnevia.main.util.YiBase64;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.BitmapCallback;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class MyInviteActivity extends BaseActivity {

    ListView lv_user;
    ListView lv_doc;
    WebView webview;
    private Button btn_weinxin;
    private Button btn_pengyouquan;
    IWXAPI api;

    ImageView iv_tableft;
    ImageView iv_tabright;
    TextView tv_tableft;
    TextView tv_tabright;
    TextView tv_nodata;
    LinearLayout leftview;
    LinearLayout rightview;
    LinearLayout ll_tableft;
    LinearLayout ll_tabright;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myinviteactivity);
        init();
    }

    private void init() {
        webview = (WebView) findViewById(R.id.webview);

        setWeb();
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onBackClick(View view) {

    }

    class WebJsObject {
        @Override
        @JavascriptInterface
        public String toString() {
            // Returns the same name the object is registered under in setWeb.
            return "dabaibridge";
        }

        @JavascriptInterface
        public void getjscall(String jsonStr) {
            String thisStr = null;
            try {
                thisStr = new String(YiBase64.decode(jsonStr.getBytes("utf8")));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            thisStr = YiBase64.decode(jsonStr, "utf8");
            // The text decoded here with android.util.Base64 DEFAULT is what gets parsed and
            // passed to WebResolve below.
            String result = new String(Base64.decode(jsonStr.getBytes(), Base64.DEFAULT));
            String mystr = WebResolve.getInstance().getWebResolveStr(result);

            Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            // The JSON must hold a "params" object with a "logo" string; that URL is the image
            // that gets downloaded.
            Map<String, Object> json = JsonUtil.format(result, Map.class);
            Map<String, Object> mapParam = (Map<String, Object>) json.get("params");
            String ImgUrl = (String) mapParam.get("logo");

            OkHttpUtils
                    .get(ImgUrl)//
                    .tag(this)//
                    .headers("header1", "headerValue1")//
                    .params("param1", "paramValue1")//
                    .execute(new BitmapCallback() {
                        // Only a successful download opens the share popup; onError just defers to
                        // the base callback, so nothing is shown on failure.
                        @Override
                        public void onResponse(boolean isFromCache, Bitmap bitmap, Request request, Response response) {
                            showPopwindow(bitmap);
                        }

                        @Override
                        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                            super.onError(isFromCache, call, response, e);
                        }
                    });

        }
    }

    /**
     * thumb is the downloaded logo; each call inflates a new popup and builds a new IWXAPI
     * registered with the app id.
     */
    private void showPopwindow(final Bitmap thumb) {
        LayoutInflater in = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        View view = in.inflate(R.layout.sharedialog, null);
        btn_weinxin = (Button) view.findViewById(R.id.btn_take_photo);
        btn_pengyouquan = (Button) view.findViewById(R.id.btn_pick_photo);
        Button cancle = (Button) view.findViewById(R.id.btn_cancel);

        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置Popwindow可获取焦点
        window.setFocusable(true);
        // 给Popwindow设置一个背景颜色，如果不设置的话，虽然View有背景，但是依然无法触发OnDissmiss
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // Semi-transparent black backdrop, required for dismiss-on-outside-touch as the existing
        // comment notes.
        window.setBackgroundDrawable(dw);
        // 在底部显示
        window.showAtLocation(webview, Gravity.BOTTOM, 0, 0);
        api = WXAPIFactory.createWXAPI(MyInviteActivity.this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        btn_weinxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                //判断用户是否安装了微信
                boolean is_install = api.isWXAppInstalled();
                // Only this button checks that WeChat is installed before sending.
                if (is_install == true) {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = WebResolve.getInstance().getShareUrl();
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.setThumbImage(thumb);
                    msg.title = WebResolve.getInstance().getShareTitle();
                    String intr = WebResolve.getInstance().getShareContent();
                    // Description is cut to its first 1024 characters; for example, 1500
                    // characters of content leave characters 0 to 1023.
                    if (WebResolve.getInstance().getShareContent().length() >= 1024)
                        intr = WebResolve.getInstance().getShareContent().substring(0, 1024);
                    msg.description = intr;
                    // This local thumb hides the parameter, and the second setThumbImage call
                    // replaces the downloaded logo with the bundled icon.
                    Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
                    msg.setThumbImage(thumb);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds serves as the request's transaction id.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    // Scene 0 is the SDK's chat-session target; the other button uses 1, the
                    // timeline.
                    req.scene = 0;
                    api.sendReq(req);
                } else {
                    Toast.makeText(MyInviteActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                }

            }
        });

        btn_pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = WebResolve.getInstance().getShareUrl();

                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.setThumbImage(thumb);
                msg.title = WebResolve.getInstance().getShareTitle();
                msg.description = WebResolve.getInstance().getShareContent();
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
                msg.setThumbImage(thumb);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = 1;
                api.sendReq(req);
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                window.dismiss();
            }
        });

    }

    private void setWeb() {
        // Page URL is the addressV2 base plus the invite path, with the current user id as query
        // parameter.
        String myurl = com.belnevia.main.statics.IConstants.addressV2 + "/healthweixin/user/inviteAPP?userId=" + getUserInfo().getUserId();
        webview.getSettings().setJavaScriptEnabled(true); // 设置是否支持JavaScript
        // The bridge name here must match the name the page's script calls; toString returns the
        // same string.
        webview.addJavascriptInterface(new WebJsObject(), "dabaibridge");
        webview.loadUrl(myurl);
    }

}
