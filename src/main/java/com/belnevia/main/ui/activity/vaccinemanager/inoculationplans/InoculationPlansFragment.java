/*
 * Shows a baby's vaccination plan as a tabbed pager of cards and sends the card callbacks on to
 * the consultation, delay, dose-confirmation and vaccine-detail screens. setData posts the patient
 * id and builds a tab list that starts with "本次" and then holds the server's sort keys. It then
 * replaces the root frame's content with a fresh pager, adapter and shadow transformer, all wired
 * back to this fragment. onResume sets errorMsg to "1" and fetches a recommended doctor, and that
 * fetch fills the doctor fields and isChatOver that clickZiXun reads. Confirming a dose, or
 * returning from the delay screen with DELAY_CODE, posts or applies the change and then calls
 * setData again.
 */
package com.belnevia.main.ui.activity.vaccinemanager.inoculationplans;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.TimePickerView;
import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.base.BaseFragment;
import com.belnevia.main.model.BaseData;
import com.belnevia.main.model.DoctorBean;
import com.belnevia.main.model.InoculationPlan;
import com.belnevia.main.model.Vaccine;
import com.belnevia.main.presistence.login.LoginModel;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.activity.doclist.DescribeActivity;
import com.belnevia.main.ui.activity.doclist.DoctorInfoActivity;
import com.belnevia.main.ui.activity.vaccinemanager.decorator.DelaySettingActivity;
import com.belnevia.main.ui.activity.vaccinemanager.vaccinedetail.VaccineDetailActivity;
import com.belnevia.main.ui.huanxin.chatuidemo.utils.toChatUtil;
import com.belnevia.main.util.SharePrefenceUtil;
import com.belnevia.main.util.Utils;
import com.belnevia.main.util.callback.OnResponseListener;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.GetRequest;
import com.lzy.okhttputils.request.PostRequest;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Registers itself as all four card listeners on every new CardPagerAdapter, because setData
 * builds a new adapter on each reload.
 */
public class InoculationPlansFragment extends BaseFragment implements
        CardPagerAdapter.OnclickZiXun, CardPagerAdapter.OnclikYanqi, CardPagerAdapter.CheckedInoculation, CardPagerAdapter.OnClickVaccineName {

    private FrameLayout rootView;
    private CardPagerAdapter mCardAdapter;
    private ShadowTransformer mCardShadowTransformer;
    private MyViewPager viewPager;
    private TabLayout tabLayout;
    private View view;
    /**
     * Overwritten from each successful plan response and handed unchanged to the new adapter,
     * together with plans.
     */
    private String inoculationAddress = "";
    private Object plans;
    /**
     * Date picker, created on the first dose confirmation and reused afterwards; the back-key
     * handler in onResume dismisses it first when it is showing.
     */
    private TimePickerView data;
    /**
     * babyId comes from the "patientId" argument; it is sent as userPatientId when fetching the
     * plan and as patientId when recording a dose.
     */
    private String babyId, vaccineId, vaccineDoseId;
    /**
     * Filled only by a successful doctor fetch; a later failed fetch leaves the previous values in
     * place.
     */
    private String docname,doclogo,recordId,chatDcotorId;
    /**
     * Re-read from the host activity's login info before each request; if that info is null, the
     * previous value is kept.
     */
    private String userId;
    /**
     * Holds 1, 2 or 3 from the doctor's handleType and stays 0 until the first response; any other
     * handleType keeps the previous value.
     */
    private int isChatOver;
    /**
     * Null means the last doctor fetch succeeded; "1" means a fetch is pending and there is no
     * message to show; any other value is a message shown on tap.
     */
    private String errorMsg;
    /**
     * Set true just before the reload that follows a delay change, and reset to false when the
     * plan request finishes, whether it succeeded or failed.
     */
    private boolean isUpdate = false;
    private View delaybtn, delayTime;
    /**
     * Serves as both the request code and the result code that onActivityResult expects.
     */
    private static final int DELAY_CODE = 10;


    /**
     * The bundle should carry "patientId", "vaccineId" and "vaccineDoseId", which onCreateView
     * reads each time it runs.
     */
    public static InoculationPlansFragment newInstance(Bundle bundle) {
        InoculationPlansFragment inoculationPlansFragment = new InoculationPlansFragment();
        inoculationPlansFragment.setArguments(bundle);
        return inoculationPlansFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once and then reused, but the arguments are re-read and the plan is
        // reloaded on every onCreateView.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_inoculat_plans, null, false);
        }
        Bundle bundle = getArguments();
        babyId = bundle.getString("patientId");
        vaccineId = bundle.getString("vaccineId");
        vaccineDoseId = bundle.getString("vaccineDoseId");
        rootView = (FrameLayout) view.findViewById(R.id.root_inoculation_plans);
        // Dismissed by the response or error callback of setData.
        waitingDialog("加载中...");
        setData();
        return view;
    }

    /**
     * Fetches the plan and builds a new pager, adapter and tabs on every call; the previous
     * content is removed first.
     */
    public void setData() {
        String url = IConstants.addressV2 + "/vaccin_manager/vaccin/getVaccinationPlan";
        // Tagging with this lets onDetach cancel the request.
        PostRequest GETCODE = OkHttpUtils.post(url).tag(this);
        GETCODE.params("userPatientId", babyId);
        GETCODE.execute(new OnResponseListener<InoculationPlan>(InoculationPlan.class) {
            @Override
            public void onResponse(boolean isFromCache, InoculationPlan inoculationPlan, Request request, @Nullable Response response) {
                if (inoculationPlan != null) {
                    if ("OK".equals(inoculationPlan.getStatus())) {
                        InoculationPlan.DataBean dataBean = inoculationPlan.getData();
                        if (dataBean != null) {
                            // For example, sort keys A and B give the tabs 本次, A and B, which is
                            // three pages.
                            List<String> time = new ArrayList<>();
                            time.add("本次");
                            if (dataBean.getTimeSortKey() != null) {
                                time.addAll(dataBean.getTimeSortKey());
                            }

                            inoculationAddress = dataBean.getVaccinAddress();
                            plans = dataBean.getVaccinPlan();
                            if (time != null) {
                                // A new content layout is inflated for each successful response,
                                // and the old pager is dropped along with the old views.
                                View content = LayoutInflater.from(getActivity()).inflate(R.layout.content_inoculation_plans, null, false);
                                viewPager = (MyViewPager) content.findViewById(R.id.viewPager);
                                tabLayout = (TabLayout) content.findViewById(R.id.tabs);

                                // Every reload clears the previous content before the new pager
                                // is added.
                                rootView.removeAllViews();
                                rootView.addView(content);
                                // The adapter receives the vaccineId and vaccineDoseId from the
                                // arguments, not the ids from later card clicks.
                                mCardAdapter = new CardPagerAdapter(getActivity(), time, inoculationAddress, plans, vaccineId, vaccineDoseId);
                                mCardAdapter.setPatientId(babyId);
                                mCardShadowTransformer = new ShadowTransformer(viewPager, mCardAdapter);
                                viewPager.setPageTransformer(true, mCardShadowTransformer);
                                mCardShadowTransformer.enableScaling(true);

                                // The limit equals the tab count, so every page stays alive; with
                                // three tabs the limit is 3.
                                viewPager.setOffscreenPageLimit(time.size());
                                viewPager.setAdapter(mCardAdapter);
                                tabLayout.setupWithViewPager(viewPager);
                                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                                mCardAdapter.setOnclickZiXun(InoculationPlansFragment.this);
                                mCardAdapter.setCheckedInoculation(InoculationPlansFragment.this);
                                mCardAdapter.setOnclickYanqi(InoculationPlansFragment.this);
                                mCardAdapter.setOnClickVaccineName(InoculationPlansFragment.this);
                            }
                        }
                    } else {
                        // A non-OK status shows the server message and leaves any earlier pager on
                        // screen.
                        showToast(inoculationPlan.getMsg());
                    }
                }
                // Reset on every outcome, including a non-OK status and a null body.
                isUpdate = false;
                DissDialog(waittingDialog);
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                // On failure the previous content stays and only the flag and dialog are reset.
                isUpdate = false;
                DissDialog(waittingDialog);
            }

        });
    }


    @Override
    public void clickZiXun(View view) {
        //点击咨询
        if (TextUtils.isEmpty(errorMsg)) {
            if (isChatOver == 3) {
                Intent intent = new Intent(getActivity(), DoctorInfoActivity.class);
                intent.putExtra("doctorid", chatDcotorId);
                startActivity(intent);
            } else {
                Intent intent = null;
                if (isChatOver == 1 || isChatOver == 2) {
                    if (isChatOver == 1) {
                        SharePrefenceUtil sharePrefenceUtil = new SharePrefenceUtil(getActivity(), "isfinish");
                        sharePrefenceUtil.saveBoolean(chatDcotorId, false);
                        MyApplication.isfirst = true;
                        toChatUtil.toChat(getActivity(), chatDcotorId, docname, doclogo, recordId, null);
                    } else if (isChatOver == 2) {
                        intent = new Intent(getActivity(), DescribeActivity.class);
                        intent.putExtra("doctorid", chatDcotorId);
                        intent.putExtra("docname", docname).putExtra("logo", doclogo).putExtra("recoridid", recordId);
                        // The same extras are also kept in MyApplication.mbundle before the
                        // describe screen starts.
                        MyApplication.mbundle = intent.getExtras();
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
            }
        } else {
            // For the pending marker "1" no toast is shown and the doctor is fetched again, so a
            // later tap can route once the response arrives.
            if (!"1".equals(errorMsg) ){
                showToast(errorMsg);
            }
            fetchRecommendDoctor();
        }
    }

    /**
     * Picking a date posts the dose record. On OK it marks the batch as given, broadcasts
     * refresh_record (heard by InoculationRecordsFragment) and refresh_plans, and then reloads the
     * plan.
     */
    @Override
    public void confirmInoculation(final String vaccinId, final String vaccinDoseId, final InoculationPlan.VaccineBatches vaccineBatches) {
        //确认接种
        if (data == null) {

            data = new TimePickerView(getActivity(), TimePickerView.Type.YEAR_MONTH_DAY);
//设置时间数据
            data.setTime(new Date());
//设置是否循环滚动
            data.setCyclic(false);
//设置标题
            data.setTitle("请选择接种时间");
//设置是否可取消
            data.setCancelable(true);
        }

        // The listener is replaced on every call even though the picker is reused, so the
        // selection acts on the ids and batch of the card that was tapped last.
        data.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                //接种
                if (!Utils.isNetworkAvailable(MyApplication.applicationContext)) {
                    showToast("请开启网络！");
                } else {
                    // This dialog is closed by the callbacks of the setData reload, or right away
                    // when there is no user id.
                    waitingDialog("");
                    LoginModel userInfo = ((InoculationPlansActivity) getActivity()).getUserInfo();
                    if (userInfo != null) {
                        userId = userInfo.getUserId();
                    }
                    if (!TextUtils.isEmpty(userId)) {
                        String url = IConstants.addressV2 + "/vaccin_manager/vaccin/manager/recordingUserVaccin";
                        PostRequest post = OkHttpUtils.post(url);
                        // Tagged "inoculate" rather than this, so the cancelTag calls in onDetach
                        // do not include it; both callbacks return early once the fragment has no
                        // activity.
                        post.tag("inoculate");
                        post.params("userId", userId);
                        post.params("patientId", babyId);
                        post.params("vaccinId", vaccinId);
                        post.params("vaccinDoseId", vaccinDoseId);
                        // Sent as a four-digit year, then a two-digit month and day, joined by
                        // hyphens.
                        post.params("vaccinRecrodTime", getTime(date));
                        post.execute(new OnResponseListener<BaseData>(BaseData.class) {
                            @Override
                            public void onResponse(boolean isFromCache, BaseData baseData, Request request, @Nullable Response response) {
                                if (getActivity() == null) {
                                    return;
                                }
                                if (baseData != null) {
                                    if ("OK".equals(baseData.getStatus())) {
                                        showToast(baseData.getMsg());
                                        // Marking the batch locally updates the card object before
                                        // the reload replaces the adapter.
                                        vaccineBatches.setIsDoesFlg(1);
                                        getActivity().sendBroadcast(new Intent("refresh_record"));
                                        getActivity().sendBroadcast(new Intent("refresh_plans"));
                                    } else {
                                        showToast(baseData.getMsg());
                                    }
                                }
                                // The plan is reloaded for OK, non-OK and null bodies alike, and
                                // that reload closes the waiting dialog.
                                setData();
                            }

                            @Override
                            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                                super.onError(isFromCache, call, response, e);
                                if (getActivity() == null) {
                                    return;
                                }
                                showToast("接种失败！");
                                setData();
                            }

                        });
                    } else {
                        DissDialog(waittingDialog);
                    }
                }
            }
        });
        data.show();
    }


    private String getTime(Date date) {
        // A new formatter is built per call with the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }


    @Override
    public void clickDelay(View v, View tv_delayTime, Map<String, String> map) {
        delaybtn = v;
        delayTime = tv_delayTime;
        Intent intent = new Intent(getActivity(), DelaySettingActivity.class);
        Bundle bundle = new Bundle();
        // The cast needs a Map implementation that is Serializable, such as HashMap; any other
        // implementation throws ClassCastException here.
        bundle.putSerializable("map", (Serializable) map);
        bundle.putString("origin", "plans");
        intent.putExtras(bundle);
        // The delay screen must return the result code DELAY_CODE for the plan to be reloaded.
        startActivityForResult(intent, DELAY_CODE);
    }

    /*----Activity生命周期----*/

    @Override
    public void onResume() {
        super.onResume();
        // While this marker is set, a consultation tap shows no toast and only retries the fetch.
        errorMsg = "1";
        fetchRecommendDoctor();
        if (getView() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
            getView().setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // On back key-up, a showing picker is dismissed and false is returned;
                    // otherwise the host activity finishes. Every other key event returns true.
                    if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                        if (data != null && data.isShowing()) {
                            data.dismiss();
                            return false;
                        } else {
                            getActivity().finish();
                        }
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or different result leaves the current pager as it is.
        if (requestCode == DELAY_CODE && resultCode == DELAY_CODE) {
            isUpdate = true;
            setData();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // This stops the plan and doctor fetches so their callbacks do not touch a detached
        // fragment.
        OkHttpUtils.getInstance().cancelTag(this);
        OkHttpUtils.getInstance().cancelTag("fetchRecommendDoctor");
    }

    private void fetchRecommendDoctor() {
        String url = IConstants.addressV2 + "/health/accessin/inquiry/getRandVaccinDoctor";
        LoginModel userInfo = ((InoculationPlansActivity) getActivity()).getUserInfo();
        if (userInfo != null) {
            userId = userInfo.getUserId();
        }
        // With no user id no request is sent, and errorMsg keeps its current value, such as the
        // "1" from onResume.
        if (!TextUtils.isEmpty(userId)) {
            GetRequest get = OkHttpUtils.get(url).tag("fetchRecommendDoctor");
            get.params("clientType", "app");
            get.params("userId", userId);
            get.execute(new OnResponseListener<DoctorBean>(DoctorBean.class) {
                @Override
                public void onResponse(boolean isFromCache, DoctorBean doctorBean, Request request, @Nullable Response response) {
                    if (doctorBean != null) {
                        // This endpoint signals success with status "1", whereas the plan and
                        // record endpoints use "OK".
                        if ("1".equals(doctorBean.getStatus())) {
                            DoctorBean.DataBean data = doctorBean.getData();
                            String handleType = data.getHandleType();//处理状态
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
                            // Clearing errorMsg is what lets clickZiXun route by isChatOver.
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
                    errorMsg = "未获取到推荐医生！";
                }

            });
        }
    }

    @Override
    public void clickVaccineName(String vaccineId, Vaccine.Bean vaccineBean) {
        // A tap with an empty vaccine id is ignored.
        if (!TextUtils.isEmpty(vaccineId)) {
            Intent intent = new Intent(getActivity(), VaccineDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("patientId", babyId);
            bundle.putString("vaccineId", vaccineId);
            bundle.putSerializable("vaccineBean",vaccineBean);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

}
