/*
 * Adds fixed headers and client-identifying parameters to each request that uses this callback by
 * overriding onBefore, so subclasses only need to supply parsing.
 */
package com.belnevia.main.util.callback;

import android.os.Build;

import com.belnevia.main.base.BaseActivity;
import com.lzy.okhttputils.callback.AbsCallback;
import com.lzy.okhttputils.request.BaseRequest;

/** 公共的callback父类，主要加入一些公共参数 */
public abstract class CommonCallback<T> extends AbsCallback<T> {

    @Override public void onBefore(BaseRequest request) {
        super.onBefore(request);
        // The parameters describe the client: the OS, the OS release, the device model and the
        // version name held statically in BaseActivity.
        request.headers("CallBackHeaderKey1", "CallBackHeaderValue1")
                .headers("CallBackHeaderKey2", "CallBackHeaderValue2")
                .params("os","android")
                .params("osVersion", Build.VERSION.RELEASE)
                .params("channelId", "DaiBaiWebsite")
                .params("clientVersion", BaseActivity.versionname)
                .params("model", Build.MODEL)
                .params("isDoctor","0");
    }
}
