/*
 * Chat screen for an ongoing consultation. It shows the input bar, hides the evaluation area, and
 * sets the title when a doctorId extra is present. Creat_dialog offers to end the consultation.
 * Confirming calls new_FinishConsult, which runs FinishConsultAction through startNoDialogThread.
 * When showOnPost later sees finishconsultmodule.isReturn, it opens the evaluation screen, sends a
 * close message and closes this chat.
 */
package com.belnevia.main.ui.huanxin.chatuidemo.NewChatAct;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.network.Presistence;
import com.belnevia.main.presistence.chat.FinishConsultAction;
import com.belnevia.main.statics.IConstants;
import com.belnevia.main.ui.activity.evaluate.EvaluateActivity;
import com.belnevia.main.ui.huanxin.chatuidemo.activity.ChatActivity;
import com.belnevia.main.ui.huanxin.chatuidemo.utils.JSONUtil;
import com.belnevia.main.util.SharePrefenceUtil;

public class NotfinishChatActivity extends ChatActivity {
    private TextView ok, cancle;
    AlertDialog dla;
    private String doctorId;
    String doctorid;
    String mydoctorid, recordid, stopdoctorid;
    SharedPreferences other_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doctorId = getIntent().getStringExtra("doctorId");
        if (!TextUtils.isEmpty(doctorId)){
            tv_title.setText("疫苗管家");
        }
        initData();
    }


    private void initData() {

        ll_bottom.setVisibility(View.VISIBLE);
        rl_bottomevaluate.setVisibility(View.GONE);
        // Only the "weiwancheng" origin calls setiffinish with the chat partner's name.
        if ("weiwancheng".equals(chatfrom)) {
            setiffinish(toChatUsername);
        }
    }

    @Override
    protected void onResume() {
        // other_info is assigned here. The dialog buttons clear it, so they rely on onResume
        // having run first.
        other_info = getSharedPreferences(SharePrefenceUtil.OTHE_INFO,
                MODE_PRIVATE);
        int is_flag = other_info.getInt("is_flag", 0);
        super.onResume();
    }

    /**
     * The dialog cannot be dismissed by touching outside it. An empty str falls back to the
     * default title.
     */
    private void Creat_dialog(String str) {
        dla = new AlertDialog.Builder(this).create();
        dla.setCanceledOnTouchOutside(false);
        dla.show();
        Window window = dla.getWindow();
        window.setContentView(R.layout.alertdialog);

        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.color.transparent);
        ok = (TextView) window.findViewById(R.id.tv_confirm);
        cancle = (TextView) window.findViewById(R.id.tv_cancle);
        cancle.setText("继续咨询");
        ok.setText("结束咨询");
        TextView tv_title = (TextView) window.findViewById(R.id.title);
        if (TextUtils.isEmpty(str)) {
            tv_title.setText("亲情提示:");
        } else {
            tv_title.setText(str);

        }

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dla != null && dla.isShowing()) {
                    dla.dismiss();
                }
                // All OTHE_INFO preferences are wiped before the finish request starts.
                other_info.edit().clear().apply();
                new_FinishConsult();
            }
        });

        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dla != null && dla.isShowing()) {
                    dla.dismiss();
                    // The cancel button clears the preferences only if the dialog was still
                    // showing.
                    other_info.edit().clear().apply();
                }

            }
        });

    }

    public void new_FinishConsult() {
        String doctorid = "";
        // The second check gives the same result: "huserhuser42" already becomes "42" in the first
        // branch, because replace removes every occurrence. A name without "huser" leaves doctorid
        // empty.
        if (toChatUsername.contains("huser")) {
            doctorid = toChatUsername.replace("huser", "");
        }

        if (toChatUsername.contains("huserhuser")) {
            doctorid = toChatUsername.replace("huserhuser", "");
        }

        FinishConsultAction finishconsultaction = new FinishConsultAction(
                getUserInfo().getUserId(), getUserInfo().getUserId(), doctorid);
        Presistence mPresistence = new Presistence(this);
        startNoDialogThread(finishconsultaction, finishconsultmodule, mPresistence);

    }

    @Override
    public void showOnPost() {
        super.showOnPost();
        // The flag is reset first, so a later showOnPost does not repeat the evaluation and the
        // close message.
        if (finishconsultmodule.isReturn) {
            finishconsultmodule.isReturn = false;
            String docid = getIntent().getStringExtra("userId").replace("huser", "");
            Intent it = new Intent(NotfinishChatActivity.this, EvaluateActivity.class);
            it.putExtra("doctorid", docid);
            it.putExtra("recordid", mDoctorToRecordid);
            startActivity(it);
            setIsFinish(false);
            clearIsFinish();
            // finish() only schedules the close, so the close message below is still sent.
            finish();
            // fromadapter chooses between the "agreed to end" text and the plain "ended" text.
            if (fromadapter) {
                String closetitle = getUserInfo().getNickName() + "同意结束当前咨询";

                // The close payload holds the prefixed user id, the record id and the title text.
                sendText(SENDTYPE_USERCLOSE, JSONUtil.closeText(IConstants.ChatUserPrefix + getUserInfo().getUserId(), mDoctorToRecordid, closetitle), "0");
            } else {
                sendText(SENDTYPE_USERCLOSE, JSONUtil.closeText(IConstants.ChatUserPrefix + getUserInfo().getUserId(), mDoctorToRecordid, getUserInfo().getNickName() + "结束咨询"), "0");

            }
        }
    }
}
