/*
 * Covers the live-class hub: the four tab names fit the strip, each tab loads its own kind of
 * content from the server, a pull to refresh picks up a newly owned pack's live, open classes come
 * in pages of five, and the filter dialog reloads the tab on screen. The tests reach the hub
 * through openHub and read each tab through shown, which returns the view of the fragment not
 * hidden.
 */
package com.belnevia.main.live;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.ui.activity.zhibo.ZhiboHomeActivity;

import in.srain.cube.views.ptr.CusPtrClassicFrameLayout;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The live-class hub: its four tabs from the server, pull to refresh, paging and the filter. */
public class LiveHubTest extends LiveTestCase {

	/**
	 * Native graphics gives real text measurement, so the line counts and widths checked below
	 * mean something.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theTabsShowLivesOpenClassesAndPacksAndAPullBringsNewLives() throws Exception {
		String user = newUser();
		ZhiboHomeActivity hub = openHub();
		// each tab's name whole, on one line, in the strip beside 筛选
		ViewGroup tabs = (ViewGroup) hub.findViewById(R.id.horizontallistview);
		for (int i = 0; i < 4; i++) {
			TextView name = (TextView) tabs.getChildAt(i).findViewById(R.id.zhibo_tab_text);
			// Each tab name must fit on one line, and its cell must end inside the strip's width.
			assertTrue(name.getText() + "", name.getLineCount() == 1 && tabs.getChildAt(i).getRight() <= tabs.getWidth());
		}
		waitForText(hub, "新生儿黄疸护理");
		assertTrue(texts(shown(hub)).contains("宝宝发烧怎么办"));
		// A live of pack p1 stays off the first tab until the user has the pack and the tab is
		// refreshed.
		assertFalse(texts(shown(hub)).contains("儿童过敏性鼻炎防治"));

		store().givePack(user, "p1");
		pullToRefresh((CusPtrClassicFrameLayout) shown(hub).findViewById(R.id.ptr_zhibo));
		assertTrue(texts(shown(hub)).contains("儿童过敏性鼻炎防治"));

		tab(hub, 1);
		waitForText(hub, "辅食添加全攻略");
		tab(hub, 2);
		waitForText(hub, "儿童心理成长课");
		tab(hub, 3);
		waitForText(hub, "名医私塾课·呼吸与睡眠篇");
		// Tab 3 lists packs only, so the open class from tab 2 must no longer be there.
		assertFalse(texts(shown(hub)).contains("儿童心理成长课"));
	}

	@Test
	public void openClassesComeFiveAPageAndTheNextPageAtTheEnd() {
		// Five added open classes make the tab longer than one page of five, so waiting for the
		// fourth and fifth checks that rows beyond the first page appear.
		String[] added = new String[5];
		for (int i = 0; i < 5; i++) {
			added[i] = store().addLive("3", "公开课" + (i + 1));
		}
		try {
			newUser();
			ZhiboHomeActivity hub = openHub();
			tab(hub, 1);
			waitForText(hub, "公开课4");
			waitForText(hub, "公开课5");
		} finally {
			for (String id : added) {
				store().removeLive(id);
			}
		}
	}

	@Test
	public void theFilterReloadsTheTabOnScreen() {
		newUser();
		ZhiboHomeActivity hub = openHub();
		waitForText(hub, "宝宝发烧怎么办");
		hub.findViewById(R.id.zb_home_shaixuan).performClick();
		waitFor("the filter", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog filter = ShadowDialog.getLatestDialog();
		((ViewGroup) filter.findViewById(R.id.screen_type1_tab)).getChildAt(1).performClick(); // 视频
		((ViewGroup) filter.findViewById(R.id.screen_type2_tab)).getChildAt(1).performClick(); // 预告
		// Applying the filter with the second choice in each row reloads the tab on screen: the
		// live on now drops out and the preview stays.
		filter.findViewById(R.id.dialog_screen_btn).performClick();
		waitFor("the previews only", () -> !texts(shown(hub)).contains("宝宝发烧怎么办"));
		assertTrue(texts(shown(hub)).contains("新生儿黄疸护理"));
	}
}
