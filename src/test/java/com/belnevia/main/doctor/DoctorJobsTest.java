/*
 * Drives the home tab and the doctor-finding screens through helpers from DoctorTestCase, checking
 * them against the fake server's store. Each test logs in or creates a user, then opens the home
 * tab. It clicks entries, checks which screen is started and with which extras, and where a test
 * pays or follows a doctor, checks what the store holds.
 */
package com.belnevia.main.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.main.R;
import com.belnevia.main.ui.activity.diantai.DiantaiHomeActivity;
import com.belnevia.main.ui.activity.diantai.DiantaiPrivateSchlooActivity;
import com.belnevia.main.ui.activity.diantai.DiantaiWebActivity;
import com.belnevia.main.ui.activity.diantai.ServicePackageListActivity;
import com.belnevia.main.ui.activity.doclist.DoctorInfoActivity;
import com.belnevia.main.ui.activity.doclist.DoctorListActivity;
import com.belnevia.main.ui.activity.doclist.FindDactorActivity;
import com.belnevia.main.ui.activity.doclist.YijianhujiaoActivity;
import com.belnevia.main.ui.activity.mainactivity.MainActivity;
import com.belnevia.main.ui.activity.mainactivity.SearchDoctorActivity;
import com.belnevia.main.ui.activity.user.BabyListActivity;
import com.belnevia.main.ui.activity.zhibo.ZhiboHomeActivity;
import com.belnevia.main.ui.fragment.MainFragmentComm;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;
import java.util.Map;

/** The jobs of the home tab and of finding a doctor, each reached from the home tab. */
public class DoctorJobsTest extends DoctorTestCase {

	@Test
	public void homeTabShowsTheServersPageRefreshesAndEachEntryOpensItsScreen() throws Exception {
		// The demo account, whose home page lists the doctors and article checked below.
		logIn(store().demoPhone(), store().demoPassword());
		ActivityController<MainActivity> c = homeTab();
		final MainActivity main = c.get();
		ViewPager banner = main.findViewById(R.id.cb_viewpager);
		// The server's page has two banner pages.
		assertEquals(2, banner.getAdapter().getCount());
		String shown = texts(main.findViewById(R.id.content_frame));
		assertTrue(shown, shown.contains("王敏") && shown.contains("李静") && shown.contains("赵刚")
				&& shown.contains("发热的家庭处理"));
		// The first banner opens the web screen on the about page.
		banner.getChildAt(0).performClick();
		assertTrue(started(main, DiantaiWebActivity.class).getStringExtra("links").endsWith("/health/page/aboutUs.html"));

		// pull to refresh, and coming back to the tab, both redraw it from a new reply
		final AdapterView<?> strip = main.findViewById(R.id.horizontallistview);
		// Each redraw installs a new adapter, so a change of adapter identity shows that a new
		// reply was drawn.
		final Object first = strip.getAdapter();
		final PtrFrameLayout ptr = main.findViewById(R.id.fragment_rotate_header_with_view_group_frame);
		// The content's top before the pull. The refresh is done when the header has pulled back
		// to this position.
		final int top = ptr.getContentView().getTop();
		ptr.autoRefresh();
		waitFor("the refreshed page", () -> strip.getAdapter() != first && !ptr.isRefreshing()
				&& ptr.getContentView().getTop() == top);
		final Object second = strip.getAdapter();
		// The full round trip of leaving and returning; a new reply must be drawn on return.
		c.pause().stop().restart().start().resume();
		waitFor("the page redrawn on return", () -> strip.getAdapter() != second);

		// Each button id is paired with the screen it must start; two entries both open the radio
		// home screen.
		Object[][] entries = {{R.id.home_left_bt, FindDactorActivity.class}, {R.id.home_right_bt, DoctorListActivity.class},
				{R.id.tag_sishuban, DiantaiPrivateSchlooActivity.class}, {R.id.tag_fulishe, ServicePackageListActivity.class},
				{R.id.home_right_yjhj_bt, YijianhujiaoActivity.class}, {R.id.tag_dabaizhibo, ZhiboHomeActivity.class},
				{R.id.home_diantai_right, DiantaiHomeActivity.class}, {R.id.tv_more2, DiantaiHomeActivity.class}};
		for (Object[] e : entries) {
			main.findViewById((Integer) e[0]).performClick();
			follow(main, (Class<? extends android.app.Activity>) e[1]);
		}
		// This entry switches to a tab inside the home screen instead of starting one, so the test
		// waits for the community fragment to become visible.
		main.findViewById(R.id.tv_more3).performClick();
		waitFor("the community tab", () -> {
			for (Fragment f : main.getSupportFragmentManager().getFragments()) {
				if (f instanceof MainFragmentComm && f.isVisible()) {
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void findDoctorShowsCategoriesAndDepartmentsWithTheirDoctors() {
		// A battery of zero; nothing in this test is paid.
		newUser(0);
		MainActivity main = homeTab().get();
		main.findViewById(R.id.home_left_bt).performClick();
		final FindDactorActivity find = follow(main, FindDactorActivity.class);
		final AdapterView<?> grid = find.findViewById(R.id.gridview);
		final ListView departments = find.findViewById(R.id.listview);
		waitFor("categories and departments", () -> grid.getAdapter() != null && departments.getAdapter() != null);
		String shown = texts(find.findViewById(R.id.ll_data));
		assertTrue(shown, shown.contains("义诊馆") && shown.contains("心理") && shown.contains("陈晓")
				&& shown.contains("中医") && shown.contains("李静"));
		assertEquals(5, grid.getAdapter().getCount());

		// The fifth category opens the doctor list with categoryId "23".
		grid.getChildAt(4).performClick();
		assertEquals("23", started(find, DoctorListActivity.class).getStringExtra("categoryId"));
		// A department's "more" link opens the list for that department, id "1".
		departments.getChildAt(0).findViewById(R.id.tv_more).performClick();
		assertEquals("1", started(find, DoctorListActivity.class).getStringExtra("categoryId"));
		departments.getChildAt(0).findViewById(R.id.rl_item2).performClick();
		// Tapping a doctor first checks the payment state with the server, so the profile starts
		// only after a reply.
		waitFor("the pay check", () -> shadowOf(find).peekNextStartedActivity() != null);
		assertEquals("1001", follow(find, DoctorInfoActivity.class).getIntent().getStringExtra("doctorid"));
	}

	@Test
	public void doctorListsCategorySearchAndMyDoctors() {
		newUser(0);
		final MainActivity main = homeTab().get();
		main.findViewById(R.id.home_right_bt).performClick();
		final DoctorListActivity clinic = follow(main, DoctorListActivity.class);
		// The clinic lists two doctors.
		waitFor("the clinic's doctors", () -> ((ListView) clinic.findViewById(R.id.listview)).getCount() == 2);
		String shown = texts(clinic.getWindow().getDecorView());
		assertTrue(shown, shown.contains("义诊馆") && shown.contains("王敏") && shown.contains("赵刚"));

		main.findViewById(R.id.home_left_bt).performClick();
		FindDactorActivity find = follow(main, FindDactorActivity.class);
		find.findViewById(R.id.tv_rightbutton).performClick();
		final SearchDoctorActivity search = follow(find, SearchDoctorActivity.class);
		((EditText) search.findViewById(R.id.et_search)).setText("中医");
		search.findViewById(R.id.iv_search).performClick();
		final ListView found = search.findViewById(R.id.listview_search);
		// Searching "中医" finds exactly one doctor.
		waitFor("the search result", () -> found.getAdapter() != null && found.getCount() == 1);
		assertTrue(texts(found).contains("李静"));

		// a found doctor's profile; following him puts him among "my doctors" on the "me" tab
		found.getChildAt(0).performClick();
		waitFor("the pay check", () -> shadowOf(search).peekNextStartedActivity() != null);
		final DoctorInfoActivity info = follow(search, DoctorInfoActivity.class);
		final TextView follow = info.findViewById(R.id.tv_docinfo_attention);
		// The follow button reads "+ 关注" once the follow state has loaded.
		waitFor("the follow state", () -> "+ 关注".contentEquals(follow.getText()));
		follow.performClick();
		waitFor("following", () -> "已关注".contentEquals(follow.getText()));
		// tab_rb_d is the "me" tab. settle(50) gives it time to lay out before its entry is
		// tapped.
		main.findViewById(R.id.tab_rb_d).performClick();
		settle(50);
		main.findViewById(R.id.my_doctor_layout).performClick();
		final DoctorListActivity mine = follow(main, DoctorListActivity.class);
		// The followed doctor is the only one in "my doctors".
		waitFor("my doctors", () -> ((ListView) mine.findViewById(R.id.listview)).getCount() == 1);
		shown = texts(mine.getWindow().getDecorView());
		assertTrue(shown, shown.contains("我的医生") && shown.contains("李静"));
	}

	@Test
	public void doctorProfileShowsDetailsAndCommentsAndStartsAPaidConsultation() {
		String me = newUser(5);
		// Another user's five-star comment on doctor 1001, so the profile has a comment to show.
		store().addEvaluation(store().addUser(newPhone(), "123456"), "1001", 5, "医生讲得很耐心");
		MainActivity main = homeTab().get();
		final DoctorInfoActivity info = profileFromHome(main, 0);
		waitFor("details and comments", () -> texts(info.getWindow().getDecorView()).contains("医生讲得很耐心"));
		String shown = texts(info.getWindow().getDecorView());
		assertTrue(shown, shown.contains("王敏") && shown.contains("首都儿科研究所附属医院") && shown.contains("3个电池/次")
				&& shown.contains("好评率"));

		info.findViewById(R.id.btn_docinfo_consult).performClick();
		// The confirm dialog shows the price, 3, and the battery left, 5.
		TextView ok = (TextView) inDialog(R.id.tv_xiaohaobattery);
		assertTrue(ok.getText().toString(), ok.getText().toString().contains("本次咨询消耗3个电池\n您剩余5个电池"));
		inDialog(R.id.tv_login).performClick();
		waitFor("the consultation opened", () -> info.isFinishing());
		// 5 − 3 = 2 after paying.
		assertEquals(2, store().batteryOf(me));
		List<Map<String, Object>> mine = store().consultationsOf(me);
		assertEquals(1, mine.size());
		// A new consultation is saved with status "0".
		assertEquals("0", mine.get(0).get("status"));
		// The baby list gets the new record's id under the extra key "recoridid", spelled as the
		// app spells it.
		assertEquals(mine.get(0).get("recordId"), started(info, BabyListActivity.class).getStringExtra("recoridid"));
	}
}
