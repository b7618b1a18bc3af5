/*
 * Loads a child's vaccination plan into a list and records a dose as already given. The list's
 * adapter reports a tapped dose through the CheckParentListener callback. The activity then shows
 * a date picker and posts that dose with the chosen day to the server. The babyId from the
 * launching intent is sent with both the plan request and the record request. A successful record
 * marks the batch's dose flag as 1, broadcasts "refresh_plans" and redraws the nested adapter.
 * Each request carries a tag so that onDestroy can cancel any call still pending.
 */
package com.belnevia.main.ui.activity.vaccinemanager;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.belnevia.main.R;
import com.belnevia.main.application.AppManager;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.model.BaseData;
import com.belnevia.main.model.InoculationPlan;
import com.belnevia.main.presistence.login.LoginModel;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.adapter.AlreadyAdapter;
import com.belnevia.main.ui.adapter.AlreadyInoculateAdapter;
import com.belnevia.main.util.Utils;
import com.belnevia.main.util.callback.OnResponseListener;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.GetRequest;
import com.lzy.okhttputils.request.PostRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class AlreadyInoculationActivity extends BaseActivity implements AlreadyInoculateAdapter.CheckParentListener{

    /**
     * Read from the "babyId" intent extra; it is sent as userPatientId when the plan is fetched
     * and as patientId when a dose is recorded.
     */
    private String babyId;
    private ListView listView;
    /**
     * Built on the first successful plan response and kept afterwards, so later responses only
     * re-register the listener.
     */
    private AlreadyInoculateAdapter alreadyInoculateAdapter;
    /**
     * Date picker built on the first dose callback and reused for later ones.
     */
    private TimePickerView data;

    @Override
    public void onBackClick(View view) {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.already_inoculation);
        AppManager.getAppManager().addActivity(this);
        babyId = getIntent().getStringExtra("babyId");
        tv_title.setText("选择已接种疫苗");
        listView = (ListView) findViewById(R.id.lv_choose_inoculate);
        waitingDialog("正在加载...");
        // The plan request's response and error callbacks dismiss the waiting dialog opened just
        // above.
        setData();
    }

    /**
     * Formats with the pattern "yyyy-MM-dd": four-digit year, then two-digit month and day, joined
     * by hyphens, in the device's default time zone.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * Entry point from the adapter: vaccinId and vaccinDoseId identify the dose sent to the
     * server, vaccineBatches is the item flagged on success, and alreadyAdapter is the list
     * redrawn afterwards.
     */
    @Override
    public void OnCheckListener(String vaccinId,
                                String vaccinDoseId,
                                InoculationPlan.VaccineBatches vaccineBatches,
                                final AlreadyAdapter alreadyAdapter) {
        // Styling and title are applied only when the picker is first created, because the picker
        // object is kept in a field.
        if (data==null){
            data = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
            data.setTime(new Date());
            data.setCyclic(false);
            ((Button) data.findViewById(R.id.btnSubmit)).setText("保存");
            ((TextView) data.findViewById(R.id.btnSubmit)).setTextColor(Color.parseColor("#666666"));
            ((TextView) data.findViewById(R.id.tvTitle)).setTextColor(Color.parseColor("#666666"));
            ((TextView) data.findViewById(R.id.btnCancel)).setTextColor(Color.parseColor("#666666"));
            data.setTitle("选择疫苗接种时间");
            ((RelativeLayout) data.findViewById(R.id.bg_time)).setBackgroundDrawable(new ColorDrawable(Color.parseColor("#c1c1c1")));
            data.setCancelable(true);
        }

        // The listener is replaced on every call so that it captures the arguments of the latest
        // tapped dose, not those of the first one.
        data.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // With no network, nothing is sent and no waiting dialog is opened, so there is
                // nothing to dismiss.
                if(!Utils.isNetworkAvailable(MyApplication.applicationContext)){
                    showToast("请开启网络！");
                }else {
                    waitingDialog("");
                    String userId = null;
                    LoginModel loginModel = getUserInfo();
                    if(null != loginModel){
                        userId = loginModel.getUserId();
                    }
                    // If no user is logged in or the id is empty, the dialog just opened is closed
                    // and no request is made.
                    if (TextUtils.isEmpty(userId)) {
                        DissDialog(waittingDialog);
                    } else {
                        String url = IConstants.addressV2 + "/vaccin_manager/vaccin/manager/recordingUserVaccin";
                        // The "already_inoculate" tag lets onDestroy cancel this request
                        // separately from the plan request, which uses the activity as its tag.
                        OkHttpUtils
                                .post(url)
                                .tag("already_inoculate")
                                .params("userId",userId)
                                .params("patientId",babyId)
                                .params("vaccinId",vaccinId)
                                .params("vaccinDoseId",vaccinDoseId)
                                .params("vaccinRecrodTime",getTime(date))
                                .execute(new OnResponseListener<BaseData>(BaseData.class) {
                                    @Override
                                    public void onResponse(boolean isFromCache, BaseData baseData, Request request, @Nullable Response response) {
                                        // Only the status "OK" counts as success; a null body
                                        // skips the status handling but still redraws the list and
                                        // closes the dialog.
                                        if(baseData != null){
                                            if("OK".equals(baseData.getStatus())){
                                                // Setting the flag to 1 changes the shared batch
                                                // object, so the notifyDataSetChanged below redraws
                                                // that dose from the new value. The broadcast asks
                                                // any registered receiver to reload plans.
                                                vaccineBatches.setIsDoesFlg(1);
                                                sendBroadcast(new Intent("refresh_plans"));
                                            }else {
                                                showToast(baseData.getMsg());
                                            }
                                        }
                                        // The redraw runs on failure too, so each row shows its
                                        // batch's current flag whether or not it changed.
                                        if(alreadyAdapter!=null){
                                            alreadyAdapter.notifyDataSetChanged();
                                        }
                                        DissDialog(waittingDialog);
                                    }

                                    @Override
                                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                                        super.onError(isFromCache, call, response, e);
                                        // A transport failure leaves the batch flag untouched; the
                                        // user gets a toast, and the dialog closes before the list
                                        // is redrawn.
                                        showToast("接种失败！");
                                        DissDialog(waittingDialog);
                                        if(alreadyAdapter!=null){
                                            alreadyAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                    }
                }

            }
        });

        data.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the plan request (tagged with this activity) and then any pending dose record,
        // so no callback touches the destroyed screen.
        OkHttpUtils.getInstance().cancelTag(this);
        OkHttpUtils.getInstance().cancelTag("already_inoculate");
    }

    private void setData() {
        String url = IConstants.addressV2+"/vaccin_manager/vaccin/getVaccinationPlan";
        OkHttpUtils
                .get(url)
                .tag(this)
                .params("userPatientId",babyId)
                .execute(new OnResponseListener<InoculationPlan>(InoculationPlan.class) {
                    @Override
                    public void onResponse(boolean isFromCache, InoculationPlan inoculationPlan, Request request, @Nullable Response response) {
                        if("OK".equals(inoculationPlan.getStatus())){
                            InoculationPlan.DataBean dataBean = inoculationPlan.getData();
                            if(dataBean != null){
                                // The adapter gets the whole plan object. Setting the listener
                                // after the null check routes its dose taps to OnCheckListener.
                                if(alreadyInoculateAdapter == null){
                                    alreadyInoculateAdapter = new AlreadyInoculateAdapter (AlreadyInoculationActivity.this, inoculationPlan);
                                    listView.setAdapter(alreadyInoculateAdapter);
                                }
                                alreadyInoculateAdapter.setCheckParentListener(AlreadyInoculationActivity.this);
                            }
                        }
                        // Runs for every parsed response, whatever its status, so the loading
                        // dialog never stays open after a reply.
                        DissDialog(waittingDialog);
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        showToast("获取数据失败！");
                        DissDialog(waittingDialog);
                    }
                });
    }
}
