/*
 * Plays a live stream over RTMP or a recorded video over HLS in a PLVideoView, and lays a chat
 * room, bubble taps, gifts, follow and WeChat sharing over the picture. onCreate reads the room,
 * doctor and stream fields from one of three sources: a deep-link parcel, a banner parcel, or
 * plain string extras. It then sets the player options and wires up the views. onResume joins the
 * chat room when the user is logged in and starts live playback, onStart registers a receiver for
 * room messages and bubble broadcasts, and onDestroy undoes these. mHandler runs reconnect retries
 * after playback errors, while mHandlers drives a once-a-second progress loop and the debounced
 * seeks for the on-demand seek bar. Gifts go through fetchGiftList, then the gift grid popup, then
 * the confirmation in toastShopTip, then sendGifts, which on success posts a chat message of type
 * "gift".
 */
package com.belnevia.main.ui.activity.zhibo;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.db.MessageUtil;
import com.belnevia.main.model.Data;
import com.belnevia.main.model.DeepLinksVideoBean;
import com.belnevia.main.model.GiftBean;
import com.belnevia.main.model.LinkIntent;
import com.belnevia.main.presistence.login.LoginModel;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.activity.doclist.DoctorInfoActivity;
import com.belnevia.main.ui.activity.mainactivity.MainActivity;
import com.belnevia.main.ui.activity.registerandlogin.LoginActivity;
import com.belnevia.main.ui.adapter.GiftAdapter;
import com.belnevia.main.ui.adapter.RoomMessageAdatper;
import com.belnevia.main.ui.huanxin.chatuidemo.utils.MessageModel;
import com.belnevia.main.ui.interfaces.ConfirmOrCancleListener;
import com.belnevia.main.ui.widget.BubbleView;
import com.belnevia.main.ui.widget.LoginAndExit;
import com.belnevia.main.ui.widget.MediaController;
import com.belnevia.main.util.DisplayOptionUtil;
import com.belnevia.main.util.ImageViewLoader;
import com.belnevia.main.util.SharePrefenceUtil;
import com.belnevia.main.util.Util;
import com.belnevia.main.util.Utils;
import com.belnevia.main.util.callback.OnResponseListener;
import com.belnevia.main.wxapi.WXPayEntryActivity;
import com.easemob.EMCallBack;
import com.easemob.EMChatRoomChangeListener;
import com.easemob.EMEventListener;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.EMLog;
import com.lzy.okhttputils.OkHttpUtils;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.IMediaController;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The activity is its own IMediaController, but only show() does anything: it starts the progress
 * loop. setMediaPlayer, setAnchorView, setEnabled and hide are empty, and isShowing returns false.
 * It also listens to root layout changes to tell when the soft keyboard opens or closes.
 */
public class PlVideoViewActivity extends Activity implements View.OnClickListener, IMediaController, View.OnLayoutChangeListener {
    private static final String TAG = PlVideoViewActivity.class.getSimpleName();
    private Toast mToast = null;
    private String mVideoPath = null;
    /**
     * Index into the player's five display modes; onClickSwitchScreen cycles it through 0 to 4,
     * and the starting value 2 is the mode that method reports as "Paved parent".
     */
    private int mDisplayAspectRatio = 2;
    /**
     * The only message id that mHandler acts on; sendReconnectMessage posts it.
     */
    private static final int MESSAGE_ID_RECONNECTING = 0x01;
    /**
     * Starts true and is set back to true in onPause; only the live branch of onResume clears it.
     * While it is true, showToastTips shows nothing and a pending reconnect finishes the activity
     * instead of retrying, and that includes on-demand playback.
     */
    private boolean mIsActivityPaused = true;
    private PLVideoView mVideoView;
    private View mLoadingView;
    private ImageView giftImage;
    private TextView doctorn;//姓名
    private TextView lookCount;//几个人在看
    private String userCount;
    private String doctorName;
    private BubbleView bubbleView;
    private ImageView doctorImg; //头像
    private ImageView loadingImg;//加载图片
    private String liveStatus;
    private String doctorId; // 主播ID
    private String liveId;   //直播ID
    private String imgUrl;  //背景图
    /**
     * Left at 0 when liveStatus is neither "3" nor "4" in the parcel branches. It sets the
     * player's "live-streaming" option, decides between the seek bar and a hidden control bar,
     * whether onResume auto-starts playback, and what the turn button does in doPauseResume.
     */
    private int isLiveStreaming; //是否为直播，0:点播,1:直播
    private int codec; //解码类型
    private View rootView;
    private View editView;
    /**
     * The chat room id; it also fills the bubble model and every sent message. An empty or null
     * value makes onResume skip the chat setup, so roomMessageAdatper stays null and sendText
     * ignores input.
     */
    private String toRecordId = "";
    /**
     * Filled in onCreate from the application's stored screen height; onLayoutChange compares
     * bottom-edge jumps against keyHeight, which is a third of it.
     */
    private int screenHeight = 0;
    private int keyHeight = 0;
    private View mControllerlayout; //底部控制条布局
    private View bottomView; //底部竖版的view
    private View alert;
    private LinearLayout giftTip;
    private PopupWindow gifts;
    private PopupWindow confirmGift;
    private GiftAdapter giftAdapter;
    // Controller
    private MediaController mMediaController;
    private ImageButton trunBtn;
    private ImageButton songliBtn;
    private ImageButton tiwenBtn;
    private ImageButton fenxiangBtn;
    private ImageButton guanzhuBtn;
    private ListView roomListView;
    private PopupWindow asks;
    private EditText inputEdit;
    private TextView msg;
    private TextView huifuBtn;
    protected EMEventListener eventListener = null;
    private EMChatRoomChangeListener chatRoomChangeListener;
    protected EMConversation conversation;
    /**
     * Set to mVideoView at the end of onCreate; the progress loop, seek listener and doPauseResume
     * all drive playback through this interface.
     */
    private IMediaController.MediaPlayerControl mPlayer; // 与VideoView 绑定的MediaPlayer
    /**
     * The only message mHandlers handles; each one refreshes the progress bar and reschedules
     * itself.
     */
    private static final int SHOW_PROGRESS = 2;
    private long mDuration;
    /**
     * True while the user drags the seek bar; setProgress then returns 0 without reading the
     * player, and the progress loop does not repost itself.
     */
    private boolean mDragging;
    /**
     * Length in milliseconds of the gift image animation in showGiftImg.
     */
    private static final int ANIMATOR_TIME = 4500;
    private static final String BUBBLE_TYPE = "bubble";
    /**
     * Debounce delay for seeks while dragging: only the last position set within 200 ms is
     * actually sought.
     */
    private static final int SEEK_TO_POST_DELAY_MILLIS = 200;
    /**
     * Passed to show(int), which ignores its timeout argument.
     */
    private static int sDefaultTimeout = 3000;
    /**
     * Built on the first gift reply with status "2" and reused, so its text stays the message from
     * that first reply.
     */
    AlertDialog alertNoCharge;
    /**
     * Created once in onCreate with the random index and room id; popBubble serializes this same
     * model on every tap, so one screen always sends the same bubble index.
     */
    private MessageModel bubble; // 气球消息
    // 用来标志直播间传入的参数载体
    private DeepLinksVideoBean deepLinksVideoBean = null;
    private LinkIntent linkIntent = null;
    /**
     * 方法必须重写，初始化视频资源
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plvideoview_layout);

        mVideoView = (PLVideoView) findViewById(R.id.VideoView);
        mLoadingView = findViewById(R.id.LoadingView);
        giftImage = (ImageView)findViewById(R.id.img_gift);
        mVideoView.setBufferingIndicator(mLoadingView);
        doctorImg = (ImageView) findViewById(R.id.img_doctor);
        doctorImg.setOnClickListener(this);
        loadingImg = (ImageView) findViewById(R.id.img_loading);
        doctorn = (TextView) findViewById(R.id.tv_doctor_name);
        lookCount = (TextView) findViewById(R.id.tv_look);
        bubbleView = (BubbleView) findViewById(R.id.bubble_view);
        // Picks a 1-based bubble number: Math.random() lies in [0,1), so for a count of 5 the
        // product truncates to 0 through 4 and the result is 1 through 5. popBubble and UpdateMsg
        // subtract one before passing it to the view.
        index = (int)(bubbleView.getCount() *Math.random())+1; //随机获取气球序号
        // 获取视频路径
        Intent intent = getIntent();
        // 从bundle中获取深度链接或广告传入的参数
        Bundle bundle = intent.getExtras();
        // Precedence of sources: the deep-link parcel wins over the banner parcel, and plain
        // string extras are used only when neither is present.
        if (bundle != null) {
            deepLinksVideoBean = (DeepLinksVideoBean) bundle.getParcelable("deep_links_living_json");
            linkIntent = (LinkIntent) bundle.getParcelable("banner");
        }
        if (deepLinksVideoBean != null) { // 深度链接传过来的字段
            toRecordId = deepLinksVideoBean.getRoomId();
            title = deepLinksVideoBean.getTitle(); // 直播标题
            userCount = deepLinksVideoBean.getUserCount(); // 直播人数
            doctorName = deepLinksVideoBean.getHostName(); // 主播名称
            imgUrl = deepLinksVideoBean.getCover(); //背景图
            doctorId = deepLinksVideoBean.getDoctorId(); // 医生ID
            liveId = deepLinksVideoBean.getLiveId(); //直播ID
            liveStatus = deepLinksVideoBean.getLiveStatus();//直播状态
            liveType = deepLinksVideoBean.getLiveType();//直播分类 (3:普通直播  4:点播)
            logoUrl = deepLinksVideoBean.getLogo(); //主播头像
            coverUrl = imgUrl;
            // Status "4" selects on-demand HLS playback and "3" selects live RTMP. Any other
            // status leaves mVideoPath null and isLiveStreaming at its default of 0.
            if("4".equals(liveStatus)) {
                isLiveStreaming = 0; // 非直播
                mVideoPath = deepLinksVideoBean.getHlsUrl();
            } else if("3".equals(liveStatus)) {
                isLiveStreaming = 1; // 直播
                mVideoPath = deepLinksVideoBean.getRtmpLiveUrl(); //RTMP
            }
            // Both parcel sources force codec 0; only the plain-extras branch reads a codec from
            // the intent.
            codec = 0;
        } else if (linkIntent != null) {
            toRecordId = linkIntent.getRoomId();
            title = linkIntent.getTitle();
            userCount = linkIntent.getUserCount(); // 直播人数
            doctorName = linkIntent.getHostName(); // 主播名称
            imgUrl = linkIntent.getCover(); //背景图
            doctorId = linkIntent.getDoctorId(); // 医生ID
            liveId = linkIntent.getLiveId(); //直播ID
            liveStatus = linkIntent.getLiveStatus();//直播状态
            liveType = linkIntent.getLiveType();//直播分类 (3:普通直播  4:点播)
            logoUrl = linkIntent.getLogo(); //主播头像
            coverUrl = imgUrl;
            if("4".equals(liveStatus)) {
                isLiveStreaming = 0; // 非直播
                mVideoPath = linkIntent.getHlsUrl();
            } else if("3".equals(liveStatus)) {
                isLiveStreaming = 1; // 直播
                mVideoPath = linkIntent.getRtmpLiveUrl(); //RTMP
            }
            codec = 0;
        }else { // 视频直播传过来的参数
            try {
                // getStringExtra yields null when the extra is absent, which leaves toRecordId
                // null; onResume checks for null before it touches the chat.
                toRecordId = getIntent().getStringExtra("roomId");
            }catch (Exception e) {
                // do nothing
            }
            // 获取视频路径
            mVideoPath = intent.getStringExtra("videoPath");
            // 获取后续传递过来的参数
            title = intent.getStringExtra("title");
            userCount = intent.getStringExtra("userCount");
            // Strips ".0" from numbers that arrive formatted as decimals, so "12.0" becomes "12".
            // replace removes every occurrence, not only a trailing one.
            userCount = userCount.replace(".0","");
            doctorName = intent.getStringExtra("doctorName");
            imgUrl = intent.getStringExtra("imgUrl");
            // These four extras must be present, because replace is called on them directly.
            doctorId = intent.getStringExtra("doctorId").replace(".0", "");
            liveId = intent.getStringExtra("liveId").replace(".0", "");
            liveStatus = intent.getStringExtra("liveStatus").replace(".0", "");
            liveType = intent.getStringExtra("liveType").replace(".0", "");
            logoUrl = intent.getStringExtra("logo");
            coverUrl = intent.getStringExtra("cover");
            // When no "liveStreaming" extra is given, the screen treats the stream as live (1).
            isLiveStreaming = intent.getIntExtra("liveStreaming", 1);
            codec = intent.getIntExtra("mediaCodec", 0);
        }
        if (doctorName != null && !"".equals(doctorName)) {
            doctorn.setText(doctorName); // 医生名字
        }
        if (userCount != null && !"".equals(userCount)) {
            lookCount.setText(""+userCount); //直播人数
        }
        // The cover image fills loadingImg as a placeholder. The view is hidden when live playback
        // starts in onResume, or when the turn button is pressed, through doPauseResume.
        ImageViewLoader.setImage(this, coverUrl, loadingImg);
        MyApplication.imageLoader.displayImage(logoUrl,doctorImg,DisplayOptionUtil
                .circleoptions);
        //气球
        bubble = new MessageModel(""+index,toRecordId,BUBBLE_TYPE);//气球
        // The timeout options below are in milliseconds (10*1000 is 10 s). "live-streaming"
        // mirrors isLiveStreaming, and low-delay mode is turned on for live streams only.
        AVOptions options = new AVOptions();
        // 解码方式:
        // codec＝AVOptions.MEDIA_CODEC_HW_DECODE，硬解
        // codec=AVOptions.MEDIA_CODEC_SW_DECODE，软解
        // codec=AVOptions.MEDIA_CODEC_AUTO，硬解优先，失败后自动切换到软解
        options.setInteger("timeout", 10*1000);
        options.setInteger("get-av-frame-timeout", 10*1000);
        // Some optimization with buffering mechanism when be set to 1
        // 是否开启直播优化  1＝直播(开启),0＝点播(关闭)
        options.setInteger("live-streaming", isLiveStreaming);
        // 直播是否开启低延迟模式,0则为不开启
        if (isLiveStreaming == 1) {
            options.setInteger("delay-optimization", 1);
        }
        // 1 -> hw codec enable, 0 -> disable [recommended]
        options.setInteger("mediacodec", codec);
        //是否自动启动播放 1->自动启动播放，0->不自动播放，使用播放控件
        options.setInteger("start-on-prepared", 0);
        // With "start-on-prepared" set to 0, nothing plays on its own: onResume starts live
        // streams, and on-demand video waits for the turn button.
        mVideoView.setAVOptions(options);

        // Set some listeners
        mVideoView.setOnInfoListener(mOnInfoListener);
        mVideoView.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
        mVideoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnSeekCompleteListener(mOnSeekCompleteListener);
        mVideoView.setOnErrorListener(mOnErrorListener);
        mVideoView.setDisplayAspectRatio(mDisplayAspectRatio);
        // mVideoPath may be null here when the parcel status was neither "3" nor "4".
        mVideoView.setVideoPath(mVideoPath);
        rootView = findViewById(R.id.content);
        rootView.setOnClickListener(this);
        // The root view's layout changes drive the keyboard detection in onLayoutChange.
        rootView.addOnLayoutChangeListener(this);
        mControllerlayout = findViewById(R.id.controller_bottom_layout);

        // 直播时隐藏底部控制条
        if(liveStatus != null && "3".equals(liveStatus)) {
            // Keyed on liveStatus, while the branch below is keyed on isLiveStreaming. The two
            // agree for the parcel sources, but plain extras set them separately.
            mControllerlayout.setVisibility(View.INVISIBLE);
        }
        View bar = findViewById(R.id.seekbar);
        // Only on-demand playback wires the seek bar. A maximum of 1000 makes the progress a
        // per-mille of the duration, which setProgress and the seek listener both assume.
        if (isLiveStreaming != 1) {
            // 点播
            mProgress = (ProgressBar) bar;
            if (mProgress != null) {
                if (mProgress instanceof SeekBar) {
                    SeekBar seeker = (SeekBar) mProgress;
                    seeker.setOnSeekBarChangeListener(mSeekListener);
                }
                mProgress.setMax(1000);
            }
        }else {
            // 直播
            mControllerlayout.setVisibility(View.GONE);
        }
        screenHeight = MyApplication.screenHeigh;//获取屏幕高度
        // For example, a stored height of 1920 gives keyHeight 640, so a bottom-edge jump of more
        // than 640 px counts as the keyboard opening or closing.
        keyHeight = screenHeight / 3;//弹起高度为屏幕高度的1/3
        mEndTime = (TextView) findViewById(R.id.duration);
        mCurrentTime = (TextView) findViewById(R.id.has_played);
        trunBtn = (ImageButton) findViewById(R.id.turn_button);
        songliBtn = (ImageButton) findViewById(R.id.zb_sl_btn);
        tiwenBtn = (ImageButton) findViewById(R.id.zb_tw_btn);
        fenxiangBtn = (ImageButton) findViewById(R.id.zb_fx_btn);
        guanzhuBtn = (ImageButton) findViewById(R.id.zb_gz_btn);
        roomListView = (ListView) findViewById(R.id.room_list);
        roomListView.setVerticalScrollBarEnabled(true);
        editView = findViewById(R.id.input_bottom);
        inputEdit = (EditText) findViewById(R.id.room_edit_id);
        huifuBtn = (TextView) findViewById(R.id.room_huifu_btn);
        bottomView = findViewById(R.id.controller_bottom);
        huifuBtn.setOnClickListener(this);
        trunBtn.setOnClickListener(this);
        songliBtn.setOnClickListener(this);
        tiwenBtn.setOnClickListener(this);
        fenxiangBtn.setOnClickListener(this);
        guanzhuBtn.setOnClickListener(this);
        // Assigned last; every use of mPlayer happens in later callbacks, after onCreate has
        // returned.
        mPlayer = mVideoView;
    }

    /**
     * Reads a fresh SharePrefenceUtil on each call, so the token reflects a login made in another
     * screen.
     */
    public String getLoginToken(){
        SharePrefenceUtil su = new SharePrefenceUtil(this,SharePrefenceUtil.USERINFO);
        return su.getLoginToken();
    }

    /**
     * 判断是否已登录
     * @return 是否登录
     */
    public boolean isLogin(){
        // Compares the token with the empty string only; any other value counts as logged in.
        return !"".equals(getLoginToken());
    }

    /**
     * 去登录
     */
    public boolean toLogin(){
        // Serves as a guard: it returns true when logged in, and otherwise opens LoginActivity and
        // returns false so the caller stops.
        if (!isLogin()){
            Intent intent = new Intent(this,LoginActivity.class);
            startActivity(intent);
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Chat is set up on each resume. The adapter is created once and only refreshed
        // afterwards, the conversation is marked read, and the room is joined again.
        if(this.isLogin() && toRecordId!=null && !toRecordId.equals("")) {
            if(roomMessageAdatper == null){
                roomMessageAdatper = new RoomMessageAdatper(this,toRecordId);
                roomListView.setAdapter(roomMessageAdatper);
            }else{
                roomMessageAdatper.notifyDataSetChanged();
            }
            onConversationInit();
            onChatRoomViewCreation();
        }
        // Live playback restarts on each resume, and this is the only place that clears
        // mIsActivityPaused.
        if (isLiveStreaming == 1) {
            trunBtn.setImageResource(R.drawable.zb_pl_img);
            mIsActivityPaused = false;
            mVideoView.start();
            loadingImg.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onStart() {
        // 注册广播
        super.onStart();
        // A new receiver is created on each start and kept in updateMsg; onDestroy unregisters the
        // one held there.
        IntentFilter intentFilter1 = new IntentFilter();
        intentFilter1.addAction("Conversation_Room_MESSAGE");//更新房间列表
        intentFilter1.addAction(BUBBLE_TYPE);
        updateMsg = new UpdateMsg();
        registerReceiver(updateMsg, intentFilter1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 防止在 onPause 方法中执行 restart 之类的画面展示方法
        mToast = null;
        // Together with the null toast above, this makes showToastTips silent and turns a pending
        // reconnect into finish().
        mIsActivityPaused = true;
        mVideoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order: stop the player, unregister the receiver, leave the room (only when
        // logged in), drop the room listener, then clear both handlers so no queued reconnect,
        // progress tick or delayed seek runs later.
        mVideoView.stopPlayback();
        if (updateMsg != null) {
            unregisterReceiver(updateMsg);
        }

        if (this.isLogin()) {
            EMChatManager.getInstance().leaveChatRoom(toRecordId);
        }
        EMChatManager.getInstance().removeChatRoomChangeListener(chatRoomChangeListener);
        // 释放handler
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
        mHandlers.removeCallbacksAndMessages(null);
    }

    public void onClickSwitchScreen(View v) {
        // Cycles through five modes: from 2 it goes (2+1)%5 = 3 and reports "16 : 9"; from 4 it
        // wraps to 0.
        mDisplayAspectRatio = (mDisplayAspectRatio + 1) % 5;
        mVideoView.setDisplayAspectRatio(mDisplayAspectRatio);
        switch (mVideoView.getDisplayAspectRatio()) {
            case 0:
                showToastTips("Origin mode");
                break;
            case 1:
                showToastTips("Fit parent !");
                break;
            case 2:
                showToastTips("Paved parent !");
                break;
            case 3:
                showToastTips("16 : 9 !");
                break;
            case 4:
                showToastTips("4 : 3 !");
                break;
            default:
                break;
        }
    }

    /**
     * Only logs; returning false leaves the player's default handling in place.
     */
    private PLMediaPlayer.OnInfoListener mOnInfoListener = new PLMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
            Log.d(TAG, "onInfo: " + what + ", " + extra);
            return false;
        }
    };

    private PLMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new PLMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(PLMediaPlayer plMediaPlayer, int width, int height) {
        }
    };

    private PLMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new PLMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(PLMediaPlayer plMediaPlayer, int precent) {
        }
    };

    private PLMediaPlayer.OnCompletionListener mOnCompletionListener = new PLMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(PLMediaPlayer plMediaPlayer) {
            // The toast appears only when the activity is not flagged paused; the screen closes
            // either way.
            showToastTips("Play Completed !");
            finish();
        }
    };

    /**
     * 播放错误处理，部分错误会尝试重连
     */
    private PLMediaPlayer.OnErrorListener mOnErrorListener = new PLMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(PLMediaPlayer plMediaPlayer, int errorCode) {
            // Errors whose tips name a timeout, a disconnect or a network IO error schedule a
            // reconnect. Every other code, including -1 which shows no tip, closes the screen.
            boolean isNeedReconnect = false;
            Log.e(TAG, "Error happened, errorCode = " + errorCode);
            switch (errorCode) {
                case -2:
                    showToastTips("Invalid URL !");
                    break;
                case -875574520:
                    showToastTips("404 resource not found !");
                    break;
                case -111:
                    showToastTips("Connection refused !");
                    break;
                case -110:
                    showToastTips("Connection timeout !");
                    isNeedReconnect = true;
                    break;
                case -541478725:
                    showToastTips("Empty playlist !");
                    break;
                case -11:
                    showToastTips("Stream disconnected !");
                    isNeedReconnect = true;
                    break;
                case -5:
                    showToastTips("Network IO Error !");
                    isNeedReconnect = true;
                    break;
                case -825242872:
                    showToastTips("Unauthorized Error !");
                    break;
                case -2001:
                    showToastTips("Prepare timeout !");
                    isNeedReconnect = true;
                    break;
                case -2002:
                    showToastTips("Read notice_voice_anim timeout !");
                    isNeedReconnect = true;
                    break;
                case -1:
                    break;
                default:
                    showToastTips("unknown error !");
                    break;
            }
            // 重连逻辑
            if (isNeedReconnect) {
                // The reconnect is retried through mHandler after 500 ms rather than right away.
                sendReconnectMessage();
            } else {
                finish();
            }
            // 返回true代表已经处理了该错误
            return true;
        }
    };

    private PLMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = new PLMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(PLMediaPlayer plMediaPlayer) {
        }
    };

    private void showToastTips(final String tips) {
        // Does nothing while mIsActivityPaused is set. Otherwise the previous toast is cancelled
        // on the UI thread, so a new tip replaces the old one instead of queueing behind it.
        if (mIsActivityPaused) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mToast != null) {
                    mToast.cancel();
                }
                mToast = Toast.makeText(PlVideoViewActivity.this, tips, Toast.LENGTH_SHORT);
                mToast.show();
            }
        });
    }


    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A reconnect gives up with finish() when the activity is paused or
            // Utils.isLiveStreamingAvailable() is false. Without network it reposts itself, so it
            // polls every 500 ms; otherwise it reloads the same path and starts playback.
            if (msg.what == MESSAGE_ID_RECONNECTING) {
                if (mIsActivityPaused || !Utils.isLiveStreamingAvailable()) {
                    finish();
                    return;
                }
                if (!Utils.isNetworkAvailable(PlVideoViewActivity.this)) {
                    sendReconnectMessage();
                    return;
                }
                mVideoView.setVideoPath(mVideoPath);
                mVideoView.start();
            }
        }
    };

    private void sendReconnectMessage() {
        // Swaps the cover placeholder for the buffering view. Clearing the queue first keeps at
        // most one reconnect pending, even when several errors arrive close together.
        showToastTips("正在重连...");
        loadingImg.setVisibility(View.INVISIBLE);
        mLoadingView.setVisibility(View.VISIBLE);
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(MESSAGE_ID_RECONNECTING), 500);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.content:
                // A tap anywhere on the root view sends the bubble chosen in onCreate.
                popBubble(index);
                break;
            case R.id.room_huifu_btn:
                String str = inputEdit.getText().toString();
                // toString never returns null here; empty input only shows a toast.
                if (str != null && !str.equals("")) {
                    sendText(str,"","");
                } else {
                    Toast.makeText(this, "输入不可为空", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.img_doctor:
                Intent intentDoc = new Intent(this, DoctorInfoActivity.class);
                intentDoc.putExtra("doctorid", doctorId);
                startActivity(intentDoc);
                break;
            case R.id.turn_button:
                doPauseResume();
                break;
            case R.id.zb_sl_btn:
                // With no cached gift list the list is fetched, and that fetch shows the popup;
                // otherwise the existing popup is shown if it is not already showing.
                if (giftBean == null || giftBean.getListData() == null ||giftBean.getListData().size() == 0) {
                    fetchGiftList();
                } else {
                    if (gifts != null && !gifts.isShowing()){
                        gifts.showAtLocation(mVideoView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,0,0);
                    }
                }
                break;
            case R.id.zb_tw_btn:
                // For on-demand content (liveType containing "4") this button opens the doctor's
                // page; for live content it opens the questions screen.
                if(liveType.contains("4")) { // 点播
                    Intent intentToDetail = new Intent(this, DoctorInfoActivity.class);
                    intentToDetail.putExtra("doctorid", doctorId);
                    startActivity(intentToDetail);
                } else {
                    queryAsks();
                }
                break;
            case R.id.zb_fx_btn:
                Bitmap thumb = BitmapFactory.decodeResource(getResources(),R.drawable.ic_launcher);
                showPopwindow(thumb);
                break;
            case R.id.zb_gz_btn:
                // 加入关注
                guanzhu();
                break;
            default:
                break;
        }
    }
    /**
     * 1-based bubble number set randomly in onCreate.
     */
    private int index = 0 ; // 气球序号
    /**
     * When logged out, this shows the login-or-exit dialog, whose OK opens LoginActivity. When
     * logged in, it shows the bubble locally right away, then sends the serialized bubble model as
     * a chat-room text message; the send result is only logged.
     */
    private void popBubble(int index) {
        // 发送气泡
        if (!isLogin()) {
            LoginAndExit.creatAlertDialog(this);
            LoginAndExit.setOnConfirmOrCancleListener(new ConfirmOrCancleListener() {
                @Override
                public void ok() {
                    Intent intent = new Intent(PlVideoViewActivity.this,LoginActivity.class);
                    startActivity(intent);
                }
                @Override
                public void cancle() {
                }
            });
        } else {
            // The view takes a 0-based index, so bubble number 3 shows the view's bubble 2.
            bubbleView.setIndex(index-1); //index等于零不对
            String sendStr = Util.T2String(bubble);
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
             // 设置消息body
            message.setChatType(EMMessage.ChatType.ChatRoom);
            TextMessageBody txtBody = new TextMessageBody(sendStr);
            message.addBody(txtBody);
            message.setReceipt(toRecordId);
            // New outgoing messages start in CREATE status before they are handed to the chat
            // manager.
            message.status = EMMessage.Status.CREATE;
            if (message != null) {
                EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "send bubbles success!");
                    }

                    @Override
                    public void onError(int i, String s) {
                        Log.d(TAG, "send bubbles failed!");
                    }

                    @Override
                    public void onProgress(int i, String s) {

                    }
                });
            }
        }
    }
    /**
     * Closes the asks popup if it is showing, then passes the live id and the doctor id as
     * "hostId" to the questions screen.
     */
    private void queryAsks() {
        Intent intent = new Intent(this, QuestionsActivity.class);
        if (asks != null && asks.isShowing()) {
            asks.dismiss();
        }
        intent.putExtra("liveId",liveId);
        intent.putExtra("hostId",doctorId);
        startActivity(intent);
    }

    private void asynckShareInfo() {
        if (!isLogin()) {
            toLogin();
        } else {
            String userId = getUserInfo().getUserId();
            String url = IConstants.addressV2+"/live/livenew/insertshare";
            // Any non-empty status is reported as "3" (live), and empty or null as "4". The
            // screen's own status stays as it is for onLayoutChange and sendGifts.
            String shareStatus;
            if(liveStatus != null && !liveStatus.equals("")) {
                shareStatus = "3";
            }else {
                shareStatus = "4";
            }
            // The request is tagged with this activity. The reply is only checked for the
            // substring "status":"1" and the outcome is logged; nothing is shown to the user.
            OkHttpUtils.get(url)
                    .tag(this)
                    .params("shareUserId",userId)
                    .params("liveId",liveId)
                    .params("liveStatus", shareStatus)
                    .execute(new OnResponseListener<String>(String.class) {
                        @Override
                        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                            super.onError(isFromCache, call, response, e);
                            Log.d(TAG, "onResponse: faled!");
                        }
                        @Override
                        public void onResponse(boolean isFromCache, String o, Request request, @Nullable Response response) {
                            if (o.contains("\"status\":\"1\"")) {
                                Log.d(TAG, "onResponse: success!");
                            }else {
                                Log.d(TAG, "onResponse: faled!");
                            }
                        }
                    });
        }
    }

    /**
     * Posts one unit of the gift held in bean, which the gift grid click set. Status "1" plays the
     * gift animation and announces the gift in the chat room. Status "2" (on a live activity)
     * offers a dialog that opens the payment screen. Failures show a tip.
     */
    private void sendGifts() {
        if (!isLogin()) {
            toLogin();
        } else {
            String userId = getUserInfo().getUserId();
            String url = IConstants.addressV2+"/live/livenew/usersendgift";
            OkHttpUtils.post(url)
                    .tag(this)
                    .params("userId",userId)
                    .params("liveId",liveId)
                    .params("giftId",bean.getGiftId())
                    .params("giftNum","1")
                    .params("hostId",doctorId)
                    .params("liveStatus",liveStatus)
                    .execute(new OnResponseListener<Data>(Data.class) {
                        @Override
                        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                            super.onError(isFromCache, call, response, e);
                            showToastTips("发送失败！");
                        }
                        @Override
                        public void onResponse(boolean isFromCache, Data data, Request request, @Nullable Response response) {
                            // The status is compared as a string, so "1" and "2" must arrive as
                            // text values.
                            if (data.getStatus().equals("1")) {
                                Log.d(TAG, "onResponse: send "+bean.getGiftId()+" 1pieces success!");
                                ImageViewLoader.setImage(PlVideoViewActivity.this,bean.getImgUrl(),giftImage);
                                showGiftImg(giftImage);
                                // The announcement reads as sender nickname, "送给", doctor name,
                                // then gift name, and is sent with type "gift" and the gift's
                                // image URL.
                                String str = getUserInfo().getNickName()+"送给"+doctorName+bean.getGiftName();
                                /**
                                 *  发送礼物信息的时候,三个参数
                                 *  @ param str
                                 *  @ param type  暂定礼物为 gift
                                 *  @ param imgurl  为送礼物的图片地址
                                 */
                                sendText(str,"gift",bean.getImgUrl());
                            } else if (data.getStatus().equals("2") && !isFinishing()){
                                Log.d(TAG, "onResponse: send "+data.getMsg());
                                // Created once; later status "2" replies only show the existing
                                // dialog if it is not already visible.
                                if (alertNoCharge == null) {
                                    alertNoCharge = new AlertDialog.Builder(PlVideoViewActivity.this)
                                            .setMessage(data.getMsg())
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent intent = new Intent(PlVideoViewActivity.this, WXPayEntryActivity.class);
                                                    startActivity(intent);
                                                }
                                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    alertNoCharge.dismiss();
                                                }
                                            }).create();
                                }
                                if(!alertNoCharge.isShowing()) {

                                    alertNoCharge.show();
                                }
                            }
                        }

                    });
        }
    }

    /**
     * Handles two broadcasts. A room-message broadcast refreshes the chat list and scrolls to the
     * last item. A bubble broadcast shows the received bubble, but only when it belongs to this
     * room and carries the bubble type.
     */
    private class UpdateMsg extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("Conversation_Room_MESSAGE")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        roomMessageAdatper.refreshSelectLast();
                    }
                });
            } else if (BUBBLE_TYPE.equals(intent.getAction())) { //广播气球数据
                Bundle bundle1 = intent.getExtras();
                if (bundle1 != null) {
                    // The extras key and the required type value are both "bubble".
                    MessageModel bubble = bundle1.getParcelable(BUBBLE_TYPE);
                    if (bubble != null) {
                        String roomId = bubble.getRoomId();
                        String type = bubble.getLiveType();
                        // The index arrives as a 1-based numeric string; "3" becomes view index 2
                        // below.
                        int index = Integer.parseInt(bubble.getIndex());
                        if (toRecordId.equals(roomId) && BUBBLE_TYPE.equals(type)) {
                            bubbleView.setIndex(index-1);
                        }
                    }
                }
            }

        }
    }

    private void showGiftImg(View view) {
        // Clears any view animation first, then fades from opaque to clear while both scales
        // bounce from 0 to 3 over ANIMATOR_TIME (4.5 s).
        view.clearAnimation();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view,"alpha",1,0);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view,"scaleX",0,3);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view,"scaleY",0,3);
        scaleX.setInterpolator(new BounceInterpolator());
        scaleY.setInterpolator(new BounceInterpolator());
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alpha,scaleX,scaleY);
        animatorSet.setDuration(ANIMATOR_TIME);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Requests a garbage collection once the animation ends or is cancelled.
                System.gc();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                System.gc();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * giftBean is checked by the gift button before fetching; bean is the gift last tapped in the
     * grid, which toastShopTip and sendGifts read.
     */
    private GiftBean giftBean;
    private GiftBean.ListDataBean bean;
    /**
     * Posts with no parameters. The popup and adapter are built from the first reply that arrives
     * while the activity is not finishing. Later replies reuse them as they are and only show the
     * popup again.
     */
    private void fetchGiftList() {
        String requestUrl = IConstants.addressV2+"/live/livenew/findgiftlist";
        OkHttpUtils.post(requestUrl)
                .tag(this)
                .execute(new OnResponseListener<GiftBean>(GiftBean.class) {
                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                    }

                    @Override
                    public void onResponse(boolean isFromCache, final GiftBean giftBean, Request request, @Nullable Response response) {
                        if (isFinishing()){
                            return;
                        }
                        // Building the popup only when gifts is null means the grid keeps the
                        // adapter bound to the first reply's data.
                        if (gifts == null) {
                            LayoutInflater inflater = LayoutInflater.from(PlVideoViewActivity.this);
                            View alertGifts = inflater.inflate(R.layout.popu_gift, null);
                            // The last argument makes the popup focusable, so it takes key and
                            // touch focus from the video screen while it is open.
                            gifts = new PopupWindow(alertGifts, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                            gifts.setOutsideTouchable(false);
                            gifts.setTouchable(true);
                            // A 0x30 alpha black background dims the video lightly behind the gift
                            // grid.
                            gifts.setBackgroundDrawable(new ColorDrawable(0x30000000));
                            gifts.setAnimationStyle(R.style.dialog_animation);
                            final GridView recyclerGifts = (GridView) alertGifts.findViewById(R.id.recycler_popu_gift);
                            recyclerGifts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?>parent,View view,int position,long id) {
                                    if (giftAdapter != null) {
                                        // Remembers the tapped gift in the outer bean field, then
                                        // asks for confirmation before anything is sent.
                                        GiftBean.ListDataBean bean = giftAdapter.getItem(position);
                                        PlVideoViewActivity.this.bean = bean;
                                        toastShopTip();
                                    }
                                }
                            });

                            // The adapter is created only once; on later passes the existing one
                            // is just notified.
                            if (giftAdapter == null) {
                                giftAdapter = new GiftAdapter(PlVideoViewActivity.this, giftBean);
                                recyclerGifts.setAdapter(giftAdapter);
                            } else {
                                giftAdapter.notifyDataSetChanged();
                            }
                            if (giftAdapter.getCount() % 3 == 0) {
                                int line = giftAdapter.getCount() / 3;
                            } else {
                                int line = giftAdapter.getCount() / 3 + 1;
                            }
                        }
                        // Anchored to the video view, at the bottom and centred horizontally.
                        gifts.showAtLocation(mVideoView, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,0,0);
                    }
                });
    }

    private void toastShopTip() {
        // The confirmation view, its buttons and its popup are created only on the first call;
        // later calls only refresh the text and show it.
        if (alert == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            alert =  inflater.inflate(R.layout.gift_toast_tip,null);
            msg = (TextView) alert.findViewById(R.id.pay_info);
            giftTip = (LinearLayout) alert.findViewById(R.id.ll_gifts_tip);
            alert.findViewById(R.id.pay_info_btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmGift != null && giftTip != null){
                        giftTip.setVisibility(View.INVISIBLE);
                        confirmGift.dismiss();
                    }
                }
            });
            alert.findViewById(R.id.pay_info_btn_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm hides the tip, starts sendGifts and closes the popup. Cancel does
                    // the same without sending.
                    if (confirmGift != null && giftTip != null ) {
                        giftTip.setVisibility(View.INVISIBLE);
                        // 发送网络请求
                        sendGifts();
                        confirmGift.dismiss();
                    }
                }
            });
            if (confirmGift == null) {
                confirmGift = new PopupWindow(alert,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
                confirmGift.setOutsideTouchable(false);
                confirmGift.setTouchable(true);
                confirmGift.setBackgroundDrawable(new ColorDrawable(0x40000000));
            }
        }
        // The text is rebuilt from the current bean on every show, for example the gift name plus
        // "将消耗您" plus its price plus "个电池".
        if (!confirmGift.isShowing()) {
            String giftInfo = String.format("%s将消耗您%s个电池",bean.getGiftName(),bean.getGiftPay());
            msg.setText(giftInfo);
            confirmGift.showAtLocation(mVideoView,Gravity.NO_GRAVITY,0,0);
            if (giftTip != null){
                giftTip.setVisibility(View.VISIBLE);
            }
        }

    }
    /**
     * Tracks the keyboard toggle for live streams; it only flips on each press.
     */
    boolean inputIsShow = false;
    /**
     * For on-demand playback, the turn button pauses or plays. Starting also kicks off the
     * progress loop through show() and hides the cover. For live streams the button instead
     * toggles the soft keyboard.
     */
    private void doPauseResume() {
        if (isLiveStreaming == 0) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
                updatePausePlay(false);
            } else {
                mPlayer.start();
                updatePausePlay(true);
                // 显示控制栏
                show();
                loadingImg.setVisibility(View.GONE);
            }
        } else {
            // Both branches make the same toggleSoftInput call; the flag only records which state
            // the toggle is assumed to have reached.
            if(!inputIsShow) {
                inputIsShow = true;
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
            } else if(inputIsShow) {
                inputIsShow = false;
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
            }
            loadingImg.setVisibility(View.GONE);
        }
    }

    /**
     * While playing, the button shows the stop icon; while paused, it shows the play icon.
     */
    private void updatePausePlay(boolean isp) {
        if (isp) {
            trunBtn.setImageResource(R.drawable.uvv_stop_btn);
        } else {
            trunBtn.setImageResource(R.drawable.uvv_player_player_btn);
        }
    }

    /**
     * 实现IMediaController,与底部控制栏共用的方法 可以指定 IMediaController
     * @param mediaPlayerControl
     */
    @Override
    public void setMediaPlayer(MediaPlayerControl mediaPlayerControl) {
    }

    /**
     * 设置控制栏的Anchor
     * @param view
     */
    @Override
    public void setAnchorView(View view) {
    }

    @Override
    public void setEnabled(boolean enabled) {
    }

    /**
     * 显示controller
     */
    @Override
    public void show() {
        // Delegates with the default timeout, which show(int) does not use.
        show(sDefaultTimeout);
    }

    /**
     * 指定controller显示时间
     * @param timeout
     */
    @Override
    public void show(int timeout) {
        // Sends one progress tick right away. Each call starts another self-reposting chain, which
        // is why the seek-bar code removes pending ticks after calling it.
        mHandlers.sendEmptyMessage(SHOW_PROGRESS);
    }

    /**
     * 隐藏controller
     */
    @Override
    public void hide() {
    }

    @Override
    public boolean isShowing() {
        // Reports the controller as never showing.
        return false;
    }

    /**
     * Filled in onCreate from the chosen source: logoUrl is the doctor avatar, title becomes the
     * share title, liveType picks the questions button's behaviour, and coverUrl is the
     * placeholder image.
     */
    private String logoUrl ; // 头像
    private String title; //标题
    private String liveType;

    private String coverUrl;

    /**
     * The progress loop for on-demand playback; it also carries the delayed seek runnables, so
     * clearing it in onDestroy cancels both.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandlers =new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_PROGRESS:
                    // Reads the position (0 while dragging) and updates the bar and the time
                    // labels as a side effect.
                    long pos = setProgress(); //返回当前播放时间
                    // The next tick lands on the next whole second: at 12345 ms it waits 1000 -
                    // 345 = 655 ms. While dragging, no tick is posted, so the loop stops until
                    // onStopTrackingTouch restarts it.
                    if(!mDragging) {
                        //在下一个整秒时更新进度条
                        sendMessageDelayed(obtainMessage(SHOW_PROGRESS),
                                1000-(pos%1000));
                        // Keeps the turn button icon matching the real player state on every tick.
                        updatePausePlay(mPlayer.isPlaying());
                    }
                    break;
            }
        }
    };

    /**
     * 加入聊天室并监听成员变化
     */
    protected void onChatRoomViewCreation() {
        // Joins the room asynchronously. The success callback moves to the UI thread and, if the
        // activity is still open and the joined room is this one, reinitialises the conversation.
        // Join failures are only logged.
        EMChatManager.getInstance().joinChatRoom(toRecordId, new EMValueCallBack<EMChatRoom>() {
            @Override
            public void onSuccess(final EMChatRoom value) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing() && toRecordId.equals(value.getUsername())) {
                            EMChatRoom room = EMChatManager.getInstance().getChatRoom(toRecordId);
                            EMLog.d(TAG, "join room success : " + room.getName());
                            onConversationInit();
                        }
                    }
                });
            }

            @Override
            public void onError(int error, String errorMsg) {
                EMLog.d(TAG, "join room failure : " + error);
            }
        });
        // eventListener is passed to registerEventListener as it stands.
        EMChatManager.getInstance().registerEventListener(eventListener);
        // Each resume joins again, so the previous resume's listener is taken off first.
        EMChatManager.getInstance().removeChatRoomChangeListener(chatRoomChangeListener);
        EMChatManager.getInstance().addChatRoomChangeListener(chatRoomChangeListener = new EMChatRoomChangeListener() {
            private static final String ROOM_CHANGE_BROADCAST = "easemob.demo.chatroom.changeevent.toast";
            private final IntentFilter filter = new IntentFilter(ROOM_CHANGE_BROADCAST);
            private boolean registered = false;

            private void showToast(String value) {
            }

            @Override
            public void onChatRoomDestroyed(String roomId, String roomName) {
            }

            @Override
            public void onMemberJoined(String roomId, String participant) {
                // Each join adds one to the displayed viewer count, read back as a plain integer,
                // so "12" becomes "13". Empty text is left unchanged, and members leaving or being
                // kicked are only logged.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 观看人数加一
                        String num = lookCount.getText().toString();
                        if (num != null && !num.equals("")) {
                            int number = Integer.parseInt(num);
                            lookCount.setText("" + (number + 1));
                        }
                    }
                });
            }

            @Override
            public void onMemberExited(String roomId, String roomName, String participant) {
                Log.i("info", "onMemberExited=" + participant);
            }

            @Override
            public void onMemberKicked(String roomId, String roomName, String participant) {
                Log.i("info", "onMemberKicked=" + participant);
            }
        });
    }

    /**
     * Exposes the chat list view to other code.
     */
    public ListView getListView() {
        return roomListView;
    }

    protected void onConversationInit() {
        // Fetches the room's conversation by the room id and marks all of its messages read; this
        // runs on each resume and again after a successful join.
        conversation = EMChatManager.getInstance().getConversation(toRecordId);
        // 把此会话的未读数置为0
        conversation.markAllMessagesAsRead();
    }

    /**
     * Requires a login, since toLogin opens the login screen otherwise, and ignores empty content
     * and a room entered without a room id (it has no chat). The body is JSON from textJsons.
     */
    public void sendText(String content, String liveType, String giftImage) {
        // toLogin opens the login screen when needed, so nothing else happens in that case.
        if (!toLogin()) {
            //去登录
        } else {
            // A null roomMessageAdatper means the chat was never set up in onResume, so no message
            // is built.
            if(content.length()>0 && roomMessageAdatper != null){
                EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
                // 设置消息body
                message.setChatType(EMMessage.ChatType.ChatRoom);
                String msg = textJsons(content,toRecordId,liveType,giftImage);
                TextMessageBody txtBody = new TextMessageBody(msg);
                message.addBody(txtBody);
                // The recipient is the room id, because the chat type is ChatRoom.
                message.setReceipt(toRecordId);//设置接收人username
                message.setFrom("");
                message.status = EMMessage.Status.CREATE;
                if(message!=null) {
                    EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            // On both success and failure, the callbacks clear the input and
                            // refresh the list on the UI thread; the refresh right after sending
                            // shows the pending message at once.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    (PlVideoViewActivity.this.inputEdit).setText("");
                                    (PlVideoViewActivity.this.roomMessageAdatper).refreshSelectLast();
                                }
                            });
                        }

                        @Override
                        public void onError(int i, String s) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    (PlVideoViewActivity.this.inputEdit).setText("");
                                    (PlVideoViewActivity.this.roomMessageAdatper).refreshSelectLast();
                                }
                            });
                        }

                        @Override
                        public void onProgress(int i, String s) {
                        }
                    });
                    roomMessageAdatper.refreshSelectLast();
                }
            }
        }
    }

    /**
     *发送文字
     * @param content
     * @param roomId
     * @return
     */
    public String textJsons(String content,String roomId, String liveType, String giftImage) {
        // Builds the JSON body that every chat text carries. The sender's logo and nickname come
        // from the stored login, the room id is written under both "roomId" and "recordid", and
        // status starts as "sending".
        SharePrefenceUtil su = new SharePrefenceUtil(this,SharePrefenceUtil.USERINFO);
        LoginModel loginmodel = su.getUserInfo();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS");
        // textKey is the local send time down to milliseconds, in the pattern
        // yyyy-MM-dd-HH-mm-ss-SSS.
        String textKey = simpleDateFormat.format(Calendar.getInstance().getTime());
        String msgId= MessageUtil.getMsgId();
        JSONObject jsonobject = new JSONObject();
        jsonobject.put("kbubblecolor","-1");
        jsonobject.put("msgId",msgId);
        jsonobject.put("body",content);
        jsonobject.put("roomId",roomId);
        jsonobject.put("liveType",liveType);
        jsonobject.put("giftImage",giftImage);
        jsonobject.put("userLogo",loginmodel.getLogo());
        jsonobject.put("nickName",loginmodel.getNickName());
        jsonobject.put("recordid",roomId);
        jsonobject.put("type","text");
        jsonobject.put("status","sending");
        jsonobject.put("textKey",textKey);
        Log.i("ht","发送消息："+jsonobject.toJSONString());
        return jsonobject.toJSONString();
    }

    /**
     * Detects the soft keyboard from jumps in the root view's bottom edge. With keyHeight 640, a
     * bottom that drops from 1920 to 1000 (920 > 640) shows the input bar and hides the controls;
     * growing back by more than 640 restores them. Zero values, as on the first layout, are
     * ignored.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        //old是改变前的左上右下坐标点值，没有old的是改变后的左上右下坐标点值
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
            //软键盘弹出
            editView.setVisibility(View.VISIBLE);
            trunBtn.setVisibility(View.INVISIBLE);
            inputEdit.requestFocus();
            mControllerlayout.setVisibility(View.INVISIBLE);
            bottomView.setVisibility(View.INVISIBLE);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
            trunBtn.setVisibility(View.VISIBLE);
            // The bottom control bar comes back only for on-demand content (status "4"); live
            // streams keep it hidden.
            if(liveStatus !=null && "4".equals(liveStatus)) {
                mControllerlayout.setVisibility(View.VISIBLE);
            }
            bottomView.setVisibility(View.VISIBLE);
            editView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds a new share popup on every call, with buttons for a WeChat chat share, a Moments
     * share and cancel. Both share buttons send a web page message for this live id with the title
     * and the app icon, and record the share through asynckShareInfo only when WeChat is
     * installed.
     */
    private void showPopwindow(Bitmap thumb) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 引入窗口配置文件
        View view = inflater.inflate(R.layout.sharedialog, null);
        Button btn_weinxin = (Button) view.findViewById(R.id.btn_take_photo);
        Button btn_pengyouquan = (Button) view.findViewById(R.id.btn_pick_photo);
        Button cancle = (Button) view.findViewById(R.id.btn_cancel);
        // 创建PopupWindow对象
        final PopupWindow window = new PopupWindow(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable is needed so the popup receives taps outside itself and can be dismissed.
        window.setFocusable(true);// 需要获取焦点才能接收弹窗外的点击事件
        ColorDrawable dw = new ColorDrawable(0xb0000000); //用来设置屏幕触摸的效果
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.dialog_animation);// 设置动画
        // Anchored to the bottom of the portrait control bar.
        window.showAtLocation(bottomView, Gravity.BOTTOM, 0, 0);
        btn_weinxin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            window.dismiss();
            // 点击之后才注册
            IWXAPI api = WXAPIFactory.createWXAPI(PlVideoViewActivity.this, "YOUR_WECHAT_APP_ID");
            // The chat-share button creates and registers its own API object on each click, unlike
            // the Moments button, which reuses the one created below when the popup is built.
            api.registerApp("YOUR_WECHAT_APP_ID");
                String urlStr = "http://test.example/healthweixin/streaming/broadcast?liveId="+liveId;
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = urlStr;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title; //直播标题
                msg.description = "示例健康邀请您来观看视频直播!";
                Bitmap bmp = BitmapFactory.decodeResource(getResources(),R.drawable.icon);
                byte thumbTwo[] = com.belnevia.main.wxapi.Util.bmpToByteArray(bmp, true);
                msg.thumbData = thumbTwo;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds serves as the request's transaction id.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                if(!api.isWXAppInstalled()){
                    Toast.makeText(PlVideoViewActivity.this,"您还未安装"+"微信客户端",Toast.LENGTH_SHORT).show();
                }else {
                    // WXSceneSession sends to a WeChat chat, while the other button uses
                    // WXSceneTimeline for Moments.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    api.sendReq(req);
                    // 调用接口 保存用户分享信息
                    asynckShareInfo();
                }
            }
        });
        // Created and registered once per popup; only the Moments button uses it.
        final IWXAPI api = WXAPIFactory.createWXAPI(PlVideoViewActivity.this, "YOUR_WECHAT_APP_ID",true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        btn_pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                String urlStr = "http://test.example/healthweixin/streaming/broadcast?liveId="+liveId;
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = urlStr;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.title = title; //直播标题
                msg.description = "示例健康邀请您来观看视频直播!";
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
                msg.thumbData = com.belnevia.main.wxapi.Util.bmpToByteArray(thumb, true);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                if(!api.isWXAppInstalled()){
                    Toast.makeText(PlVideoViewActivity.this,"您还未安装"+"微信客户端",Toast.LENGTH_SHORT).show();
                }else {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    api.sendReq(req);
                    // 调用接口 保存用户分享信息
                    asynckShareInfo();
                }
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
     * 关注
     */
    public void guanzhu() {
        // Follows the current doctor for the stored user. Concatenating with "" turns a null id
        // into the string "null".
        if (!isLogin()) {
            toLogin();
        } else {
            String userId =getUserInfo().getUserId();
            String url = IConstants.addressV2+"/health/user/concernFunction";
            OkHttpUtils.get(url)
                    .tag(this)
                    .params("doctorId",""+doctorId)
                    .params("userId",""+userId)
                    .execute(new OnResponseListener<Map>(Map.class) {
                        @Override
                        public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                            super.onError(isFromCache, call, response, e);
                        }

                        @Override
                        public void onResponse(boolean isFromCache, Map s, Request request, @Nullable Response response) {
                            try {
                                com.belnevia.main.util.Log.e("关注===" + s.toString());
                                if (s != null) {
                                    // Concatenating with "" turns a numeric code such as 200 into
                                    // "200", and a missing key into "null".
                                    String code = s.get("code")+"";
                                    String msg = s.get("msg")+"";
                                    // Success is recognised only by code "200" together with the
                                    // msg value "sucess", spelled as the server sends it; any
                                    // other reply, and any exception, passes silently.
                                    if (code.equals("200") && msg.equals("sucess")) {
                                        showToastTips("关注成功");
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
        }
    }
    /**
     * Reads the stored login model on each call; sendGifts, asynckShareInfo and guanzhu take the
     * user id from it.
     */
    public LoginModel getUserInfo(){
        SharePrefenceUtil su = new SharePrefenceUtil(this, SharePrefenceUtil.USERINFO);
        return su.getUserInfo();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the gift confirmation first, then the gift grid, and only then leaves
            // the screen.
            if (confirmGift != null && confirmGift.isShowing()) {
                confirmGift.dismiss();
            }else if (gifts != null && gifts.isShowing()) {
                gifts.dismiss();
            } else {
                // When the screen was opened from a deep link, back goes to MainActivity and
                // returns false. Otherwise back finishes the activity and returns true to consume
                // the key.
                if (deepLinksVideoBean != null) {
                    // 从深度链接跳进来才强制跳转到主页面
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    return false;
                } else {
                    finish();
                }
            }
        }else{
            // Any other key closes the keyboard and falls through to the default handling.
            Util.closeInputMethod(PlVideoViewActivity.this);
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    UpdateMsg updateMsg;
    RoomMessageAdatper roomMessageAdatper;
    private ProgressBar mProgress;
    private TextView mEndTime;
    private TextView mCurrentTime;
    /**
     * The seek that is still waiting; it is removed before each new one so that only the latest
     * drag position is sought.
     */
    private Runnable mLastSeekBarRunnable;



    /**
     * Formats milliseconds as mm:ss, or hh:mm:ss from one hour on. For example, 65000 ms gives
     * "01:05", and 3725000 ms gives 3725 s, that is 1 h 2 min 5 s, shown as "01:02:05". Locale.US
     * keeps the digits ASCII.
     */
    private static String generateTime(long position) {
        int totalSeconds = (int) (position / 1000L);

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString() : String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
    }

    private long setProgress() {
        // Returns 0 without touching any view when there is no player or a drag is in progress.
        if (mPlayer == null || mDragging) {
            return 0;
        }
        long position = mPlayer.getCurrentPosition();
        long duration = mPlayer.getDuration();
        if (mProgress != null) {
            // A duration of 0 or less leaves the bar where it is, but the time labels below are
            // still written. For example, 30000 of 120000 ms gives 1000 * 30000 / 120000 = 250.
            if (duration > 0) {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                //设置进度条
                mProgress.setProgress((int) pos);
            }
            int percent = mPlayer.getBufferPercentage();
            // The buffer percentage is scaled to the 0 to 1000 range: 40 % becomes 400.
            mProgress.setSecondaryProgress(percent * 10);
        }

        // Cached so the seek listener can turn bar positions back into milliseconds.
        mDuration = duration;

        if (mEndTime != null) {
            mEndTime.setText(generateTime(mDuration));
        }

        if (mCurrentTime != null) {
            mCurrentTime.setText(generateTime(position));
        }
        return position;
    }

    /**
     * While this is true, seeks happen during the drag (debounced); when it is false, a single
     * seek runs on release in onStopTrackingTouch.
     */
    private boolean mInstantSeeking = true;
    private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // Marks the drag, then removes the tick that show() just queued along with any pending
            // one, so the bar stops updating while the finger is down.
            mDragging = true;
            show(3600000);
            mHandlers.removeMessages(SHOW_PROGRESS);
        }


        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            if (!fromuser) {
                // We're not interested in programmatically generated changes to
                // the progress bar's position.
                return;
            }
            // Maps the bar back to time: with a duration of 120000 ms, progress 250 gives 120000 *
            // 250 / 1000 = 30000 ms.
            final long newposition = (mDuration * progress) / 1000;
            String time = generateTime(newposition);

            if (mInstantSeeking) {
                //延迟跳转，拖动过程中只执行最后一次seek
                mHandlers.removeCallbacks(mLastSeekBarRunnable);

                mLastSeekBarRunnable = new Runnable() {
                    @Override
                    public void run() {
                        mPlayer.seekTo(newposition);
                    }
                };
                // A new drag position within 200 ms replaces the pending seek, so only the last
                // one runs.
                mHandlers.postDelayed(mLastSeekBarRunnable, SEEK_TO_POST_DELAY_MILLIS);
            }

            if (mCurrentTime != null) {
                mCurrentTime.setText(time);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            if (!mInstantSeeking) {
                mPlayer.seekTo((mDuration * bar.getProgress()) / 1000);
            }
            // For on-demand playback, the drag state is cleared and the progress loop resumes one
            // second after release; the tick queued by show() is removed first so that only one
            // loop runs.
            if (isLiveStreaming == 0) {
                show(sDefaultTimeout);
                // Unlock the inhibition of controller autoHide
                mHandlers.removeMessages(SHOW_PROGRESS);
                mDragging = false;
                mHandlers.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
            }
        }
    };
}
