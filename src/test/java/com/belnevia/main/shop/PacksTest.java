/*
 * Drives the private-school pack screens under Robolectric against the test server's store. It
 * checks that a pack granted in the store shows as bought on the full list and alone on the bought
 * list, that the live hub's filter narrows the user's classes, and that a buy through the web page
 * and pay screen leaves only an unpaid pack order. Each test first calls signedInHome(), which
 * sets userId. Most then grant packs with givePack before opening a screen, so the first load of
 * each list already holds that data.
 */
package com.belnevia.main.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.ui.activity.diantai.DiantaiPrivateSchlooActivity;
import com.belnevia.main.ui.activity.diantai.DiantaiWebActivity;
import com.belnevia.main.ui.activity.diantai.PrivateSchoolPacakgeActivity;
import com.belnevia.main.ui.activity.mainactivity.MainActivity;
import com.belnevia.main.ui.activity.zhibo.BuyedActivity;
import com.belnevia.main.ui.activity.zhibo.MyClassFragment;
import com.belnevia.main.ui.activity.zhibo.ZhiboHomeActivity;
import com.belnevia.main.ui.widget.HorizontalListView;
import com.belnevia.main.wxapi.DiantaiPayActivity;
import com.belnevia.main.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Private-school packs: all and bought ones, and buying one through the pay stand-in. */
public class PacksTest extends ShopTestCase {

	/**
	 * Looks the fragment up by tag, so it must already be added. Both tabs' fragments use the list
	 * id lv_games, and the tag picks which one. The helper waits for at least one row; callers
	 * raise that with their own waitRows.
	 */
	private static ListView packs(DiantaiPrivateSchlooActivity school, String tag) {
		ListView list = (ListView) school.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.lv_games);
		waitRows(list, 1);
		return list;
	}

	/**
	 * Taps the home screen's private-school tag and returns the screen that the tap starts.
	 */
	private DiantaiPrivateSchlooActivity school(MainActivity main) {
		main.findViewById(R.id.tag_sishuban).performClick();
		return follow(main, DiantaiPrivateSchlooActivity.class);
	}

	/**
	 * Walks the three places a bought pack shows: the full list's bought icon, the bought tab, and
	 * the me tab's pack screen.
	 */
	@Test
	public void packsShowAllAndTheBoughtOnesWhichOpenTheirLives() {
		MainActivity main = signedInHome();
		// Granted before the school opens, so its lists are loaded with p2 already bought.
		store().givePack(userId, "p2");
		DiantaiPrivateSchlooActivity school = school(main);
		ListView all = packs(school, "fragment1");
		// Three rows are awaited so that index 1 exists. Only p2 is granted, so only that row
		// carries the bought icon and row 0 does not.
		waitRows(all, 3);
		assertEquals(View.VISIBLE, row(all, 1).findViewById(R.id.item_all_yigou_icon).getVisibility());
		assertEquals(View.GONE, row(all, 0).findViewById(R.id.item_all_yigou_icon).getVisibility());

		// The right tab switches to the second fragment, which lists only the user's bought packs.
		school.findViewById(R.id.tab_ll_right).performClick();
		ListView mine = packs(school, "fragment2");
		assertEquals("疫苗接种私塾课", ((TextView) row(mine, 0).findViewById(R.id.item_all_title)).getText().toString());
		row(mine, 0).performClick();
		// A bought row opens the lives screen, keyed by the pack id in the service_id extra.
		assertEquals("p2", follow(school, BuyedActivity.class).getIntent().getStringExtra("service_id"));

		meTab(main);
		main.findViewById(R.id.my_sishubao_layout).performClick();
		PrivateSchoolPacakgeActivity my = follow(main, PrivateSchoolPacakgeActivity.class);
		ListView list = (ListView) my.findViewById(R.id.lv_games);
		waitRows(list, 1);
		// The adapter counts footers, so they are subtracted, leaving exactly the one granted
		// pack.
		assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
		assertEquals("疫苗接种私塾课", ((TextView) row(list, 0).findViewById(R.id.item_all_title)).getText().toString());
	}

	/**
	 * Two packs are granted so the class list starts with two rows; the filter must cut it to the
	 * one with a replay.
	 */
	@Test
	public void theLiveHubsFilterOfMyClassesKeepsTheUsersPacks() {
		MainActivity main = signedInHome();
		store().givePack(userId, "p1");
		store().givePack(userId, "p2");
		main.findViewById(R.id.tag_dabaizhibo).performClick();
		ZhiboHomeActivity hub = follow(main, ZhiboHomeActivity.class);
		HorizontalListView tabs = (HorizontalListView) hub.findViewById(R.id.horizontallistview);
		// Settles first, so the tab strip has laid out the child at index 3 that the click below
		// passes.
		settle(50);
		tabs.performItemClick(tabs.getChildAt(3), 3, 3);
		settle(50);
		// The hub holds several fragments. The loop keeps the list of the MyClassFragment, or of
		// the last one if more than one is found.
		ListView mine = null;
		for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
			if (f instanceof MyClassFragment) {
				mine = (ListView) f.getView().findViewById(R.id.lv_games);
			}
		}
		waitRows(mine, 2);

		// 筛选: replays of my classes (p2 has only a coming live)
		hub.findViewById(R.id.zb_home_shaixuan).performClick();
		// The filter is a dialog, so the test polls until the latest one is showing before
		// reaching into it.
		waitFor("the filter", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog filter = ShadowDialog.getLatestDialog();
		settle(50);
		((ViewGroup) filter.findViewById(R.id.screen_type2_tab)).getChildAt(1).performClick();
		// The second child of the type row is chosen, and the confirm button applies the choice.
		filter.findViewById(R.id.dialog_screen_btn).performClick();
		// A final copy for the lambda, because mine is reassigned in the loop and so is not
		// effectively final.
		final ListView shown = mine;
		waitFor("the filtered packs", () -> shown.getAdapter().getCount() - shown.getFooterViewsCount() == 1
				&& rowTexts(shown).contains("名医私塾课·呼吸与睡眠篇"));
	}

	/**
	 * Buys an unbought pack through the web page and pay screen. It also checks that the pay
	 * answer is not mistaken for the wallet recharge held in MyApplication.orderId.
	 */
	@Test
	public void aPackNotBoughtOpensItsBuyPageAndPayingLeavesItUnbought() throws Exception {
		DiantaiPrivateSchlooActivity school = school(signedInHome());
		// the wallet's last recharge, left open (ordered, never placed with WeChat)
		post("/wallet_if/wallet/userRecharge", "userId", userId, "rechargeAmount", "10");
		// Points the app's static orderId at that open recharge, so the test can check later that
		// the pack's pay answer leaves it at status 0.
		MyApplication.orderId = "" + store().rechargeOrdersOf(userId).get(0).get("id");
		// Row 0 is p1, which this user has not bought, so it opens the web buy page rather than
		// the lives screen.
		row(packs(school, "fragment1"), 0).performClick();
		DiantaiWebActivity buyPage = follow(school, DiantaiWebActivity.class);
		WebView web = (WebView) buyPage.findViewById(R.id.webView_load);
		// Only the ending of the loaded URL is checked, so the server's host and port do not
		// matter.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/live/portal/course/buy?isApp=1&id=p1"));

		// tapPage fetches the page's HTML, finds the link with this label, and calls the bridge's
		// getjscall with that link's argument.
		tapPage(web, "立即购买");
		assertTrue(buyPage.isFinishing());
		final DiantaiPayActivity pay = follow(buyPage, DiantaiPayActivity.class);
		// The price appears only once the pack has loaded, so it is polled for.
		waitFor("the pack", () -> ((TextView) pay.findViewById(R.id.diantai_pay_price)).getText().toString().equals("￥99.0"));
		pay.findViewById(R.id.diantai_pay_btn).performClick();
		// Peeking leaves the started screen queued, so follow can take it on the next line.
		waitFor("WeChat's answer", () -> shadowOf(pay).peekNextStartedActivity() != null);
		WXPayEntryActivity answer = follow(pay, WXPayEntryActivity.class);
		assertTrue(answer.isFinishing());
		settle(300);
		// No recharge error toast, and the open recharge order keeps status 0, so the answer was
		// applied to the pack only.
		assertFalse("no recharge message", ShadowToast.showedToast("支付出现问题"));
		assertEquals("no recharge reported", "0", store().rechargeOrdersOf(userId).get(0).get("status"));

		// The pay click placed exactly one pack order, for p1, and it is still NOTPAY.
		List<Map<String, Object>> orders = store().packOrdersOf(userId);
		assertEquals(1, orders.size());
		assertEquals("p1", orders.get(0).get("packId"));
		assertEquals("NOTPAY", orders.get(0).get("payState"));
		// The server's list of the user's packs comes back as an empty result array.
		assertTrue(get(server().url() + "/live/srv/queryUserSrvPacks?userId=" + userId).contains("\"result\":[]"));
	}

	/**
	 * Opens the pay screen straight from an intent with the pack id, skipping the lists.
	 */
	@Test
	public void aBoughtPackIsNotOrderedAgain() {
		signedInHome();
		store().givePack(userId, "p2");
		Intent intent = new Intent(app, DiantaiPayActivity.class).putExtra("id", "p2");
		final DiantaiPayActivity pay = open(DiantaiPayActivity.class, intent);
		pay.findViewById(R.id.diantai_pay_btn).performClick();
		// The refusal toast is polled for, because it shows only after the pay screen's request
		// comes back.
		waitFor("the refusal", () -> "您已购买该私塾课".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(store().packOrdersOf(userId).isEmpty());
	}
}
