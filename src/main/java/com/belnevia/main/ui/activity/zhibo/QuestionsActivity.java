/*
 * Lists the questions asked in one live session and lets the user post a new one. The session id
 * and host id arrive as the intent extras "liveId" and "hostId". updateInfo fetches the list on
 * start, on pull-to-refresh and after a successful post. The ask button swaps itself for an input
 * panel, commit checks the text and calls commitAsks, and the panel is hidden again after a server
 * reply or by the back key.
 */
package com.belnevia.main.ui.activity.zhibo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnevia.main.R;
import com.belnevia.main.application.AppManager;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.model.QuestionBean;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.adapter.QuestionsAdapter;
import com.belnevia.main.util.Util;
import com.belnevia.main.util.callback.OnResponseListener;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.GetRequest;
import com.lzy.okhttputils.request.PostRequest;

import in.srain.cube.views.ptr.CusPtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 直播中提问界面
 *
 */
public class QuestionsActivity extends BaseActivity {
    private ListView listView;
    private QuestionsAdapter adapter;
    private CusPtrClassicFrameLayout cusPtrClassicFrameLayout;
    private List<QuestionBean.ListDataBean> list;
    private ImageView imgAsk;
    private LinearLayout ask;
    private TextView commit;
    private EditText editText;
    private String liveId;
    /**
     * Text captured when commit is clicked, and sent untrimmed as the question content.
     */
    private String questionStr;
    /**
     * Host id from the "hostId" extra, posted back as hostId.
     */
    private String doctorId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questions);
        AppManager.getAppManager().addActivity(this);
        tv_title.setText("问题");
        liveId = getIntent().getStringExtra("liveId");
        doctorId = getIntent().getStringExtra("hostId");
        ask = (LinearLayout) findViewById(R.id.ll_ask);
        listView = (ListView) findViewById(R.id.lv_questions);
        commit = (TextView) findViewById(R.id.popu_ask_commit);
        editText = (EditText) findViewById(R.id.popu_ask_edit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                questionStr = editText.getText().toString();
                // Whitespace-only input is rejected with a toast and never reaches the server.
                if (questionStr.trim().equals("")){
                    Toast.makeText(MyApplication.applicationContext, "请填写问题信息！", Toast.LENGTH_SHORT).show();
                }else{
                    commitAsks();
                }
            }
        });
        cusPtrClassicFrameLayout = (CusPtrClassicFrameLayout) findViewById(R.id.fragment_rotate_header_with_view_group_frame);
        cusPtrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                updateInfo();
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }
        });
        cusPtrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        imgAsk = (ImageView) findViewById(R.id.btn_ask);
        imgAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the input panel and hides the button. The two are kept exclusive here,
                // after a post reply, and in onKeyDown.
                ask.setVisibility(View.VISIBLE);
                imgAsk.setVisibility(View.GONE);
            }
        });
        updateInfo();
    }

    /**
     * Left empty, so a back click routed here does nothing; leaving the screen goes through the
     * back-key handling in onKeyDown.
     */
    @Override
    public void onBackClick(View view) {
    }

    /**
     * 获取问题列表
     */
    private void updateInfo() {
        String url = IConstants.addressV2+"/live/livenew/findquestion";
        GetRequest request = (GetRequest) OkHttpUtils.get(url).tag(this)
                .params("liveId", liveId);
        request.execute(new OnResponseListener<QuestionBean>(QuestionBean.class) {
            @Override
            public void onResponse(boolean isFromCache, QuestionBean data, Request request, @Nullable Response response) {
                // A non-null reply whose status lacks "1" is treated as an error and its msg is
                // shown. Otherwise the list is cleared and refilled in place, so a null reply
                // empties it. The adapter is built once over this same list and afterwards only
                // notified.
                if (data != null && !data.getStatus().contains("1")) {
                    showToast(data.getMsg());
                } else {
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    list.clear();
                    if (data != null)
                        list.addAll(data.getListData());
                    if (adapter == null) {
                        adapter = new QuestionsAdapter(QuestionsActivity.this, list);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
                // Closes the refresh indicator whatever the reply was, as the error path below
                // also does.
                if (cusPtrClassicFrameLayout!=null && cusPtrClassicFrameLayout.isRefreshing()) {
                    cusPtrClassicFrameLayout.refreshComplete();
                }
            }
            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                if (cusPtrClassicFrameLayout!=null && cusPtrClassicFrameLayout.isRefreshing()) {
                    cusPtrClassicFrameLayout.refreshComplete();
                }
            }
        });


    }
    /**
     * 提交提问
     */
    private void commitAsks() {
        // The keyboard is closed first. A user who is not logged in is sent to login, nothing is
        // posted, and the typed text stays in the field.
        Util.closeInputMethod(this);
        if (!isLogin()) {
            toLogin();
        } else {
            String userId = getUserInfo().getUserId();
            String url = IConstants.addressV2 + "/live/livenew/insertquestion";
            PostRequest requests = (PostRequest) OkHttpUtils
                    .post(url).tag(this)
                    .params("userId", userId)
                    .params("liveId", liveId)
                    .params("content", questionStr)
                    .params("hostId", doctorId);
            requests.execute(new OnResponseListener<Map<String, String>>((Type) Map.class) {
                @Override
                public void onResponse(boolean isFromCache, Map<String, String> data, Request request, @Nullable Response response) {
                    // Success needs both a status containing "1" and a code containing "200". The
                    // list is then reloaded so the new question appears, and the field is cleared.
                    if (data.get("status").contains("1") && data.get("code").contains("200")) {
                        Toast.makeText(MyApplication.applicationContext, "提交成功！", Toast.LENGTH_SHORT).show();
                        updateInfo();
                        if (editText != null)
                            editText.setText("");
                    } else {
                        String msg = data.get("msg");
                        if (msg != null && !TextUtils.isEmpty(msg)) {
                            Toast.makeText(MyApplication.applicationContext, msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                    // After any reply, successful or not, the panel closes and the ask button
                    // returns.
                    if (ask.isShown()) {
                        ask.setVisibility(View.GONE);
                    }
                    imgAsk.setVisibility(View.VISIBLE);
                }
                @Override
                public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                    super.onError(isFromCache, call, response, e);
                    // A network failure leaves the panel open with the text intact, so the user
                    // can retry.
                    Toast.makeText(MyApplication.applicationContext, "发送失败！", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open panel; only a press with the panel hidden finishes the
        // activity. The key is consumed either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ask.isShown()){
                ask.setVisibility(View.GONE);
                imgAsk.setVisibility(View.VISIBLE);
            }else{
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard in case it is still showing as the activity goes away.
        Util.closeInputMethod(this);
    }
}
