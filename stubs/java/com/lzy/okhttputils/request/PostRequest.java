/*
 * Stand-in for the okhttputils library's request.PostRequest (com.lzy.okhttputils), which no
 * registry serves: an okhttp3 POST whose parameters go into a form body
 * (application/x-www-form-urlencoded, UTF-8).
 * T only names the reply type at the call site; execute takes any callback.
 */
package com.lzy.okhttputils.request;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostRequest<T> extends BaseRequest<PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request buildRequest() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue());
        }
        return new Request.Builder().url(url).headers(buildHeaders()).tag(tag).post(form.build()).build();
    }
}
