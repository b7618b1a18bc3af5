/*
 * Checks the doctor features end to end against a test server whose data the tests seed and read
 * back through store(): login gates for a logged-out user, paging in lists and search, following
 * and unfollowing, battery payment for consultations, and reuse of a consultation still open. Each
 * test builds its screens with the DoctorTestCase steps, then checks both what the screens show or
 * start and what the store recorded. Tests that act as a user call newUser first; the first test
 * skips it, so every gated tap meets a login dialog.
 */
package com.belnevia.main.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.ui.activity.doclist.DoctorInfoActivity;
import com.belnevia.main.ui.activity.doclist.DoctorListActivity;
import com.belnevia.main.ui.activity.doclist.FindDactorActivity;
import com.belnevia.main.ui.activity.mainactivity.MainActivity;
import com.belnevia.main.ui.activity.mainactivity.SearchDoctorActivity;
import com.belnevia.main.ui.activity.registerandlogin.LoginActivity;
import com.belnevia.main.ui.activity.user.BabyListActivity;
import com.belnevia.main.ui.huanxin.chatuidemo.NewChatAct.NotfinishChatActivity;
import com.belnevia.main.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The rules the doctor jobs rest on: login gates, paging, following, paying in battery, open consultations. */
public class DoctorRulesTest extends DoctorTestCase {

	@Test
	public void loggedOutTapsOnGatedEntriesAskToLogInFirst() {
		// No newUser call here, so the hub runs logged out and each gated entry answers with a
		// dialog instead of a screen.
		MainActivity main = homeTab().get();
		// Each of these seven entries is tapped and its dialog cancelled; getNextStartedActivity
		// must then be null, and because it consumes what it returns, a start leaking from one
		// entry cannot be mistaken for the next.
		for (int id : new int[]{R.id.tag_sishuban, R.id.tag_yifenzhongjiuzhen, R.id.home_right_yjhj_bt,
				R.id.tag_dabaizhibo, R.id.home_diantai_right, R.id.tv_more2, R.id.tv_more3}) {
			main.findViewById(id).performClick();
			inDialog(R.id.tv_cancle).performClick();
			assertNull(shadowOf(main).getNextStartedActivity());
		}
		// The dialog's other button leads to the login screen, checked on one entry only.
		main.findViewById(R.id.tag_dabaizhibo).performClick();
		inDialog(R.id.tv_login).performClick();
		started(main, LoginActivity.class);

		// finding a doctor and a profile are open to all; searching, following and consulting are not
		main.findViewById(R.id.home_left_bt).performClick();
		// The doctor finder itself opens without a login; only its right-hand button asks for one.
		FindDactorActivity find = follow(main, FindDactorActivity.class);
		find.findViewById(R.id.tv_rightbutton).performClick();
		inDialog(R.id.tv_login).performClick();
		started(find, LoginActivity.class);
		// A profile also opens logged out: its follow tap gets a dialog, cancelled here, and its
		// consult tap gets one that leads to login.
		DoctorInfoActivity info = profileFromHome(main, 0);
		info.findViewById(R.id.tv_docinfo_attention).performClick();
		inDialog(R.id.tv_cancle).performClick();
		info.findViewById(R.id.btn_docinfo_consult).performClick();
		inDialog(R.id.tv_login).performClick();
		started(info, LoginActivity.class);
	}

	@Test
	public void listsLoadPageByPageAndStopAtTheLastPage() {
		// Seeds 25 doctors in category 98, so with pages of ten the list grows 10, 20, 25 and the
		// third page is partial.
		store().addDoctors("98", "翻页医生", 25);
		newUser(0);
		DoctorListActivity list = open(DoctorListActivity.class, new Intent(app, DoctorListActivity.class)
				.putExtra("categoryId", "98").putExtra("titlename", "翻页"));
		final ListView rows = list.findViewById(R.id.listview);
		// Each pass waits for the next page, then scrolls to the last row to ask for another;
		// after 25 rows the settle and the final count check that nothing more was added.
		for (final int count : new int[]{10, 20, 25}) {
			waitFor(count + " doctors", () -> rows.getCount() == count);
			scrollToEnd(rows);
		}
		settle(300);
		assertEquals(25, rows.getCount());

		// Search pages hold 20 rows: the first answer shows 20 and one scroll brings the last 5.
		SearchDoctorActivity search = open(SearchDoctorActivity.class, new Intent(app, SearchDoctorActivity.class));
		((EditText) search.findViewById(R.id.et_search)).setText("翻页医生");
		search.findViewById(R.id.iv_search).performClick();
		final ListView found = search.findViewById(R.id.listview_search);
		for (final int count : new int[]{20, 25}) {
			waitFor(count + " found", () -> found.getAdapter() != null && found.getCount() == count);
			scrollToEnd(found);
		}
		// The scroll past the last search page shows this toast, and the count stays at 25.
		waitFor("the end of the list", () -> "没有更多消息了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(25, found.getCount());
		// a search with no result, then one with results: they show
		EditText box = search.findViewById(R.id.et_search);
		box.setText("无此人");
		search.findViewById(R.id.iv_search).performClick();
		// A keyword that matches nobody leaves the list with no adapter at all, not with an empty
		// one, which is what the wait checks.
		waitFor("no result", () -> found.getAdapter() == null);
		box.setText("翻页医生");
		search.findViewById(R.id.iv_search).performClick();
		// Searching again after an empty result starts over from the first page, so the count is
		// back to 20.
		waitFor("20 found again", () -> found.getAdapter() != null && found.getCount() == 20);
	}

	@Test
	public void followThenUnfollow() {
		String me = newUser(0);
		DoctorInfoActivity info = profileFromHome(homeTab().get(), 1);
		final TextView follow = info.findViewById(R.id.tv_docinfo_attention);
		final TextView fans = info.findViewById(R.id.tv_docinfo_fans);
		// The label starts in its not-following form; waiting for it also lets the profile's data
		// arrive before the fan count is read.
		waitFor("the follow state", () -> "+ 关注".contentEquals(follow.getText()));
		String before = fans.getText().toString();
		// The fans text is a two-character label, a space, then the number, so substring(3) keeps
		// only the number; for example, 关注 12 yields 12.
		int count = Integer.parseInt(before.substring(3));

		follow.performClick();
		waitFor("following", () -> "已关注".contentEquals(follow.getText()));
		assertEquals("关注 " + (count + 1), fans.getText().toString());
		// Place 1 on the home strip holds doctor 1002 in the seeded data, as the open-consultation
		// test also checks.
		assertEquals("1002", store().followsOf(me).get(0).get("doctorId"));

		// A second tap unfollows, restores the exact earlier fans text and leaves no follow
		// record.
		follow.performClick();
		waitFor("not following", () -> "+ 关注".contentEquals(follow.getText()));
		assertEquals(before, fans.getText().toString());
		assertTrue(store().followsOf(me).isEmpty());
	}

	@Test
	public void aUserWithoutEnoughBatteryCannotStartAPaidConsultation() {
		// Two batteries against a consultation priced at three, as the dialog text states.
		String me = newUser(2);
		DoctorInfoActivity info = profileFromHome(homeTab().get(), 0);
		info.findViewById(R.id.btn_docinfo_consult).performClick();
		// This check happens on the phone before any payment: the dialog names the price and the
		// balance, and its confirm button leads to recharge.
		assertEquals("本次咨询需要3个电池，您剩余2个电池，请先充值", ((TextView) inDialog(R.id.title)).getText().toString());
		inDialog(R.id.tv_confirm).performClick();
		started(info, WXPayEntryActivity.class);

		// the server checks too: the balance fell between the check and the payment
		store().setBattery(me, 3);
		info.findViewById(R.id.btn_docinfo_consult).performClick();
		// Waiting for this view only makes sure the pay dialog is up before the balance changes.
		inDialog(R.id.tv_xiaohaobattery);
		store().setBattery(me, 1);
		inDialog(R.id.tv_login).performClick();
		waitFor("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("电池余额不足"));
		// A refused payment leaves the profile open, records no consultation and takes no battery.
		assertFalse(info.isFinishing());
		assertTrue(store().consultationsOf(me).isEmpty());
		assertEquals(1, store().batteryOf(me));
	}

	@Test
	public void anOpenPaidConsultationOpensItsChatInsteadOfAnotherPayment() {
		// Three batteries pay for exactly one consultation, so the final balance of 0 shows that
		// no second payment was taken.
		String me = newUser(3);
		MainActivity main = homeTab().get();
		// Two profiles of the same doctor: the later one pays, and the earlier one, opened before
		// that payment, must still find the open consultation when tapped.
		DoctorInfoActivity earlier = profileFromHome(main, 0);
		final DoctorInfoActivity info = profileFromHome(main, 0);
		info.findViewById(R.id.btn_docinfo_consult).performClick();
		inDialog(R.id.tv_login).performClick();
		// A paid consultation finishes the profile and goes on to the baby list.
		waitFor("the consultation opened", () -> info.isFinishing());
		started(info, BabyListActivity.class);
		String record = (String) store().consultationsOf(me).get(0).get("recordId");

		// The earlier profile's consult tap does not pay again; it opens the chat of the open
		// consultation, with the same recordId.
		earlier.findViewById(R.id.btn_docinfo_consult).performClick();
		waitFor("the chat", () -> shadowOf(earlier).peekNextStartedActivity() != null);
		assertEquals(record, started(earlier, NotfinishChatActivity.class).getStringExtra("recordId"));
		// A tap on the home strip is checked first too and goes straight to that chat, carrying
		// the doctor's chat user id.
		tapStrip(main, 0);
		Intent chat = started(main, NotfinishChatActivity.class);
		assertEquals(record, chat.getStringExtra("recordId"));
		assertEquals("huser1001", chat.getStringExtra("userId"));
		// the next tap acts on its own doctor's reply
		assertEquals("1002", profileFromHome(main, 1).getIntent().getStringExtra("doctorid"));
		main.findViewById(R.id.home_left_bt).performClick();
		final FindDactorActivity find = follow(main, FindDactorActivity.class);
		final ListView departments = find.findViewById(R.id.listview);
		// Department rows arrive from the server, so the wait is for a first row to exist before
		// one of its items is tapped.
		waitFor("the departments", () -> departments.getChildCount() > 0);
		departments.getChildAt(0).findViewById(R.id.rl_item2).performClick();
		waitFor("the chat", () -> shadowOf(find).peekNextStartedActivity() != null);
		assertEquals(record, started(find, NotfinishChatActivity.class).getStringExtra("recordId"));
		assertEquals(0, store().batteryOf(me));
	}

	@Test
	public void theKeyboardsSearchKeyAsksNothingForABlankKeyword() {
		// The keyboard's search key runs the same search as the button, but a keyword of only
		// spaces leaves the list without an adapter.
		newUser(0);
		SearchDoctorActivity search = open(SearchDoctorActivity.class, new Intent(app, SearchDoctorActivity.class));
		EditText keyword = search.findViewById(R.id.et_search);
		final ListView found = search.findViewById(R.id.listview_search);
		keyword.requestFocus();
		shadowOf(search).setCurrentFocus(keyword);
		keyword.setText("   ");
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle(300);
		assertNull(found.getAdapter());
		// Spaces around the name do not stop the match: the padded name finds exactly one doctor.
		keyword.setText(" 李静 ");
		keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor("the doctor found", () -> found.getAdapter() != null && found.getCount() == 1);
	}
}
