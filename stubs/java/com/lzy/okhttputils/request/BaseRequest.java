/*
 * Stand-in for the okhttputils library's request.BaseRequest (com.lzy.okhttputils), which no
 * registry serves. It collects url, tag, headers and parameters, builds an okhttp3.Request and
 * sends it through OkHttpUtils' OkHttpClient. The callback's onBefore runs first on the calling
 * thread (it may add headers and parameters), parseNetworkResponse runs on okhttp's thread, and
 * onResponse/onError are posted to the main thread through OkHttpUtils.getDelivery().
 * A call cancelled through OkHttpUtils.cancelTag delivers nothing.
 * With a cacheMode (FIRST_CACHE_THEN_REQUEST) the body of each network reply is kept under the
 * cacheKey (the url when none is given) for the life of the process; a later request with that
 * key first gets the kept reply (isFromCache true), then asks the network anyway.
 * R is the concrete request type, so tag/params/headers chain without casts.
 */
package com.lzy.okhttputils.request;

import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.cache.CacheMode;
import com.lzy.okhttputils.callback.AbsCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class BaseRequest<R extends BaseRequest<R>> {

    protected final String url;
    protected Object tag;
    protected final Map<String, String> headers = new LinkedHashMap<String, String>();
    protected final Map<String, String> params = new LinkedHashMap<String, String>();
    protected CacheMode cacheMode;
    protected String cacheKey;

    /** Reply bodies kept by cache key. */
    private static final Map<String, String> CACHE = new ConcurrentHashMap<String, String>();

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

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return self();
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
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
        final String key = cacheMode == null ? null : (cacheKey != null ? cacheKey : url);
        final String kept = key == null ? null : CACHE.get(key);
        if (kept == null) {
            send(request, key, callback);
            return;
        }
        // The kept reply first, parsed on okhttp's threads like a network one; then the network.
        OkHttpUtils.getInstance().getOkHttpClient().dispatcher().executorService().execute(new Runnable() {
            @Override
            public void run() {
                final Response resp = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200)
                        .message("OK").body(ResponseBody.create(null, kept)).build();
                try {
                    final T data = callback.parseNetworkResponse(resp);
                    OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(true, data, request, resp);
                        }
                    });
                } catch (Exception e) {
                    // a kept reply that no longer parses is skipped; the network still answers
                } finally {
                    resp.close();
                }
                send(request, key, callback);
            }
        });
    }

    private <T> void send(final Request request, final String key, final AbsCallback<T> callback) {
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()) deliverError(callback, call, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (key != null && response.isSuccessful()) {
                        String body = response.body().string();
                        CACHE.put(key, body);
                        response = response.newBuilder().body(ResponseBody.create(response.body().contentType(), body)).build();
                    }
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
