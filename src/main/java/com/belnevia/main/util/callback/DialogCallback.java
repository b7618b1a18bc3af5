package com.belnevia.main.util.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.annotation.Nullable;

import com.lzy.okhttputils.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * JSON callback that shows a waiting dialog over the activity while the request runs. The dialog
 * closes once the reply has been read, or on error.
 */
public abstract class DialogCallback<T> extends JsonCallback<T> {

    private ProgressDialog dialog;
    private Activity activity;

    public DialogCallback(Activity activity, Class<T> clazz) {
        super(clazz);
        this.activity = activity;
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        if (activity != null && !activity.isFinishing()) {
            dialog = new ProgressDialog(activity);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setMessage("正在加载...");
            dialog.show();
        }
    }

    @Override
    public T parseNetworkResponse(Response response) throws Exception {
        T t = super.parseNetworkResponse(response);
        // Parsing runs off the main thread; the dialog is closed back on it.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
        }
        return t;
    }

    @Override
    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
        super.onError(isFromCache, call, response, e);
        dismiss();
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
