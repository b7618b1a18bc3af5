/*
 * Gives activities shared helpers: toasts that reuse one Toast object, a centered toast with an
 * icon, image loading through the app-wide loader, login checks backed by the USERINFO
 * preferences, and keyboard hiding on touch-down. Subclasses implement showOnPost and the two
 * thread-starting methods. A module status of "1" means success, and "0" makes handleErrorMessage
 * show the message as a toast.
 */
package com.belnevia.main.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.network.AbsAction;
import com.belnevia.main.network.AbsModule;
import com.belnevia.main.network.ErrorModule;
import com.belnevia.main.network.HttpTask;
import com.belnevia.main.network.IOHttpTask;
import com.belnevia.main.presistence.login.LoginModel;
import com.belnevia.main.ui.activity.registerandlogin.LoginActivity;
import com.belnevia.main.util.HideSoftInput;
import com.belnevia.main.util.SharePrefenceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;

public abstract class ThreadActivity extends FragmentActivity {
    public Toast toast;

    public abstract void showOnPost();

    public abstract void startIOThread(AbsAction action, AbsModule absModule, IOHttpTask iOHttpTask);

    public abstract void startThread(AbsAction action, AbsModule absModule, HttpTask httpTask);

    /**
     * Expects an ErrorModule under key "1"; if that key is absent, the call throws
     * NullPointerException.
     */
    public void toastErrorMessage(HashMap<String, AbsModule> result) {
        // Reusing one Toast replaces the text already on screen instead of queuing another;
        // duration 0 is LENGTH_SHORT.
        if (this.toast == null) {
            this.toast = Toast.makeText(this, ((ErrorModule) result.get("1")).errorMessage, 0);
        } else {
            this.toast.setText(((ErrorModule) result.get("1")).errorMessage);
            this.toast.setDuration(0);
        }
        this.toast.show();
    }

    public void setImageDisplay(String url, ImageView iv, DisplayImageOptions options) {
        MyApplication.imageLoader.displayImage(url, iv, options);
    }

    public Bitmap downloadBitmap(String url) {
        // loadImageSync blocks until the image is loaded.
        return MyApplication.imageLoader.loadImageSync(url);
    }

    public void toast(String str) {
        if (this.toast == null) {
            this.toast = Toast.makeText(this, str, 0);
        } else {
            this.toast.setText(str);
            this.toast.setDuration(0);
        }
        this.toast.setText(str);
        this.toast.show();
    }

    /**
     * The view is built in code: a vertical layout with the icon padded 20 px on each side and the
     * text below it, shown centered (gravity 17).
     */
    public void ToastImage(String content) {
        Toast toast = new Toast(this);
        TextView mTextView = new TextView(this);
        LinearLayout mLinearLayout = new LinearLayout(this);
        mLinearLayout.setBackgroundResource(R.drawable.bg_toastcancle);
        mLinearLayout.setOrientation(1);
        ImageView mImageView = new ImageView(this);
        mImageView.setImageResource(R.drawable.edittextcontent_cancle);
        mImageView.setPadding(20, 20, 20, 20);
        mLinearLayout.addView(mImageView);
        mTextView.setText(content);
        mTextView.setPadding(20, 0, 20, 20);
        mLinearLayout.addView(mTextView);
        toast.setGravity(17, 0, 0);
        toast.setView(mLinearLayout);
        toast.setDuration(0);
        toast.show();
    }

    public String getLoginToken() {
        SharePrefenceUtil su = new SharePrefenceUtil(this, SharePrefenceUtil.USERINFO);
        return su.getLoginToken();
    }

    /**
     * Any status other than "1" counts as failure, and a null status throws NullPointerException.
     */
    public boolean isSuccess(AbsModule module) {
        return module.status.equals("1");
    }

    public void handleErrorMessage(AbsModule module) {
        if (module.status.equals("0")) {
            toast(module.message);
        }
    }

    public LoginModel getUserInfo() {
        SharePrefenceUtil su = new SharePrefenceUtil(this, SharePrefenceUtil.USERINFO);
        return su.getUserInfo();
    }

    public boolean isLogin() {
        return !"".equals(getLoginToken());
    }

    /**
     * Returns false after opening LoginActivity, so callers can stop when the user is not logged
     * in.
     */
    public boolean toLogin() {
        if (isLogin()) {
            return true;
        }
        Intent loginIntent = new Intent(this, LoginActivity.class);
        startActivity(loginIntent);
        return false;
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // hide the soft keyboard when touching outside the focused input
        if (ev.getAction() == 0) {
            View v = getCurrentFocus();
            if (HideSoftInput.isShouldHideInput(v, ev)) {
                HideSoftInput.hideSoftInput(v.getWindowToken(), this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
