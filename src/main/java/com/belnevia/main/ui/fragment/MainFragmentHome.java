/*
 * Drives the app's home tab: it draws a banner, a doctor strip and a knowledge list from a
 * home-page JSON string cached in shared preferences, and routes taps to other screens.
 * Pull-to-refresh posts a request whose raw reply overwrites that cache and queues message 2 on
 * mHandler, and the handler rebuilds everything through setDate. Tapping a doctor starts a
 * pay-record check on the host activity's background thread; a one-shot 300 ms timer then reads
 * the result and opens either an unfinished chat or the doctor's profile. A separate baby-list
 * request decides which vaccine screen the vaccine button opens, and two broadcasts reset that
 * choice. Most buttons require a logged-in user and otherwise show a login prompt.
 */
package com.belnevia.main.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.belnevia.main.R;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.base.BaseFragment;
import com.belnevia.main.base.HttpParams;
import com.belnevia.main.model.BabyList;
import com.belnevia.main.model.BannerJumpControler;
import com.belnevia.main.model.DoctorBean;
import com.belnevia.main.model.DoctorHomeMudle;
import com.belnevia.main.model.HomeHuatiModule;
import com.belnevia.main.model.LinkIntent;
import com.belnevia.main.network.Presistence;
import com.belnevia.main.presistence.doctorispay.CheckrecordAction;
import com.belnevia.main.presistence.doctorispay.CheckrecordModule;
import com.belnevia.main.presistence.doctorispay.Ispay;
import com.belnevia.main.presistence.invite.JsonUtil;
import com.belnevia.main.presistence.login.LoginModel;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.activity.diantai.DiantaiHomeActivity;
import com.belnevia.main.ui.activity.diantai.DiantaiPrivateSchlooActivity;
import com.belnevia.main.ui.activity.diantai.DiantaiWebActivity;
import com.belnevia.main.ui.activity.diantai.ServicePackageListActivity;
import com.belnevia.main.ui.activity.doclist.DoctorInfoActivity;
import com.belnevia.main.ui.activity.doclist.DoctorListActivity;
import com.belnevia.main.ui.activity.doclist.FindDactorActivity;
import com.belnevia.main.ui.activity.doclist.YijianhujiaoActivity;
import com.belnevia.main.ui.activity.mainactivity.MainActivity;
import com.belnevia.main.ui.activity.registerandlogin.LoginActivity;
import com.belnevia.main.ui.activity.vaccinemanager.VaccineManagerActivity;
import com.belnevia.main.ui.activity.vaccinemanager.VaccineNoBabyActivity;
import com.belnevia.main.ui.activity.zhibo.ZhiboHomeActivity;
import com.belnevia.main.ui.adapter.HomeClassAdapter;
import com.belnevia.main.ui.adapter.MainHomeHorizontalAdapter;
import com.belnevia.main.ui.adapter.MainHomeListAdapter;
import com.belnevia.main.ui.huanxin.chatuidemo.NewChatAct.NotfinishChatActivity;
import com.belnevia.main.ui.huanxin.chatuidemo.utils.toChatUtil;
import com.belnevia.main.ui.interfaces.ConfirmOrCancleListener;
import com.belnevia.main.ui.interfaces.OnShequListener;
import com.belnevia.main.ui.widget.BackScrollView;
import com.belnevia.main.ui.widget.HorizontalListView;
import com.belnevia.main.ui.widget.LoginAndExit;
import com.belnevia.main.ui.widget.convenientbanner.ConvenientBanner;
import com.belnevia.main.ui.widget.convenientbanner.holder.CBViewHolderCreator;
import com.belnevia.main.ui.widget.convenientbanner.listener.OnItemClickListener;
import com.belnevia.main.ui.widget.convenientbanner.module.NetworkImageHolderView;
import com.belnevia.main.util.IntentUtil;
import com.belnevia.main.util.SendTileBroadCast;
import com.belnevia.main.util.SharePrefenceUtil;
import com.belnevia.main.util.Util;
import com.belnevia.main.util.Utils;
import com.belnevia.main.util.callback.OnResponseListener;
import com.belnevia.main.vollery.OnVolleyResponseListener;
import com.belnevia.main.vollery.PostRequest;
import com.belnevia.main.vollery.VolleyManager;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.GetRequest;

import in.srain.cube.views.ptr.CusPtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 首页
 */

public class MainFragmentHome extends BaseFragment implements AdapterView.OnItemClickListener, OnItemClickListener, View.OnClickListener {

    /**
     * Pages are filled in setDate; auto-turning is started in onResume and setDate and stopped in
     * onPause.
     */
    private ConvenientBanner convenientBanner;
    /**
     * Null until setDate finds an "advertise" module with code "adv-android". It backs both the
     * banner pages and the position lookup in onItemClick(int). It keeps its old value when newer
     * content has no such module.
     */
    private List<BannerJumpControler> bannerJumpControlers;
    /**
     * Rebuilt on every setDate pass that meets a "doctor" module; its callback runs the pay check
     * for the tapped doctor.
     */
    private MainHomeHorizontalAdapter horizontalAdapter;
    private HorizontalListView horizontalListView;
    /**
     * Holds the contents of the "knowledge" module shown in mListview2.
     */
    private HomeClassAdapter homeClassAdapter;
    private ListView mListview2;
    /**
     * Refresh only starts when scrollView can be pulled down, and both outcomes of getHome end the
     * refresh animation.
     */
    private CusPtrClassicFrameLayout ptrFrame;
    /**
     * Cast from getActivity() in onCreateView; fetchBabyList, onClick and Islogging read it, so it
     * must be set before fetchBabyList first runs.
     */
    private MainActivity mainActivity;
    private ArrayList<Integer> localImages = new ArrayList<>();
    private View leftView;
    private View rightView;
    private View yjhjView;
    private TextView classMroe;
    private TextView diantaiMroe;
    private BackScrollView scrollView;
    private MainHomeListAdapter mainHomeListAdapter;
    /**
     * Destination of the vaccine button. Null means not known yet: fetchBabyList sets it after an
     * "OK" reply, and both broadcasts clear it.
     */
    private Intent babyIntent;
    /**
     * Set to "got it!" after an "OK" baby-list reply and cleared with babyIntent by the receiver.
     */
    private String errorMsg;
    /**
     * Registered in onCreateView and unregistered in onDestroyView, so each created view has one
     * registration.
     */
    private MyBroadcastReceiver myBroadcastReceiver;
    /**
     * The host activity seen as a listener; tapping "more" on the class section passes "shequ" to
     * it.
     */
    private OnShequListener onShequListener;


    /**
     * The host must be a MainActivity that also implements OnShequListener, or the casts throw
     * ClassCastException. The handler is given to the activity so it can ask for a redraw with
     * message 2.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        MainActivity mActivity = (MainActivity) activity;
        onShequListener = (OnShequListener) activity;
        mActivity.setHandler(mHandler);
        // Queues a redraw from the cached content; the message is handled later by the looper
        // instead of calling setDate inline.
        mHandler.sendEmptyMessage(2);
    }

    /**
     * Runs before any doctor tap, so checkmodule is never null when getIsPay first hands it to the
     * background thread.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Result holder for the next pay check; each doctor click replaces it and reads the ispay
        // field of its own holder once its timer fires.
        checkmodule = new CheckrecordModule();
    }

    /**
     * Bound to the looper of the thread that creates the fragment. Only what == 2 does anything,
     * and it calls setDate; other messages are ignored.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                setDate();
            }
        }
    };

    /**
     * Cancels pending OkHttp calls tagged with this fragment (the one-minute ask and fastInquiry)
     * and the baby-list call under its own "babyList" tag.
     */
    @Override
    public void onDestroy() {
        OkHttpUtils.getInstance().cancelTag(this);
        OkHttpUtils.getInstance().cancelTag("babyList");
        super.onDestroy();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_layout, container, false);
        // Must come before fetchBabyList below, which reads mainActivity.
        mainActivity = (MainActivity) getActivity();
        init();
        initViews(view);
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("getBabyList");
        filter.addAction("exitBabyList");
        // Listens for "getBabyList" (clear and refetch) and "exitBabyList" (clear only); handled
        // by MyBroadcastReceiver.
        getActivity().registerReceiver(myBroadcastReceiver, filter);
        // Starts working out the vaccine screen early, so the first tap on the vaccine button
        // usually has babyIntent ready.
        fetchBabyList();


        return view;
    }

    /**
     * Returns without a request when there is no user or the user id is null or empty.
     */
    private void fetchBabyList() {
        if (mainActivity.getUserInfo() == null) {
            return;
        }
        String userId = mainActivity.getUserInfo().getUserId();
        if (userId == null || "".equals(userId)) {
            return;
        }

        String requestUrl = IConstants.addressV2 + "/vaccin_manager/patientInfo/findPatientInfoByUser?userId=" + userId;

        // Cancelling the previous "babyList" call first means only the newest reply can set
        // babyIntent.
        OkHttpUtils.getInstance().cancelTag("babyList");
        GetRequest getRequest = (GetRequest) OkHttpUtils.get(requestUrl).tag("babyList");


        // The reply is converted with Util.object2T; only a non-null BabyList whose status is
        // exactly "OK" changes any state.
        getRequest.execute(new OnResponseListener<Object>(Object.class) {

            @Override
            public void onResponse(boolean isFromCache, Object object, Request request, @Nullable Response response) {

                // Any other status, or a reply that does not convert, leaves babyIntent as it was,
                // which is null after a broadcast reset.
                BabyList babyList = Util.object2T(object, BabyList.class);
                if(babyList != null && "OK".equals(babyList.getStatus())) {
                    List<BabyList.DataBean> dataBeen = babyList.getData();
                    if (dataBeen != null) {
                        // A non-empty list opens the vaccine manager for the first baby only. For
                        // example, a first entry with id 12 gives the extra babyId "12" along with
                        // that entry's sex.
                        if (!dataBeen.isEmpty()) {
                            babyIntent = new Intent(getActivity(), VaccineManagerActivity.class);
                            babyIntent.putExtra("babyId", "" + (dataBeen.get(0).getId()));
                            babyIntent.putExtra("sex", dataBeen.get(0).getSex());
                        } else {
                            Log.d("home", "the page is null!");
                            babyIntent = new Intent(getActivity(), VaccineNoBabyActivity.class);
                        }
                    } else {
                        babyIntent = new Intent(getActivity(), VaccineNoBabyActivity.class);
                    }
                    errorMsg = "got it!";

                }

            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
            }
        });
    }

    /**
     * Wires views from the inflated layout; every clickable view listed here is routed to
     * onClick(View) by id.
     */
    public void initViews(View view) {

        ptrFrame = (CusPtrClassicFrameLayout) view.findViewById(R.id.fragment_rotate_header_with_view_group_frame);

        scrollView = (BackScrollView) view.findViewById(R.id.scrollView);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getHome();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling down only starts a refresh when scrollView is at a position where it can
                // be pulled, so scrolling inside the page is not taken as a refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
            }
        });
        ptrFrame.setLastUpdateTimeRelateObject(this);
        convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
        // Overridden to CENTER_HORIZONTAL in setDate once the banner has pages.
        convenientBanner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        horizontalListView = (HorizontalListView) view.findViewById(R.id.horizontallistview);
        diantaiMroe = (TextView) view.findViewById(R.id.tv_more2);
        classMroe = (TextView) view.findViewById(R.id.tv_more3);
        mListview2 = (ListView) view.findViewById(R.id.listview2);

        leftView = view.findViewById(R.id.home_left_bt);
        rightView = view.findViewById(R.id.home_right_bt);
        yjhjView = view.findViewById(R.id.home_right_yjhj_bt);
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
        diantaiMroe.setOnClickListener(this);
        classMroe.setOnClickListener(this);
        yjhjView.setOnClickListener(this);
        view.findViewById(R.id.tag_sishuban).setOnClickListener(this);
        view.findViewById(R.id.tag_fulishe).setOnClickListener(this);
        view.findViewById(R.id.tag_yifenzhongjiuzhen).setOnClickListener(this);
        view.findViewById(R.id.tag_dabaizhibo).setOnClickListener(this);
        view.findViewById(R.id.home_diantai_right).setOnClickListener(this);
        view.findViewById(R.id.home_vaccine_bt).setOnClickListener(this);
    }

    /**
     * Restarts the 3000 ms auto-turn only for more than one page; a single page is never rotated.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (bannerJumpControlers != null && bannerJumpControlers.size() > 1) {
            //开始自动翻页
            convenientBanner.startTurning(3000);
        }
    }

    // 停止自动翻页
    @Override
    public void onPause() {
        super.onPause();
        convenientBanner.stopTurning();
    }

    /**
     * Required by AdapterView.OnItemClickListener; it does nothing here, and the doctor strip uses
     * its own listener set in setDate.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    //点击滚动图
    @Override
    public void onItemClick(int position) {
        if (bannerJumpControlers == null) {
            return;
        }
        BannerJumpControler bannerJumpControler = bannerJumpControlers.get(position);
        if (bannerJumpControler == null) {
            return;
        }
        String link = bannerJumpControler.getLink();
        if (link != null && !"".equals(link)) {

            // Any link starting with "http" (which includes "https") opens the in-app web screen
            // with the link under the extra "links".
            if (link.startsWith("http")) {
                Intent intent = new Intent(getActivity(), DiantaiWebActivity.class);
                intent.putExtra("links", link);
                startActivity(intent);
            } else {
                // Any other link is read as JSON into a LinkIntent, whose intent field names the
                // target handed to Util.jumpToAnyWhere along with the whole LinkIntent.
                LinkIntent linkIntent = Util.string2T(link, LinkIntent.class);
                String className = linkIntent.getIntent();
                if(className != null && !"".equals(className)) {

                    Util.jumpToAnyWhere(getActivity(), className, linkIntent);
                }
            }

        }
    }

    /**
     * Reads a static int field named variableName from class c, such as a generated resource id.
     * Any failure, for example a missing field or a non-int type, returns -1.
     */
    public static int getResId(String variableName, Class<?> c) {

        try {
            Field idField = c.getDeclaredField(variableName);
            // For a static field getInt ignores its object argument, so passing the Field itself
            // still works.
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView; it uses getActivity(), so it relies on the
        // fragment still being attached here.
        if (myBroadcastReceiver != null) {
            getActivity().unregisterReceiver(myBroadcastReceiver);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A second cancel by tag at detach, for calls started after onDestroy's cancel.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    /**
     * Rebuilds the page from the cached "homecontent" string. The top level must have status "1"
     * and a result map holding a "modulars" list. Each module is dispatched on its type: the
     * banner module feeds bannerJumpControlers, "doctor" builds the horizontal strip, "live" is
     * skipped and "knowledge" fills the list. Everything runs inside one try block, so a bad cast
     * or a missing field stops the rebuild at that point and is only printed.
     */
    public void setDate() {
        try {
            SharePrefenceUtil sp = new SharePrefenceUtil(getActivity(), "indexString");
            String gridString = sp.getString("homecontent");
            // The cached text is the raw reply stored by getHome, parsed into a generic Map; a
            // null result skips the rebuild.
            Object object = JsonUtil.format(gridString, Map.class);
            if (object != null) {
                Map<String, Object> map = (Map<String, Object>) object;
                String status = (String) map.get("status");
                Map<String, Object> result = (Map<String, Object>) map.get("result");
                // status is read as a String and compared with "1"; other values leave the views
                // untouched.
                if (status.equals("1")) {
                    List<Map<String, Object>> modulars = (List<Map<String, Object>>) result.get("modulars");
                    if (modulars != null && modulars.size() > 0) {

                        for (Map<String, Object> modular : modulars) {
                            String type = (String) modular.get("type");
                            String modularCode = (String) modular.get("modularCode");
                            if ("advertise".equals(type) && "adv-android".equals(modularCode)) {
                                //轮播图
                                String jsonContens = Util.T2String(modular.get("contents"));
                                // contents is turned back into JSON and parsed through a
                                // TypeToken, so Gson builds typed BannerJumpControler elements
                                // instead of plain maps.
                                bannerJumpControlers = Util.gson.fromJson(jsonContens, new com.google.gson.reflect.TypeToken<List<BannerJumpControler>>() {
                                }.getType());

                            } else if (type.equals("doctor")) {
                                // The doctor module map goes through JSON again to get a typed
                                // DoctorHomeMudle; its contents list is shared by the adapter
                                // callback and the row listener below.
                                String str = JsonUtil.toJson(modular);
                                final List<DoctorHomeMudle.ContentsBean> lsit = JsonUtil.format(str, DoctorHomeMudle.class).getContents();
                                horizontalAdapter = new MainHomeHorizontalAdapter(getActivity(), lsit, new MainHomeHorizontalAdapter.IndexDoctorClickListener() {
                                    @Override
                                    public void toDoctorInfoOrChat(DoctorHomeMudle.ContentsBean doc) {
                                        // Callback from the adapter. It stores the doctor and the
                                        // doctor id of its first product in the shared fields, so
                                        // every doctor needs at least one product or get(0)
                                        // throws.
                                        indexdoc = doc;
                                        List<DoctorHomeMudle.ContentsBean.ProductsBean> list = indexdoc.getProducts();
                                        doctorid = "" + list.get(0).getDoctorId();
                                        SharePrefenceUtil su = new SharePrefenceUtil(getActivity(),
                                                SharePrefenceUtil.USERINFO);
                                        LoginModel m = su.getUserInfo();
                                        if (m != null) {
                                            // A fresh holder must be stored in checkmodule before
                                            // getIsPay, because getIsPay passes that field to the
                                            // background thread. The locals module, clickedDoc and
                                            // clickedId keep this tap's values if a later tap
                                            // replaces the fields before the timer fires.
                                            checkmodule = new CheckrecordModule();
                                            final CheckrecordModule module = checkmodule;
                                            final DoctorHomeMudle.ContentsBean clickedDoc = indexdoc;
                                            final String clickedId = doctorid;
                                            final Presistence task = getIsPay(doctorid, "" + list.get(0).getProductId(), m.getUserId());
                                            // The answer is read once this tap's reply is in; if
                                            // ispay is null (no result), the click has no effect.
                                            final Timer t = new Timer();
                                            // Runs once after 300 ms on the Timer's own thread
                                            // rather than the main thread; cancelling first stops
                                            // the timer from running again.
                                            t.schedule(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    t.cancel();
                                                    // Any exception from get is ignored, and the result
                                                    // is read from this tap's holder.
                                                    try { task.get(); } catch (Exception e) { }
                                                    Ispay ispay = module.ispay;
                                                    final Activity activity = getActivity();
                                                    // The fragment may have been detached during the
                                                    // delay; in that case nothing is opened.
                                                    if (activity == null) {
                                                        return;
                                                    }

                                                    if (ispay != null) {
                                                        String ispay_status = ispay.getIspay();
                                                        // "1" opens the unfinished chat with this doctor,
                                                        // carrying the record id from the pay check and
                                                        // request code 999. Any other value opens the doctor
                                                        // profile.
                                                        if (ispay_status.equals("1")) {
                                                            Intent intent = null;
                                                            intent = new Intent(activity,
                                                                    NotfinishChatActivity.class);
                                                            // 未完成,直接和该医生发起有价值消息
                                                            intent.putExtra("userId", IConstants.ChatUserPrefix + clickedId);
                                                            intent.putExtra("docname", clickedDoc.getRealName());
                                                            intent.putExtra("doclogo", clickedDoc.getLogo());
                                                            intent.putExtra("recordId", ispay.getRecordid());
                                                            intent.putExtra("chatfrom", "huanxin_list");
                                                            intent.putExtra("chatfrom_status", "weiwancheng");
                                                            activity
                                                                    .startActivityForResult(intent, 999);
                                                        } else {
                                                            // 进入医生个人页面
                                                            if (clickedDoc != null) {
                                                                toDoctorInfo(clickedDoc);
                                                            }

                                                        }
                                                    }

                                                }
                                            }, 300);

                                        } else {
                                            // 进入医生个人页面
                                            if (indexdoc != null) {
                                                toDoctorInfo(indexdoc);
                                            }

                                        }
                                    }
                                });
                                // Same flow as the adapter callback above, but the doctor is taken
                                // from the tapped row position in lsit.
                                horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        indexdoc = lsit.get(i);
                                        List<DoctorHomeMudle.ContentsBean.ProductsBean> list = indexdoc.getProducts();
                                        doctorid = "" + list.get(0).getDoctorId();
                                        SharePrefenceUtil su = new SharePrefenceUtil(getActivity(),
                                                SharePrefenceUtil.USERINFO);
                                        LoginModel m = su.getUserInfo();
                                        if (m != null) {
                                            checkmodule = new CheckrecordModule();
                                            final CheckrecordModule module = checkmodule;
                                            final DoctorHomeMudle.ContentsBean clickedDoc = indexdoc;
                                            final String clickedId = doctorid;
                                            final Presistence task = getIsPay(doctorid, "" + list.get(0).getProductId(), m.getUserId());
                                            final Timer t = new Timer();
                                            t.schedule(new TimerTask() {
                                                @Override
                                                public void run() {
                                                    t.cancel();
                                                    try { task.get(); } catch (Exception e) { }
                                                    Ispay ispay = module.ispay;
                                                    final Activity activity = getActivity();
                                                    if (activity == null) {
                                                        return;
                                                    }

                                                    if (ispay != null) {
                                                        String ispay_status = ispay.getIspay();
                                                        if (ispay_status.equals("1")) {

                                                            Intent intent = null;
                                                            intent = new Intent(activity,
                                                                    NotfinishChatActivity.class);
                                                            // 未完成,直接和该医生发起有价值消息
                                                            intent.putExtra("userId", IConstants.ChatUserPrefix + clickedId);
                                                            intent.putExtra("docname", clickedDoc.getRealName());
                                                            intent.putExtra("doclogo", clickedDoc.getLogo());
                                                            intent.putExtra("recordId", ispay.getRecordid());
                                                            intent.putExtra("chatfrom", "huanxin_list");
                                                            intent.putExtra("chatfrom_status", "weiwancheng");
                                                            activity
                                                                    .startActivityForResult(intent, 999);
                                                        } else {
                                                            // 进入医生个人页面
                                                            if (clickedDoc != null) {
                                                                toDoctorInfo(clickedDoc);
                                                            }
                                                        }
                                                    }

                                                }
                                            }, 300);
                                        } else {
                                            // 进入医生个人页面
                                            if (indexdoc != null) {
                                                toDoctorInfo(indexdoc);
                                            }
                                        }
                                    }
                                });
                                // Set after the listener, so taps on the new rows already go
                                // through the pay check.
                                horizontalListView.setAdapter(horizontalAdapter);

                            } else if (type.equals("live")) {
                                // 直播模块不做处理
                            } else if (type.equals("knowledge")) {
                                // The knowledge module is converted the same way as the doctor
                                // module, into HomeHuatiModule.
                                String str = JsonUtil.toJson(modular);
                                HomeHuatiModule doctorHomeMudle = JsonUtil.format(str, HomeHuatiModule.class);
                                homeClassAdapter = new HomeClassAdapter(getActivity(), doctorHomeMudle.getContents());
                                mListview2.setAdapter(homeClassAdapter);
                                // Called after setAdapter, so it works on the rows of the new
                                // adapter.
                                Utils.setListViewHeightBasedOnChildren(mListview2);

                            }
                        }


                    }
                }

                // Pages are set only when at least one banner entry exists; an empty or missing
                // list leaves the banner as it was.
                if (bannerJumpControlers != null && bannerJumpControlers.size() > 0) {
                    //初始化效果
                    convenientBanner.setPages(
                            new CBViewHolderCreator<NetworkImageHolderView>() {
                                @Override
                                public NetworkImageHolderView createHolder() {
                                    return new NetworkImageHolderView();
                                }
                            }, bannerJumpControlers)
                            //设置指示器的方向
                            .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                            .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                            .setOnItemClickListener(this);

                    // Same rule as onResume: auto-turning every 3000 ms only when there are at
                    // least two pages.
                    if (bannerJumpControlers != null && bannerJumpControlers.size() > 1) {
                        //开始自动翻页
                        convenientBanner.startTurning(3000);
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取网络数据
    public void getHome() {
        // Home-page request used by pull-to-refresh; both callbacks end the refresh animation.
        String url = IConstants.addressV2 + "/backstage/manager/pagemanager/gethomepage";
        PostRequest<String> postRequest = new PostRequest<>(url, String.class, new OnVolleyResponseListener() {
            @Override
            public void onError(VolleyError volleyError) {
                com.belnevia.main.util.Log.e("获取到首页失败==" + volleyError.toString());
                ptrFrame.refreshComplete();

            }

            @Override
            public void onSuccess(Object response) {
                ptrFrame.refreshComplete();
                SharePrefenceUtil sp = new SharePrefenceUtil(getActivity(), "indexString");
                // The reply is stored verbatim under "homecontent" in "indexString", the same
                // place setDate reads, and the redraw is queued through mHandler.
                sp.saveString("homecontent", response.toString());
                com.belnevia.main.util.Log.e("获取到首页==" + response.toString());
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(2);
                }
            }
        });
        Map<String, String> map = HttpParams.getHttpParams();
        // Adds pageCode "appindex" to the common parameters from HttpParams.
        map.put("pageCode", "appindex");
        postRequest.setParams(map);
        // The reply is kept as plain text, because setDate does its own JSON parsing of the cached
        // string.
        postRequest.setIsParseJson(false);
        VolleyManager.addRequest(postRequest, this);
    }

    /**
     * Shared between the doctor-tap callbacks and getIsPay. Each tap replaces all three, and the
     * timer tasks read their own captured copies instead.
     */
    CheckrecordModule checkmodule;
    String doctorid;
    DoctorHomeMudle.ContentsBean indexdoc;

    /**
     * Starts the pay-record check on the host activity's no-dialog thread, with checkmodule as the
     * result holder. The last two action arguments are empty strings. The host must be a
     * BaseActivity. The returned task is what the timer calls get on.
     */
    private Presistence getIsPay(String doctorid, String productid, String userid) {
        CheckrecordAction checkrecordaction = new CheckrecordAction(doctorid, productid, userid, "", "");
        Presistence presistence = new Presistence(((BaseActivity) getActivity()));
        ((BaseActivity) getActivity()).startNoDialogThread(checkrecordaction, checkmodule,
                presistence);
        return presistence;
    }

    /**
     * Opens the doctor profile with the doctor's details as string extras; counts are turned into
     * text, so 15 becomes "15". Nothing opens when the doctor has no products, because price,
     * doctor id and product id all come from the first product.
     */
    private void toDoctorInfo(DoctorHomeMudle.ContentsBean indexdoc) {
        Intent intent = new Intent(getActivity(), DoctorInfoActivity.class);
        intent.putExtra("docname", indexdoc.getRealName());
        intent.putExtra("hospital", indexdoc.getDeptName());
        intent.putExtra("zhichen", indexdoc.getTitle());
        intent.putExtra("zixun", "" + indexdoc.getPatientsCount());
        intent.putExtra("fans", "" + indexdoc.getConcernCounts());
        intent.putExtra("goodat", indexdoc.getAttending());
        intent.putExtra("jianjie", indexdoc.getSummary());
        intent.putExtra("logo", indexdoc.getLogo());
        List<DoctorHomeMudle.ContentsBean.ProductsBean> list = indexdoc.getProducts();
        if (list != null && list.size() > 0) {
            intent.putExtra("battery", "" + list.get(0).getDefaultPrice());
            intent.putExtra("doctorid", "" + list.get(0).getDoctorId());
            intent.putExtra("productid", "" + list.get(0).getProductId());
            // Started from the activity, so the result with request code 100 goes to the
            // activity's onActivityResult, not to this fragment.
            getActivity().startActivityForResult(intent, 100);
        }

    }


    /**
     * Sends the title broadcast for index 0 with a flag that says whether the host activity has a
     * logged-in user.
     */
    private void init() {
        BaseActivity baseactivity = (BaseActivity) getActivity();
        LoginModel loginmodel = baseactivity.getUserInfo();
        // 登录判断
        if (loginmodel != null) {
            SendTileBroadCast.sendTitle(getActivity(), 0, true);

        } else {
            SendTileBroadCast.sendTitle(getActivity(), 0, false);
        }

    }

    /**
     * Routes taps by view id. Find-doctor, the free-clinic list and the welfare screen open
     * without a login check; every other button requires mainActivity.isLogin() and otherwise goes
     * to Islogging.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_more2:
                if (mainActivity != null && mainActivity.isLogin()) {
                    Intent gridveiwintents = new Intent(getActivity(), DiantaiHomeActivity.class);
                    startActivity(gridveiwintents);
                } else {
                    Islogging();
                }
                break;
            case R.id.tv_more3:
                if (mainActivity != null && mainActivity.isLogin()) {
                    onShequListener.onshequFragmentListener("shequ");
                } else {
                    Islogging();
                }
                break;
            case R.id.home_left_bt:
                // 找医生
                intent = new Intent(getActivity(), FindDactorActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.home_right_bt:
                // 义诊馆
                intent = new Intent(getActivity(), DoctorListActivity.class);
                // The free-clinic list is the doctor list filtered to categoryId "23" with a fixed
                // title.
                intent.putExtra("categoryId", "23");
                intent.putExtra("titlename", "义诊馆");
                startActivity(intent);
                break;
            case R.id.tag_sishuban:
                // 私塾
                if (mainActivity != null && mainActivity.isLogin()) {
                    Intent homeleft = new Intent(getActivity(), DiantaiPrivateSchlooActivity.class);
                    startActivity(homeleft);
                } else {
                    Islogging();
                }
                break;
            case R.id.tag_fulishe:
                // 福利社
                Intent intentw = new Intent(getActivity(), ServicePackageListActivity.class);
                startActivity(intentw);
                break;
            case R.id.tag_yifenzhongjiuzhen:
                // 一分钟就诊;登录判断
                if (mainActivity != null && mainActivity.isLogin()) {

                    SharePrefenceUtil su = new SharePrefenceUtil(getActivity(),
                            SharePrefenceUtil.USERINFO);
                    LoginModel m = su.getUserInfo();
                    // Needs both a login flag and stored user info with a non-empty id before
                    // asking the server for a random on-duty doctor.
                    if (m != null && !TextUtils.isEmpty(m.getUserId())) {
                        String userId = m.getUserId();
                        String url = IConstants.addressV2 + "/health/accessin/inquiry/getRandDutyDoctor";
                        // Tagged with this fragment, so onDestroy and onDetach cancel it.
                        OkHttpUtils.get(url).tag(this).params("userId", userId).execute(new OnResponseListener<DoctorBean>(DoctorBean.class) {
                            @Override
                            public void onResponse(boolean isFromCache, DoctorBean doctorBean, Request request, @Nullable Response response) {
                                // Status "1" hands the data to oneMinuteAsk; otherwise the
                                // server's message is shown only when it is non-empty.
                                if (doctorBean.getStatus().equals("1")) {
                                    DoctorBean.DataBean dataBean = doctorBean.getData();
                                    oneMinuteAsk(dataBean);
                                } else {
                                    String msg = doctorBean.getMsg();
                                    if (!TextUtils.isEmpty(msg)) {
                                        showToast(msg);
                                    }
                                }
                            }

                            @Override
                            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                                super.onError(isFromCache, call, response, e);
                            }
                        });
                    } else {
                        Islogging();
                    }
                } else {
                    Islogging();
                }
                break;
            case R.id.home_vaccine_bt:
                // 疫苗管家: the screen fetchBabyList picked; while it is not known yet, ask again
                if (mainActivity != null && mainActivity.isLogin()) {
                    // Opens the screen chosen by fetchBabyList. While babyIntent is null, the tap
                    // only sends the request again, and a later tap opens the result.
                    if (babyIntent != null) {
                        startActivity(babyIntent);
                    } else {
                        fetchBabyList();
                    }
                } else {
                    Islogging();
                }
                break;
            case R.id.home_right_yjhj_bt:
                // 一键呼叫
                if (mainActivity != null && mainActivity.isLogin()) {
                    Intent gridveiwintents2 = new Intent(getActivity(), YijianhujiaoActivity.class);
                    startActivity(gridveiwintents2);
                } else {
                    Islogging();
                }
                break;

            case R.id.tag_dabaizhibo:
                // 直播
                if (mainActivity != null && mainActivity.isLogin()) {
                    IntentUtil.intent(getActivity(), ZhiboHomeActivity.class);
                } else {
                    Islogging();
                }
                break;
            case R.id.home_diantai_right:
                // 电台
                if (mainActivity != null && mainActivity.isLogin()) {
                    Intent gridveiwintents = new Intent(getActivity(), DiantaiHomeActivity.class);
                    startActivity(gridveiwintents);
                } else {
                    Islogging();
                }
                break;
        }
    }

    /**
     * Decides where the one-minute consultation goes: a null payload shows a toast and stops;
     * otherwise a stored user and a doctor are required.
     */
    private void oneMinuteAsk(DoctorBean.DataBean dataBean) {
        if (dataBean == null) {
            Toast.makeText(getActivity(), "未获取到数据！", Toast.LENGTH_SHORT).show();
            return;
        }


        SharePrefenceUtil su = new SharePrefenceUtil(getActivity(), SharePrefenceUtil.USERINFO);
        LoginModel m = su.getUserInfo();
        if (m != null) {
            String handleType = dataBean.getHandleType();
            DoctorBean.DataBean.Doctor doctor = dataBean.getDoctor();
            if (doctor != null) {
                // handleType "1" or "2" opens the unfinished chat with the record id from the
                // reply and request code 999, the same extras used after a doctor tap.
                if (handleType.equals("1") ||handleType.equals("2")){ // 已经有系统发送消息,直接进入chat页面
                    Intent intent = null;
                    intent = new Intent(getActivity(),
                            NotfinishChatActivity.class);
                    // 未完成,直接和该医生发起有价值消息
                    intent.putExtra("userId", IConstants.ChatUserPrefix + doctor.getDoctorId());
                    intent.putExtra("docname", doctor.getRealName());
                    intent.putExtra("doclogo", doctor.getLogo());
                    intent.putExtra("recordId", dataBean.getRecordId());
                    intent.putExtra("chatfrom", "huanxin_list");
                    intent.putExtra("chatfrom_status", "weiwancheng");
                    getActivity()
                            .startActivityForResult(intent, 999);

                }else if (handleType.equals("3")) {
                    Intent intent = new Intent(getActivity(), DoctorInfoActivity.class);
                    intent.putExtra("doctorid", "" + doctor.getDoctorId());
                    intent.putExtra("type", "yifenzhong");
                    getActivity().startActivityForResult(intent, 100);
                }
            } else {
                showToast("未获取到医生信息！");
            }

        } else {
            Islogging();
        }


    }

    /** 未登录时弹出登录提示 */
    public void Islogging() {
        // Shows the prompt only when the host reports no login. Confirm opens LoginActivity from
        // the host; cancel only closes the prompt.
        if (!mainActivity.isLogin()) {
            LoginAndExit.creatAlertDialog(mainActivity);
            LoginAndExit
                    .setOnConfirmOrCancleListener(new ConfirmOrCancleListener() {
                        @Override
                        public void ok() {
                            Intent intent = new Intent(mainActivity,
                                    LoginActivity.class);
                            mainActivity.startActivity(intent);
                        }

                        @Override
                        public void cancle() {

                        }
                    });
        }
    }

    /**
     * Asks the server to recommend a doctor and save a consultation record, sending an empty
     * userId when not logged in. Both callbacks dismiss the waiting dialog if one exists.
     */
    public void fastInquiry() {
        String userId = "";
        if (mainActivity.isLogin()) {
            userId = mainActivity.getUserInfo().getUserId();
        }
        String url = IConstants.addressV2 + "/health/accessin/inquiry/recommendDocSaveRecordBelnevia";
        OkHttpUtils.get(url).tag(this).params("userId", userId).params("clientType", "app").execute(new OnResponseListener<Map>(Map.class) {
            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                com.belnevia.main.util.Log.e(String.valueOf(e));
                if (waittingDialog != null) {
                    DissDialog(waittingDialog);
                }
            }

            @Override
            public void onResponse(boolean isFromCache, Map body, Request request, @Nullable Response response) {
                if (waittingDialog != null) {
                    DissDialog(waittingDialog);
                }
                try {
                    com.belnevia.main.util.Log.e("快速问诊===" + body.toString());
                    // Values are joined with "" into strings, so a missing key becomes "null";
                    // only code "200" continues.
                    String code = body.get("code") + "";
                    String msg = body.get("msg") + "";
                    if (code.equals("200")) {
                        Map<String, Object> result = (Map<String, Object>) body.get("data");
                        String recordId = result.get("recordId") + "";
                        Map<String, Object> docotr = (Map<String, Object>) result.get("doctor");
                        String minuteReply = result.get("minuteReply") + "";//一分钟回复
                        String docname = docotr.get("realName") + "";
                        String logo = docotr.get("logo") + "";
                        String doctorid = docotr.get("userId") + "";
                        // Removes a ".0" from the id, so a number shown as "1234.0" becomes "1234"
                        // before opening the chat.
                        doctorid = doctorid.replace(".0","");
                        toChatUtil.toChat(getActivity(), doctorid, docname, logo, recordId, null);
                    }
                } catch (Exception e) {

                }

            }
        });
    }


    /**
     * Both actions clear babyIntent and errorMsg. Only "getBabyList" fetches again at once; after
     * "exitBabyList" the next vaccine tap fetches instead.
     */
    private class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("getBabyList".equals(intent.getAction())) {
                babyIntent = null;
                errorMsg = null;

                fetchBabyList();
            } else if ("exitBabyList".equals(intent.getAction())) {
                babyIntent = null;
                errorMsg = null;
            }
        }
    }
}
