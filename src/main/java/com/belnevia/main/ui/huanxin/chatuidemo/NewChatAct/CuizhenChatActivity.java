package com.belnevia.main.ui.huanxin.chatuidemo.NewChatAct;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.belnevia.main.R;
import com.belnevia.main.ui.huanxin.chatuidemo.activity.ChatActivity;

/**
 * Follow-up chat screen. The title's right button is hidden and the user's replies are counted per
 * record.
 */
public class CuizhenChatActivity extends ChatActivity {
    private String feedbackstatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("进入到 随诊 界面吗  是...........");
        init_findview_id();
        initData();

    }


    private void initData() {
        feedbackstatus = "2";
        rightbuttonclick("");
        myfeedbackstatus = "2";

    }

    private void init_findview_id() {
        tv_rightbutton.setVisibility(View.GONE);
    }


    private void initListener() {
    }

    @Override

    public void onClick(View v) {
        super.onClick(v);
        String str = mEditTextContent.getText().toString();
        switch (v.getId()) {
            case R.id.btn_send:

                if (!TextUtils.isEmpty(str)) {
                    // The reply count per suizhen_recordid is kept in spnum, and the sp flag marks
                    // the record as used up. Counts 1 to 5 send the text. On the sixth press the
                    // flag is set and the text is refused.
                    boolean isfeedback = sp.getBoolean(suizhen_recordid);
                    if (!isfeedback){
                        //如果没有反馈过的话计算 反馈的次数
                        feedbacknum = spnum.getInt(suizhen_recordid);
                        feedbacknum += 1;
                        spnum.saveInt(suizhen_recordid, feedbacknum);
                        if (feedbacknum <=5) {
                            sendText(SENDTYPE_TEXT, str, "1");
                        } else {
                            sp.saveBoolean(suizhen_recordid, true);
                            toast("用户最多只能回复5条随诊消息");
                        }
                    }else {
                        toast("用户最多只能回复5条随诊消息");
                    }
                }
                break;
        }
    }


}
