/*
 * Stand-in for the okhttputils library's request.GetRequest (com.lzy.okhttputils), which no
 * registry serves: an okhttp3 GET whose parameters go into the query string.
 * T only names the reply type at the call site; execute takes any callback.
 */
package com.lzy.okhttputils.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest<T> extends BaseRequest<GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request buildRequest() {
        HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            u.addQueryParameter(e.getKey(), e.getValue());
        }
        return new Request.Builder().url(u.build()).headers(buildHeaders()).tag(tag).get().build();
    }
}
