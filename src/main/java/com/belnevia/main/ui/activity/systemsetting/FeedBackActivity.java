/*
 * Checks that the typed feedback is not blank, then sends it with the user's id through the base
 * class's startThread together with feedbackmodule. showOnPost reads the outcome from that
 * module's flags and picks the toast to show.
 */
package com.belnevia.main.ui.activity.systemsetting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belnevia.main.R;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.network.Presistence;
import com.belnevia.main.presistence.feedback.FeedBackAction;
import com.belnevia.main.presistence.feedback.FeedBackModule;

/**
 * ## Program Name       :   FeedBackActivity
 * ## Program Description:  意见反馈
 * Sends the typed text as feedback; success closes the screen, a refusal shows the server's msg.
 */
public class FeedBackActivity extends BaseActivity {

    EditText et_feedback;
    Button btn_submit;
    /**
     * Shared with the request: its isReturn, isStatus and msg fields are read back in showOnPost.
     */
    FeedBackModule feedbackmodule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedbackactivity);
        init();
    }

    private void init() {
        feedbackmodule = new FeedBackModule();
        et_feedback = (EditText) findViewById(R.id.et_feedback);
        btn_submit = (Button) findViewById(R.id.btn_feedback_submit);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == btn_submit) {
            // The text is trimmed first, so text made only of spaces counts as empty and nothing
            // is sent.
            String msg = et_feedback.getText().toString().trim();
            if (TextUtils.isEmpty(msg)) {
                toast("请输入您的意见");
            } else {
                sendFeedBack(msg);
            }
        }
    }

    private void sendFeedBack(String msg) {
        FeedBackAction feedbackaction = new FeedBackAction(msg, getUserInfo().getUserId());
        Presistence presistence = new Presistence(this);
        startThread(feedbackaction, feedbackmodule, presistence);
    }

    @Override
    public void showOnPost() {
        super.showOnPost();
        if (feedbackmodule.isReturn) {
            // Cleared so that a later showOnPost does not repeat the toast for the same reply.
            feedbackmodule.isReturn = false;
            if (feedbackmodule.isStatus) {
                toast("提交成功，感谢您的反馈");
                finish();
            } else if (!TextUtils.isEmpty(feedbackmodule.msg)) {
                toast(feedbackmodule.msg);
            } else {
                toast("提交失败");
            }
        }
    }

    @Override
    public void onBackClick(View view) {

    }
}
