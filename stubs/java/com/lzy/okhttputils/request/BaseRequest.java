/*
 * Stand-in for the okhttputils library's request.BaseRequest (com.lzy.okhttputils), which no
 * registry serves. It collects url, tag, headers and parameters, builds an okhttp3.Request and
 * sends it through OkHttpUtils' OkHttpClient. The callback's onBefore runs first on the calling
 * thread (it may add headers and parameters), parseNetworkResponse runs on okhttp's thread, and
 * onResponse/onError are posted to the main thread through OkHttpUtils.getDelivery().
 * A call cancelled through OkHttpUtils.cancelTag delivers nothing.
 * R is the concrete request type, so tag/params/headers chain without casts.
 */
package com.lzy.okhttputils.request;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.cache.CacheMode;
import com.lzy.okhttputils.callback.AbsCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest<R>> {

    protected final String url;
    protected Object tag;
    protected final Map<String, String> headers = new LinkedHashMap<String, String>();
    protected final Map<String, String> params = new LinkedHashMap<String, String>();

    protected BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    /** A later value for the same key replaces the earlier one; a null value is not sent. */
    public R params(String key, String value) {
        if (key != null && value != null) params.put(key, value);
        return self();
    }

    public R headers(String key, String value) {
        if (key != null && value != null) headers.put(key, value);
        return self();
    }

    /** Accepted; this stand-in keeps no cache, so every request goes to the network (isFromCache is always false). */
    public R cacheMode(CacheMode cacheMode) {
        return self();
    }

    /** Accepted; see cacheMode. */
    public R cacheKey(String cacheKey) {
        return self();
    }

    /** The okhttp3 request for the current url, parameters, headers and tag. */
    protected abstract Request buildRequest();

    protected Headers buildHeaders() {
        return Headers.of(headers);
    }

    public <T> void execute(final AbsCallback<T> callback) {
        callback.onBefore(this);
        final Request request = buildRequest();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) deliverError(callback, call, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliverError(callback, call, response, new IOException("HTTP " + response.code() + " " + request.url()));
                        return;
                    }
                    final T data = callback.parseNetworkResponse(response);
                    if (call.isCanceled()) return;
                    final Response resp = response;
                    OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(false, data, request, resp);
                        }
                    });
                } catch (Exception e) {
                    if (!call.isCanceled()) deliverError(callback, call, response, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void deliverError(final AbsCallback<T> callback, final Call call, final Response response, final Exception e) {
        OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(false, call, response, e);
            }
        });
    }
}
