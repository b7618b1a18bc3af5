/*
 * Builds and shows a centered modal confirm dialog with a custom layout, given title and button
 * labels, that cannot be dismissed by touching outside it. Each button dismisses the dialog and
 * then calls the single static listener, which is shared by every dialog created here, so
 * setOnAlertDialogOklistener must be called before any button is tapped, and the last listener set
 * wins.
 */
package com.belnevia.main.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.ui.interfaces.OnAlertDialogOkListener;

public class ZhuanZhenDialog {

    private static Context context;

    private static OnAlertDialogOkListener listenr;
    private static TextView ok;
    private static TextView cancle;

    public static AlertDialog creatAlertDialog(Context cx,String title,String oktext,String cancleText) {
        context = cx;
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        dlg.setCanceledOnTouchOutside(false);
        // The window's content is replaced after show(), once the dialog has installed its own
        // layout.
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.alertdialog);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.color.transparent);


        ok = (TextView) window.findViewById(R.id.tv_confirm);
        ok.setText(oktext);
        cancle = (TextView) window.findViewById(R.id.tv_cancle);
        cancle.setText(cancleText);

        TextView tv_title = (TextView) window.findViewById(R.id.title);

        // A null or empty title falls back to a fixed default heading.
        if (TextUtils.isEmpty(title)) {
            tv_title.setText("亲情提示:");
        } else {
            tv_title.setText(title);
        }

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the listener runs with the dialog already closing.
                dlg.dismiss();
                listenr.handleOkClick();
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
                listenr.handleDismissClick();
            }
        });
        return dlg;
    }

    public static void setOnAlertDialogOklistener(OnAlertDialogOkListener listener) {
            listenr = listener;
    }


}
