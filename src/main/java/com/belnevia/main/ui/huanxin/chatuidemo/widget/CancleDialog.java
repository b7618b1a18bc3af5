/*
 * Shows a modal dialog with a custom layout that cannot be cancelled by the back key or by
 * touching outside it. Its single confirm button dismisses the dialog and then calls a listener
 * registered separately.
 */
package com.belnevia.main.ui.huanxin.chatuidemo.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.ui.interfaces.OnAlertDialogOkListener;

public class CancleDialog {
    /**
     * These static fields are shared by every dialog this class creates, so the last Context,
     * listener and button set here replace earlier ones.
     */
    private static Context context;
    private static OnAlertDialogOkListener  listenr;
    private static TextView ok;

    public static AlertDialog creatAlertDialog(Context cx,String title) {
        AlertDialog dlg;
        context = cx;
        dlg = new AlertDialog.Builder(context).create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(false);
        dlg.show();
        Window window = dlg.getWindow();

        window.setContentView(R.layout.canclechatdialog);
        window.setGravity(Gravity.CENTER);

        window.setBackgroundDrawableResource(R.color.transparent);


        ok = (TextView) window.findViewById(R.id.tv_confirm);
        TextView tv_title= (TextView) window.findViewById(R.id.title);

        // A null or empty title falls back to the built-in prompt text.
        if (TextUtils.isEmpty(title)) {
            tv_title.setText("亲情提示:");
        } else {
            tv_title.setText(title);
        }

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                // setOnAlertDialogOklistener must have been called before this click, otherwise
                // listenr is null and this throws a NullPointerException.
                listenr.handleOkClick();
            }
        });



        return dlg;
    }

    public static void setOnAlertDialogOklistener(OnAlertDialogOkListener l) {
        listenr = l;
    }

}
