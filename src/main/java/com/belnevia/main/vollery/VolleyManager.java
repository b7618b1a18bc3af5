/*
 * Keeps one app-wide Volley request queue built from the application context; init must run first,
 * or addRequest and cancelRequest hit a null queue.
 */
package com.belnevia.main.vollery;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.belnevia.main.application.MyApplication;

/**
 * Volley请求队列管理
 */
public class VolleyManager {
    private static RequestQueue mRequestQueue;

    /**
     * 用应用的Context建立请求队列 (在MyApplication.onCreate中调用)
     */
    public static void init() {
        // Repeated calls keep the first queue.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(MyApplication.applicationContext);
        }
    }

    /**
     * 加入请求, tag用于取消
     */
    public static void addRequest(Request<?> request, Object tag) {
        // With no tag, the request keeps whatever tag it already had.
        if (tag != null) {
            request.setTag(tag);
        }
        mRequestQueue.add(request);
    }

    /**
     * 取消该tag下的所有请求
     */
    public static void cancelRequest(Object tag) {
        mRequestQueue.cancelAll(tag);
    }
}
