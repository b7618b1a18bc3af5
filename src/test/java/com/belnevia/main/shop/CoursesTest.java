/*
 * Robolectric tests that walk through the courses screens. Each test reaches a screen through the
 * base-class helpers, waits for rows loaded from the test server, then clicks banners, tags, list
 * rows and buttons. It checks which activity is started next, with which extras, and what text and
 * toasts appear. The expected titles, ids and URLs all come from the data the test server replies
 * with. The comment test posts eleven comments to the server before opening the player, so that
 * comment paging has more than one page to show.
 */
package com.belnevia.main.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.belnevia.main.R;
import com.belnevia.main.ui.activity.diantai.DiantaiHomeActivity;
import com.belnevia.main.ui.activity.diantai.DiantaiListActivity;
import com.belnevia.main.ui.activity.doclist.DoctorInfoActivity;
import com.belnevia.main.ui.activity.mainactivity.MainActivity;
import com.belnevia.main.ui.activity.mainactivity.WebActivity;
import com.belnevia.main.ui.widget.HorizontalListView;
import com.belnevia.main.util.play.PlayVideoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Courses: the courses home, the list by tag, and playing a course. */
public class CoursesTest extends ShopTestCase {

	/**
	 * Every test here starts from this loaded home. It signs in, taps the main screen's courses
	 * button and follows the started intent. It then blocks until the lv_games list has three
	 * rows.
	 */
	private DiantaiHomeActivity coursesHome() {
		MainActivity main = signedInHome();
		main.findViewById(R.id.home_diantai_right).performClick();
		final DiantaiHomeActivity home = follow(main, DiantaiHomeActivity.class);
		waitRows((ListView) home.findViewById(R.id.lv_games), 3);
		return home;
	}

	@Test
	public void coursesHomeShowsBannersLivesAndPacksAndEachBannerOpensItsTargetOnce() {
		DiantaiHomeActivity home = coursesHome();
		String shown = texts(home.getWindow().getDecorView());
		// All three texts must be on screen together: a live title, a pack title and a price. The
		// whole screen text is the failure message, so a miss shows what was actually drawn.
		assertTrue(shown, shown.contains("宝宝发烧怎么办") && shown.contains("名医私塾课·呼吸与睡眠篇") && shown.contains("99/季"));
		assertEquals(3, ((HorizontalListView) home.findViewById(R.id.horizontallistview)).getAdapter().getCount());

		// pages of the banner: 0 = a live (JSON link), 1 = the pack's buy page (URL link)
		ViewGroup pager = (ViewPager) home.findViewById(R.id.cb_viewpager);
		// The buy page is opened through WebActivity, with a links extra that ends in the pack's
		// buy path and id p1.
		pager.getChildAt(1).performClick();
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getStringExtra("links").endsWith("/live/portal/course/buy?isApp=1&id=p1"));
		// Reading the queue a second time gives null only if the click started exactly one
		// activity.
		assertNull("a URL banner opens once", shadowOf(home).getNextStartedActivity());

		// The live banner goes to the player instead, with liveId 3 and the stream URL as extras.
		pager.getChildAt(0).performClick();
		Intent play = shadowOf(home).getNextStartedActivity();
		assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("3", play.getStringExtra("liveId"));
		assertTrue(play.getStringExtra("url").endsWith("/media/live_3.m3u8"));
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void courseListShowsTheChosenTagsListAlsoAfterRefresh() throws Exception {
		DiantaiHomeActivity home = coursesHome();
		home.findViewById(R.id.tv_more2).performClick();
		final DiantaiListActivity list = follow(home, DiantaiListActivity.class);
		final ListView rows = (ListView) list.findViewById(R.id.listview);
		// the first tag "正在直播" is chosen: its live list
		waitFor("the running live", () -> rowTexts(rows).contains("宝宝发烧怎么办"));

		// The tags are the children of sexangleView. Index 1 is the second tag, and its rows must
		// fully replace the live list, so the live title has to be gone.
		ViewGroup tags = (ViewGroup) list.findViewById(R.id.sexangleView);
		tags.getChildAt(1).performClick();
		waitFor("育儿课堂's videos", () -> rowTexts(rows).contains("辅食添加全攻略") && !rowTexts(rows).contains("宝宝发烧怎么办"));

		tags.getChildAt(0).performClick();
		waitFor("the live tag again", () -> rowTexts(rows).contains("宝宝发烧怎么办"));
		// The refresh comes after switching back to tag 0. The live title must still be there
		// afterwards, so reloading keeps the chosen tag.
		refresh(list.findViewById(R.id.fragment_rotate_header_with_view_group_frame));
		waitFor("the refreshed live list", () -> rowTexts(rows).contains("宝宝发烧怎么办"));

		// The first row starts the player with that row's title as the title extra.
		row(rows, 0).performClick();
		PlayVideoActivity play = follow(list, PlayVideoActivity.class);
		assertEquals("宝宝发烧怎么办", play.getIntent().getStringExtra("title"));
	}

	@Test
	public void playingACourseShowsDetailPicturesPagedCommentsTakesACommentAndShares() throws Exception {
		DiantaiHomeActivity home = coursesHome();
		// Eleven comments (relevanceId 1, type 2) are posted for the demo phone's user, one more
		// than the page size of ten. The first page then holds comments 11 down to 2, and comment
		// 1 is left for the next page.
		for (int i = 1; i <= 11; i++) {
			post("/live/portal/comment/set", "userId", store().userIdOfPhone(store().demoPhone()), "relevanceId", "1",
					"type", "2", "contentReview", "第" + i + "条");
		}
		HorizontalListView lives = (HorizontalListView) home.findViewById(R.id.horizontallistview);
		lives.getAdapter().getView(0, null, lives).performClick();
		final PlayVideoActivity play = follow(home, PlayVideoActivity.class);

		// detail tab: the course page, whose host link opens the doctor
		WebView web = (WebView) play.findViewById(R.id.webview);
		// The detail tab loads the course page for lid=1 with the signed-in user's id.
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("/live/portal/appParticulars?lid=1&userId=" + userId));
		// tapPage clicks that text inside the web page. The link behind it must start the doctor
		// screen with doctorid 1001.
		tapPage(web, "王敏 主任医师");
		assertEquals("1001", follow(play, DoctorInfoActivity.class).getIntent().getStringExtra("doctorid"));
		final ViewPager pictures = (ViewPager) play.findViewById(R.id.diantai_live_pager);
		waitFor("the pictures", () -> pictures.getAdapter() != null && pictures.getAdapter().getCount() == 2);

		// comments tab: 10 a page, pulling up at the end brings the next page
		play.findViewById(R.id.tab_ll_right).performClick();
		final ListView comments = (ListView) play.findViewById(R.id.listview);
		waitFor("a page of comments", () -> comments.getAdapter().getCount() == 10);
		// Row 0 shows the last comment posted, so the list is ordered newest first.
		assertTrue(texts(row(comments, 0)).contains("第11条"));
		ScrollView scroll = (ScrollView) play.findViewById(R.id.scrollview);
		// The scroll view is moved to its bottom before the pull. The pull-up gesture is meant to
		// fire at the end of the list.
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
		pullUp(play.findViewById(R.id.fragment_rotate_header_with_view_group_frame));
		// The check is at least 11 rather than exactly 11, because it only requires that the next
		// page added rows after the first ten.
		waitFor("the next page", () -> comments.getAdapter().getCount() >= 11);

		((EditText) play.findViewById(R.id.chat_msg_edit)).setText("讲得很清楚");
		play.findViewById(R.id.chat_btn_send).performClick();
		// A sent comment must appear as row 0, raise the success toast and leave the input field
		// empty.
		waitFor("the new comment on top", () -> comments.getAdapter().getCount() > 0 && texts(row(comments, 0)).contains("讲得很清楚"));
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) play.findViewById(R.id.chat_msg_edit)).getText().toString());

		// share: the title bar's button offers WeChat friends and moments
		play.findViewById(R.id.title_right_img_btn).performClick();
		PopupWindow share = shadowOf(app).getLatestPopupWindow();
		assertTrue(share.isShowing());
		// Clicking this button inside the share popup must close the popup.
		share.getContentView().findViewById(R.id.btn_take_photo).performClick();
		assertTrue(!share.isShowing());
	}

	@Test
	public void anEmptyCommentIsRefusedOnTheScreen() {
		// The player is opened directly with its three extras, without going through the home
		// screen.
		PlayVideoActivity play = open(PlayVideoActivity.class, new Intent(app, PlayVideoActivity.class)
				.putExtra("url", server().url() + "/media/live_3.m3u8").putExtra("liveId", "3").putExtra("title", "辅食添加全攻略"));
		((EditText) play.findViewById(R.id.chat_msg_edit)).setText("   ");
		play.findViewById(R.id.chat_btn_send).performClick();
		assertEquals("评论内容不可为空", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Sends a synthetic drag straight to the frame. The finger goes down at y 400, moves to y 100
	 * after 50 ms and lifts there at 100 ms. That makes a 300-pixel upward pull.
	 */
	private static void pullUp(View frame) {
		long t = System.currentTimeMillis();
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
	}
}
