/*
 * Robolectric tests of the community tab in MainActivity. Each test logs in through community(),
 * then finds the topic list inside the fragment tagged "fragment1" and the classroom inside
 * "fragment2", and follows row taps into topic and item screens. Pull-to-refresh and load-more are
 * driven by synthetic touch sequences dispatched to a PtrFrameLayout. Waits are expressed as
 * conditions on view contents or counts, so each assertion runs only once the data has arrived.
 */
package com.belnevia.main.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.belnevia.main.AppTestCase;
import com.belnevia.main.R;
import com.belnevia.main.consult.DescribeTest;
import com.belnevia.main.model.HuatiModule;
import com.belnevia.main.ui.activity.mainactivity.MainActivity;
import com.belnevia.main.ui.activity.shequ.ClassContentActivity;
import com.belnevia.main.ui.activity.shequ.CommHuatiActivity;
import com.belnevia.main.ui.activity.shequ.HuatiContentActivity;
import com.belnevia.main.ui.activity.shequ.SelectPhotoActivity;
import com.belnevia.main.ui.fragment.ClassRoomFragment;
import com.belnevia.main.ui.widget.HorizontalListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/** The community tab: topics with their posts, posting under a topic, and the knowledge classroom. */
public class CommunityTest extends AppTestCase {

	/** Logs the demo user in and opens the community tab, which shows the topics first. */
	private MainActivity community() {
		// Login comes before the activity opens; without it the tab click shows a login dialog and
		// no topic fragment, as the first test checks.
		logIn(store().demoPhone(), store().demoPassword());
		final MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
		main.findViewById(R.id.tab_rb_c).performClick();
		// The list can exist before its data does, so this waits on both a non-null list and a
		// non-zero count.
		waitFor("the topics", () -> topics(main) != null && topics(main).getCount() > 0);
		return main;
	}

	private static Fragment frag(MainActivity main, String tag) {
		return main.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private static ListView topics(MainActivity main) {
		Fragment f = frag(main, "fragment1");
		// Returns null while the fragment is absent or its view not yet created, so callers can
		// poll this inside a wait without a NullPointerException.
		return f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.listview);
	}

	/** Taps a row of a list, scrolling it into view first. */
	private static void tapRow(ListView list, int row) {
		list.setSelection(row);
		// Idling the main looper lets the selection lay the row out before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		// getChildAt counts only the visible children, so the row index is shifted by the first
		// visible position: row 9 with row 5 first on screen is child 4.
		list.getChildAt(row - list.getFirstVisiblePosition()).performClick();
	}

	private static HuatiContentActivity topic(MainActivity main, int row) {
		tapRow(topics(main), row);
		final HuatiContentActivity t = follow(main, HuatiContentActivity.class);
		// The title filling in marks the topic's data as loaded, not just the screen as created.
		waitFor("the topic", () -> texts(t.findViewById(R.id.tv_title)).length() > 0);
		return t;
	}

	private static ViewGroup posts(HuatiContentActivity t) {
		return (ViewGroup) t.findViewById(R.id.listview);
	}

	private static PtrFrameLayout frame(View root) {
		return (PtrFrameLayout) root.findViewById(R.id.fragment_rotate_header_with_view_group_frame);
	}

	/** A finger dragged over the view from one height to another. */
	private static void drag(View v, float fromY, float toY) {
		// All events share one down time, as Android requires within a single gesture.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves step evenly from fromY to toY, 10 ms apart: dragging 50 to 450 moves
			// through 90, 130, and so on up to 450, at a fixed x of 100.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
		}
		// The release comes 20 ms after the last move.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	/** Pulls the frame down and waits until its refresh has ended and its header has closed. */
	private static void pullDown(final PtrFrameLayout f) {
		// A 400 px downward drag from near the top; the assertion right after checks that the
		// release alone started the refresh.
		drag(f, 50, 450);
		assertTrue("refreshing", f.isRefreshing());
		// Waiting also for the content's top to return to the padding ensures the header has
		// closed, so later assertions never run mid-animation.
		waitFor("the refresh", () -> !f.isRefreshing() && f.getContentView().getTop() == f.getPaddingTop());
	}

	/** Scrolls the content to its end and pulls up there. */
	private static void pullUpAtTheEnd(View root, View content) {
		if (content instanceof ListView) {
			((ListView) content).setSelection(((ListView) content).getCount() - 1);
		} else {
			// For a ScrollView, scrolling by the height of its only child reaches the bottom; this
			// assumes a single child.
			content.scrollTo(0, ((ViewGroup) content).getChildAt(0).getHeight());
		}
		shadowOf(Looper.getMainLooper()).idle();
		// An upward drag of 200 px on the frame is the load-more gesture.
		drag(frame(root), 300, 100);
	}

	/**
	 * A set of item ids whose size is smaller than the list's count reveals a duplicated item;
	 * each item must be a HuatiModule.ResultBean.
	 */
	private static Set<String> ids(ListView list) {
		Set<String> ids = new HashSet<String>();
		for (int i = 0; i < list.getCount(); i++) {
			ids.add(((HuatiModule.ResultBean) list.getItemAtPosition(i)).getId());
		}
		return ids;
	}

	@Test
	public void theTabNeedsALoginAndTheTitleBarSwitchesBetweenTopicsAndTheClassroom() {
		// No login here, so the tab is opened as a guest.
		MainActivity guest = open(MainActivity.class, new Intent(app, MainActivity.class));
		guest.findViewById(R.id.tab_rb_c).performClick();
		// As a guest no topic fragment is ever created, and instead the latest dialog's text asks
		// for a login.
		assertNull(frag(guest, "fragment1"));
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("登录"));

		MainActivity main = community();
		Fragment topics = frag(main, "fragment1"), room = frag(main, "fragment2");
		// Topics start visible with the classroom hidden; the right title button swaps them and
		// the left one swaps them back.
		assertTrue(topics.isVisible() && room.isHidden());
		main.findViewById(R.id.title_right_layout_id).performClick();
		// settle(0) lets the fragment change apply before visibility is read.
		settle(0);
		assertTrue(topics.isHidden() && room.isVisible());
		main.findViewById(R.id.title_left_layout_id).performClick();
		settle(0);
		assertTrue(topics.isVisible() && room.isHidden());
	}

	@Test
	public void aTopicShowsItsTextPostsAndPicturesAndIsShared() {
		MainActivity main = community();
		// The first row reads title, subtitle and then a count of 2, which matches the two posts
		// found below.
		assertTrue(texts(topics(main)).startsWith("宝宝夜里总是醒怎么办？\n分享一下你们家宝宝的睡眠经验\n2\n"));

		final HuatiContentActivity t = topic(main, 0);
		assertTrue(texts(t.findViewById(R.id.huati_content_text_id)).contains("晚上要醒三四次"));
		waitFor("the posts", () -> posts(t).getChildCount() == 2);
		// 收藏 (store) 3, 点赞 (praise) 12
		assertTrue(texts(posts(t).getChildAt(0)).contains("小米妈妈\n2025-05-20 22:01:00\n北京\n睡前固定流程很有用：洗澡、讲故事、关灯。\n收藏 \n3\n点赞 \n12\n"));

		GridView pictures = (GridView) posts(t).getChildAt(1).findViewById(R.id.noScrollgridview);
		// Tapping the first picture of the second post opens a picture browser dialog whose pager
		// holds one page.
		pictures.performItemClick(pictures.getChildAt(0), 0, 0);
		Dialog browser = ShadowDialog.getLatestDialog();
		assertTrue(browser.isShowing());
		assertEquals(1, ((ViewPager) browser.findViewById(R.id.pager)).getAdapter().getCount());

		posts(t).getChildAt(0).findViewById(R.id.item_huati_comm_fenxiang_id).performClick();
		PopupWindow share = shadowOf(app).getLatestPopupWindow();
		assertTrue(share.isShowing());
		// Tapping this button in the share popup dismisses the popup.
		share.getContentView().findViewById(R.id.btn_take_photo).performClick();
		assertFalse(share.isShowing());
	}

	@Test
	public void aCommentWithTwoPicturesIsSavedAndShowsInTheTopic() throws Exception {
		MainActivity main = community();
		// The topic in row 2 starts with no posts, so the comment made here is its only one.
		HuatiContentActivity t = topic(main, 2);
		assertEquals(0, posts(t).getChildCount());
		t.findViewById(R.id.title_right_img_btn).performClick();
		// The screen is built from the started intent so the test holds its controller and can
		// pause and restart it around the picker.
		ActivityController<CommHuatiActivity> writing = Robolectric.buildActivity(CommHuatiActivity.class,
				shadowOf(t).getNextStartedActivity()).setup();
		final CommHuatiActivity comment = writing.get();
		// two pictures from the album
		DescribeTest.gallery(2);
		GridView grid = (GridView) comment.findViewById(R.id.noScrollgridview);
		// Position 0 of the grid opens the photo picker; no view is passed.
		grid.performItemClick(null, 0, 0);
		// The comment screen goes to the background while the picker is in front, as it would on a
		// device.
		writing.pause().stop();
		SelectPhotoActivity pick = follow(comment, SelectPhotoActivity.class);
		((GridView) pick.findViewById(R.id.select_photo_grid)).performItemClick(null, 0, 0);
		((GridView) pick.findViewById(R.id.select_photo_grid)).performItemClick(null, 1, 1);
		pick.findViewById(R.id.select_photo_finish).performClick();
		writing.restart().resume();
		// With two pictures chosen, the grid reports 3 cells.
		assertEquals(3, grid.getAdapter().getCount());
		((EditText) comment.findViewById(R.id.comm_huati_edit)).setText("物理降温加多喝水");
		comment.findViewById(R.id.comm_huati_send).performClick();
		// The comment screen finishing is the sign that the post went through.
		waitFor("the post", comment::isFinishing);
		assertEquals("发表成功", ShadowToast.getTextOfLatestToast());

		// Pulling the topic down reloads its posts, which is how the new comment appears.
		pullDown(frame(t.getWindow().getDecorView()));
		assertEquals(1, posts(t).getChildCount());
		assertTrue(texts(posts(t)).contains("物理降温加多喝水"));
		GridView pictures = (GridView) posts(t).getChildAt(0).findViewById(R.id.noScrollgridview);
		assertEquals(2, pictures.getAdapter().getCount());
		// Checks that the test store holds a file under this key after the post.
		assertTrue(store().file("example-image-bucket/p2") != null);
	}

	@Test
	public void theClassroomShowsCategoriesTheirItemsAndAnItemWithItsCounts() {
		MainActivity main = community();
		main.findViewById(R.id.title_right_layout_id).performClick();
		final ClassRoomFragment room = (ClassRoomFragment) frag(main, "fragment2");
		final HorizontalListView categories = (HorizontalListView) room.getView().findViewById(R.id.horizontallistview);
		// Waits for both the category adapter and all three category fragments.
		waitFor("the categories", () -> categories.getAdapter() != null && room.fragments.size() == 3);
		assertEquals("喂养\n疾病\n护理\n", texts(categories));

		categories.performItemClick(categories.getChildAt(1), 1, 1);
		// Tapping category 1 moves the pager to page 1.
		assertEquals(1, ((ViewPager) room.getView().findViewById(R.id.tabcontent_id)).getCurrentItem());
		final ListView items = (ListView) room.fragments.get(1).getView().findViewById(R.id.listview);
		waitFor("the items", () -> items.getCount() == 2);
		// Each row contributes its title and then its summary.
		assertEquals("发热的家庭处理\n体温超过38.5℃可使用退热药。\n腹泻时如何补液\n口服补液盐预防脱水。\n", texts(items));

		tapRow(items, 0);
		final ClassContentActivity item = follow(main, ClassContentActivity.class);
		waitFor("the item", () -> texts(item.findViewById(R.id.class_content_title)).length() > 0);
		// The item shows title, time and then praise, store and dislike counts before its text.
		assertTrue(texts(item.getWindow().getDecorView()).contains(
				"发热的家庭处理\n2025-05-05 09:00:00\n点赞 \n30\n收藏 \n16\n踩 \n2\n多喝水，减少衣物"));
	}

	@Test
	public void topicPagesAppendOnceAndNeitherTheCacheNorARefreshDuplicatesThem() {
		MainActivity main = community();
		final ListView list = topics(main);
		// A first page holds 10 topics.
		waitFor("page 1", () -> list.getCount() == 10);
		// the last row shown starts loading the next page 1.3 s later
		list.setSelection(9);
		// Idling 1400 ms passes the 1.3 s delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
		waitFor("page 2", () -> list.getCount() > 10);
		// The extra settle gives any second append time to happen, so the counts below prove the
		// page was added once: 10 plus 1 gives 11 distinct ids.
		settle(300);
		assertEquals(11, list.getCount());
		assertEquals(11, ids(list).size());

		// Pulling down only refreshes from the top of the list.
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		pullDown(frame(frag(main, "fragment1").getView()));
		// After the refresh only the first page's 10 topics remain, each once.
		assertEquals(10, list.getCount());
		assertEquals(10, ids(list).size());
	}

	@Test
	public void pullingUpAtTheEndLoadsTheNextPostsAndItems() {
		MainActivity main = community();
		final HuatiContentActivity t = topic(main, 3);
		ScrollView scroll = (ScrollView) t.findViewById(R.id.scrollView);
		// A topic at row 3 has a first page of 10 posts.
		waitFor("the first posts", () -> posts(t).getChildCount() == 10);
		// Pulling up before the end is reached loads nothing.
		drag(frame(t.getWindow().getDecorView()), 300, 100);
		settle(300);
		assertEquals("not at the end yet", 10, posts(t).getChildCount());
		pullUpAtTheEnd(t.getWindow().getDecorView(), scroll);
		waitFor("the next posts", () -> posts(t).getChildCount() > 10);
		// The 11th row comes from the second page.
		assertTrue(texts(posts(t).getChildAt(10)).contains("给宝宝一个安抚玩具。"));
		pullUpAtTheEnd(t.getWindow().getDecorView(), scroll);
		settle(300);
		// A second pull at the end adds no third page.
		assertEquals("no page 3", 11, posts(t).getChildCount());

		main.findViewById(R.id.title_right_layout_id).performClick();
		final ClassRoomFragment room = (ClassRoomFragment) frag(main, "fragment2");
		waitFor("the categories", () -> room.fragments.size() == 3);
		final View first = room.fragments.get(0).getView();
		final ListView items = (ListView) first.findViewById(R.id.listview);
		waitFor("the first items", () -> items.getCount() == 10);
		// The classroom's first category loads its next items with the same gesture on its list.
		pullUpAtTheEnd(first, items);
		waitFor("the next items", () -> items.getCount() == 11);
	}

	@Test
	public void anEmptyCommentIsRefused() {
		HuatiContentActivity t = topic(community(), 1);
		t.findViewById(R.id.title_right_img_btn).performClick();
		CommHuatiActivity comment = follow(t, CommHuatiActivity.class);
		((EditText) comment.findViewById(R.id.comm_huati_edit)).setText("  ");
		comment.findViewById(R.id.comm_huati_send).performClick();
		settle(300);
		assertEquals("内容不可为空", ShadowToast.getTextOfLatestToast());
		assertFalse(comment.isFinishing());
	}
}
