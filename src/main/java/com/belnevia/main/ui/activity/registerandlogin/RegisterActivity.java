/*
 * Runs phone-number sign-up and then signs the new user straight in. Clicks validate the form and
 * start background requests through BaseActivity's startThread or startNoDialogThread, each
 * filling one shared module object. showOnPost then checks every module's isReturn flag and
 * reacts: a sent code starts a 60-second countdown, a successful registration starts login and
 * HuanXin_Login, and a successful login saves the session and opens MainActivity. The check
 * methods copy the form into tel, pwd, captcha and yaoqingma, which later steps read, so
 * validation must run before each request.
 */
package com.belnevia.main.ui.activity.registerandlogin;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.base.BaseActivity;
import com.belnevia.main.model.BaseModule;
import com.belnevia.main.network.Presistence;
import com.belnevia.main.presistence.login.LoginAction;
import com.belnevia.main.presistence.login.LoginModel;
import com.belnevia.main.presistence.login.LoginModule;
import com.belnevia.main.presistence.register.CheckCodeAction;
import com.belnevia.main.presistence.register.CheckCodeModule;
import com.belnevia.main.presistence.register.GetCodeAction;
import com.belnevia.main.presistence.register.GetCodeModule;
import com.belnevia.main.presistence.register.RegisterAction;
import com.belnevia.main.presistence.register.RegisterModule;
import com.belnevia.main.ui.activity.mainactivity.MainActivity;
import com.belnevia.main.util.Algorithms;
import com.belnevia.main.util.HuanXin_Login;
import com.belnevia.main.util.Log;
import com.belnevia.main.util.SharePrefenceUtil;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

	EditText et_tel, et_captcha, et_pwd, et_InviteNum;
	/**
	 * Set only by codecheck and registerCheck; register, login and showOnPost reuse the values
	 * from the last validated click.
	 */
	String captcha, pwd, tel, yaoqingma;
	Button btn_register, btn_getcode;
	CheckBox cb;
	/**
	 * Starts true and mirrors the checkbox, so the terms count as accepted until the user unticks
	 * it; registerCheck refuses while it is false.
	 */
	boolean cb_check = true;
	TextView tv_agree;
	private TimeCount mTimeCount;
	/**
	 * Each module is shared between the request that fills it and showOnPost, which reads and
	 * resets it.
	 */
	GetCodeModule getmodule;
	RegisterModule registermodule;
	LoginModule module;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register1);
		init();
		// Created here but started only in showOnPost after a code request succeeds.
		mTimeCount = new TimeCount(60000, 1000);// 构造CountDownTimer对象
	}

	private void init() {
		getmodule = new GetCodeModule();
		registermodule = new RegisterModule();
		module = new LoginModule();
		et_InviteNum = (EditText) findViewById(R.id.register_InviteNum);
		et_tel = (EditText) findViewById(R.id.register_Phone);
		et_captcha = (EditText) findViewById(R.id.register_Captcha);
		et_pwd = (EditText) findViewById(R.id.register_PassWord);
		btn_getcode = (Button) findViewById(R.id.register_sendCodeBtn);
		btn_register = (Button) findViewById(R.id.RegisterBtn);
		cb = (CheckBox) findViewById(R.id.register_cb);
		tv_agree = (TextView) findViewById(R.id.register_Agree);
		tv_agree.setOnClickListener(this);
		btn_getcode.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					cb_check = true;
				} else {
					cb_check = false;
				}
			}
		});

	}

	@Override
	public void onBackClick(View view) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_sendCodeBtn:
			// Sending a code validates only the phone number (codecheck), not the other fields.
			if (codecheck()) {
				getCode(tel);
			}
			break;
		case R.id.register_Agree:
			Intent serveceintent = new Intent(this, ServiceTermsActivity.class);
			serveceintent.putExtra(ServiceTermsActivity.WEBVIEWSERVICEKEY,
					ServiceTermsActivity.REGISTERSERVICE);
			startActivity(serveceintent);
			break;
		case R.id.RegisterBtn:
			if (registerCheck()) {
				// Exceptions from hashing or building the request are printed and swallowed, so
				// the screen simply stays as it is.
				try {
					register();
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
			break;

		default:
			break;
		}

	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			btn_getcode.setText("获取验证码");
			btn_getcode.setPressed(false);
			btn_getcode.setClickable(true);
			et_tel.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Clickability is set again on every tick, so the button cannot be pressed until
			// onFinish.
			btn_getcode.setClickable(false);
			btn_getcode.setPressed(true);
			// Remaining milliseconds are integer-divided, e.g. 45300 ms shows "45秒".
			btn_getcode.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so its callbacks no longer touch this screen's views after it is
		// destroyed.
		mTimeCount.cancel();
	}

	@Override
	public void showOnPost() {
		super.showOnPost();
		// Every call checks all three modules; clearing isReturn first makes each result handled
		// once.
		if (getmodule.isReturn) {
			getmodule.isReturn = false;
			if (getmodule.isStatus) {

				mTimeCount.start();
			} else {
				toast(getmodule.msg);
			}
		}
		if (registermodule.isReturn) {
			registermodule.isReturn = false;
			if (registermodule.status.equals("1")) {
				try {
					// Login is queued before the HuanXin sign-in, and a HuanXin failure is only
					// logged, so it does not stop the app login. Both use the same SHA1 digest of
					// pwd.
					login();
					try {
						HuanXin_Login.huanXinLogin(RegisterActivity.this,
								registermodule.userid, Algorithms.hexDigest("", pwd,
										"SHA1"));
					} catch (Exception e) {
						Log.i("环信登录失败：" + e.getMessage());
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// The server's message is shown when present; otherwise a generic error toast is
				// shown.
				if (!TextUtils.isEmpty(registermodule.message)) {
					toast(registermodule.message);
				} else {
					toast("注册出现错误，请重新操作");
				}
			}
		}

		if (module.isReturn) {
			module.isReturn = false;
			if (module.isStatus) {
				LoginModel loginmodel = module.loginmodel;
				// 登录成功,将token等保存到本地
				BaseModule.getInstance().setUsericon(loginmodel.getLogo());
				SharePrefenceUtil sp = new SharePrefenceUtil(
						RegisterActivity.this, SharePrefenceUtil.LOGININFO);
				// Token and user id go to the LOGININFO preferences, and the whole LoginModel is
				// saved separately under USERINFO.
				sp.saveString(SharePrefenceUtil.TOKEN, loginmodel.getAccessToken());
				sp.saveString(SharePrefenceUtil.USERID, loginmodel.getUserId());
				
				//将用户信息保存起来----------------------
				SharePrefenceUtil usersp=new SharePrefenceUtil(this, 
						SharePrefenceUtil.USERINFO);
				usersp.saveObject(SharePrefenceUtil.USERINFO, loginmodel);
				
				//判断是否有baby
				SharePrefenceUtil babynick=new
				SharePrefenceUtil(this, loginmodel.getUserId()+"hasbaby");
				if(!TextUtils.isEmpty(loginmodel.getBabyNickName())){
					babynick.saveBoolean("has", true);
				}else {
					babynick.saveBoolean("has", false);
				}

				Intent intent = new Intent(RegisterActivity.this,
						MainActivity.class);
				startActivity(intent);
				toast("注册成功");
				SharePrefenceUtil index=new SharePrefenceUtil(this, 
						MainActivity.INDEXTAG);
				index.saveBoolean(MainActivity.INDEXTAG, true);
				finish();
				// Also closes the login screen through LoginActivity.getInstance(), leaving
				// MainActivity as the open screen.
				LoginActivity.getInstance().finish();
			} else {
				toast(module.msg);
			}
		}
	}

	private void register() throws Exception {
		// The phone number is stored in the "telephone" preferences before the request is sent,
		// whatever the outcome.
		SharePrefenceUtil sp = new SharePrefenceUtil(this, "telephone");
		sp.saveString("tel", tel);
		// The password is sent only as the SHA1 hex digest from Algorithms.hexDigest, never as
		// typed.
		RegisterAction registeraction = new RegisterAction(yaoqingma, tel,
				captcha, Algorithms.hexDigest("", pwd, "SHA1"));
		Presistence presistence = new Presistence(this);
		startThread(registeraction, registermodule, presistence);
	}

	private void getCode(String tel) {
		// Runs without the loading dialog; "reg" is passed to GetCodeAction alongside the phone
		// number.
		GetCodeAction getaction = new GetCodeAction(tel, "reg");
		Presistence presistence = new Presistence(this);
		startNoDialogThread(getaction, getmodule, presistence);
	}

	private void checkCode() {
		CheckCodeAction codeAction = new CheckCodeAction(yaoqingma);
		CheckCodeModule model = new CheckCodeModule();
		Presistence presistence = new Presistence(this);
		startNoDialogThread(codeAction, model, presistence);
	}

	private void login() throws Exception {
		// Uses the same digest as register, so the new account's credentials match; it is also
		// kept in BaseModule with the phone number.
		String loginpwd = Algorithms.hexDigest("", pwd, "SHA1");
		BaseModule.getInstance().setTel_account(tel);
		BaseModule.getInstance().setPassword(loginpwd);
		LoginAction loginaction = new LoginAction(tel, loginpwd);
		Presistence presistence = new Presistence(this);
		startThread(loginaction, module, presistence);
	}

	/**
	 * Checks run in order: phone, code, password, terms. The first failure shows its toast and
	 * returns false. Code and password are not trimmed, but the invite code is.
	 */
	private boolean registerCheck() {
		captcha = et_captcha.getText().toString();
		pwd = et_pwd.getText().toString();
		if (codecheck()) {
			if (TextUtils.isEmpty(captcha)) {
				toast("验证码不能为空");
				return false;
			} else if (TextUtils.isEmpty(pwd)) {
				toast("请填写密码");
				return false;
			} else if (!cb_check) {
				toast("请同意服务条款");
				return false;
			} else {
				return true;
			}
		} else {
			return false;
		}
	}

	private boolean codecheck() {
		yaoqingma = et_InviteNum.getText().toString().trim();
		tel = et_tel.getText().toString();
		if (!TextUtils.isEmpty(tel)) {
			// matches() needs the whole string to fit, so it must be exactly 11 digits: a 1, then
			// 3, 4, 5, 7 or 8, then nine more. "13812345678" passes; "12812345678", or any number
			// with a space, gets "手机号非法".
			if (tel.matches("^[1][34587]\\d{9}")) {
				return true;
			} else {
				toast("手机号非法");
				return false;
			}

		} else {
			toast("手机号不能为空");
			return false;
		}
	}

}
