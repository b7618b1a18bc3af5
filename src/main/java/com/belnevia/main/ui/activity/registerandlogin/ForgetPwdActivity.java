/*
 * Resets a forgotten password using a phone number, an SMS code and the new password entered
 * twice. Both requests run through the base activity's worker threads with a Presistence helper:
 * the code request without a dialog, the reset with one, each filling its own module. Results
 * arrive in showOnPost, which reacts to whichever module has isReturn set. It starts the 60-second
 * resend countdown only after the code request succeeds and closes the screen once the reset
 * reports status "1".
 */
package com.belnevia.main.ui.activity.registerandlogin;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belnevia.main.R;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.network.Presistence;
import com.belnevia.main.presistence.forgetpwd.ForgetPwdAction;
import com.belnevia.main.presistence.forgetpwd.ForgetPwdModule;
import com.belnevia.main.presistence.register.GetCodeAction;
import com.belnevia.main.presistence.register.GetCodeModule;
import com.belnevia.main.util.Algorithms;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends BaseActivity {
    EditText tel, yanzhengma, pwd, pwd1;
    Button btn_sendcode, btn_commit;
    /**
     * Both modules are created once in init and reused for every request; their isReturn flags
     * mark a result not yet handled.
     */
    GetCodeModule getmodule;
    ForgetPwdModule fmodule;
    /**
     * Filled by codecheck and check just before each request and read by the request methods.
     */
    String telnum, codenum, pwdnum;
    private TimeCount mTimeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forgetpwd_layout);
        init();
        //创建短信验证码的倒计时
        mTimeCount = new TimeCount(60000, 1000);
    }

    @Override
    public void onBackClick(View view) {

    }

    private void init() {
        getmodule = new GetCodeModule();
        fmodule = new ForgetPwdModule();
        tel = (EditText) findViewById(R.id.fPhone);
        yanzhengma = (EditText) findViewById(R.id.fCaptcha);
        pwd = (EditText) findViewById(R.id.fPassWord);
        pwd1 = (EditText) findViewById(R.id.fPassWordAgain);
        btn_sendcode = (Button) findViewById(R.id.sendBtn);
        btn_commit = (Button) findViewById(R.id.forgetBtn);

        btn_sendcode.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendBtn:
                if (codecheck()) {
                    // No countdown here; showOnPost starts it only once the server confirms the
                    // code was sent.
                    getCode(telnum);
                }
                break;
            case R.id.forgetBtn:
                if (check()) {
                    try {
                        // Exceptions from hashing or starting the thread are printed only; the
                        // user sees no message.
                        forgetPwd();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Validates the phone first, then the code, password and confirmation in that order; the first
     * failure shows its toast and returns false. All three are trimmed, so " abc" and "abc" count
     * as matching passwords.
     */
    private boolean check() {
        boolean isTrue = false;
        if (codecheck()) {
            codenum = yanzhengma.getText().toString().trim();
            pwdnum = pwd.getText().toString().trim();
            String confirmpwd = pwd1.getText().toString().trim();
            if (!TextUtils.isEmpty(codenum)) {
                if (!TextUtils.isEmpty(pwdnum)) {
                    if (pwdnum.equals(confirmpwd)) {
                        isTrue = true;
                    } else {
                        toast("两次密码填写不一致");
                    }
                } else {
                    toast("请填写密码");
                }
            } else {
                toast("请填写验证码");

            }
        }
        return isTrue;
    }

    @Override
    public void showOnPost() {
        super.showOnPost();
        if (getmodule.isReturn) {
            // Clearing the flag ensures each result is handled once, since every showOnPost call
            // checks both modules.
            getmodule.isReturn = false;
            if (getmodule.isStatus) {
                mTimeCount.start();
            } else {
                toast(getmodule.msg);
            }
        }

        if (fmodule.isReturn) {
            fmodule.isReturn = false;
            // The server message is shown whatever the status; only "1" closes the screen, any
            // other status keeps the form for another try.
            toast(fmodule.message);
            if (fmodule.status != null) {
                if (fmodule.status.equals("1")) {
                    finish();
                }
            }
        }
    }

    private void forgetPwd() throws Exception {
        // The new password is sent as a SHA1 hex digest computed by Algorithms.hexDigest rather
        // than as the typed text.
        ForgetPwdAction faction = new ForgetPwdAction(telnum, codenum, Algorithms.hexDigest("", pwdnum, "SHA1"));
        Presistence presistence = new Presistence(this);
        startThread(faction, fmodule, presistence);
    }

    private void getCode(String tel) {
        // The "pwd" action value goes with the phone in the code request.
        GetCodeAction getaction = new GetCodeAction(tel, "pwd");
        Presistence presistence = new Presistence(this);
        startNoDialogThread(getaction, getmodule, presistence);
    }

    private boolean codecheck() {
        boolean isOK = false;
        telnum = tel.getText().toString();

        if (!TextUtils.isEmpty(telnum)) {
            // The same digit set as the bind screen in another order: 11 digits, a 1, then one of
            // 3, 4, 5, 7 or 8.
            String telMatch = "^[1][34587]\\d{9}";
            if (!(telnum.matches(telMatch))) {
                toast("手机号非法");
            } else {
                isOK = true;
            }
        } else {
            toast("手机号不能为空");

        }
        return isOK;
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            btn_sendcode.setText("获取验证码");
            btn_sendcode.setPressed(false);
            btn_sendcode.setClickable(true);
            // Re-enables the code field along with restoring the send button.
            yanzhengma.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            btn_sendcode.setClickable(false);
            btn_sendcode.setPressed(true);
            // Truncating division, e.g. 45200 ms remaining shows "45秒".
            btn_sendcode.setText(millisUntilFinished / 1000 + "秒");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTimeCount.cancel();
    }
}
