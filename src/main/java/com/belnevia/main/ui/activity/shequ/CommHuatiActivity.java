package com.belnevia.main.ui.activity.shequ;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.belnevia.main.R;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.presistence.invite.JsonUtil;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.util.Log;
import com.belnevia.main.vollery.OnVolleyResponseListener;
import com.belnevia.main.vollery.PostRequest;
import com.belnevia.main.vollery.VolleyManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 参与话题: writes a post under the topic given by the "talkId" extra. Posting needs a login; a
 * reply with code "200" closes the screen, any other shows the server's msg.
 */
public class CommHuatiActivity extends BaseActivity {

    private EditText mEditText;
    private String talkId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_huati_layout);
        tv_title.setText("参与话题");
        talkId = getIntent().getStringExtra("talkId");
        mEditText = (EditText) findViewById(R.id.comm_huati_edit);
        findViewById(R.id.comm_huati_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.comm_huati_send) {
            String content = mEditText.getText().toString().trim();
            if (content.equals("")) {
                showToast("内容不可为空");
            } else if (!isLogin()) {
                toLogin();
            } else {
                sendContent(content);
            }
        }
    }

    /**
     * 发表话题内容
     */
    public void sendContent(String content) {
        String url = IConstants.addressV2 + "/health/community/talk/addContent";
        PostRequest<String> postRequest = new PostRequest<String>(url, String.class, new OnVolleyResponseListener<String>() {
            @Override
            public void onError(VolleyError volleyError) {
                DissDialog(waittingDialog);
                showToast("发表失败");
            }

            @Override
            public void onSuccess(String response) {
                DissDialog(waittingDialog);
                Log.e("发表话题===" + response);
                Map<String, Object> map = JsonUtil.format(response, Map.class);
                if (map != null && "200".equals("" + map.get("code"))) {
                    showToast("发表成功");
                    finish();
                } else if (map != null && map.get("msg") != null && !TextUtils.isEmpty("" + map.get("msg"))) {
                    showToast("" + map.get("msg"));
                } else {
                    showToast("发表失败");
                }
            }
        });
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", getUserInfo().getUserId());
        map.put("talkId", talkId);
        map.put("contentReview", content);
        map.put("isApp", "1");
        postRequest.setParams(map);
        postRequest.setIsParseJson(false);
        waitingDialog("正在发表...");
        VolleyManager.addRequest(postRequest, this);
    }

    @Override
    public void onBackClick(View view) {
    }
}
