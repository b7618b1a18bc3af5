/*
 * Drives the me tab of the hub and the screens its rows open, against the test server. It covers
 * the wallet counters and pull to refresh, the card and pack rows, profile editing with an album
 * picture that is cropped, uploaded and saved, the score-to-battery exchange, promo codes,
 * feedback, the invite web page and its share, settings, and the update check on start. Most tests
 * create a user, open meTab, which waits until the shown score matches the store, and reach
 * further screens with tap. Assertions read both the views and the store's records, and field uses
 * reflection to read activity state that no view shows.
 */
package com.belnevia.main.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.main.AppTestCase;
import com.belnevia.main.R;
import com.belnevia.main.presistence.invite.WebResolve;
import com.belnevia.main.ui.activity.bitmapmanager.CropImage;
import com.belnevia.main.ui.activity.diantai.MyOrderActivity;
import com.belnevia.main.ui.activity.doclist.DoctorInfoActivity;
import com.belnevia.main.ui.activity.doclist.DoctorListActivity;
import com.belnevia.main.ui.activity.mainactivity.MainActivity;
import com.belnevia.main.ui.activity.registerandlogin.ServiceTermsActivity;
import com.belnevia.main.ui.activity.systemsetting.FeedBackActivity;
import com.belnevia.main.ui.activity.systemsetting.NoticeActivity;
import com.belnevia.main.ui.activity.systemsetting.SystemSettingActivity;
import com.belnevia.main.ui.activity.user.BabyListActivity;
import com.belnevia.main.ui.activity.user.BatteryActivity;
import com.belnevia.main.ui.activity.user.ConsultRecordActivity;
import com.belnevia.main.ui.activity.user.MyInviteActivity;
import com.belnevia.main.ui.activity.user.MyWalletActivity;
import com.belnevia.main.ui.activity.user.PromoCodeActivity;
import com.belnevia.main.ui.activity.user.ScoreActivity;
import com.belnevia.main.ui.activity.user.ScoreExChangeActivity;
import com.belnevia.main.ui.activity.user.UserInfoActivity;
import com.belnevia.main.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import in.srain.cube.views.ptr.PtrFrameLayout;

/** The "me" tab and the screens its rows open: profile, wallet, promo code, invite, settings, feedback; the update check. */
public class MeTest extends AppTestCase {

	/**
	 * The current test's user; meTab compares the shown score with this user's score in the store.
	 */
	private String userId;

	/** The app's hub with its "me" tab tapped, once the wallet counters came. */
	private MainActivity meTab() {
		// Each call opens a new hub, so calling it again makes the tab ask the server afresh.
		final MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
		main.findViewById(R.id.tab_rb_d).performClick();
		// A score view that matches the store means the wallet request has answered, so later
		// reads of the counters are current.
		waitFor("the wallet counters", () -> text(main, R.id.my_tv_jifen).equals("" + store().scoreOf(userId)));
		return main;
	}

	/**
	 * Clicks the view and returns the screen of the expected class that the click started.
	 */
	private static <T extends Activity> T tap(Activity from, int id, Class<T> screen) {
		from.findViewById(id).performClick();
		return follow(from, screen);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Reads from the latest popup the app showed and fails if none was shown, so call it only
	 * after the tap that opens one.
	 */
	private View popup(int id) {
		return shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/**
	 * month is 1-based as in written dates, while DatePickerDialog counts from 0; for example, 5
	 * becomes 4. settle(0) then runs the work the button queued.
	 */
	private static void pickDate(int year, int month, int day) {
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(year, month - 1, day);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(0);
	}

	private static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// The \A delimiter makes Scanner return the whole stream as one token.
			return s.useDelimiter("\\A").next();
		}
	}

	@Test
	public void meTabShowsTheUserAndTheWalletRefreshesOnPullAndEachRowOpensItsScreen() {
		userId = newUser();
		// meTab waits for score 35; battery 4 is then checked directly.
		store().setScore(userId, 35);
		store().setBattery(userId, 4);
		final MainActivity main = meTab();
		assertEquals("4", text(main, R.id.my_tv_dianchi));
		waitFor("the user's name", () -> text(main, R.id.tv_username).startsWith("用户"));

		// The battery changes on the server only, so the refresh has to fetch it.
		store().setBattery(userId, 7);
		final PtrFrameLayout frame = (PtrFrameLayout) main.getSupportFragmentManager().findFragmentById(R.id.content_frame)
				.getView().findViewById(R.id.fragment_rotate_header_with_view_group_frame);
		// A minimum loading time and close durations of zero let the refresh end without waiting
		// for animation time.
		frame.setLoadingMinTime(0);
		frame.setDurationToClose(0);
		frame.setDurationToCloseHeader(0);
		frame.autoRefresh(true, 0);
		waitFor("the refreshed battery", () -> text(main, R.id.my_tv_dianchi).equals("7") && !frame.isRefreshing());

		// rows and screens pair by index: each of the nine rows must start the screen at the same
		// place.
		int[] rows = {R.id.ll_userinfo, R.id.my_zxjl_layout, R.id.my_doctor_layout, R.id.tag_wodeqianbao, R.id.my_baby_layout,
				R.id.my_order_layout, R.id.my_yaoqing_layout, R.id.my_setting_layout, R.id.my_yijianfankui_layout};
		Class<?>[] screens = {UserInfoActivity.class, ConsultRecordActivity.class, DoctorListActivity.class, MyWalletActivity.class,
				BabyListActivity.class, MyOrderActivity.class, MyInviteActivity.class, SystemSettingActivity.class, FeedBackActivity.class};
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			// getNextStartedActivity consumes the start it returns, so each check sees only its
			// own row's screen.
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void theQuickConsultCardAndPackRowsShowOnceTheServerSaysTheUserHasThem() {
		userId = newUser();
		// A new user has no card, so the quick consult card row starts hidden.
		assertEquals(View.GONE, meTab().findViewById(R.id.my_suzhenka_layout).getVisibility());
		waitForReplies(); // the first tab's answer (no card yet) must not land after the second's
		// The card and the pack are granted after the first tab asked, so only a new request can
		// show them.
		store().giveCard(userId, "101");
		store().givePack(userId, "p1");
		final MainActivity second = meTab(); // asks the server again; its answer may come after the card row is drawn
		waitFor("the 我的私塾包 row", () -> second.findViewById(R.id.my_sishubao_layout).getVisibility() == View.VISIBLE);
		// The card state is kept in preferences named after the user id plus isHad; the tab opened
		// next shows the card row as soon as it opens.
		waitFor("the card state", () -> app.getSharedPreferences(userId + "isHad", Context.MODE_PRIVATE).getBoolean("isHad", false));

		MainActivity later = meTab();
		assertEquals(View.VISIBLE, later.findViewById(R.id.my_suzhenka_layout).getVisibility());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theProfileIsEditedWithACroppedAlbumPictureSavedOnTheServerAndShownOnTheMeTab() throws Exception {
		userId = newUser();
		final MainActivity main = meTab();
		main.findViewById(R.id.ll_userinfo).performClick();
		// The profile intent is kept so that its result can be delivered to the hub at the end.
		Intent profile = shadowOf(main).peekNextStartedActivity();
		final UserInfoActivity info = follow(main, UserInfoActivity.class);
		waitFor("the profile", () -> text(info, R.id.tv_usernickname).startsWith("用户"));

		info.findViewById(R.id.rl_userhead).performClick();
		popup(R.id.tv_xiangce).performClick();
		// The album choice starts ACTION_PICK; the test answers it with a 400×300 red PNG written
		// to the cache directory.
		Intent album = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, album.getAction());
		File picture = new File(app.getCacheDir(), "album.png");
		Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(picture)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(info).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The picked picture goes on to the crop screen; this intent is kept to route the crop's
		// result back.
		Intent cropping = shadowOf(info).peekNextStartedActivity();
		CropImage crop = follow(info, CropImage.class);
		crop.findViewById(R.id.tv_crop_save).performClick();
		// Robolectric does not route results between activities by itself, so the crop's result
		// code and data are handed to the profile here.
		shadowOf(info).receiveResult(cropping, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
		// aliimgurl stays empty until the avatar upload has answered.
		waitFor("the avatar upload", () -> !"".equals(field(info, "aliimgurl")));

		((EditText) info.findViewById(R.id.tv_usernickname)).setText("小明妈妈");
		info.findViewById(R.id.rl_usergender).performClick();
		popup(R.id.tv_paizhao).performClick();
		info.findViewById(R.id.rl_userbirthday).performClick();
		pickDate(1990, 5, 8);
		// The picked date shows as year, month and day, with month and day padded to two digits.
		assertEquals("1990年05月08日", text(info, R.id.tv_userbirthday));
		info.findViewById(R.id.tv_rightbutton).performClick();
		waitFor("the save", info::isFinishing);
		assertTrue(ShadowToast.showedToast("保存成功"));

		Map<String, Object> user = store().userInfo(userId);
		assertEquals("小明妈妈", user.get("nickName"));
		assertEquals("1", user.get("sex"));
		assertEquals("1990-05-08", user.get("birthday"));
		String logo = (String) user.get("logo");
		// The logo URL points under the server's OSS path, and the store holds a file at the same
		// path.
		assertTrue(logo, logo.startsWith(server().url() + "/oss/example-image-bucket/"));
		assertNotNull(store().file(logo.substring((server().url() + "/oss/").length())));

		// Returning from the profile, even as cancelled, makes the me tab show the new name.
		shadowOf(main).receiveResult(profile, Activity.RESULT_CANCELED, null);
		waitFor("the new name on the me tab", () -> text(main, R.id.tv_username).equals("小明妈妈"));
	}

	@Test
	public void theProfileShowsTheServersGenderKeepsItAndAFailedSaveIsNotReportedAsSaved() {
		userId = newUser();
		MainActivity main = meTab();
		final UserInfoActivity blank = tap(main, R.id.ll_userinfo, UserInfoActivity.class);
		waitFor("the profile", () -> text(blank, R.id.tv_usernickname).startsWith("用户"));
		blank.findViewById(R.id.tv_rightbutton).performClick();
		// A profile without an avatar is refused on the phone with a toast.
		assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());

		// The avatar, gender and birthday are set on the server, so the next profile opened shows
		// them.
		store().setUserField(userId, "logo", server().url() + "/img/app_logo.png");
		store().setUserField(userId, "sex", "1");
		store().setUserField(userId, "birthday", "1991-02-03");
		final UserInfoActivity info = tap(main, R.id.ll_userinfo, UserInfoActivity.class);
		waitFor("the profile", () -> text(info, R.id.tv_userbirthday).equals("1991年02月03日"));
		assertEquals("男", text(info, R.id.tv_usergender));

		info.findViewById(R.id.rl_userbirthday).performClick();
		// A birthday in the future is refused: the screen stays open, no success toast shows and
		// the stored birthday is unchanged.
		pickDate(2100, 1, 1);
		info.findViewById(R.id.tv_rightbutton).performClick();
		settle(1000);
		assertFalse(info.isFinishing());
		assertFalse(ShadowToast.showedToast("保存成功"));
		assertEquals("1991-02-03", store().userInfo(userId).get("birthday"));

		info.findViewById(R.id.rl_userbirthday).performClick();
		pickDate(1992, 3, 4);
		// A valid date saves, and the sex set on the server survives although gender was never
		// touched on this screen.
		info.findViewById(R.id.tv_rightbutton).performClick();
		waitFor("the save", info::isFinishing);
		assertEquals("1992-03-04", store().userInfo(userId).get("birthday"));
		assertEquals("1", store().userInfo(userId).get("sex"));
	}

	@Test
	public void theWalletExchangesTheRegistrationsScoreTenToOneListsTheRecordsAndTheBatteryPaysAConsultation() {
		userId = newUser();
		MainActivity main = meTab();
		final MyWalletActivity wallet = tap(main, R.id.tag_wodeqianbao, MyWalletActivity.class);
		// A new user starts with 100 score from registration and 0 battery.
		waitFor("score and battery", () -> text(wallet, R.id.tv_jifen).equals("100") && text(wallet, R.id.tv_batterys).equals("0"));

		final ScoreExChangeActivity exchange = tap(wallet, R.id.rl_jifentobattery, ScoreExChangeActivity.class);
		// Each plus adds one battery for 10 score, so three presses ask for 30 score and leave 70.
		exchange.findViewById(R.id.iv_plus).performClick();
		exchange.findViewById(R.id.iv_plus).performClick();
		exchange.findViewById(R.id.iv_plus).performClick();
		assertEquals("可换3个电池", text(exchange, R.id.exchangebatterynum));
		exchange.findViewById(R.id.exchange).performClick();
		waitFor("the exchange", () -> text(exchange, R.id.nowbatterynum).equals("3"));
		assertEquals("70", text(exchange, R.id.nowscorenum));
		assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
		assertEquals(70, store().scoreOf(userId));
		assertEquals(3, store().batteryOf(userId));
		exchange.findViewById(R.id.tab_ll_right).performClick();
		// The records tab shows the exchange as -30 score and 3 batteries.
		waitFor("the exchange records", () -> texts(exchange.findViewById(R.id.listview0)).contains("-30\n3"));

		final ScoreActivity score = tap(wallet, R.id.rl_jifen, ScoreActivity.class);
		waitFor("the score records", () -> texts(score.findViewById(R.id.scorelist)).contains("兑换3个电池")
				&& texts(score.findViewById(R.id.scorelist)).contains("注册赠送"));
		final BatteryActivity battery = tap(wallet, R.id.rl_battery, BatteryActivity.class);
		waitFor("the battery records", () -> text(battery, R.id.tv_batteryaccount).endsWith("3")
				&& texts(battery.findViewById(R.id.batterylist)).contains("积分兑换"));
		wallet.findViewById(R.id.rl_recharge).performClick();
		assertEquals(WXPayEntryActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());

		// a doctor's consultation of 3 batteries, paid with them
		DoctorInfoActivity info = open(DoctorInfoActivity.class, new Intent(app, DoctorInfoActivity.class)
				.putExtra("doctorid", "1001").putExtra("productid", "501").putExtra("battery", "3"));
		// The profile is opened directly with a price of 3 batteries; the 3 just exchanged pay for
		// it, leaving 0 and one consultation.
		info.findViewById(R.id.btn_docinfo_consult).performClick();
		waitFor("the pay dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_login) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_login).performClick();
		waitFor("the consultation paid", () -> store().batteryOf(userId) == 0 && store().consultationsOf(userId).size() == 1);
	}

	@Test
	public void anExchangeNeedsTenScoreAndARefusedOneIsNotReportedAsDone() {
		userId = newUser();
		// With 15 score and 10 per battery, a second plus must be refused.
		store().setScore(userId, 15);
		MainActivity main = meTab();
		final MyWalletActivity wallet = tap(main, R.id.tag_wodeqianbao, MyWalletActivity.class);
		waitFor("the score", () -> text(wallet, R.id.tv_jifen).equals("15"));
		final ScoreExChangeActivity exchange = tap(wallet, R.id.rl_jifentobattery, ScoreExChangeActivity.class);
		// Exchanging with nothing added is refused on the phone.
		exchange.findViewById(R.id.exchange).performClick();
		assertEquals("请添加积分", ShadowToast.getTextOfLatestToast());
		exchange.findViewById(R.id.iv_plus).performClick();
		exchange.findViewById(R.id.iv_plus).performClick();
		assertEquals("您的积分不够了", ShadowToast.getTextOfLatestToast());
		// After one accepted plus and one refused, the remaining score shown is 15 − 10 = 5.
		assertEquals("5", text(exchange, R.id.nowscorenum));

		// The server's score drops to 5 behind the screen, so the server refuses an exchange that
		// the screen allowed.
		store().setScore(userId, 5);
		exchange.findViewById(R.id.exchange).performClick();
		waitFor("the refusal", () -> ShadowToast.showedToast("积分不足"));
		assertFalse(ShadowToast.showedToast("兑换成功"));
		assertEquals("0", text(exchange, R.id.nowbatterynum));
		assertEquals(0, store().batteryOf(userId));
	}

	@Test
	public void aPromoCodeIsRedeemedAndTheServersAnswerShows() {
		userId = newUser();
		MainActivity main = meTab();
		MyWalletActivity wallet = tap(main, R.id.tag_wodeqianbao, MyWalletActivity.class);
		PromoCodeActivity promo = tap(wallet, R.id.rl_promo, PromoCodeActivity.class);
		// The demo user's invite code works as a promo code and records the demo user as the
		// inviter.
		String demo = store().userIdOfPhone(store().demoPhone());
		((EditText) promo.findViewById(R.id.promo_edit_id)).setText((String) store().userInfo(demo).get("inviteCode"));
		promo.findViewById(R.id.promo_btn_id).performClick();
		waitFor("the answer", () -> ShadowToast.getTextOfLatestToast().startsWith("兑换成功"));
		assertEquals(demo, store().userInfo(userId).get("invitedBy"));
	}

	@Test
	public void emptyPromoCodeAndEmptyFeedbackAreRefusedOnTheScreenAndABadCodeShowsTheServersRefusal() {
		userId = newUser();
		MainActivity main = meTab();
		PromoCodeActivity promo = tap(tap(main, R.id.tag_wodeqianbao, MyWalletActivity.class), R.id.rl_promo, PromoCodeActivity.class);
		// An empty code is refused on the phone; an unknown code goes to the server, which refuses
		// it and records no inviter.
		promo.findViewById(R.id.promo_btn_id).performClick();
		assertEquals("优惠码不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) promo.findViewById(R.id.promo_edit_id)).setText("NOSUCHCODE");
		promo.findViewById(R.id.promo_btn_id).performClick();
		waitFor("the refusal", () -> ShadowToast.showedToast("邀请码无效"));
		assertEquals("", store().userInfo(userId).get("invitedBy"));

		// Counting the feedback first lets the check show that a blank entry sent nothing.
		int sent = store().feedbackList().size();
		FeedBackActivity feedback = tap(main, R.id.my_yijianfankui_layout, FeedBackActivity.class);
		((EditText) feedback.findViewById(R.id.et_feedback)).setText("   ");
		feedback.findViewById(R.id.btn_feedback_submit).performClick();
		settle(300);
		assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());
		assertEquals(sent, store().feedbackList().size());
	}

	@Test
	public void feedbackIsSentAndAnsweredByTheServer() {
		userId = newUser();
		MainActivity main = meTab();
		final FeedBackActivity feedback = tap(main, R.id.my_yijianfankui_layout, FeedBackActivity.class);
		((EditText) feedback.findViewById(R.id.et_feedback)).setText("希望增加夜间问诊");
		feedback.findViewById(R.id.btn_feedback_submit).performClick();
		waitFor("the answer", feedback::isFinishing);
		assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
		// The newest feedback in the store is the one just sent, with the user's id.
		Map<String, Object> last = store().feedbackList().get(store().feedbackList().size() - 1);
		assertEquals("希望增加夜间问诊", last.get("msg"));
		assertEquals(userId, last.get("userId"));
	}

	@Test
	public void theInvitePageComesFromTheServerAndItsShareGoesToWeChat() throws Exception {
		userId = newUser();
		MainActivity main = meTab();
		MyInviteActivity invite = tap(main, R.id.my_yaoqing_layout, MyInviteActivity.class);
		WebView web = (WebView) invite.findViewById(R.id.webview);
		String url = shadowOf(web).getLastLoadedUrl();
		// The invite page URL carries the user id, and the test fetches the same page itself.
		assertEquals(server().url() + "/healthweixin/user/inviteAPP?userId=" + userId, url);
		String page = get(url);
		// The page contains the invite code, BN followed by the user id.
		assertTrue(page.contains("BN" + userId));

		// The page's share link calls getjscall with a quoted argument; the test takes that
		// argument from the page and calls the dabaibridge interface as the page would.
		Matcher call = Pattern.compile("getjscall\\('([^']+)'\\)").matcher(page);
		assertTrue(call.find());
		Object bridge = shadowOf(web).getJavascriptInterface("dabaibridge");
		Method getjscall = bridge.getClass().getMethod("getjscall", String.class);
		// setAccessible lets the reflective call work even if the bridge class is not public.
		getjscall.setAccessible(true);
		getjscall.invoke(bridge, call.group(1));
		waitFor("the share choices", () -> shadowOf(app).getLatestPopupWindow() != null
				&& shadowOf(app).getLatestPopupWindow().isShowing());
		// The share text that the bridge prepared carries the invite code.
		assertTrue(WebResolve.getInstance().getShareContent().contains("BN" + userId));
		popup(R.id.btn_take_photo).performClick();
		assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
		// The share button closes the popup, and the toast about a missing WeChat client never
		// shows.
		assertFalse(ShadowToast.showedToast("您还未安装微信客户端"));
	}

	@Test
	public void settingsOpenNoticesPagesAndClearTheCacheAndLogOutClosesTheHub() {
		userId = newUser();
		MainActivity main = meTab();
		final SystemSettingActivity settings = tap(main, R.id.my_setting_layout, SystemSettingActivity.class);
		assertEquals("退出账号", text(settings, R.id.tv_exit));
		ListView rows = (ListView) settings.findViewById(R.id.listview);

		// Row 0 opens notices, rows 1 to 3 open web pages and row 4 clears the cache.
		rows.performItemClick(null, 0, 0);
		NoticeActivity notice = follow(settings, NoticeActivity.class);
		notice.findViewById(R.id.switch_button1).performClick();
		// Turning the notice switch off writes false under button1; the default of true in this
		// read makes the check fail if nothing was written.
		assertFalse(app.getSharedPreferences("swichbuttonstatus", Context.MODE_PRIVATE).getBoolean("button1", true));

		String[] pages = {"/health/page/aboutStatement.html?isDoctor=0", "/health/page/aboutHelpPatient.html", "/health/page/aboutUs.html"};
		String[] titles = {"声明", "帮助", "关于我们"};
		for (int i = 0; i < pages.length; i++) {
			// Each page row opens the terms screen with its title and loads its page from the test
			// server.
			rows.performItemClick(null, i + 1, i + 1);
			ServiceTermsActivity terms = follow(settings, ServiceTermsActivity.class);
			assertEquals(titles[i], text(terms, R.id.tv_title));
			assertEquals(server().url() + pages[i], shadowOf((WebView) terms.findViewById(R.id.webview)).getLastLoadedUrl());
		}

		rows.performItemClick(null, 4, 4);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The clear is confirmed in an alert and reported by a toast.
		settle(0);
		assertEquals("已清除", ShadowToast.getTextOfLatestToast());

		settings.findViewById(R.id.tv_exit).performClick();
		// Logging out finishes both the settings screen and the hub.
		assertTrue(settings.isFinishing());
		assertTrue(main.isFinishing());
	}

	@Test
	public void theUpdateCheckReportsOnlyANewerVersionThatTheServerNames() throws Exception {
		// With the server's latest version unchanged, the check finishes without a prompt.
		final MainActivity current = open(MainActivity.class, new Intent(app, MainActivity.class));
		// checkupdate inside checkmodule becomes non-null once the check has answered, which is
		// what makes the following null check meaningful.
		waitFor("the update check", () -> field(field(current, "checkmodule"), "checkupdate") != null);
		assertNull(updatePrompt());

		// setLatestVersion returns the previous value, so the finally block can restore it for
		// later tests.
		String was = store().setLatestVersion("1.1");
		try {
			MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
			waitFor("the update prompt", () -> updatePrompt() != null);
			AlertDialog prompt = updatePrompt();
			assertTrue(shadowOf(prompt).getMessage().toString().startsWith("新版本1.1"));
			// The positive button opens the download URL in a VIEW intent.
			prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			settle(0);
			Intent download = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, download.getAction());
			assertEquals(server().url() + "/download/app.apk", download.getDataString());
		} finally {
			store().setLatestVersion(was);
		}
	}

	/**
	 * Among the dialogs shown, only a showing AlertDialog with this title counts as the update
	 * prompt; returns null when none is found.
	 */
	private static AlertDialog updatePrompt() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && d.isShowing() && "软件版本更新".equals(shadowOf((AlertDialog) d).getTitle().toString())) {
				return (AlertDialog) d;
			}
		}
		return null;
	}

	private static Object field(Object o, String name) throws Exception {
		// Walks up the class chain because getDeclaredField sees only a class's own fields, and
		// throws when no class declares the name.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}
}
