/*
 * Stand-in for the okhttputils library's callback.BitmapCallback (com.lzy.okhttputils), which no
 * registry serves: the reply body is decoded by the framework's BitmapFactory.
 */
package com.lzy.okhttputils.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.Response;

public abstract class BitmapCallback extends AbsCallback<Bitmap> {

    @Override
    public Bitmap parseNetworkResponse(Response response) throws Exception {
        return BitmapFactory.decodeStream(response.body().byteStream());
    }
}
