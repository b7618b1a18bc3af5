/*
 * Covers booking a live from its preview and the lives inside a class pack. A preview books once
 * with a success toast, and a second booking is refused, leaving a single record in the store. A
 * pack the user owns opens its list of lives, while a pack not owned opens its web buy page, and
 * its live list shows none of the pack's lives. Each test starts a new user, opens the hub from
 * the home tab and taps rows by the text they show.
 */
package com.belnevia.main.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.belnevia.main.R;
import com.belnevia.main.ui.activity.diantai.DiantaiWebActivity;
import com.belnevia.main.ui.activity.zhibo.BuyedActivity;
import com.belnevia.main.ui.activity.zhibo.SiShuBanActivity;
import com.belnevia.main.ui.activity.zhibo.ZhiboHomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.finalteam.loadingviewfinal.GridViewFinal;

/** Booking a live in preview, and the lives of a private-class pack. */
public class LiveBookingTest extends LiveTestCase {

	@Test
	public void aPreviewIsBookedFromTheLivesTabOnce() {
		String user = newUser();
		ZhiboHomeActivity hub = openHub();
		waitForText(hub, "新生儿黄疸护理");
		GridViewFinal grid = (GridViewFinal) shown(hub).findViewById(R.id.grid_search_hotlabels);
		tapRow(grid, "新生儿黄疸护理");
		final SiShuBanActivity preview = follow(hub, SiShuBanActivity.class);
		// A preview is free, and its price line says so.
		assertTrue(texts(preview.getWindow().getDecorView()).contains("￥ 免费"));
		preview.findViewById(R.id.btn_yuyue).performClick();
		// Booking finishes the preview screen; the toast and the store's booked lives confirm it.
		waitFor("the booking", preview::isFinishing);
		assertEquals("预约成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(store().bookedLives(user).contains("2"));

		// The same row opens a fresh preview; its booking is refused with its own toast, and no
		// second record is added.
		tapRow(grid, "新生儿黄疸护理");
		final SiShuBanActivity again = follow(hub, SiShuBanActivity.class);
		again.findViewById(R.id.btn_yuyue).performClick();
		waitFor("the refusal", again::isFinishing);
		assertEquals("您已预约过该直播", ShadowToast.getTextOfLatestToast());
		assertEquals(1, store().bookedLives(user).size());
	}

	@Test
	public void aPackTheUserHasListsItsLivesFromMyClasses() {
		String user = newUser();
		store().givePack(user, "p1");
		ZhiboHomeActivity hub = openHub();
		// Once the pack is given, tab 3 lists it, and its row opens the list of the pack's lives.
		tab(hub, 3);
		waitForText(hub, "名医私塾课·呼吸与睡眠篇");
		tapRow((ListView) shown(hub).findViewById(R.id.lv_games), "名医私塾课·呼吸与睡眠篇");
		final BuyedActivity lives = follow(hub, BuyedActivity.class);
		waitFor("the pack's lives", () -> texts(lives.getWindow().getDecorView()).contains("儿童睡眠问题解析"));
		assertTrue(texts(lives.getWindow().getDecorView()).contains("儿童过敏性鼻炎防治"));
	}

	@Test
	public void aPackNotBoughtOpensItsBuyPageAndItsLivesAreRefused() {
		newUser();
		ZhiboHomeActivity hub = openHub();
		tab(hub, 2);
		waitForText(hub, "名医私塾课·呼吸与睡眠篇");
		tapRow((ListView) shown(hub).findViewById(R.id.lv_games), "名医私塾课·呼吸与睡眠篇");
		// Without the pack, the row opens the web buy page, whose link ends with the pack id p1.
		Intent next = shadowOf(hub).getNextStartedActivity();
		assertEquals(DiantaiWebActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getStringExtra("links").endsWith("/live/portal/course/buy?isApp=1&id=p1"));

		// Opening the pack's live list directly must still show none of its lives; settle gives
		// the load time to finish before this negative check.
		BuyedActivity lives = open(BuyedActivity.class, new Intent(app, BuyedActivity.class).putExtra("service_id", "p1"));
		settle(500);
		assertFalse(texts(lives.getWindow().getDecorView()).contains("儿童过敏性鼻炎防治"));
	}
}
