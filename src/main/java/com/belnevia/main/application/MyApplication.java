/*
 * Sets up process-wide state: attachBaseContext installs multidex, then onCreate initialises the
 * image loader, a Tencent client, the chat SDK helper, preference storage, the crash handler and
 * both HTTP stacks. The public static fields are shared mutable state that other screens read and
 * write directly; for example, ThreadActivity uses imageLoader. The credential and logout methods
 * only forward to the static hxSDKHelper.
 */
package com.belnevia.main.application;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.belnevia.main.cache.CrashHandler;
import com.belnevia.main.ui.huanxin.applib.utils.HXPreferenceUtils;
import com.belnevia.main.ui.huanxin.chatuidemo.DemoHXSDKHelper;
import com.belnevia.main.ui.huanxin.chatuidemo.parse.ParseManager;
import com.belnevia.main.vollery.VolleyManager;
import com.easemob.EMCallBack;
import com.lzy.okhttputils.OkHttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyApplication extends Application implements Thread.UncaughtExceptionHandler {
    public static Context applicationContext;
    public static String babyInfoStr = "";
    public static int rb1 = 0;
    public static int rb2 = 0;
    public static int rb3 = 0;
    public static boolean zzIsShow = false;
    public static boolean isActive = true;
    /**
     * Obtained when the class loads, but it cannot display images until onCreate calls init on it.
     */
    public static ImageLoader imageLoader = ImageLoader.getInstance();
    public static int screenWidth = 0;
    public static int screenHeigh = 0;
    public static Bundle mbundle = null;
    public static Intent intent = null;
    private static MyApplication mInstance = null;
    public static Tencent mTencent = null;
    public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();
    public static String currentUserNick = "";
    public static boolean ISREFUI = false;
    public static boolean ISKECHENG = false;
    public static String evaluate_text = "";
    public static int ASKINDEX = -1;
    public static boolean isfirst = false;
    public static String orderId = "";
    public static int ShopNum = 0;
    public static List<String> descriveList = new ArrayList<>();
    public static String descriveStr = "";
    public HashMap<String, Object> cacheMap = new HashMap<>();
    /**
     * Bound to the looper of the thread that constructs this object.
     */
    public Handler handler = new Handler();

    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate and the library setup there, so classes in secondary dex files can
        // load when those calls need them.
        MultiDex.install(this);
    }

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // hxSDKHelper.onInit below receives mInstance, so this assignment must come before it.
        mInstance = this;
        mTencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", this);
        // Must be set before the two init calls that follow, since they take it as their argument.
        applicationContext = getApplicationContext();
        HXPreferenceUtils.init(applicationContext);
        ParseManager.getInstance().onInit(applicationContext);
        hxSDKHelper.onInit(mInstance);
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
        VolleyManager.init();
        // init must come before getInstance; the chained call then sets the connect, read and
        // write timeouts to the same value, 10000.
        OkHttpUtils.init(this);
        OkHttpUtils.getInstance().setConnectTimeout(10000).setReadTimeOut(10000).setWriteTimeOut(10000);
    }

    /**
     * Returns the object stored by onCreate; if mInstance is still null, it constructs one with
     * new instead.
     */
    public static MyApplication getApplicationInstance() {
        if (mInstance == null) {
            mInstance = new MyApplication();
        }
        return mInstance;
    }

    public String getUserName() {
        return hxSDKHelper.getHXId();
    }

    public String getPassword() {
        return hxSDKHelper.getPassword();
    }

    public void setUserName(String username) {
        hxSDKHelper.setHXId(username);
    }

    public void setPassword(String pwd) {
        hxSDKHelper.setPassword(pwd);
    }

    public void logout(boolean isGCM, EMCallBack emCallBack) {
        hxSDKHelper.logout(isGCM, emCallBack);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.i("ht", "异常：" + t.getName() + "_" + e.getMessage() + e);
        System.exit(0);
    }
}
