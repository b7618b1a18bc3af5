/*
 * Presents a one-key consultation screen: a center button with eight symptom buttons laid out
 * around it in a full-circle menu, each of which asks the server to assign a doctor for its
 * symptom. For a logged-in user, a tap on the center button while the menu is closed first checks
 * the server for an existing record, then either opens the menu or goes straight into chat with
 * that record's doctor. Picking a symptom fetches a doctor and shows a confirmation dialog.
 * Confirming leads either to the payment screen or to a new paid consultation record, a chat and
 * the baby-list screen. The field is, kept current by the menu callbacks, decides whether a center
 * tap queries the server or only toggles the menu.
 */
package com.belnevia.main.ui.activity.doclist;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.model.IsOneKeyDoctor;
import com.belnevia.main.model.OneKayPlayModule;
import com.belnevia.main.model.OneKeyDoctorModule;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.activity.registerandlogin.LoginActivity;
import com.belnevia.main.ui.activity.user.BabyListActivity;
import com.belnevia.main.ui.huanxin.chatuidemo.utils.toChatUtil;
import com.belnevia.main.ui.interfaces.ConfirmOrCancleListener;
import com.belnevia.main.ui.interfaces.OnAlertDialogOkListener;
import com.belnevia.main.ui.widget.LoginAndExit;
import com.belnevia.main.ui.widget.OneKeyDialog;
import com.belnevia.main.util.Log;
import com.belnevia.main.util.Utils;
import com.belnevia.main.util.callback.OnResponseListener;
import com.belnevia.main.wxapi.WXPayEntryActivity;
import com.lzy.okhttputils.OkHttpUtils;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Implements the menu state listener so that opening and closing the circular menu can show or
 * hide the background image and track whether the menu is open.
 */
public class YijianhujiaoActivity extends BaseActivity implements FloatingActionMenu.MenuStateChangeListener {

    /**
     * The background image and center button come from the layout. The eight sub buttons are built
     * in code, so their identity is what onClick compares against.
     */
    ImageView relativeLayout,centerActionButton,fsSubButton,otSubButton,fxSubButton,otherSubButton,xlSubButton,bmSubButton,ysSubButton,szSubButton;
    /**
     * Built once in initView; every later open or close goes through circleMenu.toggle.
     */
    FloatingActionMenu circleMenu;
    Animation anim;

    /**
     * True while the menu is closed. It is set by onMenuOpened and onMenuClosed from
     * menu.isOpen(), and onClick reads it to choose between a server check and a plain toggle.
     */
    boolean is = true;
    /**
     * Passed to every circleMenu.toggle call; each branch that touches it assigns true, so the
     * argument is true in every call here.
     */
    boolean isshow = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yjhj_layout);

        initView();
    }
    /**
     * Must run after setContentView, since it looks up views from the inflated layout before
     * building the menu around the center button.
     */
    public void initView() {
        relativeLayout = (ImageView) findViewById(R.id.yjhj_bg_layout);
        centerActionButton = (ImageView) findViewById(R.id.centerActionButton);

        // Loaded here, but onMenuOpened loads its own copy of the same animation each time the
        // menu opens.
        anim = AnimationUtils.loadAnimation(this,R.anim.my_scale_action);



        // Each sub button gets its own selector drawable as a background; the eight are added to
        // the menu in this order, which sets their order around the circle.
        fsSubButton=new ImageView(this);
        fsSubButton.setBackgroundResource(R.drawable.yjhj_fs_selector);
        otSubButton=new ImageView(this);
        otSubButton.setBackgroundResource(R.drawable.yjhj_ot_selector);
        fxSubButton=new ImageView(this);
        fxSubButton.setBackgroundResource(R.drawable.yjhj_fx_selector);
        otherSubButton=new ImageView(this);
        otherSubButton.setBackgroundResource(R.drawable.yjhj_other_selector);
        xlSubButton=new ImageView(this);
        xlSubButton.setBackgroundResource(R.drawable.yjhj_xl_selector);
        bmSubButton=new ImageView(this);
        bmSubButton.setBackgroundResource(R.drawable.yjhj_bm_selector);
        ysSubButton=new ImageView(this);
        ysSubButton.setBackgroundResource(R.drawable.yjhj_ys_selector);
        szSubButton=new ImageView(this);
        szSubButton.setBackgroundResource(R.drawable.yjhj_sz_selector);

        // One WRAP_CONTENT params object is shared by all eight buttons, so each sizes to its
        // background drawable.
        FrameLayout.LayoutParams tvParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        fsSubButton.setLayoutParams(tvParams);
        otSubButton.setLayoutParams(tvParams);
        fxSubButton.setLayoutParams(tvParams);
        otherSubButton.setLayoutParams(tvParams);
        xlSubButton.setLayoutParams(tvParams);
        bmSubButton.setLayoutParams(tvParams);
        ysSubButton.setLayoutParams(tvParams);
        szSubButton.setLayoutParams(tvParams);

        // The activity is the click handler for all sub buttons; onClick tells them apart by
        // reference.
        fsSubButton.setOnClickListener(this);
        otSubButton.setOnClickListener(this);
        fxSubButton.setOnClickListener(this);
        otherSubButton.setOnClickListener(this);
        xlSubButton.setOnClickListener(this);
        bmSubButton.setOnClickListener(this);
        ysSubButton.setOnClickListener(this);
        szSubButton.setOnClickListener(this);

        SubActionButton.Builder rLSubBuilder = new SubActionButton.Builder(this);
        // Start angle 0 and end angle 360 spread the eight buttons evenly over a whole circle, at
        // the radius_large dimension from the center button.
        circleMenu = new FloatingActionMenu.Builder(this)
                .setStartAngle(0)
                .setEndAngle(360)
                .setRadius(getResources().getDimensionPixelSize(R.dimen.radius_large))
                .addSubActionView(fsSubButton)
                .addSubActionView(otSubButton)
                .addSubActionView(fxSubButton)
                .addSubActionView(otherSubButton)
                .addSubActionView(xlSubButton)
                .addSubActionView(bmSubButton)
                .addSubActionView(ysSubButton)
                .addSubActionView(szSubButton)
                .attachTo(centerActionButton)
                .build();
        // Center taps go through onClick, which checks login and the consultation record before
        // the menu is toggled.
        centerActionButton.setOnClickListener(this);
        // Registered after build, so open and close events from then on update is and the
        // background image.
        circleMenu.setStateChangeListener(this);

    }

    /**
     * Overridden with an empty body, so this screen takes no action through this hook.
     */
    @Override
    public void onBackClick(View view) {

    }

    /**
     * Each symptom branch tests the view first, so Utils.isFastClick is evaluated only for the
     * button actually tapped. A rapid repeat tap on a symptom is therefore dropped before any
     * request is sent. The center button has no such check.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Each symptom button sends a fixed Chinese symptom label as msg to the doctor-assignment
        // call, for example fever for this one.
        if(view==fsSubButton && !Utils.isFastClick()){
            pipeidoctor("发烧");
        }
        if(view==otSubButton && !Utils.isFastClick()){
            pipeidoctor("呕吐");
        }
        if(view==fxSubButton && !Utils.isFastClick()){
            pipeidoctor("腹泻");
        }
        if(view==otherSubButton && !Utils.isFastClick()){
            pipeidoctor("全科");
        }
        if(view==xlSubButton && !Utils.isFastClick()){
            pipeidoctor("心理");
        }
        if(view==bmSubButton && !Utils.isFastClick()){
            pipeidoctor("便秘");
        }
        if(view==ysSubButton && !Utils.isFastClick()){
            pipeidoctor("厌食");
        }
        if(view==szSubButton && !Utils.isFastClick()){
            pipeidoctor("湿疹");
        }
        // If the user is not logged in, Islogging shows the login prompt and nothing else happens
        // on this tap.
        if(view==centerActionButton){//一键问诊按钮
            if (Islogging()){ //未登录时弹出登录提示，已登录返回true
                //菜单未展开时先查询一键问诊记录

                if (is){
                    // Menu closed: the server decides whether the menu opens or the user is sent
                    // straight to an existing chat.
                    getDiantai();
                }else {
                    // Menu open: the tap just closes it, and onMenuClosed then sets is back to
                    // true.
                    circleMenu.toggle(isshow);
                    if(isshow) {
                        isshow  = true;
                    }else{
                        isshow  = true;
                    }
                }
            }
        }
    }
    /**
     * Returns the result of isLogin. When that is false, it also shows the login prompt, whose OK
     * button opens LoginActivity and whose cancel does nothing.
     */
    public boolean Islogging() {
        // This local variable shadows the field of the same name, so calling this method never
        // changes the menu-state flag.
        boolean is = false;
        if (isLogin()) {
            is = true;
        } else {
            LoginAndExit.creatAlertDialog(this);  //创建登录提示框
            // The listener is set after the dialog is created; only OK has an effect.
            LoginAndExit.setOnConfirmOrCancleListener(new ConfirmOrCancleListener() {
                @Override
                public void ok() {
                    Intent intent = new Intent(YijianhujiaoActivity.this, LoginActivity.class);
                    startActivity(intent);
                }

                @Override
                public void cancle() {
                }
            });

        }
        return is;
    }

    /**
     * 查询一键问诊记录：状态为2时展开菜单，否则直接进入与该医生的聊天页面
     */
    public void getDiantai() {
        // Falls back to an empty userId when not logged in. Through onClick this method is only
        // reached after the login check passes.
        String userId = "";
        if (isLogin()){
           userId = getUserInfo().getUserId();
        }
        String requrl = IConstants.addressV2 + "/health/treat/checkYJrecord";
        // Tagging the request with the activity groups it under this screen in OkHttpUtils.
        OkHttpUtils.post(requrl)
                .tag(this)
                .params("userId", userId)
                .execute(new OnResponseListener<IsOneKeyDoctor>(IsOneKeyDoctor.class) {
                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        // On any network or parse failure the menu is still toggled, so a failed
                        // check degrades to simply opening the menu. Any exception from the toggle
                        // is ignored.
                        super.onError(isFromCache, call, response, e);
                        try {

                            circleMenu.toggle(isshow);
                            if(isshow) {
                                isshow  = true;
                            }else{
                                isshow  = true;
                            }

                        } catch (Exception e1) {
                        }
                    }

                    @Override
                    public void onResponse(boolean isFromCache, IsOneKeyDoctor s, Request request, @Nullable Response response) {
                        try {
                            Log.e("获取一键咨询状态===" + s);


                            // If s is null, this line throws inside the try and the exception is
                            // swallowed, so the tap neither opens the menu nor starts a chat.
                            String status = s.getStatus();
                            // Status "2" opens the symptom menu. Any other status, null included,
                            // is treated as an existing consultation, and the doctor data for the
                            // chat is read from result.docMap.
                            if (status != null && status.equals("2")) {

                                circleMenu.toggle(isshow);
                                if(isshow) {
                                    isshow  = true;
                                }else{
                                    isshow  = true;
                                }

                            } else {

                                // Opens chat with the record's doctor, passing null as the last
                                // argument, where the paid path passes "need".
                                toChatUtil
                                        .toChat(YijianhujiaoActivity.this,
                                                s.getResult().getDocMap().getUserId(),
                                                s.getResult().getDocMap().getNickName(),
                                                s.getResult().getDocMap().getLogo(),
                                                s.getResult().getDocMap().getRecordId(),
                                                null);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Shows a loading dialog, posts the symptom label to the allot endpoint and, on code "200",
     * shows the assigned doctor in a OneKeyDialog. The loading dialog is dismissed on both error
     * and response.
     */
    public void pipeidoctor(String doctorMsg){

        waitingDialog("正在加载...");

        String userId = "";
        if (isLogin()){
            userId = getUserInfo().getUserId();
        }
        String requrl = IConstants.addressV2 + "/health/treat/allotDoctor";
        OkHttpUtils.post(requrl)
                .tag(this)
                .params("userId", userId)
                .params("msg",doctorMsg)
                .execute(new OnResponseListener<OneKeyDoctorModule>(OneKeyDoctorModule.class) {
                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        if (waittingDialog!=null){
                            DissDialog(waittingDialog);
                        }
                    }

                    @Override
                    public void onResponse(boolean isFromCache, final OneKeyDoctorModule s, Request request, @Nullable Response response) {
                        try {
                            Log.e("一键获取到的医生===" + s);
                            if (waittingDialog!=null){
                                DissDialog(waittingDialog);
                            }
                            // Only code "200" leads to the dialog. Any other code, or a null body,
                            // just leaves the screen as it was after the loading dialog is
                            // dismissed.
                            if (s != null && s.getCode().equals("200")) {
                                AlertDialog dialog = OneKeyDialog.createOneKeyDialog(YijianhujiaoActivity.this, s);
                                // A first back press (repeat count 0) is consumed, so back cannot
                                // close the dialog. Repeats from a held key return false and are
                                // handled normally.
                                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                                            return true;
                                        } else {
                                            return false; // 默认返回 false
                                        }
                                    }
                                });
                                // OK decides from the doctor's rechargeFlg. The dismiss callback
                                // does nothing.
                                OneKeyDialog.setOnOneKeyDialoglistener(new OnAlertDialogOkListener() {
                                    @Override
                                    public void handleOkClick() {

                                        // A flag of "1" opens the payment screen instead of
                                        // creating a record. Any other value goes on to
                                        // PaidConsulting with the same response object.
                                        if (s.getResult().getDoctor().getRechargeFlg().equals("1")){ //需要充值，跳转支付页面
                                            Intent intent = new Intent(YijianhujiaoActivity.this,WXPayEntryActivity.class);
                                            startActivity(intent);
                                        }else {
                                            PaidConsulting(s);
                                        }
                                    }

                                    @Override
                                    public void handleDismissClick() {
                                    }
                                });
                            }
                        } catch (Exception e) {
                        }
                    }
                });
    }

    /**
     * Creates a consultation record for the assigned doctor with source "yj" and from "start". On
     * success it opens the chat and then the baby-list screen, and closes the menu.
     */
    public void PaidConsulting(OneKeyDoctorModule oneKeyDoctorModule) {

        String requrl = IConstants.addressV2 + "/health/treat/checkrecord";
        String userId = "";
        String productId = "";
        if (isLogin()) {
            userId = getUserInfo().getUserId();
        }

        // Uses the first product of the doctor when the list is non-empty. With a null or empty
        // list, productId is sent as an empty string.
        if (oneKeyDoctorModule.getResult().getDoctor().getProducts()!=null && oneKeyDoctorModule.getResult().getDoctor().getProducts().size()>0 ){
            productId = oneKeyDoctorModule.getResult().getDoctor().getProducts().get(0).getProductId();
        }
        OkHttpUtils.post(requrl)
                .tag(this)
                .params("bundleVersion", "")
                .params("userId", userId)
                .params("source", "yj")
                .params("from", "start")
                .params("doctorId", oneKeyDoctorModule.getResult().getDoctor().getUserId())
                .params("productId", productId)
                .execute(new OnResponseListener<OneKayPlayModule>(OneKayPlayModule.class) {
                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                    }

                    @Override
                    public void onResponse(boolean isFromCache, OneKayPlayModule s, Request request, @Nullable Response response) {
                        try {
                            // A null or failed response shows an error message and opens nothing.
                            if (s != null && "success".equals(s.getMsg()) && "200".equals(s.getCode())) {
                                // Sets the application-wide isfirst flag before the chat and
                                // baby-list screens are started.
                                MyApplication.isfirst = true;

                                // The chat gets the doctor from the allot response and the record
                                // id from this response, with "need" as the last argument.
                                toChatUtil.toChat(YijianhujiaoActivity.this,
                                        oneKeyDoctorModule.getResult().getDoctor().getUserId(),
                                        oneKeyDoctorModule.getResult().getDoctor().getNickName(),
                                        oneKeyDoctorModule.getResult().getDoctor().getLogo(),
                                        s.getResult().getRecordId(),
                                        "need");

                                // The same doctor id, name, logo and record id are packed into a
                                // bundle for BabyListActivity. The key "recoridid" is spelled as
                                // written here, so the reading side must use the same spelling.
                                Intent intent = new Intent();
                                intent.setClass(YijianhujiaoActivity.this,BabyListActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("doctorid",oneKeyDoctorModule.getResult().getDoctor().getUserId());
                                bundle.putString("docname", oneKeyDoctorModule.getResult().getDoctor().getNickName());
                                bundle.putString("logo", oneKeyDoctorModule.getResult().getDoctor().getLogo());
                                bundle.putString("recoridid",s.getResult().getRecordId());
                                bundle.putString("need","need");
                                bundle.putString("from","from");
                                intent.putExtras(bundle);
                                intent.setClass(YijianhujiaoActivity.this,BabyListActivity.class);
                                // The bundle is also stored in a static field of MyApplication as
                                // well as being attached to the intent.
                                MyApplication.mbundle=bundle;
                                startActivity(intent);

                                // Closes the menu after both screens have been started, so it is
                                // closed when the user returns.
                                circleMenu.toggle(isshow);
                                if(isshow) {
                                    isshow  = true;
                                }else{
                                    isshow  = true;
                                }

                            } else {
                                // Shows the server's msg when there is one, otherwise a generic
                                // failure text.
                                Toast.makeText(YijianhujiaoActivity.this, s != null && s.getMsg() != null ? s.getMsg() : "创建问诊失败，请重试", Toast.LENGTH_SHORT).show();
                            }
                            Log.e("支付结果===" + s);
                        } catch (Exception e) {
                            // Any exception thrown while reading the response, such as a missing
                            // result, shows the same failure text.
                            Toast.makeText(YijianhujiaoActivity.this, "创建问诊失败，请重试", Toast.LENGTH_SHORT).show();
                        }


                    }

                });
    }

    /**
     * Decides from menu.isOpen() rather than from which callback fired. When the menu is open, the
     * background image is shown with a freshly loaded scale animation; otherwise it is hidden.
     */
    @Override
    public void onMenuOpened(FloatingActionMenu menu) {
        if (menu.isOpen()){
            is = false;
            Log.e("动画被打开");
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.my_scale_action);
            relativeLayout.setVisibility(View.VISIBLE);
            relativeLayout.startAnimation(anim);
        }else {
            is = true;
            Log.e("动画被关闭");
            relativeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Mirrors onMenuOpened: the flag and the background visibility follow menu.isOpen(), so after
     * a close is becomes true and the next center tap checks the server again.
     */
    @Override
    public void onMenuClosed(FloatingActionMenu menu) {
        if (menu.isOpen()){
            is = false;
            Log.e("动画被打开");
        }else {
            is = true;
            relativeLayout.setVisibility(View.GONE);
            Log.e("动画被关闭");
        }
    }

}
