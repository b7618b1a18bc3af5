/*
 * Screen that binds a phone number to the user passed in as the userId extra. The get-code button
 * validates the number and asks the server for an SMS code, then starts a 60-second countdown that
 * locks that button. The OK button sends the phone, code and userId to the binding endpoint. Both
 * buttons overwrite the shared field tel from the phone box, and a successful binding saves tel
 * into the stored login info before the screen closes.
 */
package com.belnevia.main.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.belnevia.main.R;
import com.belnevia.main.base.HttpParams;
import com.belnevia.main.model.BindingResultModule;
import com.belnevia.main.model.GetCodeModule;
import com.belnevia.main.presistence.login.LoginModel;
import com.belnevia.main.util.Log;
import com.belnevia.main.util.SharePrefenceUtil;
import com.belnevia.main.util.Utils;
import com.belnevia.main.util.ViewFinder;
import com.belnevia.main.vollery.OnVolleyResponseListener;
import com.belnevia.main.vollery.PostRequest;
import com.belnevia.main.vollery.VolleyManager;

import java.util.Map;

/** 绑定手机号 */
public class BindingPhoneActivity extends Activity implements View.OnClickListener {
	private EditText mPhone;
	private EditText nCode;
	private TextView mGetCode;
	private Button mCancel;
	private Button mOk;
	/**
	 * Holds the last value read from the phone box; the binding success callback stores this
	 * field, not the argument that was passed to bindingPhone.
	 */
	private String tel = "";
	private ViewFinder viewFinder;
	private TimeCount mTimeCount;
	/**
	 * Filled from the userId intent extra and sent with the binding request.
	 */
	private String userId = "";

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.binding_phone_layout);
		viewFinder = new ViewFinder(this);
		init();
		userId = getIntent().getStringExtra("userId");
		// Countdown of 60000 ms that ticks every 1000 ms; it is started only after the server
		// accepts a code request.
		mTimeCount = new TimeCount(60000, 1000);
	}

	public void init() {
		mPhone = (EditText) viewFinder.find(R.id.binding_dialog_edit_phone);
		nCode = (EditText) viewFinder.find(R.id.binding_dialog_edit_code);
		mGetCode = (TextView) viewFinder.find(R.id.binding_dialog_getcode);
		mCancel = (Button) viewFinder.find(R.id.binding_dialog_cancle);
		mOk = (Button) viewFinder.find(R.id.binding_dialog_ok);

		viewFinder.onClick(R.id.binding_dialog_ok, this);
		viewFinder.onClick(R.id.binding_dialog_cancle, this);
		viewFinder.onClick(R.id.binding_dialog_getcode, this);
	}

	@Override public void onClick(View v) {

		switch (v.getId()) {
			case R.id.binding_dialog_getcode:
				// codecheck also stores the number in tel, and it shows a toast when it rejects
				// the number.
				if (codecheck()) {
					getCode(tel);
				}
				break;
			case R.id.binding_dialog_cancle:
				finish();
				break;
			case R.id.binding_dialog_ok:
				// OK only checks that the phone and the code are non-empty; the mobile-format
				// check runs only on the get-code path.
				tel = mPhone.getText().toString();
				if (tel != null && !tel.equals("")) {
					if (nCode.getText().toString().trim() != null && !nCode.getText().toString().trim().equals("")) {
						bindingPhone(tel, nCode.getText().toString().trim());
					} else {
						Toast.makeText(BindingPhoneActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(BindingPhoneActivity.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	// 获取验证码
	public void getCode(String phone) {
		PostRequest Request = new PostRequest(Constants.GET_CEDE_RUL, GetCodeModule.class,
				new OnVolleyResponseListener() {
					@Override public void onSuccess(Object response) {
						Log.e(response.toString());
						GetCodeModule getCodeModule = (GetCodeModule) response;
						// The countdown starts only when the code is "200", while the server
						// message is shown in either case.
						if (getCodeModule.getCode().equals("200")) {
							mTimeCount.start();

						}
						Toast.makeText(BindingPhoneActivity.this, getCodeModule.getMsg(), Toast.LENGTH_SHORT).show();
					}

					@Override public void onError(VolleyError error) {
						Log.e(error.toString());
					}

				});

		Map<String, String> params = HttpParams.getHttpParams();
		params.put("phone", phone);
		params.put("isDoctor", "0");
		params.put("action", "binding");

		Request.setParams(params);
		Request.setIsParseJson(true);
		VolleyManager.addRequest(Request, this);
	}

	public void bindingPhone(String phone, String code) {
		PostRequest Request = new PostRequest(Constants.BINDING_PHONE_URL, BindingResultModule.class,
				new OnVolleyResponseListener() {
					@Override public void onSuccess(Object response) {
						BindingResultModule bindingResultModule = (BindingResultModule) response;
						if (bindingResultModule.getCode().equals("200")) {
							// When the code is "200" the number is saved locally and the screen
							// finishes; any other code leaves the screen open and shows the server
							// message.
							setUserInfoPhone(tel);
						} else {
							Toast.makeText(BindingPhoneActivity.this, bindingResultModule.getMsg(), Toast.LENGTH_SHORT).show();
						}

					}

					@Override public void onError(VolleyError error) {
						Log.e(error.toString());
						Toast.makeText(BindingPhoneActivity.this, "网络错误,绑定失败", Toast.LENGTH_SHORT).show();
					}

				});

		Map<String, String> params = HttpParams.getHttpParams();
		params.put("phone", phone);
		params.put("userId", userId);
		params.put("vCode", code);

		Request.setParams(params);
		Request.setIsParseJson(true);
		VolleyManager.addRequest(Request, this);
	}

	/*
   * 校验手机号
   */
	private boolean codecheck() {
		// Writes the current phone text into tel before checking it, so the get-code request sends
		// exactly the number that was validated.
		tel = mPhone.getText().toString();
		if (TextUtils.isEmpty(tel)) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			return false;
		} else {
			if (!Utils.isMobile(tel)) {
				Toast.makeText(this, "手机号非法", Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		return true;

	}

	/*
   * 用作倒计时时钟
   */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔

		}

		@Override public void onFinish() {// 计时完毕时触发
			mGetCode.setText("获取验证码");
			mGetCode.setPressed(false);
			mGetCode.setClickable(true);
		}

		@Override public void onTick(long millisUntilFinished) {// 计时过程显示
			// Each tick keeps the button disabled and shows the whole seconds left; for example,
			// 42700 ms becomes "42秒" by integer division.
			mGetCode.setClickable(false);
			mGetCode.setPressed(true);
			mGetCode.setText((millisUntilFinished / 1000) + "秒");
		}
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops ticks from updating the label after the activity is gone.
		mTimeCount.cancel();
	}

	public void setUserInfoPhone(String phone) {
		// Reads the saved LoginModel, sets its phone, writes it back under the same USERINFO key,
		// then shows a confirmation and closes the screen.
		SharePrefenceUtil su = new SharePrefenceUtil(this, SharePrefenceUtil.USERINFO);
		LoginModel loginmodel = su.getUserInfo();
		loginmodel.setPhone(phone);
		Log.e("userid=" + loginmodel.getUserId() + "phone=" + loginmodel.getPhone());
		SharePrefenceUtil usersp = new SharePrefenceUtil(this, su.USERINFO);
		usersp.saveObject(su.USERINFO, loginmodel);
		Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT).show();
		finish();
	}
}
