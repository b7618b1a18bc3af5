/*
 * Runs one form-encoded POST off the UI thread and returns the parsed module in a map.
 * doInBackground checks connectivity, lets the AbsAction build its fields, and posts
 * actions.httpmap as UTF-8 form fields to actions.url. It executes the request with the cache
 * settings, then feeds the raw reply to the AbsModule's parseData. The result map holds either key
 * "1" with an ErrorModule carrying a localized message, or key "0" with the parsed module, which
 * subclasses inspect in onPostExecute. setActitons and setModule must be called before execute,
 * and a subclass constructor must set context and requestInstent.
 */
package com.belnevia.main.network;

import android.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONException;
import com.belnevia.main.base.ThreadActivity;
import com.belnevia.main.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

@SuppressLint("ParserError")
public class HttpTask extends AsyncTask<String, R.integer, HashMap<String, AbsModule>> {
    protected ThreadActivity context;
    protected AbsHttpsRequest requestInstent;
    public AbsModule module;
    public AbsAction actions;
    protected int connectTimeout = 6000;
    protected int soTimeOut = 6000;
    /**
     * Off by default here, while CachePresistence turns it on; it is passed with mCacheEffective
     * to the request's execute.
     */
    public boolean mUseCache = false;
    protected int mCacheEffective = 360;
    protected HashMap<String, AbsModule> map;

    public void setActitons(AbsAction actions) {
        this.actions = actions;
    }

    public void setModule(AbsModule model) {
        this.module = model;
    }


    @Override
    protected HashMap<String, AbsModule> doInBackground(String... arg0) {
        map = new HashMap<String, AbsModule>();
        if (!isOpenNetwork()) {
            map.put("1", new ErrorModule(context.getResources().getString(com.belnevia.main.R.string.no_open_net)));
            return map;
        }
        try {
            // This local shadows the field only inside the try, so the catch blocks below write to
            // the field. constructRequest runs first so requestData, url and httpmap are filled
            // before they are read. The map passed to it is not read afterwards, because the form
            // fields come from actions.httpmap.
            HashMap<String, String> map = new HashMap<String, String>();
            actions.constructRequest(map);
            requestInstent.setRequestContent(actions.requestData);
            requestInstent.setmConnectionTimeOut(connectTimeout);
            requestInstent.setmSocketTimeOut(soTimeOut);
            HttpPost mRequest = new HttpPost(actions.url);
            // 添加数据
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // A null httpmap throws here and ends up as the request_error result.
            HashMap<String, String> mapFrom = actions.httpmap;
            Set<?> set = mapFrom.entrySet();//通过entrySet方法将map对象转换为set集合
            Iterator<?> iter = set.iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
                String key = entry.getKey();
                final String val = entry.getValue();
                BasicNameValuePair bnv = new BasicNameValuePair(key, val);
                params.add(bnv);
            }
            mRequest.setEntity(new UrlEncodedFormEntity(params, // 设置编码格式
                    HTTP.UTF_8));
            requestInstent.setHttpRequest(mRequest);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("请求设置错误：" + e.getMessage());
            map.put("1", new ErrorModule(context.getResources().getString(com.belnevia.main.R.string.request_error)));
            return map;
        }
        // Each failure kind maps to its own message: a connect timeout, a fastjson JSONException,
        // or anything else as a network or server error. Each one returns early under key "1".
        try {
            // 设置是否使用缓存，有效时长
            requestInstent.execute(mUseCache, mCacheEffective);
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            Log.i("链接超时：" + e.getMessage());
            map.put("1", new ErrorModule(context.getResources().getString(com.belnevia.main.R.string.con_out_time)));
            return map;
        } catch (JSONException je) {
            Log.i("解析错误：" + je.getMessage());
            map.put("1", new ErrorModule(context.getResources().getString(com.belnevia.main.R.string.parse_error)));
            return map;
        } catch (Exception e) {
            Log.i("您的网络不好或服务器出错：" + e.getMessage());
            map.put("1", new ErrorModule(context.getResources().getString(com.belnevia.main.R.string.net_error_or_service_error)));
            return map;
        }
        try {
            // backResult is read from the request after execute. Any exception from parseData,
            // including a failed cast inside it, is reported as parse_error.
            module.setMyObject(requestInstent.backResult);
            module.parseData();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("错误：" + e.getMessage());
            map.put("1", new ErrorModule(context.getResources().getString(com.belnevia.main.R.string.parse_error)));
            return map;
        }
        map.put("0", module);
        return map;
    }

    /**
     * 判断网络状况
     *
     * @return
     */
    private boolean isOpenNetwork() {
        // Counts as online only when an active network exists that is both connected and in the
        // CONNECTED state. A null context, a missing service or any exception gives false.
        boolean res = false;
        ConnectivityManager connManager;
        NetworkInfo info = null;
        try {
            if (context != null) {
                connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            } else {
                connManager = null;
            }
            if (connManager != null) {
                info = connManager.getActiveNetworkInfo();

            }
            if (info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {

                res = true;
            }
        } catch (Exception e) {
        }
        return res;
    }
}
