/*
 * Plays a video and shows its detail page, image banner and paged comments, with options to post a
 * comment and share to WeChat. onCreate reads the video path, live id, title and service-pack id
 * from the intent; with no path it asks the server for the service pack's first video, which also
 * fills in the live id. viewId then wires the player, the two tabs (web page and comment list) and
 * pull-to-refresh, and getImgs and getPinglun fetch banner images and the first comment page. The
 * fields liveId, userId, type and index are shared by every request, so each one sends whatever
 * values they hold at that moment. The embedded page calls back through a JavaScript bridge to
 * switch videos or open a doctor's profile.
 */
package com.belnevia.main.util.play;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Base64;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnevia.main.R;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.model.DiantaiCommListModule;
import com.belnevia.main.model.DiantaiImageMudole;
import com.belnevia.main.presistence.invite.JsonUtil;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.activity.doclist.DoctorInfoActivity;
import com.belnevia.main.ui.adapter.DiantaiCommAdapter;
import com.belnevia.main.ui.adapter.DiantaiImageAdapter;
import com.belnevia.main.ui.widget.NoScrollListview;
import com.belnevia.main.ui.widget.TabViewPager;
import com.belnevia.main.util.Log;
import com.belnevia.main.util.Utils;
import com.belnevia.main.util.callback.OnResponseListener;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.request.GetRequest;
import com.lzy.okhttputils.request.PostRequest;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class PlayVideoActivity extends BaseActivity implements View.OnClickListener, UniversalVideoView.VideoViewCallback {

    /**
     * Bundle key under which mSeekPosition is kept across recreation of the activity.
     */
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";


    UniversalVideoView mVideoView;
    UniversalMediaController mMediaController;
    /**
     * Playback position in milliseconds saved by onPause; 0 means there is nothing to resume.
     */
    private int mSeekPosition;
    private PlayService mPlayService;
    private WebSettings webSettings = null;
    /**
     * Video source given to the player: the "url" or "url2" extra, or the first hlsUrl from the
     * service pack.
     */
    String downPath = "";

    private WebView webView;
    private View root_layout;
    private View ll_tableft, ll_tabright;
    private NoScrollListview rightView;
    private EditText mEditText;
    private TextView commBtn;
    private String liveId = "";
    private DiantaiImageAdapter diantaiImageAdapter;
    private List<DiantaiCommListModule.ResultBean.CommentBean> commentList = new ArrayList<>();
    private DiantaiCommAdapter diantaiCommAdapter;
    /**
     * One-based comment page number sent as pageIndex; refresh resets it to 1 and load-more
     * increments it.
     */
    private int index = 1;
    private long playerDuration = 0;
    private ImageView iv_tableft, iv_tabright;
    private TextView tv_tableft, tv_tabright;
    private String userId = "";
    /**
     * Sent as "type" to the images endpoint and the detail page; getDiantai sets "1" or "2"
     * depending on which id became liveId.
     */
    private String type = "1";
    private PtrClassicFrameLayout ptrFrame;
    private ScrollView mScrollView;
    private String mTitle;
    private TabViewPager tabViewPager;
    private Button btn_weinxin;
    private Button btn_pengyouquan;
    IWXAPI api ;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        // Any exception here, for example from getUserInfo, is only printed, so setup below still
        // runs with the defaults.
        try {
            if (isLogin()) {
                userId = getUserInfo().getUserId();
            }

            type = "2";
            downPath = this.getIntent().getStringExtra("url");
            // "url2" is read only when "url" is missing or empty.
            if (downPath == null || downPath.equals(""))
                downPath = this.getIntent().getStringExtra("url2");
            srvId = this.getIntent().getStringExtra("url3");
            // With no direct path the service pack is fetched; its handler later sets downPath,
            // and liveId if still empty, then reloads the page, images and comments.
            if (downPath == null || downPath.equals(""))
                getDiantai(srvId);
            liveId = this.getIntent().getStringExtra("liveId");
            mTitle = this.getIntent().getStringExtra("title");
            if (mTitle != null)
                tv_title.setText(mTitle);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getImgs and getPinglun run now with the intent's liveId, which may still be null or
        // empty until getDiantai answers.
        viewId();
        getImgs();
        getPinglun();
    }

    @Override
    public void onBackClick(View view) {

    }


    @Override
    protected void onStart() {

        super.onStart();
    }

    @Override
    protected void onRestart() {

        super.onRestart();
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    protected void onPause() {

        super.onPause();
        if (mVideoView != null && mVideoView.isPlaying()) {
            mSeekPosition = mVideoView.getCurrentPosition();
            mVideoView.pause();
        }
    }

    /**
     * Binds PlayService with BIND_AUTO_CREATE, so the service is created if not running; the
     * instance arrives in mPlayServiceConnection.
     */
    private void bindService() {
        Intent i = new Intent();
        i.setClass(this, PlayService.class);
        bindService(i, mPlayServiceConnection, BIND_AUTO_CREATE);
    }

    private ServiceConnection mPlayServiceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            // The binder is cast to PlayService.PlayBinder, so the connection works only with that
            // service's own binder.
            mPlayService = ((PlayService.PlayBinder) service).getService();


        }

        public void onServiceDisconnected(ComponentName className) {

        }
    };

    @Override
    protected void onResume() {

        super.onResume();
        // Runs after onRestoreInstanceState, so a position restored from the bundle is also sought
        // and played; resetting to 0 stops a second resume.
        if (mVideoView != null && mSeekPosition > 0) {
            mVideoView.seekTo(mSeekPosition);
            mVideoView.start();
            mSeekPosition = 0;
        }


    }

    @Override
    protected void onDestroy() {
        OkHttpUtils.getInstance().cancelTag(this);
        super.onDestroy();

    }


    String urlStr = "";
    String URLSTR = "";

    private void viewId() {

        setTitleBarRightImageBtnSrc(R.drawable.class_fenxiang_img);
        tabViewPager = (TabViewPager) findViewById(R.id.diantai_live_pager);
        root_layout = findViewById(R.id.course_surfaceview_layout__md);
        root_layout.setOnClickListener(this);

        ll_tableft = findViewById(R.id.tab_ll_left);
        ll_tabright = findViewById(R.id.tab_ll_right);
        ll_tableft.setOnClickListener(this);
        ll_tabright.setOnClickListener(this);

        rightView = (NoScrollListview) findViewById(R.id.listview);
        mEditText = (EditText) findViewById(R.id.chat_msg_edit);
        commBtn = (TextView) findViewById(R.id.chat_btn_send);
        commBtn.setOnClickListener(this);

        diantaiCommAdapter = new DiantaiCommAdapter(this, commentList);
        rightView.setAdapter(diantaiCommAdapter);

        mScrollView = (ScrollView) findViewById(R.id.scrollview);

        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.fragment_rotate_header_with_view_group_frame);
        ptrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                index++;
                getPinglun();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                index = 1;
                commentList.clear();
                diantaiCommAdapter.notifyDataSetChanged();
                getPinglun();
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // The scroll view is checked instead of the given content view, so load-more
                // depends on mScrollView reaching its end.
                return super.checkCanDoLoadMore(frame, mScrollView, footer);
            }
        });

        webView = (WebView) findViewById(R.id.webview);

        tv_tableft = (TextView) findViewById(R.id.tab_tv_lefttext);
        tv_tabright = (TextView) findViewById(R.id.tab_tv_righttext);
        iv_tableft = (ImageView) findViewById(R.id.tag_iv_leftline);
        iv_tabright = (ImageView) findViewById(R.id.tab_iv_rightline);


        String sdPath = getSDPath();
        mVideoView = (UniversalVideoView) findViewById(R.id.course_custom_videoplay);
        mMediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        mVideoView.setMediaController(mMediaController);

        // A null or empty path leaves the player without a source until getDiantai sets one.
        if (downPath != null && !downPath.equals(""))
            mVideoView.setVideoPath(downPath);

        mVideoView.requestFocus();
        mVideoView.setVideoViewCallback(this);

        // Relative names are resolved against external storage; when getSDPath returns "" the
        // check is against "/" + downPath. This runs after setVideoPath, so only later readers of
        // downPath see the rewritten value.
        File vFile = new File(sdPath + "/" + downPath);
        if (vFile.isFile()) {

            downPath = sdPath + File.separator + downPath;
        }


        root_layout.setLongClickable(true);

        // The page loads here only when the intent supplied a liveId; otherwise getDiantai loads
        // it after choosing an id.
        if (liveId != null && !liveId.equals("") && userId != null) {

            setWebView();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle saved) {
        super.onSaveInstanceState(saved);

        // Keeps the position saved in onPause so a recreated activity resumes at the same point.
        saved.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle saved) {
        super.onRestoreInstanceState(saved);

        mSeekPosition = saved.getInt(SEEK_POSITION_KEY);
    }

    /**
     * Service-pack id from the "url3" extra; its initializer runs before onCreate, so it is ""
     * until the extra is read.
     */
    private String srvId = "";

    //设置web加载
    public void setWebView() {
        // Loads the detail page for liveId and userId with type=2 and stores that URL in urlStr
        // and URLSTR; the bridge is added before loadUrl so the page can call it from its first
        // load.
        webView.getSettings().setJavaScriptEnabled(true);
        webSettings = webView.getSettings();
        //适应屏幕
        webView.setInitialScale(39);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        String url = IConstants.addressV2 + "/live/portal/appParticulars?lid=" + liveId + "&userId=" + userId + "&type=2";
        urlStr = url;
        URLSTR = urlStr;
        webView.addJavascriptInterface(new WebJsObject(), "dabaibridge");
        webView.loadUrl(url);


    }

    /**
     * Decodes the URL-encoded title as UTF-8, e.g. "a%20b" becomes "a b"; when the id differs from
     * liveId it finishes this screen and opens a new one with url, liveId, title and url3 extras,
     * and for the same id it does nothing. A null id or malformed title throws, which getjscall
     * catches.
     */
    public void resetView(String id, String videourl, String title, String rid) throws UnsupportedEncodingException {
        String str = URLDecoder.decode(title, "UTF-8");

        if (!id.equals(liveId)) {
            finish();
            Intent intent = new Intent(PlayVideoActivity.this, PlayVideoActivity.class);
            intent.putExtra("url", videourl);
            intent.putExtra("liveId", id);
            intent.putExtra("title", str);
            intent.putExtra("url3", rid);
            startActivity(intent);
        }

    }

    class WebJsObject {

        @Override
        @JavascriptInterface
        public String toString() {
            return "dabaibridge";
        }

        @JavascriptInterface
        public void getjscall(String str1) {
            try{
                // The argument is Base64 text whose decoded bytes form a JSON object with a
                // "command" string and a "params" object.
                String value = new String(Base64.decode(str1.getBytes(), Base64.DEFAULT));
                System.out.print("===========" + value);
                Map<String, Object> obj = JsonUtil.format(value, Map.class);
                String command = (String) obj.get("command");

                // "video" switches to another video through resetView, passing along the current
                // srvId; "doctor" opens DoctorInfoActivity with params.doctorId. Any other command
                // is ignored.
                if (command.equals("video")) {
                    Map<String, Object> map = (Map<String, Object>) obj.get("params");
                    String url = (String) map.get("hlsUrl");
                    String id = (String) map.get("videoId");
                    String title = (String) map.get("title");
                    resetView(id, url, title, srvId);
                } else if (command.equals("doctor")) {

                    Map<String, Object> map = (Map<String, Object>) obj.get("params");
                    String doctorId = (String) map.get("doctorId");
                    Intent intent = new Intent(PlayVideoActivity.this, DoctorInfoActivity.class);
                    intent.putExtra("doctorid", doctorId);
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_ll_left:
                setTabValue(View.VISIBLE, View.GONE, getResources().getColor(R.color
                        .text_green), getResources().getColor(R.color.black));
                break;
            case R.id.tab_ll_right:
                setTabValue(View.GONE, View.VISIBLE, getResources().getColor(R.color
                        .black), getResources().getColor(R.color.text_green));
                break;
            case R.id.chat_btn_send:
                onSendBtnClick();
                break;
        }
    }

    /**
     * gv1 and color1 apply to the left tab, whose content is the web page, and gv2 and color2 to
     * the right tab, the comment list; the callers always pass one VISIBLE and one GONE.
     */
    private void setTabValue(int gv1, int gv2, int color1, int color2) {
        iv_tableft.setVisibility(gv1);
        iv_tabright.setVisibility(gv2);
        tv_tableft.setTextColor(color1);
        tv_tabright.setTextColor(color2);
        webView.setVisibility(gv1);
        rightView.setVisibility(gv2);
    }


    /**
     * 打开服务包接口
     */
    public void getDiantai(String srvId) {

        // Posts srvId; the response's result holds serviceProductName and relationVideoList, whose
        // first entry supplies hlsUrl, videoId and id.
        String url = IConstants.addressV2 + "/live/srv/querySrvPackInfo";
        PostRequest request = OkHttpUtils.post(url).tag(this).//
                params("srvId", srvId);

        request.execute(new OnResponseListener<Map>(Map.class) {

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                if (waittingDialog != null)
                    DissDialog(waittingDialog);
            }

            @Override
            public void onResponse(boolean isFromCache, Map body, Request request, @Nullable Response response) {

                try {
                    if (body != null) {
                        Map<String, Object> result = (Map<String, Object>) body.get("result");
                        String title = result.get("serviceProductName") + "";
                        tv_title.setText(title);
                        List<Map<String, Object>> videoList = (List<Map<String, Object>>) result.get("relationVideoList");
                        // type is set to "1" before the list check, so it changes even when the
                        // pack has no videos.
                        type = "1";
                        if (videoList != null && videoList.size() > 0) {
                            downPath = videoList.get(0).get("hlsUrl") + "";
                            mVideoView.setVideoPath(downPath);

                            // An intent liveId takes precedence. Otherwise videoId is used with
                            // type "2"; values are joined with "", so a missing videoId becomes
                            // the text "null" and the fallback to id with type "1" happens only
                            // for an empty string.
                            if (liveId == null || liveId.equals("")) {
                                liveId = videoList.get(0).get("videoId") + "";
                                type = "2";
                                if (liveId.equals("")) {
                                    liveId = videoList.get(0).get("id") + "";
                                    type = "1";
                                }
                            }

                            // setWebView loads the page with type=2 and no srvId, then the URL
                            // below replaces it with the chosen type and srvId; images and
                            // comments are fetched again for the new liveId.
                            setWebView();
                            String url = IConstants.addressV2 + "/live/portal/appParticulars?lid=" + liveId + "&userId=" + userId + "&type=" + type + "&srvId=" + srvId;
                            webView.loadUrl(url);
                            webView.reload();
                            getImgs();
                            getPinglun();
                        }
                    }

                    // A null body reaches this line and throws, which the catch handles like any
                    // other failure by dismissing the waiting dialog.
                    Log.e(body.toString());

                } catch (Exception e) {
                    if (waittingDialog != null)
                        DissDialog(waittingDialog);

                }

            }

        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key finishes; returning false leaves the event
        // unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();

        }

        return false;
    }

    /**
     * Formats milliseconds as mm:ss, or hh:mm:ss when there is at least one hour; e.g. 3725000
     * gives hour 1, minute 2, second 5, "01:02:05", and 65000 gives "01:05".
     */
    private String converLongTimeToStr(long time) {
        int ss = 1000;
        int mi = ss * 60;
        int hh = mi * 60;

        long hour = (time) / hh;
        long minute = (time - hour * hh) / mi;
        long second = (time - hour * hh - minute * mi) / ss;

        String strHour = "";
        String strMinute = "";
        String strSecond = "";
        if (hour < 10) {
            strHour = "0" + hour;
        } else {
            strHour = "" + hour;
        }

        if (minute < 10) {
            strMinute = "0" + minute;
        } else {
            strMinute = "" + minute;
        }

        if (second < 10) {
            strSecond = "0" + second;
        } else {
            strSecond = "" + second;
        }
        if (hour > 0)
            return strHour + ":" + strMinute + ":" + strSecond;
        else
            return strMinute + ":" + strSecond;
    }


    /**
     * Returns an empty string when external storage is not mounted.
     */
    public String getSDPath() {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist)
            sdDir = Environment.getExternalStorageDirectory();
        return sdDir != null ? sdDir.toString() : "";
    }


    /**
     * The video-view callbacks below have empty bodies, so fullscreen, pause, start and buffering
     * events cause no change in this activity.
     */
    @Override
    public void onScaleChange(boolean isFullscreen) {
    }

    @Override
    public void onPause(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {

    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {
    }


    /**
     * 得到电台的图片
     */
    public void getImgs() {
        // The user id is refreshed before each call so a login made after onCreate is used; with
        // no login the field keeps its earlier value.
        if (isLogin()) {
            userId = getUserInfo().getUserId() + "";
        }

        String url = IConstants.addressV2 + "/live/portal/images";
        GetRequest request = OkHttpUtils.get(url).tag(this).//
                params("userId", userId + "").//
                params("liveId", liveId + "").//
                params("type", type);
        request.execute(new OnResponseListener<DiantaiImageMudole>(DiantaiImageMudole.class) {

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                tabViewPager.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(boolean isFromCache, DiantaiImageMudole module, Request request, @Nullable Response response) {
                Log.e("电台图片===" + module);
                // The banner is shown only for a non-empty advList; an empty or missing list and
                // any error hide it.
                if (module != null && module.getResult() != null && module.getResult().getAdvList() != null && module.getResult().getAdvList().size() > 0) {
                    tabViewPager.setVisibility(View.VISIBLE);
                    diantaiImageAdapter = new DiantaiImageAdapter(PlayVideoActivity.this, module.getResult().getAdvList());
                    tabViewPager.setAdapter(diantaiImageAdapter);
                } else {
                    tabViewPager.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 评论列表
     */
    public void getPinglun() {
        String url = IConstants.addressV2 + "/live/portal/commentBylimit";
        try {
            if (isLogin()) {
                userId = getUserInfo().getUserId();
            }
        } catch (Exception e) {

        }

        // The page number is captured now because index can change before the response arrives;
        // page 1 replaces the list, later pages append to it.
        final int page = index;
        PostRequest request = OkHttpUtils.post(url).tag(this).//
                params("userId", userId + "").//
                params("pageSize", "10").//
                params("pageIndex", index + "").//
                params("orderType", "desc").//
                params("lid", liveId).//
                params("type", "2");
        request.execute(new OnResponseListener<DiantaiCommListModule>(DiantaiCommListModule.class) {

            @Override
            public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                super.onError(isFromCache, call, response, e);
                // The pull-to-refresh indicator is finished on both error and success so the
                // layout never stays in its loading state.
                ptrFrame.refreshComplete();
            }

            @Override
            public void onResponse(boolean isFromCache, DiantaiCommListModule module, Request request, @Nullable Response response) {
                ptrFrame.refreshComplete();
                Log.e("电台评论列表===" + module);
                if (module != null && module.getResult() != null && module.getResult().getComment() != null) {

                    if (page == 1)
                        commentList.clear();
                    commentList.addAll(module.getResult().getComment());
                    // Runs before notifyDataSetChanged, while the list still shows its earlier
                    // rows.
                    Utils.setListViewHeightBasedOnChildren(rightView);
                    diantaiCommAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 评论发布
     */
    public void onSendBtnClick() {

        if (isLogin()) {
            userId = getUserInfo().getUserId();
        }


        String url = IConstants.addressV2 + "/live/portal/comment/set";

        // Blank or whitespace-only input is rejected with a toast; the sent text is trimmed, e.g.
        // "  hi " is sent as "hi".
        if (mEditText.getText().toString() != null && !mEditText.getText().toString().trim().equals("")) {
            PostRequest request = OkHttpUtils.post(url).tag(this).//
                    params("userId", userId).//
                    params("relevanceId", liveId).//
                    params("type", "2").//
                    params("contentReview", mEditText.getText().toString().trim());
            request.execute(new OnResponseListener<String>(String.class) {

                @Override
                public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                    super.onError(isFromCache, call, response, e);
                }

                @Override
                public void onResponse(boolean isFromCache, String body, Request request, @Nullable Response response) {
                    Log.e("电台评论结果===" + body);
                    // The reply must be JSON with a string "code"; on "200" the list restarts from
                    // page 1 and the input is cleared, and any other code gives no feedback.
                    Map<String, String> returnMap = JsonUtil.format(body, Map.class);

                    String code = returnMap.get("code");

                    if (code != null && code.equals("200")) {
                        showToast("评论成功");
                        index = 1;
                        commentList.clear();
                        diantaiCommAdapter.notifyDataSetChanged();
                        getPinglun();
                        mEditText.setText("");
                    }
                }
            });
        } else {
            showToast("评论内容不可为空");
        }

    }

    @Override
    public void onTitleBarRightImgBtnClick(View view) {
        super.onTitleBarRightImgBtnClick(view);
        // The share URL is rebuilt from liveId on every tap and mirrored into URLSTR; it is never
        // null or empty, so the popup is always shown.
        urlStr = "http://m.share-host.example/live/portal/video?lid=" + liveId + "&method=share";
        URLSTR = urlStr;
        if (urlStr == null || urlStr.equals("")) {

        } else {
            Log.e("fenxiang====" + urlStr);
            Bitmap thumb = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
            showPopwindow(thumb);
        }

    }

    //显示分享弹窗
    private void showPopwindow(Bitmap thumb) {
        // Builds a bottom popup with chat, timeline and cancel buttons; the WeChat API is created
        // and registered each time the popup opens. Every button dismisses the popup and copies
        // URLSTR back into urlStr.
        Log.e(urlStr);
        View view = ((LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.sharedialog, null);
        btn_weinxin = (Button) view.findViewById(R.id.btn_take_photo);
        btn_pengyouquan = (Button) view.findViewById(R.id.btn_pick_photo);
        Button cancle = (Button) view.findViewById(R.id.btn_cancel);
        // Full width, content height; focusable so it takes input and can be dismissed, and the
        // 0xb0000000 background dims the screen behind it.
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        //背景透明度
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        //设置弹出窗体的背景
        window.setBackgroundDrawable(dw);
        //在底部显示
        window.showAtLocation(ptrFrame, Gravity.BOTTOM, 0, 0);

        api = WXAPIFactory.createWXAPI(PlayVideoActivity.this, "YOUR_WECHAT_APP_ID");

        api.registerApp("YOUR_WECHAT_APP_ID");
        btn_weinxin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                window.dismiss();

                // Chat sharing first checks that WeChat is installed and shows a toast otherwise;
                // the timeline button below makes no such check.
                if (!api.isWXAppInstalled()) {
                    Toast.makeText(PlayVideoActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                } else {

                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = urlStr;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    // The local thumb declared below is in scope only from its declaration on, so
                    // this line uses the method's parameter and the later call sets the thumbnail
                    // again from R.drawable.icon.
                    msg.setThumbImage(thumb);
                    msg.title = mTitle;
                    msg.description = "大白妈妈微讲座，育儿知识一点就听！";
                    Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
                    msg.setThumbImage(thumb);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds is used as the request's transaction id.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    // WXSceneSession sends the link to a chat; the timeline button uses
                    // WXSceneTimeline.
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    api.sendReq(req);
                    urlStr = URLSTR;
                }
            }
        });
        btn_pengyouquan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                window.dismiss();
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = urlStr;
                WXMediaMessage msg = new WXMediaMessage(webpage);
                msg.setThumbImage(thumb);
                msg.title = mTitle;
                msg.description = "大白妈妈微讲座，育儿知识一点就听！";
                Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
                msg.setThumbImage(thumb);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                api.sendReq(req);
                urlStr = URLSTR;
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                window.dismiss();
                urlStr = URLSTR;
            }
        });

    }

}
