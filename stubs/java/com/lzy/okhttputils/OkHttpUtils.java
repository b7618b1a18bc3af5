/*
 * Stand-in for the okhttputils library's OkHttpUtils (com.lzy.okhttputils), which no registry serves.
 * The work is done by okhttp3: one OkHttpClient carries the three timeouts, get/post build
 * requests that are sent through it, cancelTag cancels okhttp calls by their tag, and
 * getDelivery() is a Handler on the main looper that brings callbacks to the main thread.
 */
package com.lzy.okhttputils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okhttputils.request.GetRequest;
import com.lzy.okhttputils.request.PostRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static OkHttpUtils instance;

    private final Handler delivery = new Handler(Looper.getMainLooper());
    // One dispatcher for every client built here, so cancelTag also finds calls made before a timeout changed.
    private final OkHttpClient.Builder builder = new OkHttpClient.Builder().dispatcher(new Dispatcher());
    private OkHttpClient client;

    private OkHttpUtils() {
    }

    public static void init(Application app) {
        getInstance();
    }

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) instance = new OkHttpUtils();
        return instance;
    }

    public static GetRequest<?> get(String url) {
        return new GetRequest<Object>(url);
    }

    public static PostRequest<?> post(String url) {
        return new PostRequest<Object>(url);
    }

    public Handler getDelivery() {
        return delivery;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) client = builder.build();
        return client;
    }

    /** Milliseconds. */
    public synchronized OkHttpUtils setConnectTimeout(int timeout) {
        builder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    /** Milliseconds. */
    public synchronized OkHttpUtils setReadTimeOut(int timeout) {
        builder.readTimeout(timeout, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    /** Milliseconds. */
    public synchronized OkHttpUtils setWriteTimeOut(int timeout) {
        builder.writeTimeout(timeout, TimeUnit.MILLISECONDS);
        client = null;
        return this;
    }

    /** Cancels every queued or running call whose request carries this tag; their callbacks are not delivered. */
    public void cancelTag(Object tag) {
        if (tag == null) return;
        OkHttpClient c = getOkHttpClient();
        for (Call call : c.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : c.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
