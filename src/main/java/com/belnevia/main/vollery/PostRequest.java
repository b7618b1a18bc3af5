/*
 * Sends a POST whose form body Volley builds from the map that getParams returns.
 */
package com.belnevia.main.vollery;

import com.android.volley.AuthFailureError;

import java.util.HashMap;
import java.util.Map;

/**
 * POST请求, 参数以表单提交
 */
public class PostRequest<T> extends BaseRequest<T> {
    private Map<String, String> mParams = new HashMap<String, String>();

    public PostRequest(String url, Class<T> clazz, OnVolleyResponseListener<T> listener) {
        super(Method.POST, url, clazz, listener);
    }

    /**
     * Replaces the whole map instead of merging; a null or empty map leaves the request without a
     * body.
     */
    public void setParams(Map<String, String> params) {
        this.mParams = params;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mParams;
    }
}
