/*
 * Chat screen for a finished consultation. It hides the input bar and fills the evaluation area
 * according to the chatfrom field and the result_status extra. The right title-bar button starts a
 * share: the server first records the share, and a popup then offers to send a link to a WeChat
 * chat or to the timeline. isShare is set when the popup opens. The next onRestart clears it and
 * reports the share back with responseShare, so the report is sent once per popup.
 */
package com.belnevia.main.ui.huanxin.chatuidemo.NewChatAct;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.belnevia.main.R;
import com.belnevia.main.presistence.invite.JsonUtil;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.activity.evaluate.EvaluateActivity;
import com.belnevia.main.ui.huanxin.chatuidemo.activity.ChatActivity;
import com.belnevia.main.util.Log;
import com.belnevia.main.vollery.OnVolleyResponseListener;
import com.belnevia.main.vollery.PostRequest;
import com.belnevia.main.vollery.VolleyManager;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class FinishChatActivity extends ChatActivity {
    private Button btn_weinxin, btn_pengyouquan;
    /**
     * Built in showPopwindow, and read later by both share buttons.
     */
    String urlStr = "";
    IWXAPI api;
    /**
     * Raised when the share popup opens and consumed in onRestart.
     */
    boolean isShare = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initListener();
    }


    /**
     * The three checks run in order, and the later ones override the earlier ones. For example,
     * result_status "4" hides both bars even when chatfrom is "evaluate". chatfrom must not be
     * null here.
     */
    private void initData() {
        rl_bottomevaluate.setVisibility(View.VISIBLE);
        ll_bottom.setVisibility(View.GONE);
        String result_status = getIntent().getStringExtra("result_status");

        rightbuttonclick("");

        if (chatfrom.equals("evaluate") || "2".equals(result_status)) {
            rl_bottomevaluate.setVisibility(View.VISIBLE);
            tv_evaluate.setVisibility(View.VISIBLE);
            ll_evaluateresult.setVisibility(View.GONE);

        }

        // A finished evaluation shows the stored result. The star values and the text are taken
        // from the intent extras.
        if (chatfrom.equals("evaluatefinish") || "3".equals(result_status)) {
            rl_bottomevaluate.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.GONE);
            tv_evaluate.setVisibility(View.GONE);
            ll_evaluateresult.setVisibility(View.VISIBLE);
            String content = getIntent().getStringExtra("content");
            String star1 = getIntent().getStringExtra("star1");
            String star2 = getIntent().getStringExtra("star2");
            String star3 = getIntent().getStringExtra("star3");
            evaluateFinish(star1, star2, star3, content);
        }
        if ("4".equals(result_status)) {
            ll_bottom.setVisibility(View.GONE);
            rl_bottomevaluate.setVisibility(View.GONE);

        }
    }

    private void initListener() {

        tv_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires the userId extra. replace removes every "huser", so "huser123" becomes
                // "123".
                String docid = getIntent().getStringExtra("userId")
                        .replace("huser", "");
                Intent it = new Intent(FinishChatActivity.this,
                        EvaluateActivity.class);
                it.putExtra("doctorid", docid);
                it.putExtra("recordid", mDoctorToRecordid);
                startActivity(it);
                // The screen closes after launching the evaluation, so Back from there does not
                // return to this chat.
                finish();
            }
        });
    }


    @Override
    public void onTitleBarRightImgBtnClick(View v) {
        super.onTitleBarRightImgBtnClick(v);
        startShare();
    }

    /**
     * Records the share on the server first. The share popup opens only when desc is "success".
     * Errors, parse failures and other answers show a short failure message.
     */
    public void startShare() {
        String url = IConstants.addressV2 + "/backstage/manager/inquiryshare/saveShareRecord";
        PostRequest pr = new PostRequest(url, String.class, new OnVolleyResponseListener() {
            @Override
            public void onError(VolleyError error) {
                Toast.makeText(FinishChatActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object response) {
                try {
                    Map response_map = JsonUtil.format(response.toString(), Map.class);
                    // A missing desc makes the equals call throw. The catch below turns that into
                    // the failure message, as it does for a parse error.
                    String responCode = (String) response_map.get("desc");

                    if (responCode.equals("success")) {
                        Map map = (Map) response_map.get("result");
                        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                        showPopwindow(thumb);
                    } else {
                        Toast.makeText(FinishChatActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                    }
                    // The log call is reached only when nothing above it threw.
                    Log.e(response.toString());
                } catch (Exception e) {
                    Toast.makeText(FinishChatActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // responseShare posts these same two fields.
        Map<String, String> params = new HashMap<>();
        params.put("recordId", mDoctorToRecordid);
        params.put("shareUserId", getUserInfo().getUserId());
        pr.setParams(params);
        pr.setIsParseJson(false);
        VolleyManager.addRequest(pr, this);
    }

    /**
     * Reports the share to shareCall with the same record and user fields. The reply is only
     * logged, and errors are ignored.
     */
    public void responseShare() {
        String url = IConstants.addressV2 + "/backstage/manager/inquiryshare/shareCall";
        PostRequest pr = new PostRequest(url, String.class, new OnVolleyResponseListener() {
            @Override
            public void onError(VolleyError error) {
            }

            @Override
            public void onSuccess(Object response) {
                try {
                    Log.e(response.toString());

                } catch (Exception e) {
                }
            }
        });


        Map<String, String> params = new HashMap<>();
        params.put("recordId", mDoctorToRecordid);
        params.put("shareUserId", getUserInfo().getUserId());
        pr.setParams(params);
        pr.setIsParseJson(false);
        VolleyManager.addRequest(pr, this);
    }

    private void showPopwindow(final Bitmap thumb) {
        // keep only the digits of the doctor's chat id
        String regEx = "[^0-9]";
        Pattern p = Pattern.compile(regEx);
        // Every non-digit is removed wherever it occurs, so "huser123" gives "123" and "a1b2"
        // gives "12".
        String doctorid = p.matcher(mDoctorToId).replaceAll("").trim();
        // The shared link carries the record id and the digit-only doctor id.
        urlStr = "http://m.share-site.example/healthweixin/user/msgrecordShare?recordId="
                + mDoctorToRecordid + "&doctorId=" + doctorid;
        Log.e(urlStr);

        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.sharedialog, null);

        btn_weinxin = (Button) view.findViewById(R.id.btn_take_photo);
        btn_pengyouquan = (Button) view.findViewById(R.id.btn_pick_photo);
        Button cancle = (Button) view.findViewById(R.id.btn_cancel);

        // The popup spans the full width and wraps its height. Being focusable, and having a
        // background drawable, lets Back and outside taps dismiss it.
        final PopupWindow window = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        // Anchored to the bottom of the window that holds rl_bottomevaluate.
        window.showAtLocation(rl_bottomevaluate, Gravity.BOTTOM, 0, 0);
        // A new API handle is created and registered each time the popup opens.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        // The flag is raised when the popup is shown, not when a message is sent. Cancelling and
        // then leaving and returning to the screen still triggers responseShare.
        isShare = true;

        btn_weinxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();

                // When the WeChat client is missing, the chat share shows a message instead of
                // sending.
                if (!api.isWXAppInstalled()) {
                    Toast.makeText(FinishChatActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                } else {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = urlStr;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.setThumbImage(thumb);
                    msg.title = "阳光妈妈，找个儿科医生做朋友";
                    Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                            R.drawable.icon);

                    // This second setThumbImage call replaces the first, so the message carries
                    // the icon drawable rather than thumb.
                    msg.setThumbImage(bmp);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds labels the request.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    // WXSceneSession sends the link to a chat.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    api.sendReq(req);

                }

            }
        });
        btn_pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = urlStr;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.setThumbImage(thumb);
                msg.title = "阳光妈妈，找个儿科医生做朋友";
                Bitmap bmp = BitmapFactory.decodeResource(getResources(),
                        R.drawable.icon);

                msg.setThumbImage(bmp);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                // WXSceneTimeline posts the link to the timeline.
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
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

    /**
     * onRestart runs when the user comes back from another activity, such as WeChat. Clearing the
     * flag first means that each popup leads to at most one responseShare.
     */
    @Override protected void onRestart() {
        super.onRestart();
        if (isShare) {
            isShare = false;
            responseShare();
        }
    }
}
