/*
 * Turns an HTTP response body into T. The body is either returned as the raw string or mapped by
 * Gson onto the Class or Type given at construction.
 */
package com.belnevia.main.util.callback;

import android.text.TextUtils;

import com.belnevia.main.util.Log;
import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;

import java.lang.reflect.Type;

import okhttp3.Response;

//定义了解析json的callback,参数里定义了一个class或type，在解析json字符串时传入
public abstract class JsonCallback<T> extends CommonCallback<T> {
    private Class<T> clazz;
    private Type type;

    public JsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    public JsonCallback(Type type) {
        this.type = type;
    }

    /** 解析服务器返回的json */
    @Override public T parseNetworkResponse(Response response) throws Exception {

        String json = response.body().string();

        // An empty body yields null without any parsing.
        if (TextUtils.isEmpty(json)) return null;

        try {
            Log.e("返回的原始数据========" + json);


            // This is a reference check, so String.class returns the body unchanged. Each
            // constructor sets just one of clazz and type, so at most one of the branches below
            // applies.
            if(clazz == String.class)return (T)json;
            if (clazz != null) return new Gson().fromJson(json, clazz);
            if (type != null) return new Gson().fromJson(json, type);
        } catch (Exception e) {
            throw e;
        }

        OkHttpUtils.getInstance().getDelivery().post(new Runnable() {
            @Override public void run() {
            }
        });
        return null;
    }
}
