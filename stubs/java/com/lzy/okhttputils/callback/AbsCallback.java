/*
 * Stand-in for the okhttputils library's callback.AbsCallback (com.lzy.okhttputils), which no
 * registry serves. BaseRequest.execute calls onBefore on the calling thread, parseNetworkResponse
 * on okhttp's thread, and onResponse / onError on the main thread. onError gets a non-null
 * exception: the IOException of a failed call, an IOException naming the HTTP status of a reply
 * outside 2xx (with that reply), or what parseNetworkResponse threw.
 */
package com.lzy.okhttputils.callback;

import com.lzy.okhttputils.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    /** Runs before the request is built; headers and parameters added here are sent. */
    public void onBefore(BaseRequest request) {
    }

    /** Runs on okhttp's thread; the reply is closed afterwards. */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onResponse(boolean isFromCache, T t, Request request, Response response);

    public void onError(boolean isFromCache, Call call, Response response, Exception e) {
    }
}
