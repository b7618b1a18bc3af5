/*
 * Exercises the account screens through their views against the test server. Each test types into
 * fields, clicks, and waits for the toast or the finish that follows, then checks both the user
 * stored in the app and the server's store. loginFromTab stores the MainActivity it opens in the
 * main field, so a test must call it before reading main. smsCode reads the code the server
 * recorded for a phone, and freshPhone picks a number the store doesn't yet know, so tests do not
 * collide.
 */
package com.belnevia.main.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.belnevia.main.AppTestCase;
import com.belnevia.main.R;
import com.belnevia.main.base.ThreadActivity;
import com.belnevia.main.presistence.invite.JsonUtil;
import com.belnevia.main.model.QQLoginUserInfoModule;
import com.belnevia.main.ui.activity.mainactivity.MainActivity;
import com.belnevia.main.ui.activity.registerandlogin.AccountMergeActivity;
import com.belnevia.main.ui.activity.registerandlogin.BindOtherAccountActivity;
import com.belnevia.main.ui.activity.registerandlogin.ForgetPwdActivity;
import com.belnevia.main.ui.activity.registerandlogin.LoginActivity;
import com.belnevia.main.ui.activity.registerandlogin.RegisterActivity;
import com.belnevia.main.ui.activity.registerandlogin.ServiceTermsActivity;
import com.belnevia.main.ui.activity.systemsetting.SystemSettingActivity;
import com.belnevia.main.util.Algorithms;
import com.belnevia.main.util.SharePrefenceUtil;
import com.belnevia.main.wxapi.BindingPhoneActivity;
import com.belnevia.main.wxapi.WXEntryActivity;
import com.easemob.chat.EMChatManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

/** Log in, register, reset the password, third-party sign-in and log out, from the app's start. */
public class AccountTest extends AppTestCase {

	/**
	 * Set only by loginFromTab. Tests that open MainActivity themselves use a local variable
	 * instead.
	 */
	private MainActivity main;

	/** A logged-out user taps a gated tab and answers its login prompt. */
	private LoginActivity loginFromTab(int tab) {
		// A fresh MainActivity on each call. A logged-out tap on a gated tab is expected to show
		// the login prompt.
		main = open(MainActivity.class, new Intent(app, MainActivity.class));
		main.findViewById(tab).performClick();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		// The prompt's login view is found through the dialog's window, not through the activity.
		prompt.getWindow().findViewById(R.id.tv_login).performClick();
		return follow(main, LoginActivity.class);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Clicks, waits for the toast the click leads to and returns its text. */
	private static String clickForToast(Activity a, int id) {
		// The count is taken before the click, so a toast from an earlier step can't end the wait.
		// The text of the latest toast is then returned.
		final int shown = ShadowToast.shownToastCount();
		a.findViewById(id).performClick();
		waitFor("a toast", () -> ShadowToast.shownToastCount() > shown);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Asks for the SMS code on the screen and returns the code the server sent. */
	private static String smsCode(Activity a, int button, String phone) {
		// The earlier code is remembered so that the wait needs a new code for this phone. The
		// button text must also end in "秒", which shows its countdown has begun.
		final String before = server().lastSmsCode(phone);
		a.findViewById(button).performClick();
		waitFor("the SMS code and the countdown", () -> server().lastSmsCode(phone) != null
				&& !server().lastSmsCode(phone).equals(before) && ((TextView) a.findViewById(button)).getText().toString().endsWith("秒"));
		return server().lastSmsCode(phone);
	}

	private static String freshPhone() {
		Random r = new Random();
		String phone;
		do {
			// 10000000 + nextInt(89999999) lies between 10000000 and 99999998, so the number
			// always has eleven digits. The loop draws again for any phone the store already has.
			phone = "139" + (10000000 + r.nextInt(89999999));
		} while (store().userIdOfPhone(phone) != null);
		return phone;
	}

	// ---------------------------------------------------------------- jobs

	@Test
	public void logInFromTheMeTabShowsTheUserThere() {
		LoginActivity login = loginFromTab(R.id.tab_rb_d);
		type(login, R.id.login_user_edit, store().demoPhone());
		type(login, R.id.login_passwd_edit, store().demoPassword());
		// The toast and the finish both come from the same login reply, so isFinishing can be
		// checked right after the toast.
		assertEquals("登录成功", clickForToast(login, R.id.btn_login));
		assertTrue(login.isFinishing());
		// the stored user keeps no typed password
		assertNull(new SharePrefenceUtil(app, SharePrefenceUtil.USERINFO).getUserInfo().getPassword());

		main.findViewById(R.id.tab_rb_d).performClick();
		// Waits until the content frame on the me tab shows that name, which arrives only after
		// the login reply has been stored.
		waitFor("the me tab's name", () -> texts(main.findViewById(R.id.content_frame)).contains("贝贝妈妈"));
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void registerFromTheLoginScreenLogsTheNewUserIn() {
		LoginActivity login = loginFromTab(R.id.tab_rb_b);
		login.findViewById(R.id.register).performClick();
		RegisterActivity reg = follow(login, RegisterActivity.class);
		// Opening the terms screen does not consume the form, so reg is filled in afterwards.
		reg.findViewById(R.id.register_Agree).performClick();
		ServiceTermsActivity terms = follow(reg, ServiceTermsActivity.class);
		assertTrue(shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/health/page/aboutStatement.html"));

		String phone = freshPhone();
		type(reg, R.id.register_Phone, phone);
		type(reg, R.id.register_Captcha, smsCode(reg, R.id.register_sendCodeBtn, phone));
		type(reg, R.id.register_PassWord, "pw-new-1");
		// The terms box starts ticked, so the register click goes through without touching it.
		assertTrue(((CheckBox) reg.findViewById(R.id.register_cb)).isChecked());
		reg.findViewById(R.id.RegisterBtn).performClick();
		waitFor("registered and logged in", reg::isFinishing);

		String userId = store().userIdOfPhone(phone);
		// The id stored on the device must match the one the server assigned to this phone.
		assertEquals(userId, reg.getUserInfo().getUserId());
		assertTrue(reg.isLogin());
		final MainActivity main = follow(reg, MainActivity.class);
		// Finishing registration also finishes the login screen that led to it.
		assertTrue(login.isFinishing());
		main.findViewById(R.id.tab_rb_d).performClick();
		// Waits until my_tv_jifen on the me tab reads 100, which needs the new user's info from
		// the server.
		waitFor("the registration's score", () -> ((TextView) main.findViewById(R.id.my_tv_jifen)).getText().toString().equals("100"));
	}

	@Test
	public void resetThePasswordThenOnlyTheNewOneLogsIn() {
		String phone = freshPhone();
		// The user exists only on the server, with a known old password that must stop working
		// after the reset.
		store().addUser(phone, "old-pw");
		LoginActivity login = loginFromTab(R.id.tab_rb_c);
		login.findViewById(R.id.forgetpwd).performClick();
		ForgetPwdActivity reset = follow(login, ForgetPwdActivity.class);
		type(reset, R.id.fPhone, phone);
		type(reset, R.id.fCaptcha, smsCode(reset, R.id.sendBtn, phone));
		type(reset, R.id.fPassWord, "new-pw");
		type(reset, R.id.fPassWordAgain, "new-pw");
		assertEquals("密码修改成功", clickForToast(reset, R.id.forgetBtn));
		assertTrue(reset.isFinishing());

		type(login, R.id.login_user_edit, phone);
		type(login, R.id.login_passwd_edit, "old-pw");
		// a wrong password shows the server's message
		assertEquals("用户名或密码错误", clickForToast(login, R.id.btn_login));
		// After a rejected password the app keeps no logged-in user.
		assertFalse(login.isLogin());
		type(login, R.id.login_passwd_edit, "new-pw");
		assertEquals("登录成功", clickForToast(login, R.id.btn_login));
		assertEquals(store().userIdOfPhone(phone), login.getUserInfo().getUserId());
	}

	@Test
	public void logOutFromSettingsEndsTheUserAndTheChatAndGatesTheTabsAgain() {
		logIn(store().demoPhone(), store().demoPassword());
		MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
		main.findViewById(R.id.tab_rb_d).performClick();
		settle(50);
		main.findViewById(R.id.my_setting_layout).performClick();
		SystemSettingActivity settings = follow(main, SystemSettingActivity.class);
		// Held so that the next asserts can show logout swapped the chat manager's conversation
		// object.
		Object chat = EMChatManager.getInstance().getAllConversations();

		assertEquals("退出成功", clickForToast(settings, R.id.tv_exit));
		assertTrue(settings.isFinishing());
		assertFalse(settings.isLogin());
		assertNull(settings.getUserInfo());
		assertNotSame(chat, EMChatManager.getInstance().getAllConversations());

		MainActivity again = follow(settings, MainActivity.class);
		// All three gated tabs must prompt again after logout. tv_cancle closes each prompt before
		// the next tab is tried.
		for (int tab : new int[]{R.id.tab_rb_b, R.id.tab_rb_c, R.id.tab_rb_d}) {
			again.findViewById(tab).performClick();
			AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(prompt.isShowing());
			prompt.getWindow().findViewById(R.id.tv_cancle).performClick();
		}
	}

	@Test
	public void weChatAndQqSignInReachTheirStandInsAndTheBindScreensCallTheServer() throws Exception {
		LoginActivity login = loginFromTab(R.id.tab_rb_d);
		login.findViewById(R.id.disanfang_tbn).performClick();
		android.view.View popup = shadowOf(app).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.login_weixin_btn).performClick();
		WXEntryActivity wx = follow(login, WXEntryActivity.class);
		assertTrue(wx.isFinishing());
		// Throws NameNotFoundException if WXEntryActivity is not declared in the manifest, so this
		// line checks that it is declared.
		app.getPackageManager().getActivityInfo(wx.getComponentName(), 0);
		popup.findViewById(R.id.login_qq_btn).performClick();
		// The QQ path leaves the user logged out here, so the bind step below is opened directly.
		settle(50);
		assertFalse(login.isLogin());

		// QQ answered 205 (no account yet): the bind screen as LoginActivity opens it
		String phone = freshPhone();
		String userId = store().addUser(phone, "pw");
		Intent bind = new Intent(app, BindOtherAccountActivity.class);
		bind.putExtra("qqLogin", JsonUtil.format("{\"nickname\":\"q\",\"city\":\"c\",\"gender\":\"女\"}",
				QQLoginUserInfoModule.class));
		bind.putExtra("token", "qq-token");
		// An openId unique to the phone keeps repeated runs apart and makes the check on qqOpenId
		// exact.
		bind.putExtra("openId", "qq-open-" + phone);
		BindOtherAccountActivity other = open(BindOtherAccountActivity.class, bind);
		type(other, R.id.register_Phone, phone);
		type(other, R.id.register_Captcha, smsCode(other, R.id.register_sendCodeBtn, phone));
		other.findViewById(R.id.bind_btn).performClick();
		// Binding a phone that already belongs to an account leads to the merge screen instead of
		// a login.
		waitFor("the merge offer", other::isFinishing);
		AccountMergeActivity merge = follow(other, AccountMergeActivity.class);
		merge.findViewById(R.id.bind_btn).performClick();
		waitFor("merged and logged in", merge::isFinishing);
		assertEquals(userId, merge.getUserInfo().getUserId());
		// The merged account keeps its existing id and now carries the QQ openId on the server.
		assertEquals("qq-open-" + phone, store().userInfo(userId).get("qqOpenId"));

		// binding a phone before a recharge (WXPayEntryActivity opens it with the user's id)
		String newPhone = freshPhone();
		BindingPhoneActivity binding = open(BindingPhoneActivity.class,
				new Intent(app, BindingPhoneActivity.class).putExtra("userId", userId));
		type(binding, R.id.binding_dialog_edit_phone, newPhone);
		type(binding, R.id.binding_dialog_edit_code, smsCode(binding, R.id.binding_dialog_getcode, newPhone));
		assertEquals("绑定成功", clickForToast(binding, R.id.binding_dialog_ok));
		assertEquals(newPhone, store().userInfo(userId).get("phone"));
		// Read through an activity that has already finished, which shows that the stored user on
		// the device was updated, not only the server.
		assertEquals(newPhone, merge.getUserInfo().getPhone());
	}

	// ---------------------------------------------------------------- rules and errors

	@Test
	public void theScreensSendTheSha1HexThatTheServerChecks() throws Exception {
		assertEquals("7c4a8d09ca3762af61e59520943dc26494f8941b", Algorithms.hexDigest("", "123456", "SHA1"));
		String demo = store().userIdOfPhone(store().demoPhone());
		// The store keeps the password in the same hexDigest form that the app computes, so the
		// two can be compared directly.
		assertEquals(Algorithms.hexDigest("", store().demoPassword(), "SHA1"), store().userInfo(demo).get("password"));
	}

	@Test
	public void isLoginHoldsExactlyWhileTheLoggedInUserIsStored() {
		ThreadActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
		assertFalse(main.isLogin());
		// Logged out, the token reads as an empty string, not null.
		assertEquals("", main.getLoginToken());
		String userId = logIn(store().demoPhone(), store().demoPassword());
		// The same main instance reports the login made on LoginActivity without being reopened,
		// so isLogin reads state stored outside the activity.
		assertTrue(main.isLogin());
		assertEquals(store().userInfo(userId).get("accessToken"), main.getLoginToken());
		// The token is also kept under TOKEN in the LOGININFO preferences.
		assertEquals(main.getLoginToken(), new SharePrefenceUtil(app, SharePrefenceUtil.LOGININFO).getString(SharePrefenceUtil.TOKEN));
	}

	@Test
	public void theScreensRefuseAnEmptyPhoneUntickedTermsAndAWrongSmsCode() {
		LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
		// The password is filled and the phone left empty, so the empty-phone check is the one
		// that answers.
		type(login, R.id.login_passwd_edit, "x");
		assertEquals("手机号不能为空", clickForToast(login, R.id.btn_login));

		RegisterActivity reg = open(RegisterActivity.class, new Intent(app, RegisterActivity.class));
		String phone = freshPhone();
		type(reg, R.id.register_Phone, phone);
		String code = smsCode(reg, R.id.register_sendCodeBtn, phone);
		type(reg, R.id.register_PassWord, "pw");
		type(reg, R.id.register_Captcha, code);
		// Unticking the terms makes the first register click fail on the terms, even though the
		// code is correct.
		reg.findViewById(R.id.register_cb).performClick();
		assertEquals("请同意服务条款", clickForToast(reg, R.id.RegisterBtn));
		reg.findViewById(R.id.register_cb).performClick();
		// Picks a code that can never equal the one that was sent.
		type(reg, R.id.register_Captcha, code.equals("000000") ? "111111" : "000000");
		assertEquals("验证码错误或已过期", clickForToast(reg, R.id.RegisterBtn));
		// Neither refused attempt creates the user or logs anyone in.
		assertNull(store().userIdOfPhone(phone));
		assertFalse(reg.isLogin());
	}
}
