/*
 * Shows one vaccine's details for one patient, fetched once by POST and split across three
 * swipeable tabs, with a button that plays the vaccine's spoken introduction. onCreate reads the
 * patient and vaccine ids from the intent and starts the request. initUI builds the tabs and click
 * handlers. When the response arrives, it fills the name view, stores the audio URL and passes the
 * parsed result to all three fragments. Audio goes through a lazily created MyPlMediaPlayer whose
 * prepared, completion and error callbacks come back to this activity, and the voicePrepared flag
 * coordinates those callbacks with taps on the voice icon.
 */
package com.belnevia.main.ui.activity.vaccinemanager.vaccinedetail;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.base.BaseFragment;
import com.belnevia.main.model.VaccineDetail;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.activity.vaccinemanager.MyPlMediaPlayer;
import com.belnevia.main.ui.activity.vaccinemanager.inoculationplans.InoculationPlansActivity;
import com.belnevia.main.util.Util;
import com.belnevia.main.util.Utils;
import com.belnevia.main.util.callback.OnResponseListener;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.PostRequest;
import com.pili.pldroid.player.PLMediaPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class VaccineDetailActivity extends BaseActivity implements PLMediaPlayer.OnCompletionListener, PLMediaPlayer.OnErrorListener, PLMediaPlayer.OnPreparedListener {

    private static final String TAG = VaccineDetailActivity.class.getSimpleName();
    //添加左右滑动Fragment
    private ViewPager viewPager;

    private TextView vaccineName, vaccineDescription, vaccineDose, relatedVaccine;

    private View view1, view2, view3;

    private LinearLayout ll1, ll2, ll3;

    //设置Fragments
    private List<BaseFragment> baseFragments = new ArrayList<BaseFragment>();

    private VaccineDescriptionFragment vaccineDescriptionFragment;
    private DoseFragment doseFragment;
    private RelatedVaccineFragment relatedVaccineFragment;

    //语音播放Button
    private ImageView voice;
    /**
     * True from the moment a tap starts an asynchronous prepare until onPrepared, onError or a
     * failed setup clears it, so repeated taps during preparation do not queue a second prepare.
     */
    private boolean voicePrepared;
    private MyPlMediaPlayer mMediaPlayer;
    /**
     * Stays empty unless the response carries a non-empty voice URL; while empty, tapping the
     * voice icon only shows an error toast.
     */
    private String voiceUrl = "";

    //保存当前宝贝ID和疫苗ID
    public String babyId;
    private String vaccineId;
    public String effect = "";
    private Bundle bundle;

    /**
     * Empty until a caller uses the setter; nothing in this activity writes it.
     */
    private String lastDoseTime = "";

    public String getLastDoseTime() {
        return lastDoseTime;
    }

    public void setLastDoseTime(String lastDoseTime) {
        this.lastDoseTime = lastDoseTime;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vaccine_detail);

        // The launching intent must carry extras with "patientId" and "vaccineId"; both are sent
        // as request parameters, and the same bundle is passed to the description fragment.
        bundle = getIntent().getExtras();
        babyId = bundle.getString("patientId");
        vaccineId = bundle.getString("vaccineId");

        // The loading dialog shown here is dismissed in both the success and the error callback of
        // getVaccineDetail.
        waitingDialog(getString(R.string.loading));
        // The response handler writes to vaccineName and the three fragments, which are assigned
        // in initUI on the next line.
        getVaccineDetail();

        initUI();
    }

    @Override
    public void onBackClick(View view) {
    }

    private void initUI() {
        vaccineName = (TextView) findViewById(R.id.vaccine_name);
        tv_title.setText("疫苗详情");
        mTitleRightImgBtn.setImageDrawable(getResources().getDrawable(R.drawable.plans_vaccine_detail3x));
        mTitleRightImgBtn.setVisibility(View.VISIBLE);
        // Opens the inoculation plan screen for the same patient, passing babyId under the same
        // "patientId" key this activity reads.
        mTitleRightImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VaccineDetailActivity.this, InoculationPlansActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("patientId", babyId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewpager_vaccine);
        vaccineDescriptionFragment = VaccineDescriptionFragment.newInstance(bundle);
        doseFragment = DoseFragment.newInstance(null);
        relatedVaccineFragment = RelatedVaccineFragment.newInstance(null);
        // List order sets the page positions: 0 description, 1 dose, 2 related. The tab click
        // handlers and onPageSelected rely on these indexes.
        baseFragments.add(vaccineDescriptionFragment);
        baseFragments.add(doseFragment);
        baseFragments.add(relatedVaccineFragment);

        voice = (ImageView) findViewById(R.id.vaccine_audio_play);
        voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Utils.isNetworkAvailable(MyApplication.applicationContext)) {
                    showToast("请开启网络！");
                } else {
                    if (!TextUtils.isEmpty(voiceUrl)) {
                        if (!checkMediaIsPlaying()) {
                            // Example: the first tap with an idle player sets the flag and starts
                            // preparing. A second tap before onPrepared finds the player not
                            // playing but the flag set, so it does nothing. After playback starts,
                            // a tap takes the else branch below and stops it.
                            if (!voicePrepared) {
                                voicePrepared = true;
                                playerAudio(voice, R.drawable.vaccine_voice_anim, R.drawable.home_voice_normal_press);
                            }
                        } else {
                            if (mMediaPlayer != null) {
                                // reset keeps the player instance so prepare() reuses it and
                                // playerAudio can set a new data source on the next tap.
                                mMediaPlayer.stop();
                                mMediaPlayer.reset();
                            }
                        }
                    } else
                        showToast("播放地址错误！");
                }
            }
        });
        viewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));

        view1 = findViewById(R.id.view_1);
        view2 = findViewById(R.id.view_2);
        view3 = findViewById(R.id.view_3);
        ll1 = (LinearLayout) findViewById(R.id.ll_vaccine_description);
        ll2 = (LinearLayout) findViewById(R.id.ll_vaccine_dose);
        ll3 = (LinearLayout) findViewById(R.id.ll_vaccine_related);
        vaccineDescription = (TextView) findViewById(R.id.tv_vaccine_description);
        vaccineDose = (TextView) findViewById(R.id.tv_vaccine_dose);
        relatedVaccine = (TextView) findViewById(R.id.tv_vaccine_related);
        viewPager.setCurrentItem(0);
        // With only three pages, this limit keeps every fragment alive when it scrolls off screen.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Highlights the label and underline of the chosen tab and clears the other two;
                // any position other than 0 or 1 is treated as the third tab.
                if (position == 0) {
                    vaccineDescription.setSelected(true);
                    vaccineDose.setSelected(false);
                    relatedVaccine.setSelected(false);
                    view1.setBackgroundColor(getResources().getColor(R.color.zhongyi));
                    view2.setBackgroundColor(getResources().getColor(R.color.white));
                    view3.setBackgroundColor(getResources().getColor(R.color.white));
                } else if (position == 1) {
                    vaccineDescription.setSelected(false);
                    vaccineDose.setSelected(true);
                    relatedVaccine.setSelected(false);
                    view1.setBackgroundColor(getResources().getColor(R.color.white));
                    view2.setBackgroundColor(getResources().getColor(R.color.zhongyi));
                    view3.setBackgroundColor(getResources().getColor(R.color.white));
                } else {
                    vaccineDose.setSelected(false);
                    vaccineDescription.setSelected(false);
                    relatedVaccine.setSelected(true);
                    view1.setBackgroundColor(getResources().getColor(R.color.white));
                    view2.setBackgroundColor(getResources().getColor(R.color.white));
                    view3.setBackgroundColor(getResources().getColor(R.color.zhongyi));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // setCurrentItem(0) ran before the listener was attached, so the first tab's selected
        // state is set here directly.
        vaccineDescription.setSelected(true);
        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        ll2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        ll3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2);
            }
        });
    }

    //设置viewPager的适配器的类
    private class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return baseFragments.get(position);
        }

        @Override
        public int getCount() {
            return baseFragments.size();
        }
    }

    @Override
    protected void onStop() {
        // Stops audio when the activity leaves the screen but keeps the reset player for reuse.
        if (checkMediaIsPlaying()) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
        }

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the player for good; the audio focus request made in prepare() is abandoned
        // below with the same null listener.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            System.gc();
        }
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(null);
        super.onDestroy();
    }

    @Override
    public void onCompletion(PLMediaPlayer plMediaPlayer) {
        // Releasing and nulling after playback ends means the next tap builds a fresh player in
        // prepare().
        if (mMediaPlayer != null)
            mMediaPlayer.release();
        mMediaPlayer = null;
    }

    @Override
    public boolean onError(PLMediaPlayer plMediaPlayer, int i) {
        // Clears the flag so the next tap can try again, even if the player was already released.
        voicePrepared = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            // The toast is posted with runOnUiThread so it is shown on the main thread whichever
            // thread delivers the error callback.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast("播放错误，请重试!");
                }
            });
        }
        // Returns true to report the error as handled.
        return true;
    }

    @Override
    public void onPrepared(PLMediaPlayer plMediaPlayer) {
        if (mMediaPlayer != null) {
            // Starts playback once asynchronous preparation finishes; clearing the flag lets later
            // taps reach the stop branch or start a new play.
            mMediaPlayer.start();
            voicePrepared = false;
        }
    }

    //获取疫苗详情
    private void getVaccineDetail() {
        String url = IConstants.addressV2 + "/vaccin_manager/vaccin/enterVaccinDetail";
        // The request is tagged with this activity and sends the vaccine id as "vaccinId" and the
        // patient id as "userPatientId".
        PostRequest request = OkHttpUtils.post(url).tag(this);
        request.params("vaccinId", vaccineId);
        request.params("userPatientId", babyId);
        request.execute(new OnResponseListener<String>(String.class) {

            @Override
            public void onResponse(boolean isFromCache, String t, Request request, @Nullable Response response) {
                VaccineDetail vaccineDetail = Util.string2T(t, VaccineDetail.class);
                // Fields are read only when the body parses, the status is "OK" and data is
                // present; otherwise only the dialog is dismissed.
                if (vaccineDetail != null && "OK".equals(vaccineDetail.getStatus()) && vaccineDetail.getData() != null) {
                    VaccineDetail.DataBean dataBean = vaccineDetail.getData();
                    // An empty voice URL in the response leaves the previous value in place
                    // instead of clearing it.
                    if (dataBean != null && !TextUtils.isEmpty(dataBean.getIntroduceVoiceUrl()))
                        voiceUrl = dataBean.getIntroduceVoiceUrl();
                    effect = dataBean.getTaboo();
                    String vaccineN = dataBean.getName();
                      // Example: a null or empty name is shown as "疫苗".
                      vaccineN = TextUtils.isEmpty(vaccineN) ? "疫苗":vaccineN;
                    vaccineName.setText(vaccineN);
                    // Each fragment receives the whole parsed response and picks its own part.
                    vaccineDescriptionFragment.getVaccineDetail(vaccineDetail);
                    doseFragment.getVaccineDetail(vaccineDetail);
                    relatedVaccineFragment.getVaccineDetail(vaccineDetail);
                }
                DissDialog(waittingDialog);
            }

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                // Only the exception message is logged; the user gets no message beyond the dialog
                // closing.
                if (e != null)
                    Log.d(TAG, String.valueOf(e.getMessage()));
                DissDialog(waittingDialog);
            }
        });
    }

    private void prepare() {
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested on every play attempt; onDestroy abandons it with the same null
        // listener.
        am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        // Creates the player lazily and registers this activity's three callbacks once per
        // instance. A player left after stop and reset is reused as is.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MyPlMediaPlayer(MyApplication.applicationContext);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnPreparedListener(this);
        }
    }

    /**
     * 播放疫苗介绍语音
     */
    private void playerAudio(View view, int anim, int originResource) {
        // Repeats the network check, and clears voicePrepared on failure, because the click
        // handler set it before calling here.
        if (!Utils.isNetworkAvailable(this)) {
            Toast.makeText(this, "请打开网络！", Toast.LENGTH_SHORT).show();
            voicePrepared = false;
            return;
        }
        prepare();
        if (!TextUtils.isEmpty(voiceUrl)) {
            try {
                // Playback starts only in onPrepared after prepareAsync completes. A setup
                // IOException clears the flag and shows the same error toast as onError.
                mMediaPlayer.setDataSource(voiceUrl);
                // Hands the icon view and the two drawable ids to the player.
                mMediaPlayer.setView(view, anim, originResource);
                mMediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                voicePrepared = false;
                showToast("播放错误，请重试!");
            }
        }
    }

    private boolean checkMediaIsPlaying() {
        // Null check first, because the player is created only on the first play and is nulled
        // after completion, error or destroy.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            return true;
        } else {
            return false;
        }
    }


}
