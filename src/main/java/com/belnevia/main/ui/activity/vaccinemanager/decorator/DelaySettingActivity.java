/*
 * Shows the estimated date, latest date, advice text and place for one vaccine dose, and offers
 * two actions: postponing the dose and consulting a recommended doctor. initView reads the "map"
 * extra, fills the text views and requests a recommended doctor right away. The reply sets the
 * doctor fields, isChatOver and errorMsg. The consult button reads those fields to open a chat, a
 * photo description or a doctor profile, or to retry after a failure. The postpone button opens
 * DelayCalendarActivity, and when that was started for a result, its code 10 result is passed on
 * to this activity's caller with the same delay_setting extra.
 */
package com.belnevia.main.ui.activity.vaccinemanager.decorator;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.model.DoctorBean;
import com.belnevia.main.presistence.login.LoginModel;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.activity.doclist.DescribeActivity;
import com.belnevia.main.ui.activity.doclist.DoctorInfoActivity;
import com.belnevia.main.ui.activity.vaccinemanager.inoculationplans.InoculationPlansFragment;
import com.belnevia.main.ui.huanxin.chatuidemo.utils.toChatUtil;
import com.belnevia.main.util.SharePrefenceUtil;
import com.belnevia.main.util.ViewFinder;
import com.belnevia.main.util.callback.OnResponseListener;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.GetRequest;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("ALL")
public class DelaySettingActivity extends BaseActivity {

    private ViewFinder viewFinder;
    private TextView estimateTimeText, latestTimeText, settingDelayBtn, zixunBtn, placeText,xiaotieshiText;
    private Bundle bundle;
    /**
     * Stays 0 until a successful reply sets 1, 2 or 3; while it is 0 and errorMsg is empty, the
     * consult button does nothing.
     */
    private int isChatOver; //1 直接跳聊天窗口，2 照片描述，3跳医生详情
    private String patientId , vaccinId , vaccinDoseId , noticTime , zuiwantime ;
    /**
     * errorMsg is null before any reply and after a success, holds the server message for a status
     * other than "1", and holds a fixed text on a null body or a request error.
     */
    private String chatDcotorId, docname, doclogo, recordId, errorMsg ,effect;
    /**
     * Keeps the last known user id, so a later call with no login model reuses the earlier value.
     */
    private String userId;
    private String origin;
    private Map<String, String> map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delay_setting_layout);
        // The extras must contain "map", which initView reads without a null check; "origin" is
        // optional.
        bundle = getIntent().getExtras();
        initView();
    }

    @Override
    public void onBackClick(View view) {

    }

    private void initView() {
        viewFinder = new ViewFinder(this);
        estimateTimeText = viewFinder.textView(R.id.delay_setting_estimate_time);
        latestTimeText = viewFinder.textView(R.id.delay_setting_latest_time);
        settingDelayBtn = viewFinder.textView(R.id.delay_setting_delay_btn);
        zixunBtn = viewFinder.textView(R.id.delay_setting_zixun_btn);
        placeText = viewFinder.textView(R.id.delay_setting_place);
        xiaotieshiText = viewFinder.textView(R.id.delay_setting_xiaotieshi);
        // Both buttons use this activity as their click handler, and onClick tells them apart by
        // view id.
        viewFinder.onClick(R.id.delay_setting_delay_btn, this);
        viewFinder.onClick(R.id.delay_setting_zixun_btn, this);
        origin = bundle.getString("origin");
        map = (Map<String, String>) bundle.getSerializable("map");

        patientId = map.get("patientId");
        vaccinId = map.get("vaccinId");
        vaccinDoseId = map.get("vaccinDoseId");
        noticTime = map.get("noticTime");
        zuiwantime = map.get("zuiwantime");
        effect = map.get("effect");

        estimateTimeText.setText(""+noticTime);
        latestTimeText.setText(""+zuiwantime);
        xiaotieshiText.setText(""+effect);
        placeText.setText(map.get("address"));
        // Called once during setup so the doctor data is usually present by the time the consult
        // button is tapped.
        fetchRecommendDoctor();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.delay_setting_delay_btn:
                Intent intent1 = new Intent(DelaySettingActivity.this, DelayCalendarActivity.class);
                // With an origin, the whole incoming bundle, including map and origin, is
                // forwarded and request code 10 is used so onActivityResult can pass the result
                // back. Without one, the calendar is started with no extras and no result.
                if (!TextUtils.isEmpty(origin)) {
                    intent1.putExtras(bundle);
                    startActivityForResult(intent1, 10);
                } else {
                    startActivity(intent1);
                }
                break;
            case R.id.delay_setting_zixun_btn:
                // Any non-empty errorMsg triggers a new request instead of navigating. The value
                // "1" retries silently, while other messages are shown first, so the user must tap
                // again once the reply arrives.
                if (!TextUtils.isEmpty(errorMsg)) {
                    if ("1".equals(errorMsg)) {
                        fetchRecommendDoctor();
                    } else {
                        showToast(errorMsg);
                        fetchRecommendDoctor();
                    }
                } else {
                    //咨询医生：3 查看医生信息，2 照片描述，1 发起聊天
                    if (isChatOver == 3) {
                        Intent intent = new Intent(DelaySettingActivity.this, DoctorInfoActivity.class);
                        intent.putExtra("doctorid", chatDcotorId);
                        startActivity(intent);
                    } else if (isChatOver == 1 || isChatOver == 2) {
                        // Only the photo-description branch builds an Intent; the chat branch
                        // opens the chat through toChatUtil and leaves this null.
                        Intent intentStartChat = null;
                        if (isChatOver == 1) {
                            // Before opening the chat, stores false under the doctor's id in the
                            // "isfinish" preferences and sets MyApplication.isfirst.
                            SharePrefenceUtil Sp = new SharePrefenceUtil(DelaySettingActivity.this, "isfinish");
                            Sp.saveBoolean(chatDcotorId, false);
                            MyApplication.isfirst = true;
                            toChatUtil.toChat(this, chatDcotorId, docname, doclogo, recordId, null);
                        } else if (isChatOver == 2) {
                            intentStartChat = new Intent(this, DescribeActivity.class);
                            intentStartChat.putExtra("doctorid", chatDcotorId);
                            intentStartChat.putExtra("docname", docname).putExtra("logo", doclogo).putExtra("recoridid", recordId);
                            // The same extras are also placed in the static MyApplication.mbundle
                            // for other screens to read.
                            MyApplication.mbundle = intentStartChat.getExtras();
                        }
                        if (intentStartChat != null) startActivity(intentStartChat);
                    }
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only when both the request code and the result code are 10, which is the pair
        // DelayCalendarActivity returns after a save.
        if (requestCode == 10 && resultCode == 10) {
            // This Intent only carries the delay_setting extra back to the caller; the class named
            // in it is never launched.
            Intent intent = new Intent(this, InoculationPlansFragment.class);
            intent.putExtra("delay_setting", data.getStringExtra("delay_setting"));
            setResult(10, intent);
            finish();
        }
    }

    //获取推荐医生
    private void fetchRecommendDoctor() {
        String requestUrl = IConstants.addressV2 + "/health/accessin/inquiry/getRandVaccinDoctor";
        LoginModel loginModel = getUserInfo();
        // Without a login model userId keeps its previous value, and if it is empty no request is
        // sent and errorMsg is left unchanged.
        if (loginModel != null) {
            userId = loginModel.getUserId();
        }
        if (!TextUtils.isEmpty(userId)) {
            GetRequest request = OkHttpUtils.get(requestUrl)
                    .tag("fetchRecommendDoctor")
                    .params("clientType", "app")
                    .params("userId", userId);
            request.execute(new OnResponseListener<DoctorBean>(DoctorBean.class) {
                @Override
                public void onResponse(boolean isFromCache, DoctorBean doctorBean, Request request, @Nullable Response response) {
                    if (doctorBean != null) {
                        // Status "1" means success. A handleType other than "1", "2" or "3" leaves
                        // isChatOver at its previous value.
                        if ("1".equals(doctorBean.getStatus())) {
                            DoctorBean.DataBean data = doctorBean.getData();
                            String handleType = data.getHandleType();
                            recordId = data.getRecordId();
                            DoctorBean.DataBean.Doctor doctor = data.getDoctor();
                            chatDcotorId = doctor.getUserId();
                            docname = doctor.getRealName();
                            doclogo = doctor.getLogo();
                            if ("1".equals(handleType)) {
                                isChatOver = 1;
                            } else if ("2".equals(handleType)) {
                                isChatOver = 2;
                            } else if ("3".equals(handleType)) {
                                isChatOver = 3;
                            }
                            // Clearing the error lets the next consult tap act on the newly
                            // received doctor.
                            errorMsg = null;
                        } else {
                            errorMsg = doctorBean.getMsg();
                        }
                    } else {
                        errorMsg = "未获取到推荐医生！";
                    }

                }

                @Override
                public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                    super.onError(isFromCache, call, response, e);
                    // The base listener handles the error first, then the fixed message makes the
                    // next consult tap retry.
                    errorMsg = "未获取到推荐医生！";
                }
            });

        }
    }


}
