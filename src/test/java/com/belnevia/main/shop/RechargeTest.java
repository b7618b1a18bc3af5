/*
 * Checks the wallet recharge flow from the me tab. A recharge order is made on the server, the pay
 * answer that comes back marks it unpaid, and no battery is credited. Also covers the checks run
 * before any order is made, and the sign-in step that closes an order never placed. The recharge
 * screen is built with Robolectric's ActivityController rather than followed, so a test can hand
 * it the pay answer through newIntent.
 */
package com.belnevia.main.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.belnevia.main.R;
import com.belnevia.main.presistence.login.LoginModel;
import com.belnevia.main.ui.activity.mainactivity.MainActivity;
import com.belnevia.main.ui.activity.user.MyWalletActivity;
import com.belnevia.main.util.SharePrefenceUtil;
import com.belnevia.main.wxapi.BindingPhoneActivity;
import com.belnevia.main.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Wallet recharge: the order is made, WeChat pay (the stand-in) never pays, the recharge is recorded unpaid. */
public class RechargeTest extends ShopTestCase {

	/** The recharge screen, opened from the wallet of the "me" tab (single top, as declared). */
	private ActivityController<WXPayEntryActivity> rechargeScreen() {
		MainActivity main = signedInHome();
		meTab(main);
		main.findViewById(R.id.tag_wodeqianbao).performClick();
		MyWalletActivity wallet = follow(main, MyWalletActivity.class);
		wallet.findViewById(R.id.rl_recharge).performClick();
		// Takes the start off the queue and then builds the screen by hand from that same intent.
		Intent next = shadowOf(wallet).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), next.getComponent().getClassName());
		// setup() takes the screen from create through resume, so it is ready for clicks.
		return Robolectric.buildActivity(WXPayEntryActivity.class, next).setup();
	}

	@Test
	public void aRechargeIsOrderedAndRecordedUnpaidAfterWeChatsAnswer() {
		ActivityController<WXPayEntryActivity> screen = rechargeScreen();
		final WXPayEntryActivity recharge = screen.get();
		((EditText) recharge.findViewById(R.id.edit_recharge_id)).setText("5");
		// With 5 entered, the click makes the order and then starts this screen class again with
		// the pay answer.
		recharge.findViewById(R.id.btn_recharge_id).performClick();
		waitFor("WeChat's answer", () -> shadowOf(recharge).peekNextStartedActivity() != null);
		Intent answer = shadowOf(recharge).getNextStartedActivity();
		assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
		// Delivered through newIntent, so the existing instance handles the answer the way a
		// single-top screen would.
		screen.newIntent(answer);

		// The order's status is polled until it reads 99, and the remaining checks run on the
		// settled order.
		waitFor("the recharge recorded", () -> "99".equals(store().rechargeOrdersOf(userId).get(0).get("status")));
		List<Map<String, Object>> orders = store().rechargeOrdersOf(userId);
		assertEquals(1, orders.size());
		assertEquals("5", orders.get(0).get("rechargeAmount"));
		assertEquals("NOTPAY", orders.get(0).get("payState"));
		assertEquals("用户未支付", ShadowToast.getTextOfLatestToast());
		// The unpaid recharge leaves the battery at zero.
		assertEquals(0, store().batteryOf(userId));
	}

	@Test
	public void aRechargeNeedsAnAmountAndAPhone() {
		WXPayEntryActivity recharge = rechargeScreen().get();
		// With the amount empty the click stops at once, so the toast is read without waiting.
		recharge.findViewById(R.id.btn_recharge_id).performClick();
		assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());

		// a user signed in without a phone (as a third-party sign-in leaves it)
		SharePrefenceUtil saved = new SharePrefenceUtil(app, SharePrefenceUtil.USERINFO);
		// The saved user is rewritten with an empty phone, and the screen reads it again on the
		// next click.
		LoginModel user = saved.getUserInfo();
		user.setPhone("");
		saved.saveObject(SharePrefenceUtil.USERINFO, user);
		((EditText) recharge.findViewById(R.id.edit_recharge_id)).setText("5");
		recharge.findViewById(R.id.btn_recharge_id).performClick();
		// With an amount but no phone, the click opens phone binding with the user's id instead of
		// ordering.
		assertEquals(userId, follow(recharge, BindingPhoneActivity.class).getIntent().getStringExtra("userId"));
		assertTrue(store().rechargeOrdersOf(userId).isEmpty());
	}

	@Test
	public void aRechargeNeverPlacedWithWeChatIsClosedAsFailedAtTheNextSignIn() throws Exception {
		signedInHome();
		// the app made the order but was closed before it reached WeChat
		post("/wallet_if/wallet/userRecharge", "userId", userId, "rechargeAmount", "10");
		// Signs in again with the user's stored phone, after which the order's status is polled
		// until it reads 3.
		logIn(store().userInfo(userId).get("phone").toString(), "123456");
		waitFor("the re-check", () -> "3".equals(store().rechargeOrdersOf(userId).get(0).get("status")));
		assertEquals(0, store().batteryOf(userId));
	}
}
