/*
 * Volley request that decodes the body as UTF-8 and either maps it with Gson onto the given class
 * or hands the raw string on. Success and failure both go to a single OnVolleyResponseListener.
 * Volley runs parseNetworkResponse on a worker thread and then calls deliverResponse or
 * deliverError. setIsParseJson must be called before the request is queued for its setting to
 * apply.
 */
package com.belnevia.main.vollery;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequest<T> extends Request<T> {
  protected OnVolleyResponseListener<T> onResponseListener;

  protected Class<T> mClazz;
  protected Gson mGson;
  protected boolean isParseJson = true;

  private static final String TAG = "BaseRequest";

  public BaseRequest(int method, String url, Class<T> clazz, OnVolleyResponseListener<T> listener) {
    // No Volley ErrorListener is given, so failures reach the listener through the deliverError
    // override instead.
    super(method, url, null);


    System.out.println("url: "+url);

    if (mGson == null) {
      mGson = new Gson();
    }

    this.mClazz = clazz;
    this.onResponseListener = listener;
  }

  public void setIsParseJson(boolean isParseJson) {
    this.isParseJson = isParseJson;
  }

  @Override public Map<String, String> getHeaders() throws AuthFailureError {
    Map<String, String> headers = new HashMap<String, String>();
    return headers;
  }

  @Override protected void deliverResponse(T response) {

    System.out.println("onResponseListener.onSuccess");
    onResponseListener.onSuccess(response);
  }

  @Override public void deliverError(VolleyError error) {
    // With a null ErrorListener the base call reports nothing, so onError below is the only place
    // the failure surfaces.
    super.deliverError(error);


    Log.d(TAG, "onResponseListener.onError");
    onResponseListener.onError(error);
  }

  @Override protected Response<T> parseNetworkResponse(NetworkResponse response) {


    System.out.println("请求返回的原始数值|..|"+response+"|....|");

    Log.d(TAG, "onResponseListener.parseNetworkResponse");


    Response<T> result;
    try {
      String jsonString = new String(response.data, "UTF-8");

      try {
        // Parsing into a JSONObject only serves the log line below; a body that is not a JSON
        // object just prints a stack trace and decoding continues.
        JSONObject jsonObject = new JSONObject(jsonString);

        System.out.println("请求返回的数值|..|"+jsonObject+"|....|");

      } catch (JSONException e) {
        e.printStackTrace();
      }

      if (isParseJson) {
        result =
            Response.success(mGson.fromJson(jsonString, mClazz), HttpHeaderParser.parseCacheHeaders(response));
      } else {
        // Raw mode passes the decoded string on as T, so it fits only requests typed on String.
        result = (Response<T>) Response.success(jsonString, HttpHeaderParser.parseCacheHeaders(response));
      }
    } catch (UnsupportedEncodingException e) {
      result = Response.error(new ParseError(e));
    } catch (JsonSyntaxException e) {
      result = Response.error(new ParseError(e));
    }

    return result;
  }
}
