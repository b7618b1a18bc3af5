/*
 * Gives fragments one reusable progress dialog, a centered short toast, and an empty
 * showOnPostFragment hook for subclasses to override.
 */
package com.belnevia.main.base;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.belnevia.main.util.SharePrefenceUtil;

public class BaseFragment extends Fragment {
    protected ProgressDialog waittingDialog;

    @Override // android.support.v4.app.Fragment
    public void onStart() {
        super.onStart();
    }

    public void showOnPostFragment() {
    }

    public void onResume() {
        super.onResume();
        // On every resume, this removes all entries from the "stopdoctorid" preference file.
        SharePrefenceUtil stopsp = new SharePrefenceUtil(getActivity(), "stopdoctorid");
        stopsp.clear();
    }

    /**
     * Creates the dialog on first use and reuses it afterwards; DissDialog ignores a null dialog
     * or one that is not showing.
     */
    public void waitingDialog(String message) {
        if (this.waittingDialog == null) {
            this.waittingDialog = new ProgressDialog(getActivity());
        }
        this.waittingDialog.setCanceledOnTouchOutside(false);
        this.waittingDialog.setMessage(message);
        this.waittingDialog.show();
    }

    public void DissDialog(ProgressDialog waittingDialog) {
        if (waittingDialog != null && waittingDialog.isShowing()) {
            waittingDialog.dismiss();
        }
    }

    public void showToast(String text) {
        Toast toast = Toast.makeText(getActivity(), text, 0);
        toast.setGravity(17, 0, 0);
        toast.show();
    }
}
