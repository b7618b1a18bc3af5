/*
 * Shows one child's vaccination schedule and lets the user act on it. It loads the selected
 * child's data, fills a table view with the next date and remaining days, and builds a grouped
 * vaccine list. It also plays the doctor's voice notice and each row's voice clip, marks a dose as
 * given through a date picker, and opens the recommended doctor's chat. The list in vaccines is
 * shared with the adapter and is refilled in place on every load. One player instance, together
 * with voicePrepared and frontIndex, tracks which view is playing, and the UI is only set up when
 * a logged-in user id exists.
 */
package com.belnevia.main.ui.activity.vaccinemanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.model.BaseData;
import com.belnevia.main.model.DoctorBean;
import com.belnevia.main.model.Vaccine;
import com.belnevia.main.presistence.login.LoginModel;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.activity.doclist.DescribeActivity;
import com.belnevia.main.ui.activity.doclist.DoctorInfoActivity;
import com.belnevia.main.ui.activity.user.BabyInfoActivity;
import com.belnevia.main.ui.activity.user.BabyListActivity;
import com.belnevia.main.ui.activity.vaccinemanager.inoculationplans.InoculationPlansActivity;
import com.belnevia.main.ui.adapter.VaccineManagerAdapter;
import com.belnevia.main.ui.huanxin.chatuidemo.utils.toChatUtil;
import com.belnevia.main.ui.widget.CircleImageView;
import com.belnevia.main.ui.widget.MyListView;
import com.belnevia.main.ui.widget.VaccineTableView;
import com.belnevia.main.util.ImageViewLoader;
import com.belnevia.main.util.SharePrefenceUtil;
import com.belnevia.main.util.Util;
import com.belnevia.main.util.Utils;
import com.belnevia.main.util.callback.OnResponseListener;
import com.lzy.okhttputils.OkHttpUtils;
import com.pili.pldroid.player.PLMediaPlayer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * This single instance is registered as the adapter's checkbox, detail and voice callback, as the
 * table view's animation listener, and as the player's completion, error and prepared listener, so
 * all of those events come back to this class.
 */
public class VaccineManagerActivity extends BaseActivity implements View.OnClickListener, VaccineTableView.VaccineTableAnimListener, VaccineManagerAdapter.CheckBoxNoticeListener, VaccineManagerAdapter.Jump2VaccineDetail, VaccineManagerAdapter.OnClickVoice, PLMediaPlayer.OnCompletionListener, PLMediaPlayer.OnErrorListener, PLMediaPlayer.OnPreparedListener {
    private VaccineTableView tableView;
    private ImageView expand;
    private CircleImageView vaccineManager;
    private CircleImageView headerImg;
    private MyListView vaccineList;
    private TextView plan;
    /**
     * Tracks whether the collapsible vaccine groups are expanded; it is reset to false on every
     * reload and on every change of child.
     */
    private boolean isOpen;
    private VaccineManagerAdapter vaccineManagerAdapter;
    private TimePickerView data;
    /**
     * This same list object is handed to the adapter when it is created, so it must be cleared and
     * refilled in place; reassigning it would leave the adapter showing the old list.
     */
    private List<Vaccine.Bean> vaccines = new LinkedList<Vaccine.Bean>();
    private SharePrefenceUtil sharePrefenceUtil;
    /**
     * Holds the per-user flag that records whether the two-step guide overlay has been dismissed.
     */
    private SharePrefenceUtil sharePrefenceUtil1;
    private String userId;
    private String babyId;
    /**
     * Result of the latest inoculation request; true triggers a full reload instead of a plain
     * redraw.
     */
    private boolean isInoculate;
    private CircleImageView doctorImg;
    private TextView babyInfo;
    private TextView noticeInfo;
    private TextView babyAge;
    private String sex;
    private LinearLayout noticeLinear;
    private String doctorVoiceUrl;
    private ImageView noticeVoice;
    /**
     * The URL that playerAudio reads; each caller sets it before starting playback, because the
     * player takes its source from this field and not from a parameter.
     */
    private String voiceUrl = "";
    private MyPlMediaPlayer mMediaPlayer;
    private String doctorId;
    private View notice;
    private RelativeLayout bg11;
    private RelativeLayout bg22;
    /**
     * True from the moment playback is requested until onPrepared or a failure path clears it, so
     * repeated taps during the asynchronous prepare do not start a second player.
     */
    private boolean voicePrepared;
    private LinearLayout noticeRoot;
    /**
     * Adapter position of the row whose clip is playing, or -1 when the notice voice was started
     * from an idle state; it is used to clear that row's playing flag when another source takes
     * over.
     */
    private int frontIndex = -1;
    private Vaccine.DataBean dataBean;
    private String chatDcotorId;
    private String docname;
    private String doclogo;
    private ImageView refresh;
    private static final int ID_REQUEST_CODE = 10;
    /**
     * Null once the recommended doctor has loaded; "1" while a fetch started by onResume is
     * pending; otherwise the failure text from the server or a fixed message.
     */
    private String errorMsg;
    /**
     * Becomes true after the first successful load, and the expand arrow ignores taps until then.
     */
    private boolean loadData;
    /**
     * Set to 1 when the doctor response's handleType is "1", which sends the doctor button
     * straight into chat; otherwise it is 0.
     */
    private int isChatOver;

    private String recordId;
    private MyEvent myEvent;
    private TextView noRecommendVaccines;
    private CardView carviewNotice;
    private View redDot;
    private CardView cardView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guide flags are stored per user id in their own preference file, so each account sees
        // the overlay once.
        sharePrefenceUtil1 = new SharePrefenceUtil(this, "vaccine_bg_guide");
        setContentView(R.layout.vaccine_manager_activity);
        LoginModel loginModel = getUserInfo();
        if (loginModel != null) {
            userId = loginModel.getUserId();
        }
        // Without a user id nothing else is set up: no receiver, no views and no load. This is why
        // onDestroy checks myEvent for null before unregistering.
        if (!TextUtils.isEmpty(userId)) {
            sharePrefenceUtil = new SharePrefenceUtil(this, "vaccine_baby");
            // The child last chosen for this user wins over the intent extra; the extra is only a
            // fallback for the first visit.
            babyId = sharePrefenceUtil.getString(userId);
            if (TextUtils.isEmpty(babyId))
                babyId = getIntent().getStringExtra("babyId");
            myEvent = new MyEvent();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("refresh_baby_info");
            intentFilter.addAction("refresh_plans");
            // Both actions lead to a reload in MyEvent; the receiver is unregistered in onDestroy.
            registerReceiver(myEvent, intentFilter);
            // The dialog is dismissed by the response or error handler in setData.
            waitingDialog("加载中...");
            initUi();
        }
    }


    private void initUi() {
        noRecommendVaccines = ((TextView) findViewById(R.id.no_recommend_vaccines));
        carviewNotice = ((CardView) findViewById(R.id.carview_notice));
        rl_titlebg.setVisibility(View.GONE);
        notice = findViewById(R.id.view_ontice);
        bg11 = ((RelativeLayout) findViewById(R.id.bg11));
        bg22 = ((RelativeLayout) findViewById(R.id.bg22));
        bg11.setOnClickListener(this);
        bg22.setOnClickListener(this);

        // Once the flag is saved (when bg22 is tapped), the overlay stays hidden and neither layer
        // takes clicks; otherwise bg11 shows first and bg22 follows it.
        if (sharePrefenceUtil1.getBoolean(userId)) {
            bg11.setVisibility(View.GONE);
            bg11.setClickable(false);
            bg22.setClickable(false);
        } else {
            bg11.setVisibility(View.VISIBLE);
            bg11.setClickable(true);
            bg22.setClickable(true);
        }
        cardView = ((CardView) findViewById(R.id.card_view_manager));
        redDot = findViewById(R.id.red_dot);

        // Below API 21 the notice view gets a drawable background and a 3dp top margin, converted
        // to pixels.
        if (Build.VERSION.SDK_INT < 21) {
            notice.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_view_notice));
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) notice.getLayoutParams();
            layoutParams.setMargins(0, ImageViewLoader.dip2px(this, 3), 0, 0);
        }
        findViewById(R.id.view1).setVisibility(View.GONE);
        tableView = (VaccineTableView) findViewById(R.id.table_view);
        tableView.setVaccineTableAnimListener(this);
        tableView.setOnClickListener(this);
        expand = (ImageView) findViewById(R.id.img_expand);
        vaccineManager = (CircleImageView) findViewById(R.id.vaccine_manager);
        headerImg = (CircleImageView) findViewById(R.id.circle_head);
        headerImg.setOnClickListener(this);
        vaccineManager.setOnClickListener(this);
        plan = (TextView) findViewById(R.id.plan);
        plan.setOnClickListener(this);
        vaccineList = (MyListView) findViewById(R.id.lv_vaccine);
        vaccineList.setFocusable(false);
        expand.setOnClickListener(this);
        noticeVoice = (ImageView) findViewById(R.id.img_voice_notice);
        noticeLinear = ((LinearLayout) findViewById(R.id.ll_notice));
        noticeLinear.setOnClickListener(this);
        refresh = ((ImageView) findViewById(R.id.refresh));
        refresh.setOnClickListener(this);
        babyInfo = ((TextView) findViewById(R.id.baby_info));
        babyInfo.setOnClickListener(this);
        babyAge = ((TextView) findViewById(R.id.baby_age));
        doctorImg = (CircleImageView) findViewById(R.id.circleImageView);
        doctorImg.setOnClickListener(this);
        noticeInfo = ((TextView) findViewById(R.id.notice_info));
        noticeRoot = ((LinearLayout) findViewById(R.id.ll_notice_info));
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The load starts only after every view field is bound, because the response handler
        // writes to most of them.
        setData();

    }


    @Override
    public void onBackClick(View v) {

    }


    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view identity, so each branch handles exactly one control.
        if (v == expand) {

            // 需保证能一次性获取数据
            if (expand.isShown() && loadData) {
                // Only beans whose type text contains "2" or "3" change visibility; the "1" group
                // always stays visible. For example, expanding shows every replacement row, and
                // collapsing hides them again while the suggested rows remain.
                if (!isOpen) {
                    isOpen = true;
                    expand.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.home_up_press));
                    for (Vaccine.Bean bean : vaccines) {
                        if (bean != null && (bean.getVaccinType().contains("2") || bean.getVaccinType().contains("3"))) {
                            bean.setVisiable(true);
                        }
                    }
                } else {
                    isOpen = false;
                    expand.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.home_arrow_press));
                    for (Vaccine.Bean bean : vaccines) {
                        if (bean != null && (bean.getVaccinType().contains("2") || bean.getVaccinType().contains("3"))) {
                            bean.setVisiable(false);
                        }
                    }
                }

                vaccineManagerAdapter.notifyDataSetChanged();
            }

        } else if (v == noticeLinear) {

            // The notice URL is copied into voiceUrl because a row's clip may have overwritten it.
            voiceUrl = doctorVoiceUrl;
            // When idle, frontIndex is set to -1 to mark the notice as the source, and the red dot
            // is hidden once playback is requested.
            if (!checkMediaIsPlaying()) {
                frontIndex = -1;
                if (!voicePrepared) {
                    voicePrepared = true;
                    playerAudio(noticeVoice, R.drawable.notice_voice_anim, R.drawable.home_sound_normal_press3x);
                    redDot.setVisibility(View.GONE);
                }
            } else {
                // Tapping the notice while it plays stops it, which works as a toggle. If a row is
                // playing instead, that row is stopped, the notice starts, and the row found at
                // frontIndex has its playing flag cleared.
                if (mMediaPlayer.getView() == noticeVoice) {
                    mMediaPlayer.stop();
                    mMediaPlayer.reset();
                } else if (mMediaPlayer.getView() != noticeVoice) {
                    mMediaPlayer.stop();
                    mMediaPlayer.reset();
                    playerAudio(noticeVoice, R.drawable.notice_voice_anim, R.drawable.home_sound_normal_press3x);
                    if (vaccineManagerAdapter != null) {
                        vaccineManagerAdapter.getItem(frontIndex).setVideoPlaying(false);
                        vaccineManagerAdapter.notifyDataSetChanged();
                    }
                }

            }

        } else if (v == plan || v == tableView) {

            // The plan link and the table view both open the full plan for the current child.
            Intent intent = new Intent(this, InoculationPlansActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("patientId", babyId);
            intent.putExtras(bundle);
            startActivity(intent);

        } else if (v == vaccineManager) {

            // A null or empty errorMsg means the doctor data is loaded. isChatOver 1 opens chat
            // directly; otherwise the describe screen gets the doctor data both as an intent extra
            // and through the static bundle on the application class.
            if (TextUtils.isEmpty(errorMsg)) {
                if (isChatOver == 1) {
                    toChatUtil.toChatfromother(this, chatDcotorId, docname, doclogo, recordId, "vaccine_manager", "0");
                } else {
                    Intent intent = new Intent(this, DescribeActivity.class);
                    intent.putExtra("doctorid", chatDcotorId);
                    Bundle b = new Bundle();
                    b.putString("doctorid", chatDcotorId);
                    b.putString("docname", docname);
                    b.putString("logo", doclogo);
                    b.putString("recoridid", recordId);
                    MyApplication.mbundle = b;
                    startActivity(intent);
                }
            } else {
                // The "1" sentinel suppresses the toast while a resume-time fetch may still be
                // pending. A fetch is retried in every failure case.
                if (!"1".equals(errorMsg)) {
                    showToast(errorMsg);
                }

                fetchRecommendDoctor();
            }

        } else if (v == refresh) {

            // Opens the list of doses already given for the current child.
            Intent intent = new Intent(this, AlreadyInoculationActivity.class);
            intent.putExtra("babyId", babyId);
            startActivity(intent);

        } else if (v == babyInfo) {

            // The chosen child comes back through onActivityResult with ID_REQUEST_CODE.
            Intent intent = new Intent(this, BabyListActivity.class);
            intent.putExtra("origin", "vaccine");
            startActivityForResult(intent, ID_REQUEST_CODE);

        } else if (v == headerImg) {

            Intent intent = new Intent(this, BabyInfoActivity.class);
            intent.setClass(this, BabyInfoActivity.class);
            intent.putExtra("familyId", babyId);
            // Name, birthday and sex are passed only after a load has produced dataBean; otherwise
            // the screen receives just the family id.
            if (dataBean != null) {
                intent.putExtra("name", dataBean.getNickName()).putExtra("birthday", dataBean.getBirthday()).putExtra("sex", sex);
            }
            startActivity(intent);

        } else if (v == doctorImg) {

            Intent intent = new Intent(this, DoctorInfoActivity.class);
            intent.putExtra("doctorid", doctorId);
            startActivity(intent);

        } else if (v == bg11) {

            // First guide step: this hides bg11 and hands clicks to bg22.
            bg11.setVisibility(View.GONE);
            bg22.setVisibility(View.VISIBLE);
            bg11.setClickable(false);
            bg22.setClickable(true);

        } else if (v == bg22) {

            bg22.setVisibility(View.GONE);
            bg22.setClickable(false);

            // Second step: saving the flag under the user id keeps the guide hidden on every later
            // initUi.
            sharePrefenceUtil1.saveBoolean(userId, true);
        }
    }

    // 取数据
    private void setData() {
        // With no child id no request is made, and the views keep their layout defaults.
        if (!TextUtils.isEmpty(babyId)) {
            String url = IConstants.addressV2 + "/vaccin_manager/vaccin/manager/queryPatientVaccinInfo";
            OnResponseListener onResponseListener = new OnResponseListener<Object>(Object.class) {

                @Override
                public void onResponse(boolean isFromCache, Object object, Request request, @Nullable Response response) {
                    Vaccine vaccine = null;
                    try {
                        // A conversion failure leaves vaccine null, which falls through to the
                        // empty-state branch below.
                        vaccine = Util.object2T(object, Vaccine.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (vaccine != null) {
                        if ("OK".equals(vaccine.getStatus())) {
                            dataBean = vaccine.getData();
                            if (dataBean != null) {
                                babyInfo.setText(dataBean.getNickName() == null ? "没名字" : dataBean.getNickName());
                                StringBuilder age = new StringBuilder();
                                if (dataBean.getBaseAge() != null) {
                                    // baseAge is split on "-". The first part is shown with the
                                    // year unit unless it is empty or "0", and the second part is
                                    // always shown with the month unit, so "2-4" gives two years
                                    // four months and "0-7" gives only seven months.
                                    String[] s = dataBean.getBaseAge().split("-");
                                    if (!TextUtils.isEmpty(s[0]) && !"0".equals(s[0])) {
                                        age.append(s[0]).append("岁");
                                    }
                                    age.append(s[1]).append("个月");
                                }
                                sex = dataBean.getSex();
                                // Sex "1" selects one avatar; any other value, including null,
                                // selects the other.
                                if ("1".equals(sex)) {
                                    headerImg.setImageDrawable(getResources().getDrawable(R.drawable.baby_add_nan_s3x));
                                } else {
                                    headerImg.setImageDrawable(getResources().getDrawable(R.drawable.baby_add_nv_s3x));
                                }
                                doctorId = dataBean.getDoctorId() == null ? "" : dataBean.getDoctorId();
                                babyAge.setText(age.toString());
                                tableView.setDate(dataBean.getNextVaccinTime());
                                String remainingDay = dataBean.getNextVaccinDays();
                                String vaccinSpaceDays = dataBean.getVaccinSpaceDays();
                                // A missing day count is shown as "0", and a missing spacing is
                                // passed as 0.
                                if (TextUtils.isEmpty(remainingDay)) {
                                    remainingDay = "0";
                                }

                                if (TextUtils.isEmpty(vaccinSpaceDays)) {
                                    tableView.setRemainingDays(remainingDay, 0);
                                } else {
                                    tableView.setRemainingDays(remainingDay, Integer.valueOf(vaccinSpaceDays));
                                }
                                ImageViewLoader.setImage1(dataBean.getDoctorHeadImg(), doctorImg);
                                doctorVoiceUrl = dataBean.getVaccinNoticUrl();
                                // The playback source is reset to the fresh notice URL after each
                                // load.
                                voiceUrl = doctorVoiceUrl;
                                if (TextUtils.isEmpty(dataBean.getVaccinNoticInfo())) {
                                    noticeRoot.setVisibility(View.GONE);
                                } else {
                                    noticeRoot.setVisibility(View.VISIBLE);
                                    noticeInfo.setText("" + dataBean.getVaccinNoticInfo());
                                }
                                // The list is rebuilt from scratch. The arrow and isOpen go back
                                // to collapsed because rankVaccines assigns collapsed visibility.
                                vaccines.clear();
                                isOpen = false;
                                expand.setImageDrawable(ContextCompat.getDrawable(VaccineManagerActivity.this, R.drawable.home_arrow_press));
                                rankVaccines(dataBean);
                                // The adapter is created and wired to the three callbacks only
                                // once; later loads reuse it and only notify it.
                                if (vaccineManagerAdapter == null) {
                                    vaccineManagerAdapter = new VaccineManagerAdapter(VaccineManagerActivity.this, vaccines);
                                    vaccineList.setAdapter(vaccineManagerAdapter);
                                    vaccineManagerAdapter.setCheckBoxNoticeListener(VaccineManagerActivity.this);
                                    vaccineManagerAdapter.setJump2VaccineDetail(VaccineManagerActivity.this);
                                    vaccineManagerAdapter.setOnClickVoice(VaccineManagerActivity.this);
                                } else {

                                    vaccineManagerAdapter.notifyDataSetChanged();
                                }

                                // Set only on a fully parsed OK response with data.
                                loadData = true;
                            }
                        } else {
                            // This local variable shadows the errorMsg field, so a failed load
                            // leaves the doctor state alone.
                            String errorMsg = vaccine.getMsg();
                            if (!TextUtils.isEmpty(errorMsg)) {
                                showToast(errorMsg);
                            }
                        }
                    }


                    // The dialog is closed whatever the status was.
                    DissDialog(waittingDialog);

                    // A failed parse or an empty list hides the table and both cards and shows the
                    // no-recommendation text. A non-OK status does not clear vaccines, so the
                    // previous list stays visible.
                    if (vaccine == null || vaccines == null || vaccines.isEmpty()) {

                        cardView.setVisibility(View.GONE);
                        tableView.setVisibility(View.GONE);
                        noRecommendVaccines.setVisibility(View.VISIBLE);
                        carviewNotice.setVisibility(View.GONE);


                    } else {

                        tableView.setVisibility(View.VISIBLE);
                        noRecommendVaccines.setVisibility(View.GONE);
                        cardView.setVisibility(View.VISIBLE);
                        carviewNotice.setVisibility(View.VISIBLE);
                    }
                }

                // On a network or parse error the views keep whatever they showed before.
                @Override
                public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                    super.onError(isFromCache, call, response, e);
                    showToast("数据获取失败！");
                    DissDialog(waittingDialog);
                }
            };
            // The activity is used as the tag so onDestroy can cancel this request.
            OkHttpUtils.get(url).tag(this).params("patientId", babyId).execute(onResponseListener);
        }
    }


    /**
     * Merges the suggested list and then the replacement list, and appends matching beans to
     * vaccines in three passes: type text containing "1", then "3", then "2". The first bean of
     * each pass gets the group title.
     */
    private void rankVaccines(Vaccine.DataBean dataBean) {
        if (dataBean != null) {
            List<Vaccine.Bean> list1 = dataBean.getSuggestVaccins();
            List<Vaccine.Bean> list2 = dataBean.getReplaceVaccins();

            List<Vaccine.Bean> been = new LinkedList<>();

            if (list1 != null && !list1.isEmpty()) {
                for (Vaccine.Bean bean : list1) {
                    been.add(bean);
                }
            }

            if (list2 != null && !list2.isEmpty()) {
                for (Vaccine.Bean bean : list2) {
                    been.add(bean);
                }
            }

            boolean flag = false;

            boolean type1 = false;
            boolean type2 = false;
            boolean type3 = false;

            for (Vaccine.Bean bean : been) {
                if (bean != null && bean.getVaccinType().contains("1")) {
                    // The flag marks only the first match of each pass, so each group has one
                    // header row.
                    if (!flag) {
                        bean.setShowTitle(true);
                        flag = true;
                    }
                    bean.setVisiable(true);
                    vaccines.add(bean);
                    type1 = true;
                }
            }

            flag = false;
            for (Vaccine.Bean bean : been) {
                if (bean != null && bean.getVaccinType().contains("3")) {
                    if (!flag) {
                        bean.setShowTitle(true);
                        flag = true;
                    }
                    // The "3" group starts collapsed when a "1" group exists, and is shown
                    // directly when none does.
                    if (type1) {
                        bean.setVisiable(false);
                    } else {
                        bean.setVisiable(true);
                    }
                    vaccines.add(bean);
                    type2 = true;
                }
            }
            flag = false;
            for (Vaccine.Bean bean : been) {
                if (bean != null && bean.getVaccinType().contains("2")) {
                    if (!flag) {
                        bean.setShowTitle(true);
                        flag = true;
                    }
                    // The "2" group is hidden whenever a "1" group exists and shown otherwise. For
                    // example, with no "1" beans every row is visible and the arrow is hidden;
                    // with "1" and "2" beans the "2" rows start hidden behind the arrow.
                    if (type1 && type2) {
                        bean.setVisiable(false);
                    } else if (!type1) {
                        bean.setVisiable(true);
                    } else if (type1) {
                        bean.setVisiable(false);
                    }
                    vaccines.add(bean);
                    type3 = true;
                }
            }

            // The arrow appears only when there is a "1" group plus at least one collapsible group
            // to reveal.
            if (type1 && (type2 || type3)) {
                expand.setVisibility(View.VISIBLE);
            } else {
                expand.setVisibility(View.GONE);
            }

            // Below API 21 the first row is flagged for clipping.
            if (!vaccines.isEmpty() && Build.VERSION.SDK_INT < 21) {
                vaccines.get(0).setClipView(true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The "1" sentinel is set before refetching, so a tap during the pending request retries
        // silently instead of showing a stale message. The doctor is refreshed on every resume.
        errorMsg = "1";
        fetchRecommendDoctor();
    }

    @Override
    protected void onStop() {
        // Any playback stops here, including the notice, which onPause leaves running.
        if (checkMediaIsPlaying()) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
        }
        super.onStop();
    }

    @Override
    public void animCallback(boolean needStop) {

    }

    @Override
    public void OnCheckNotice(final String vaccinDoseId, final String vaccinId, final Vaccine.Bean vaccine) {
        // The picker is built once and reused. Its listener is replaced on each call so that it
        // captures the current dose, vaccine and bean.
        if (data == null) {
            data = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
            data.setTime(new Date());
            data.setCyclic(false);
            data.setCancelable(true);
            data.setTitle("选择接种时间");
        }

        data.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The network check happens after a date is chosen, so cancelling the picker sends
                // nothing.
                if (!Utils.isNetworkAvailable(MyApplication.applicationContext)) {
                    showToast("请开启网络！");
                } else {
                    waitingDialog("");
                    String url = IConstants.addressV2 + "/vaccin_manager/vaccin/manager/recordingUserVaccin";
                    OnResponseListener onResponseListener = new OnResponseListener<BaseData>(BaseData.class) {
                        @Override
                        public void onResponse(boolean isFromCache, BaseData baseData, Request request, @Nullable Response response) {
                            // Success marks the bean as selected and calls setData, whose handlers
                            // close the dialog. Failure closes the dialog itself and redraws the
                            // rows from the beans' current state.
                            if (baseData != null) {
                                if ("OK".equals(baseData.getStatus())) {
                                    vaccine.setSelect(true);
                                    isInoculate = true;
                                } else {
                                    showToast(baseData.getMsg());
                                    isInoculate = false;
                                }
                            } else {
                                isInoculate = false;
                            }

                            if (!isInoculate) {
                                DissDialog(waittingDialog);
                                if (vaccineManagerAdapter != null) {
                                    vaccineManagerAdapter.notifyDataSetChanged();
                                }
                            } else {
                                setData();
                            }
                        }

                        @Override
                        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                            super.onError(isFromCache, call, response, e);
                            isInoculate = false;
                            showToast("接种失败！");
                            DissDialog(waittingDialog);
                            if (vaccineManagerAdapter != null) {
                                vaccineManagerAdapter.notifyDataSetChanged();
                            }
                        }
                    };
                    // The date is sent in yyyy-MM-dd form under the "inoculate" tag, which
                    // onDestroy cancels.
                    OkHttpUtils.post(url).tag("inoculate").params("userId", userId).params("patientId", babyId).params("vaccinId", vaccinId).params("vaccinDoseId", vaccinDoseId).params("vaccinRecrodTime", getTime(date)).execute(onResponseListener);
                }
            }
        });
        data.show();
    }

    /**
     * A new formatter is built on each call using the default locale; day 5 of month 3 comes out
     * as "03-05" after the four-digit year.
     */
    private String getTime(Date date) {// 获取时间
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd");
        return myFmt.format(date);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker screen returns result code 10, the same number as the request code. The
        // chosen child is saved per user so the next onCreate reopens it.
        if (requestCode == ID_REQUEST_CODE && resultCode == 10) {
            babyId = data.getStringExtra("babyId");
            sharePrefenceUtil.saveString(userId, babyId);

            sex = data.getStringExtra("sex");
            if ("1".equals(sex)) {
                headerImg.setImageDrawable(getResources().getDrawable(R.drawable.baby_add_nan_s3x));
            } else {
                headerImg.setImageDrawable(getResources().getDrawable(R.drawable.baby_add_nv_s3x));
            }
            // The collapsed state is reset before the reload, matching what rankVaccines will
            // build.
            isOpen = false;
            expand.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.home_arrow_press));
            setData();
        }
    }

    @Override
    public void OnclickVaccine(View view, Vaccine.Bean bean) {
        // Opens the same plan screen as the plan link, with the tapped dose's vaccine and dose ids
        // added.
        Intent intent = new Intent(this, InoculationPlansActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("patientId", babyId);
        bundle.putString("vaccineId", bean.getVaccinId());
        bundle.putString("vaccineDoseId", bean.getVaccinDoseId());
        intent.putExtras(bundle);
        startActivity(intent);
    }


    @Override
    public void clickVoice(View view, String voiceUrl, Vaccine.Bean bean, int position) {
        // Stored in the field because playerAudio reads the source from voiceUrl.
        this.voiceUrl = voiceUrl;

        // An empty URL also clears voicePrepared, so the next valid tap can start playback.
        if (TextUtils.isEmpty(voiceUrl)) {
            showToast("播放地址错误！");
            voicePrepared = false;
        } else {

            // There are four cases: nothing playing starts this row unless a prepare is already in
            // flight; the same view again stops it; the notice playing has its icon restored
            // before this row starts; another row playing has its icon and flag, found through
            // frontIndex, cleared before this row starts.
            if (!checkMediaIsPlaying()) {
                if (!voicePrepared) {
                    frontIndex = position;
                    voicePrepared = true;
                    bean.setVideoPlaying(true);
                    playerAudio(view, 0, R.drawable.pause_voice2x);
                }
            } else {
                if (view == mMediaPlayer.getView()) {
                    frontIndex = position;
                    bean.setVideoPlaying(false);
                    mMediaPlayer.stop();
                    mMediaPlayer.reset();
                } else {
                    if (noticeVoice == mMediaPlayer.getView()) {
                        ((ImageView) mMediaPlayer.getView()).setImageDrawable(getResources().getDrawable(R.drawable.home_sound_normal_press3x));
                        frontIndex = position;
                        mMediaPlayer.stop();
                        mMediaPlayer.reset();
                        playerAudio(view, 0, R.drawable.pause_voice2x);
                        if (!voicePrepared) {
                            bean.setVideoPlaying(true);
                        }
                    } else {
                        ((ImageView) mMediaPlayer.getView()).setImageDrawable(getResources().getDrawable(R.drawable.playing_voice));
                        mMediaPlayer.stop();
                        mMediaPlayer.reset();
                        vaccineManagerAdapter.getItem(frontIndex).setVideoPlaying(false);
                        frontIndex = position;
                        playerAudio(view, 0, R.drawable.pause_voice2x);
                        if (!voicePrepared) {
                            bean.setVideoPlaying(true);
                        }
                    }
                }
            }

            // Every non-empty-URL path ends with a redraw so each row's play icon matches its bean
            // flag.
            vaccineManagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 广播事件接收器
     */
    private class MyEvent extends BroadcastReceiver {
        public MyEvent() {
            super();
        }

        /**
         * Both registered actions reload the list with a dialog shown; only "refresh_baby_info"
         * also replaces the child id from the extra.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context != null) {
                waitingDialog("加载中...");
                if ("refresh_baby_info".equals(intent.getAction())) {
                    babyId = intent.getStringExtra("babyId");
                }
                setData();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player, gives up the audio focus requested in prepare, unregisters the
        // receiver and cancels the three request tags, so no callback reaches the destroyed
        // screen.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            System.gc();
        }
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am.abandonAudioFocus(null);
        if (myEvent != null) {
            unregisterReceiver(myEvent);
        }
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag(this);
        OkHttpUtils.getInstance().cancelTag("inoculate");
        OkHttpUtils.getInstance().cancelTag("fetchRecommendDoctor");
    }

    @Override
    public void onCompletion(PLMediaPlayer plMediaPlayer) {
        // Releasing and nulling the player on completion makes checkMediaIsPlaying false for the
        // next tap.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    public boolean onError(PLMediaPlayer plMediaPlayer, int errorInfo) {
        Log.d("vaccine_manager", errorInfo + "error!");
        // Clearing voicePrepared lets the user retry; the toast is posted to the UI thread, and
        // returning true reports the error as handled.
        voicePrepared = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast("播放错误，请重试!");
                }
            });
        }

        return true;
    }

    @Override
    protected void onPause() {
        // Only a row clip is stopped when pausing, and its flag at frontIndex is cleared; the
        // notice keeps playing until onStop.
        if (checkMediaIsPlaying()) {
            if (mMediaPlayer.getView() != noticeVoice) {
                vaccineManagerAdapter.getItem(frontIndex).setVideoPlaying(false);
                vaccineManagerAdapter.notifyDataSetChanged();
                mMediaPlayer.stop();
                mMediaPlayer.reset();
            }
        }
        super.onPause();
    }

    @Override
    public void onPrepared(PLMediaPlayer plMediaPlayer) {
        Log.d("voice...", "voice_prepared!*****");
        // Playback starts only once preparation finishes, and clearing voicePrepared re-enables
        // taps.
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
            voicePrepared = false;
        }
    }

    /**
     * Requests music-stream audio focus, releases any previous player, and creates a new one on
     * the application context with this activity as its three listeners. It must run before a data
     * source is set.
     */
    private void prepare() {
        //用mediaplayer对象播放录音
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = new MyPlMediaPlayer(MyApplication.applicationContext);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnPreparedListener(this);
    }

    /**
     * The notice passes an animation and an idle icon, while rows pass 0 for the animation. Every
     * failure path clears voicePrepared, and going offline also clears the playing flag of the row
     * at frontIndex.
     */
    private void playerAudio(View view, int anim, int originResource) {
        if (Utils.isNetworkAvailable(this)) {
            prepare();
            if (!TextUtils.isEmpty(voiceUrl)) {
                //调用声音的路径（就是录音文件）
                try {
                    mMediaPlayer.setDataSource(voiceUrl);
                    mMediaPlayer.setView(view, anim, originResource);
                    mMediaPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                    voicePrepared = false;
                    showToast("播放错误，请重试!");
                }
            } else {
                showToast("音频路径错误！");
                voicePrepared = false;
            }
        } else {
            Toast.makeText(this, "请打开网络！", Toast.LENGTH_SHORT).show();
            voicePrepared = false;
            if (view != noticeVoice && vaccineManagerAdapter != null) {
                vaccineManagerAdapter.getItem(frontIndex).setVideoPlaying(false);
            }
        }
    }

    private boolean checkMediaIsPlaying() {
        // Also false when the player was released and nulled after completion or an error.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            return true;
        }
        return false;
    }

    /**
     * 获取推荐医生
     */
    private void fetchRecommendDoctor() {

        String body = IConstants.addressV2 + "/health/accessin/inquiry/getRandVaccinManager";

        // Any older pending request is cancelled first, so only the latest response writes the
        // doctor fields.
        OkHttpUtils.getInstance().cancelTag("fetchRecommendDoctor");
        OkHttpUtils.get(body).tag("fetchRecommendDoctor")
                .params("clientType", "app").params("userId", userId)
                .execute(new OnResponseListener<DoctorBean>(DoctorBean.class) {
                    @Override
                    public void onResponse(boolean isFromCache, DoctorBean doctorBean, Request request, @Nullable Response response) {
                        if (doctorBean != null) {
                            // This endpoint signals success with status "1", not the "OK" used by
                            // the vaccine endpoints. Success sets errorMsg to null, which enables
                            // the doctor button's normal path.
                            if ("1".equals(doctorBean.getStatus())) {
                                DoctorBean.DataBean bean = doctorBean.getData();
                                String handleType = bean.getHandleType();
                                recordId = bean.getRecordId();
                                DoctorBean.DataBean.Doctor doctor = bean.getDoctor();
                                chatDcotorId = doctor.getUserId();
                                docname = doctor.getRealName();
                                doclogo = doctor.getLogo();
                                if ("1".equals(handleType)) {
                                    isChatOver = 1;
                                } else {
                                    isChatOver = 0;
                                }
                                errorMsg = null;

                            } else {
                                errorMsg = doctorBean.getMsg();
                            }

                        } else {
                            // A null body and a network error both store the same fixed message,
                            // which the doctor button shows before retrying.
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
