/*
 * Screen shown before any child's information is available. It fetches vaccine info, namely the
 * doctor's avatar, notice text and notice audio URL. Taps on the baby-info rows go to
 * BabyInfoActivity, and a tap on the notice plays its audio through MyPlMediaPlayer. A notice tap
 * while that audio plays stops and resets the player. Otherwise, if no prepare is pending, the tap
 * creates the player lazily, sets its source and view, and prepares asynchronously; onPrepared
 * then starts playback. Completion and error both release the player and null it, so the next tap
 * builds a fresh one. onStop halts playback, and onDestroy releases the player, abandons audio
 * focus and cancels the info request.
 */
package com.belnevia.main.ui.activity.vaccinemanager;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnevia.main.R;
import com.belnevia.main.application.AppManager;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.model.Vaccine;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.activity.user.BabyInfoActivity;
import com.belnevia.main.ui.widget.CircleImageView;
import com.belnevia.main.util.ImageViewLoader;
import com.belnevia.main.util.IntentUtil;
import com.belnevia.main.util.Utils;
import com.belnevia.main.util.ViewFinder;
import com.belnevia.main.util.callback.OnResponseListener;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.GetRequest;
import com.pili.pldroid.player.PLMediaPlayer;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 没有得到孩子信息之前会进入这个界面
 */
public class VaccineNoBabyActivity extends BaseActivity implements PLMediaPlayer.OnCompletionListener,
PLMediaPlayer.OnErrorListener, PLMediaPlayer.OnPreparedListener{

    private ViewFinder viewFinder;
    //医生头像
    private CircleImageView doctorImg;
    /**
     * Set from an "OK" info response; its notice URL and text feed voiceUrl and the notice
     * section.
     */
    private Vaccine.DataBean dataBean;
    /**
     * Empty until the info response supplies a URL; playerAudio refuses to play while it is empty.
     */
    private String voiceUrl = "";
    //播放器
    private MyPlMediaPlayer mMediaPlayer;
    private LinearLayout noticeLinear;
    private ImageView noticeVoice;
    /**
     * Set while a prepare is pending so repeated taps do not queue a second one; cleared once
     * the prepare finishes, fails or cannot start, or when the screen stops.
     */
    private boolean voicePrepared;
    private View redDot;

    private TextView noticeInfo;
    private LinearLayout noticeRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nobaby_layout);
        // Hides the inherited title bar and the view1 element, since this screen uses its own
        // layout header.
        rl_titlebg.setVisibility(View.GONE);
        AppManager.getAppManager().addActivity(this);
        findViewById(R.id.view1).setVisibility(View.GONE);
        viewFinder = new ViewFinder(this);
        initView();
        setData();
    }

    private void initView() {
        doctorImg = (CircleImageView) viewFinder.find(R.id.circleImageView);
        noticeLinear = (LinearLayout) viewFinder.find(R.id.ll_notice);
        // The notice row, and the two rows registered through viewFinder, all go to this
        // activity's onClick.
        noticeLinear.setOnClickListener(this);
        noticeVoice = (ImageView) findViewById(R.id.img_voice_notice);
        noticeInfo = (TextView) findViewById(R.id.notice_info);
        viewFinder.onClick(R.id.ll_baby_info, this);
        redDot = findViewById(R.id.red_dot);
        viewFinder.onClick(R.id.add_baby_info, this);

        noticeRoot = (LinearLayout) findViewById(R.id.ll_notice_info);
    }
    @Override
    public void onBackClick(View view) {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        Bundle bundle;
        switch (view.getId()){
            // Both baby-info rows open BabyInfoActivity with the same "isVaccine" extra.
            case R.id.ll_baby_info:
                bundle = new Bundle();
                bundle.putString("isVaccine","is");
                IntentUtil.intent(this, bundle, BabyInfoActivity.class,true);
                break;
            case R.id.add_baby_info:
                bundle = new Bundle();
                bundle.putString("isVaccine","is");
                IntentUtil.intent(this, bundle, BabyInfoActivity.class,true);
                break;
            case R.id.ll_notice:
                // Stops only when the playing audio is bound to the notice icon.
                // MyPlMediaPlayer.stop restores the icon, and reset returns the player to its idle
                // state so a new data source can be set on the next tap.
                if(checkMediaIsPlaying()){
                    if(mMediaPlayer.getView() == noticeVoice){
                        mMediaPlayer.stop();
                        mMediaPlayer.reset();
                    }
                }else {
                    // The flag blocks a second prepare while one is in flight; it is set before
                    // playerAudio, which clears it on each path that cannot start.
                    if(!voicePrepared){
                        voicePrepared = true;
                        playerAudio(noticeVoice, R.drawable.notice_voice_anim, R.drawable.home_sound_normal_press3x);
                        // The red dot is hidden as soon as playback is attempted, even if the
                        // attempt then fails.
                        redDot.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    private void setData() {
        String url = IConstants.addressV2 + "/vaccin_manager/vaccin/manager/queryPatientVaccinInfo";
        OkHttpUtils
                .get(url)
                .tag(this)
                .params("patientId", "")
                .execute(new OnResponseListener<Vaccine>(Vaccine.class) {
                    @Override
                    public void onResponse(boolean isFromCache, Vaccine vaccine, Request request, @Nullable Response response) {
                        if (vaccine != null) {
                            if ("OK".equals(vaccine.getStatus())) {
                                dataBean = vaccine.getData();
                                voiceUrl = dataBean.getVaccinNoticUrl();
                                ImageViewLoader.setImage1(dataBean.getDoctorHeadImg(), doctorImg);
                                //显示相应通知
                                if(TextUtils.isEmpty(dataBean.getVaccinNoticInfo())){
                                    noticeRoot.setVisibility(View.GONE);
                                }else {
                                    noticeRoot.setVisibility(View.VISIBLE);
                                    noticeInfo.setText("" + dataBean.getVaccinNoticInfo());
                                }

                            } else {
                               // On a non-OK status, the server message is shown only when it has
                               // text.
                               String errorMsg = vaccine.getMsg();
                               if(!TextUtils.isEmpty(errorMsg)){
                                   showToast(errorMsg);
                               }
                            }
                        }
                        // Dismisses the shared waiting dialog after any parsed response.
                        DissDialog(waittingDialog);
                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        showToast("数据获取失败！");
                        DissDialog(waittingDialog);
                    }
                });

    }

    /**
     * The view is bound with its two drawable ids so that start and stop switch the icon between
     * animation and static image. Every early exit clears voicePrepared so that a later tap can
     * retry.
     */
    private void playerAudio(View view, int anim, int originResource) {
        if(!Utils.isNetworkAvailable(this)){
            Toast.makeText(this, "请打开网络！", Toast.LENGTH_SHORT).show();
            voicePrepared = false;
        }else {
            // Audio focus is requested and the player is created before the URL check, so both
            // happen even when the URL turns out to be empty.
            prepare();
            if(!TextUtils.isEmpty(voiceUrl)){
                try {
                    mMediaPlayer.setDataSource(voiceUrl);
                    mMediaPlayer.setView(view, anim, originResource);
                    // Returns at once; onPrepared starts playback, and onError handles failures.
                    mMediaPlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                    showToast("播放错误，请重试!");
                    voicePrepared = false;
                }
            }else {
                showToast("音频路径错误！");
                voicePrepared = false;
            }
        }
    }

    private boolean checkMediaIsPlaying() {
        if(mMediaPlayer != null && mMediaPlayer.isPlaying()){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Requests permanent focus on the music stream with no focus-change listener. The player is
     * created once per lifetime, and this activity is registered for its completion, error and
     * prepared callbacks.
     */
    private void prepare(){
        AudioManager mAm = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mAm.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if(mMediaPlayer ==null){
            mMediaPlayer = new MyPlMediaPlayer(MyApplication.applicationContext);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnPreparedListener(this);
        }
    }
    @Override
    protected void onStop() {
        // Leaving the screen halts any playback and clears a pending prepare flag, so returning
        // allows a fresh tap.
        if(mMediaPlayer != null){
            mMediaPlayer.stop();
            mMediaPlayer.reset();
        }
        voicePrepared = false;
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the player before releasing it, which restores the icon twice. The field is then
        // nulled so that no later callback uses a released player.
        if(mMediaPlayer !=null){
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            System.gc();
        }
        // Gives up the audio focus that was requested in prepare().
        AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(null);
        OkHttpUtils.getInstance().cancelTag(this);
    }

    @Override
    public void onCompletion(PLMediaPlayer plMediaPlayer) {
        // voicePrepared is already false here, because onPrepared cleared it when playback began.
        if(mMediaPlayer != null){
            mMediaPlayer.release();
            // a released player cannot be reused; the next playback creates a new one
            mMediaPlayer = null;
        }
    }

    @Override
    public boolean onError(PLMediaPlayer plMediaPlayer, int i) {
        // Clears the pending flag and drops the player so that the next tap starts over; the toast
        // is posted to the UI thread because this callback's thread is not assumed.
        Log.d("vaccine_manager", i + "error!");
        voicePrepared = false;
        if(mMediaPlayer != null){
            mMediaPlayer.release();
            mMediaPlayer  = null;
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
    public void onPrepared(PLMediaPlayer plMediaPlayer) {
        Log.d("voice...", "voice_prepared!*****");
        if(mMediaPlayer != null){
            mMediaPlayer.start();
            voicePrepared = false;
        }
    }
}
