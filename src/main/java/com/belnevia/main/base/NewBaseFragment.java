/*
 * Subclasses supply initData, initListener and initView, and send Volley requests through
 * executeRequest. executeRequest checks connectivity first: with a network, it shows the progress
 * dialog and queues the request tagged with this fragment; without one, it shows a toast and
 * returns false. Both onStop and onDestroy cancel the requests tagged with this fragment.
 */
package com.belnevia.main.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.belnevia.main.util.NetUtil;
import com.belnevia.main.vollery.BaseRequest;
import com.belnevia.main.vollery.VolleyManager;

import java.io.Serializable;

public abstract class NewBaseFragment extends Fragment {
    protected ProgressDialog waittingDialog;

    public abstract void initData();

    public abstract void initListener();

    public abstract void initView();

    public void preIntent() {
    }

    public void openActivity(Class<?> activity) {
        Intent intent = new Intent(getActivity(), activity);
        startActivity(intent);
    }

    public void openActivity(Class<?> activity, String key, Object obj) {
        Intent intent = new Intent(getActivity(), activity);
        // obj is cast to Serializable, so a value of any other type throws ClassCastException
        // here.
        intent.putExtra(key, (Serializable) obj);
        startActivity(intent);
    }

    public void waitingDialog(String message) {
        if (this.waittingDialog == null) {
            this.waittingDialog = new ProgressDialog(getActivity());
        }
        this.waittingDialog.setCanceledOnTouchOutside(false);
        this.waittingDialog.setMessage(message);
        this.waittingDialog.show();
    }

    /**
     * Returns true only when the request was handed to VolleyManager; on that path nothing here
     * closes the dialog it opened.
     */
    protected boolean executeRequest(BaseRequest<?> request) {
        boolean hasNetwork = true;
        if (NetUtil.hasNetwork(getActivity())) {
            waitingDialog("正在获取~");
            VolleyManager.addRequest(request, this);
        } else {
            showToast("网络不好哦");
            hasNetwork = false;
            // Closes any dialog still showing from an earlier request.
            DissDialog(this.waittingDialog);
        }
        return hasNetwork;
    }

    public void DissDialog(ProgressDialog waittingDialog) {
        if (waittingDialog != null && waittingDialog.isShowing()) {
            waittingDialog.dismiss();
        }
    }

    public void onDestroy() {
        super.onDestroy();
        VolleyManager.cancelRequest(this);
    }

    public void onStop() {
        super.onStop();
        VolleyManager.cancelRequest(this);
    }

    public void showToast(String text) {
        Toast toast = Toast.makeText(getActivity(), text, 0);
        toast.setGravity(17, 0, 0);
        toast.show();
    }
}
