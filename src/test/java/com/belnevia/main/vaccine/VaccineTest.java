/*
 * Walks the baby and vaccine-manager screens under Robolectric. Each test seeds its own user and
 * babies in the test server's store, then checks both what the screens show and what the store
 * recorded. user(...) sets the userId field that babies(), baby(i) and given(...) read, so it must
 * run first. Screens are reached by clicks, and follow takes the screen a click started; back
 * passes a finished screen's result to its starter by hand. Since screens fill from server
 * replies, many checks poll with waitFor, and views are found by the text they show rather than by
 * position.
 */
package com.belnevia.main.vaccine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnevia.main.AppTestCase;
import com.belnevia.main.R;
import com.belnevia.main.application.MyApplication;
import com.belnevia.main.ui.activity.doclist.DescribeActivity;
import com.belnevia.main.ui.activity.doclist.DoctorInfoActivity;
import com.belnevia.main.ui.activity.mainactivity.MainActivity;
import com.belnevia.main.ui.activity.user.BabyInfoActivity;
import com.belnevia.main.ui.activity.user.BabyListActivity;
import com.belnevia.main.ui.activity.vaccinemanager.AlreadyInoculationActivity;
import com.belnevia.main.ui.activity.vaccinemanager.VaccineManagerActivity;
import com.belnevia.main.ui.activity.vaccinemanager.VaccineNoBabyActivity;
import com.belnevia.main.ui.activity.vaccinemanager.decorator.DelayCalendarActivity;
import com.belnevia.main.ui.activity.vaccinemanager.decorator.DelaySettingActivity;
import com.belnevia.main.ui.activity.vaccinemanager.inoculationplans.InoculationPlansActivity;
import com.belnevia.main.ui.activity.vaccinemanager.vaccinedetail.VaccineDetailActivity;
import com.bigkoo.pickerview.TimePickerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** Babies and the vaccine manager, reached from the "me" tab and the home tab's 疫苗管家 entry. */
public class VaccineTest extends AppTestCase {

	/**
	 * Set by user(...) and read by the helpers that query the store for this user.
	 */
	private String userId;

	// ---- jobs

	@Test
	public void babiesAreListedAddedAndEditedFromTheMeTab() {
		// One baby, born 15 months ago, so the list is expected to show its age in years and
		// months.
		user(15);
		MainActivity main = me();
		BabyListActivity list = babyList(main, "宝宝1");
		assertTrue(texts(root(list)).contains("1岁 3个月"));
		list.findViewById(R.id.baby_tj_add_btn).performClick();
		BabyInfoActivity add = follow(list, BabyInfoActivity.class);
		fill(add, "豆豆", 2, R.id.tv_babyfemale);
		save(add);
		// The new baby comes second, after the seeded one.
		assertEquals("豆豆", babies().get(1).get("nickname"));

		// The list is reopened and waited on until it shows the new name, so the reload includes
		// it.
		list = babyList(main, "豆豆");
		tapRow(root(list), "豆豆");
		BabyInfoActivity edit = follow(list, BabyInfoActivity.class);
		assertEquals("豆豆", text(edit, R.id.tv_babynickname));
		// The birthday is compared with today less two months, matching the 2 passed to fill.
		assertEquals(date(-2, 0, "yyyy年MM月dd日"), text(edit, R.id.tv_babybirthday));
		((EditText) edit.findViewById(R.id.tv_babynickname)).setText("豆豆妹");
		save(edit);
		// The edit keeps the count at two and renames the second record rather than adding a baby.
		assertEquals(2, babies().size());
		assertEquals("豆豆妹", babies().get(1).get("nickname"));
		babyList(main, "豆豆妹");
	}

	@Test
	public void theHomeTabsVaccineEntryOpensTheManagerOfTheFirstBaby() {
		// Babies of five and eight months; the manager opens on the first of them.
		user(5, 8);
		VaccineManagerActivity vm = manager();
		assertEquals("宝宝1", text(vm, R.id.baby_info));
		assertEquals("5个月", text(vm, R.id.baby_age));
	}

	@Test
	public void withNoBabyTheUserAddsOneAndGoesOnToTheManager() {
		// A user with no babies, so the home entry opens the no-baby screen instead of the
		// manager.
		user();
		MainActivity main = home();
		VaccineNoBabyActivity none = entry(main, VaccineNoBabyActivity.class);
		waitFor("the notice", () -> texts(root(none)).contains("接种后留观30分钟"));
		none.findViewById(R.id.add_baby_info).performClick();
		// Adding a baby finishes the no-baby screen before the form opens.
		assertTrue(none.isFinishing());
		BabyInfoActivity add = follow(none, BabyInfoActivity.class);
		fill(add, "小满", 1, R.id.tv_babymale);
		save(add);
		// The entry is tapped again and now reaches the manager, which must show the new baby.
		VaccineManagerActivity vm = entry(main, VaccineManagerActivity.class);
		waitFor("the new baby", () -> "小满".equals(text(vm, R.id.baby_info)));
	}

	@Test
	public void theManagerCountsDownPlaysTheNoticeRecordsATickAndSwitchesBaby() {
		user(5, 8);
		VaccineManagerActivity vm = manager();
		assertTrue(texts(root(vm)).contains("宝宝接种疫苗前请确认身体状况良好"));
		// The ring is read through its drawn texts. It must show the day five months back, when
		// the first baby was born, and the overdue mark.
		assertTrue(ring(vm).contains(date(-5, 0, "MM月dd日")) && ring(vm).contains("逾期"));

		vm.findViewById(R.id.ll_notice).performClick();
		settle(50);
		ImageView voice = (ImageView) vm.findViewById(R.id.img_voice_notice);
		// The tap on the notice is checked through the voice icon's animation, which must be
		// running.
		assertTrue(((AnimationDrawable) voice.getBackground()).isRunning());

		// Ticking the dose's box opens a date picker, and pick(0) confirms today.
		at(vm, "乙肝疫苗(第1剂)", R.id.check_vaccine).performClick();
		pick(0);
		// The dose must reach the store, and the box must then show ticked.
		waitFor("the record", () -> records(baby(0)).size() == 1);
		waitFor("the tick", () -> ((CheckBox) at(vm, "乙肝疫苗(第1剂)", R.id.check_vaccine)).isChecked());

		// The name opens the baby list. Choosing the second baby finishes the list, and back
		// delivers its result so the manager switches.
		vm.findViewById(R.id.baby_info).performClick();
		BabyListActivity list = follow(vm, BabyListActivity.class);
		waitFor("the babies", () -> texts(root(list)).contains("宝宝2"));
		tapRow(root(list), "宝宝2");
		back(list, vm);
		waitFor("the second baby", () -> "宝宝2".equals(text(vm, R.id.baby_info)));

		vm.findViewById(R.id.circleImageView).performClick();
		assertEquals("1003", follow(vm, DoctorInfoActivity.class).getIntent().getStringExtra("doctorid"));
		// The consult button may need its data first, so it is tapped until a screen starts. The
		// doctor reaches the next screen through the app's static bundle, which is checked here.
		tapUntilStarted(vm, vm.findViewById(R.id.vaccine_manager));
		assertEquals(DescribeActivity.class.getName(), shadowOf(vm).getNextStartedActivity().getComponent().getClassName());
		assertEquals("1003", MyApplication.mbundle.getString("doctorid"));
	}

	@Test
	public void thePlanHasATabPerTimeAndRecordsADoseFromACard() {
		// Tabs are checked by label: the first, the second and the last.
		user(5);
		InoculationPlansActivity plans = plans(manager());
		TabLayout tabs = (TabLayout) plans.findViewById(R.id.tabs);
		assertEquals("本次", tabs.getTabAt(0).getText());
		assertEquals("出生", tabs.getTabAt(1).getText());
		assertEquals("18月龄", tabs.getTabAt(tabs.getTabCount() - 1).getText());
		String page = texts(page(plans, 0));
		// The first card must hold the named vaccine, its dose line and the due day five months
		// back.
		assertTrue(page, page.contains("卡介苗") && page.contains("(第1剂) 预防结核") && page.contains(date(-5, 0, "yyyy-MM-dd")));

		at(page(plans, 0), "卡介苗", R.id.check_plans).performClick();
		pick(0);
		waitFor("the record", () -> records(baby(0)).size() == 1);
		waitFor("the card", () -> ((CheckBox) at(page(plans, 0), "卡介苗", R.id.check_plans)).isChecked());

		// The vaccine name on a card opens that vaccine's detail screen.
		at(page(plans, 0), "乙肝疫苗", R.id.ll_vaccine_name).performClick();
		VaccineDetailActivity detail = follow(plans, VaccineDetailActivity.class);
		waitFor("the detail", () -> "乙肝疫苗".equals(text(detail, R.id.vaccine_name)));
	}

	@Test
	public void recordsShowTheDosesByGroupAndSaveAdverseReactions() throws Exception {
		user(5);
		// Two doses, as vaccine and dose id pairs, are recorded before any screen opens.
		given(baby(0), "1", "11", "2", "21");
		InoculationPlansActivity plans = plans(manager());
		// The title's right text switches the plan screen to the grouped records list.
		plans.findViewById(R.id.title_right_text_id).performClick();
		ListView groups = (ListView) plans.findViewById(R.id.lv_inoculation_record);
		waitFor("the records", () -> texts(groups).contains("乙肝疫苗"));
		// Groups are ordered by time, so the birth group comes first.
		assertTrue(texts(groups).startsWith("出生\n"));

		// Opening the reaction panel, ticking one reaction and saving stores it on the first
		// record.
		at(groups, "乙肝疫苗", R.id.rl_reaction).performClick();
		settle(50);
		at(groups, "发热", R.id.btn_check_reaction).performClick();
		at(groups, "乙肝疫苗", R.id.save).performClick();
		waitFor("the reactions", () -> "1".equals(records(baby(0)).get(0).get("hasAdverseReactions")));
		// Compared through the string form of the stored list, which holds one id.
		assertEquals("[\"1\"]", "" + records(baby(0)).get(0).get("reactionIds"));
		waitForReplies(); // the list's reload after the save must not land after the one the new dose asks for

		// a dose recorded on the plan adds its group to the records
		plans.findViewById(R.id.title_left_text_id).performClick();
		at(page(plans, 0), "乙肝疫苗", R.id.check_plans).performClick();
		pick(0);
		// Three records: the two given up front plus this one.
		waitFor("the record", () -> records(baby(0)).size() == 3);
		plans.findViewById(R.id.title_right_text_id).performClick();
		waitFor("the new group", () -> texts(groups).contains("1月龄"));
	}

	@Test
	public void aLaterDaySetAsReminderShowsOnThePlan() {
		user(5);
		InoculationPlansActivity plans = plans(manager());
		// The reset link on the card opens the delay setting, which shows the estimated day and
		// the clinic.
		at(page(plans, 0), "卡介苗", R.id.ll_reset_inoculate_time).performClick();
		DelaySettingActivity setting = follow(plans, DelaySettingActivity.class);
		assertEquals(date(-5, 0, "yyyy-MM-dd"), text(setting, R.id.delay_setting_estimate_time));
		assertEquals("朝阳区社区卫生服务中心预防接种门诊", text(setting, R.id.delay_setting_place));
		setting.findViewById(R.id.delay_setting_delay_btn).performClick();
		DelayCalendarActivity calendar = follow(setting, DelayCalendarActivity.class);
		// The calendar's confirm button is visible before any day is picked.
		assertEquals(View.VISIBLE, calendar.tv_rightbutton.getVisibility());
		String later = laterDay(calendar);
		calendar.tv_rightbutton.performClick();
		// Confirming finishes the calendar. Its result is then passed down by hand, and the
		// setting finishes in turn.
		waitFor("the reminder", () -> calendar.isFinishing());
		back(calendar, setting);
		assertTrue(setting.isFinishing());
		back(setting, plans);
		// The card's delay text finally shows the chosen day, in the yyyy-MM-dd form that laterDay
		// returns.
		waitFor("the plan", () -> later.equals(text(at(page(plans, 0), "卡介苗", R.id.tv_delay_time))));
	}

	@Test
	public void theVaccineDetailShowsItsDosesAndRelatedVaccinesAndPlaysItsVoice() {
		user(5);
		InoculationPlansActivity plans = plans(manager());
		// This at(...) searches the whole screen, not only the first card.
		at(plans, "脊灰疫苗", R.id.ll_vaccine_name).performClick();
		VaccineDetailActivity detail = follow(plans, VaccineDetailActivity.class);
		waitFor("the detail", () -> "脊灰疫苗".equals(text(detail, R.id.vaccine_name)));
		String all = texts(root(detail));
		assertTrue(all, all.contains("预防脊髓灰质炎") && all.contains("第3剂") && all.contains("五联疫苗"));

		ImageView voice = (ImageView) detail.findViewById(R.id.vaccine_audio_play);
		voice.performClick();
		settle(50);
		assertTrue(((AnimationDrawable) voice.getBackground()).isRunning());
		// onCompletion is called directly, as the player would call it at the end. The second tap
		// must start the animation again.
		detail.onCompletion(null);
		voice.performClick();
		settle(50);
		assertTrue(((AnimationDrawable) voice.getBackground()).isRunning());

		assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_zixun).getVisibility());
		// Tapping a related vaccine finishes this detail and opens a new one for that vaccine.
		tapRow(root(detail), "五联疫苗");
		assertTrue(detail.isFinishing());
		VaccineDetailActivity related = follow(detail, VaccineDetailActivity.class);
		waitFor("the related vaccine", () -> "五联疫苗".equals(text(related, R.id.vaccine_name)));
		// not a dose of the baby's plan: no delay
		assertEquals(View.GONE, related.findViewById(R.id.btn_zixun).getVisibility());
	}

	@Test
	public void vaccinesMarkedAsAlreadyGivenShowOnTheManagerAndThePlan() {
		user(5);
		VaccineManagerActivity vm = manager();
		// The refresh button opens the already-given screen.
		vm.findViewById(R.id.refresh).performClick();
		AlreadyInoculationActivity already = follow(vm, AlreadyInoculationActivity.class);
		waitFor("the times", () -> texts(root(already)).contains("出生"));
		at(already, "乙肝疫苗(第1剂)", R.id.btn_check_vaccine).performClick();
		// Backdates the dose by 150 days, and the stored time must equal that day.
		pick(-150);
		waitFor("the record", () -> records(baby(0)).size() == 1);
		assertEquals(date(0, -150, "yyyy-MM-dd"), records(baby(0)).get(0).get("time"));
		waitFor("the tick", () -> ((CheckBox) at(already, "乙肝疫苗(第1剂)", R.id.btn_check_vaccine)).isChecked());
		// The tick must show on the already-given screen, then on the manager and on the plan
		// card.
		waitFor("the manager", () -> ((CheckBox) at(vm, "乙肝疫苗(第1剂)", R.id.check_vaccine)).isChecked());
		assertTrue(((CheckBox) at(page(plans(vm), 0), "乙肝疫苗", R.id.check_plans)).isChecked());
	}

	// ---- rules and error paths

	@Test
	public void theBabyFormNamesTheFirstMissingField() {
		user();
		MainActivity main = me();
		main.findViewById(R.id.my_baby_layout).performClick();
		BabyListActivity list = follow(main, BabyListActivity.class);
		list.findViewById(R.id.baby_tj_add_btn).performClick();
		BabyInfoActivity add = follow(list, BabyInfoActivity.class);
		// Each save attempt is checked against the toast for the first missing field, in the order
		// nickname, birthday, sex.
		add.tv_rightbutton.performClick();
		assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.tv_babynickname)).setText("乐乐");
		add.tv_rightbutton.performClick();
		assertEquals("请填写生日", ShadowToast.getTextOfLatestToast());
		// 0 is passed in place of a radio id, and the next toast expects the sex still missing.
		fill(add, "乐乐", 3, 0);
		add.tv_rightbutton.performClick();
		assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
		// After a settle, the form is still open and no baby reached the store.
		settle(100);
		assertFalse(add.isFinishing());
		assertTrue(babies().isEmpty());
	}

	@Test
	public void theAvatarEditsTheShownBabyAndTheManagerShowsTheNewName() {
		user(5);
		VaccineManagerActivity vm = manager();
		vm.findViewById(R.id.circle_head).performClick();
		BabyInfoActivity edit = follow(vm, BabyInfoActivity.class);
		assertEquals("宝宝1", text(edit, R.id.tv_babynickname));
		((EditText) edit.findViewById(R.id.tv_babynickname)).setText("大宝");
		save(edit);
		// The avatar edits the shown baby in place, so the count stays at one.
		assertEquals(1, babies().size());
		waitFor("the new name", () -> "大宝".equals(text(vm, R.id.baby_info)));
	}

	@Test
	public void theCountdownMovesToTheNextDoseAndAFutureDoseDayIsRefused() throws Exception {
		user(5);
		// One dose of the second vaccine is given up front, so the store starts with one record.
		given(baby(0), "2", "21");
		VaccineManagerActivity vm = manager();
		at(vm, "乙肝疫苗(第1剂)", R.id.check_vaccine).performClick();
		// Tomorrow is refused with a toast. The store keeps its single record and the ring keeps
		// the day five months back.
		pick(1);
		waitFor("the refusal", () -> "接种日期不能晚于今天".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, records(baby(0)).size());
		assertTrue(ring(vm).contains(date(-5, 0, "MM月dd日")));

		at(vm, "乙肝疫苗(第1剂)", R.id.check_vaccine).performClick();
		pick(0);
		// Ticking the dose today moves the ring on to the next dose, due four months back.
		waitFor("the next dose", () -> ring(vm).contains(date(-4, 0, "MM月dd日")));
		assertTrue(texts(root(vm)).contains("乙肝疫苗(第2剂)"));
	}

	@Test
	public void aReminderNeedsADayFromTodayOn() {
		user(5);
		InoculationPlansActivity plans = plans(manager());
		at(page(plans, 0), "卡介苗", R.id.ll_reset_inoculate_time).performClick();
		DelaySettingActivity setting = follow(plans, DelaySettingActivity.class);
		setting.findViewById(R.id.delay_setting_delay_btn).performClick();
		DelayCalendarActivity calendar = follow(setting, DelayCalendarActivity.class);
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -1);
		// dayCell gives null when the shown month lacks yesterday. On the 1st of a month,
		// yesterday falls in the previous month and the check is skipped.
		View yesterday = dayCell(calendar, c);
		if (yesterday != null) {
			assertFalse(yesterday.isClickable());
		}
		// Confirming with no day picked still finishes the calendar, with a toast and an empty
		// delay_setting result.
		calendar.tv_rightbutton.performClick();
		waitFor("the answer", () -> calendar.isFinishing());
		assertEquals("请选择提醒日期", ShadowToast.getTextOfLatestToast());
		assertEquals("", shadowOf(calendar).getResultIntent().getStringExtra("delay_setting"));
	}

	@Test
	public void aVaccineTappedInTheManagerIsSelectedOnThePlansFirstCard() throws Exception {
		user(2);
		// Three dose pairs given up front, before the manager loads.
		given(baby(0), "1", "11", "2", "21", "1", "12");
		VaccineManagerActivity vm = manager();
		// The manager's list is expanded so the tapped vaccine row is laid out.
		vm.findViewById(R.id.img_expand).performClick();
		settle(50);
		at(vm, "轮状病毒疫苗", R.id.ll_vaccine_name).performClick();
		InoculationPlansActivity plans = follow(vm, InoculationPlansActivity.class);
		waitFor("the plan", () -> plans.findViewById(R.id.lv_plans) != null);
		ListView rows = (ListView) page(plans, 0).findViewById(R.id.lv_plans);
		// The first card's list selects position 3, the tapped vaccine's row, and shows its left
		// tag line.
		assertEquals(3, rows.getSelectedItemPosition());
		assertEquals(View.VISIBLE, at(rows, "轮状病毒疫苗", R.id.tag_line_left).getVisibility());
	}

	@Test
	public void consultingFromThePlanOrTheDelayHandsTheDoctorToTheDescription() throws Exception {
		user(5);
		// A consultation with doctor 1003 is posted so the plan has a doctor to hand on.
		post("/health/treat/checkrecord", "userId", userId, "doctorId", "1003", "from", "start");
		InoculationPlansActivity plans = plans(manager());
		// The bundle is cleared so the check below proves that this tap set it.
		MyApplication.mbundle = null;
		tapUntilStarted(plans, page(plans, 0).findViewById(R.id.btn_zixun));
		assertEquals(DescribeActivity.class.getName(), shadowOf(plans).getNextStartedActivity().getComponent().getClassName());
		assertEquals("1003", MyApplication.mbundle.getString("doctorid"));

		MyApplication.mbundle = null;
		at(page(plans, 0), "卡介苗", R.id.ll_reset_inoculate_time).performClick();
		DelaySettingActivity setting = follow(plans, DelaySettingActivity.class);
		tapUntilStarted(setting, setting.findViewById(R.id.delay_setting_zixun_btn));
		DescribeActivity describe = follow(setting, DescribeActivity.class);
		// The description screen shows the doctor's name once its reply arrives.
		waitFor("the doctor", () -> texts(root(describe)).contains("赵刚"));
	}

	// ---- helpers

	/** A fresh user with babies born these months ago (宝宝1 a boy, 宝宝2 a girl, ...), logged in. */
	private void user(int... months) {
		// Babies get the sex value (i+1)%2: "1" for the first, "0" for the second, then
		// alternating. All are added before the login.
		String phone = newPhone();
		userId = store().addUser(phone, "123456");
		for (int i = 0; i < months.length; i++) {
			store().addBaby(userId, "宝宝" + (i + 1), "" + (i + 1) % 2, months[i]);
		}
		logIn(phone, "123456");
	}

	private List<Map<String, Object>> babies() {
		return store().babiesOfUser(userId);
	}

	/**
	 * Reads the store again on each call, so index i follows the store's current order.
	 */
	private String baby(int i) {
		return (String) babies().get(i).get("id");
	}

	private static List<Map<String, Object>> records(String babyId) {
		return store().vaccineRecordsOf(babyId);
	}

	/** Doses (vaccine id, dose id pairs) recorded on the server as given today. */
	private void given(String babyId, String... ids) throws Exception {
		// Ids are read in pairs, so an even count is needed.
		for (int i = 0; i < ids.length; i += 2) {
			post("/vaccin_manager/vaccin/manager/recordingUserVaccin", "userId", userId, "patientId", babyId,
					"vaccinId", ids[i], "vaccinDoseId", ids[i + 1], "vaccinRecrodTime", date(0, 0, "yyyy-MM-dd"));
		}
	}

	/**
	 * Unlike the shop helper, this sends values unencoded, puts '&' after every pair including the
	 * last, and checks only for status 200 without reading the body.
	 */
	private static void post(String path, String... params) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < params.length; i += 2) {
			body.append(params[i]).append('=').append(params[i + 1]).append('&');
		}
		HttpURLConnection c = (HttpURLConnection) new URL(server().url() + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		assertEquals(200, c.getResponseCode());
	}

	private MainActivity home() {
		return open(MainActivity.class, new Intent(app, MainActivity.class));
	}

	private MainActivity me() {
		MainActivity main = home();
		main.findViewById(R.id.tab_rb_d).performClick();
		settle(50);
		return main;
	}

	/** Taps the home tab's 疫苗管家 until the baby list has come and a screen opens. */
	private static <T extends Activity> T entry(MainActivity main, Class<T> screen) {
		// Taps until a screen has started, then follows it, so the caller names the screen the
		// entry is expected to open.
		tapUntilStarted(main, main.findViewById(R.id.home_vaccine_bt));
		return follow(main, screen);
	}

	/** Taps the button until the screen starts another (the data the button needs comes first). */
	private static void tapUntilStarted(final Activity a, final View button) {
		// The time of the last tap is held in an array so the lambda can update it. Starting at 0
		// makes the first poll tap at once, and after that the button is tapped at most every 300
		// ms until a start is queued.
		final long[] last = {0};
		waitFor("a screen started", () -> {
			// Peeking leaves the started screen queued for the caller's follow.
			if (shadowOf(a).peekNextStartedActivity() != null) {
				return true;
			}
			if (System.currentTimeMillis() - last[0] > 300) {
				last[0] = System.currentTimeMillis();
				button.performClick();
			}
			return false;
		});
	}

	private VaccineManagerActivity manager() {
		final VaccineManagerActivity vm = entry(home(), VaccineManagerActivity.class);
		// Ready once the vaccine list shows the vaccine word in some row.
		waitFor("the manager", () -> texts(vm.findViewById(R.id.lv_vaccine)).contains("疫苗"));
		return vm;
	}

	private static InoculationPlansActivity plans(VaccineManagerActivity vm) {
		vm.findViewById(R.id.plan).performClick();
		final InoculationPlansActivity plans = follow(vm, InoculationPlansActivity.class);
		waitFor("the plan", () -> page(plans, 0) != null);
		return plans;
	}

	/** The card of this tab in the newest plan (a reload lays the new plan over the old one). */
	private static View page(InoculationPlansActivity plans, int tab) {
		// Gives null until the root has a child, which plans(...) polls on.
		ViewGroup root = (ViewGroup) plans.findViewById(R.id.root_inoculation_plans);
		if (root == null || root.getChildCount() == 0) {
			return null;
		}
		// After a reload the root holds more than one plan view. The last child is the newest, and
		// its pager's child at the tab index is taken as the card.
		ViewGroup pager = (ViewGroup) root.getChildAt(root.getChildCount() - 1).findViewById(R.id.viewPager);
		return pager.getChildAt(tab);
	}

	private BabyListActivity babyList(MainActivity main, String shows) {
		main.findViewById(R.id.my_baby_layout).performClick();
		final BabyListActivity list = follow(main, BabyListActivity.class);
		waitFor("the baby list", () -> texts(root(list)).contains(shows));
		return list;
	}

	/** Sets the date picker that is showing to today plus these days and confirms. */
	private static void pick(int days) {
		// Casts the latest dialog, so a picker must be the last dialog shown.
		TimePickerView picker = (TimePickerView) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		picker.setTime(c.getTime());
		picker.findViewById(R.id.btnSubmit).performClick();
	}

	/** Picks the 15th of next month in the calendar; returns it as yyyy-MM-dd. */
	private static String laterDay(DelayCalendarActivity calendar) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, 1);
		c.set(Calendar.DAY_OF_MONTH, 15);
		// The third child of the title's parent is tapped to move the grid to next month before
		// the 15th is looked up. For example, with today in January, the cell taken is 15
		// February.
		View title = text(calendar.findViewById(R.id.calendarView), "年");
		((ViewGroup) title.getParent()).getChildAt(2).performClick();
		dayCell(calendar, c).performClick();
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** The calendar's cell of this day when the shown month holds it. */
	private static View dayCell(DelayCalendarActivity calendar, Calendar day) {
		ViewGroup grid = (ViewGroup) calendar.findViewById(R.id.calendarView);
		String shown = text(grid, "年").getText().toString();
		// The title must read the year, then the unpadded month: February is 2, not 02. Any other
		// shown month gives null.
		if (!shown.equals(day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月")) {
			return null;
		}
		boolean inMonth = false;
		// Grid children from index 2 on are taken as week rows.
		for (int r = 2; r < grid.getChildCount(); r++) {
			ViewGroup week = (ViewGroup) grid.getChildAt(r);
			for (int i = 0; i < week.getChildCount(); i++) {
				String n = ((TextView) week.getChildAt(i)).getText().toString();
				// Cells before the first 1 belong to the previous month. With a grid starting 29,
				// 30, 31, 1, a search for the 30th skips the leading 30 and finds the one after
				// the 1.
				inMonth |= "1".equals(n);
				if (inMonth && n.equals("" + day.get(Calendar.DAY_OF_MONTH))) {
					return week.getChildAt(i);
				}
			}
		}
		return null;
	}

	/** Hands the finished screen's result to the screen that started it. */
	private static void back(Activity from, Activity to) {
		assertTrue(from.isFinishing());
		// The finished screen's own intent, result code and result intent are handed to the
		// starter.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** The texts drawn by the countdown ring. */
	private static String ring(VaccineManagerActivity vm) {
		// The view draws on a 600 by 600 bitmap, and every text the shadow canvas recorded is
		// joined with spaces.
		Canvas canvas = new Canvas(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888));
		vm.findViewById(R.id.table_view).draw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
			sb.append(drawn.getDrawnTextEvent(i).text).append(' ');
		}
		return sb.toString();
	}

	/** Today plus these months and days, formatted. */
	private static String date(int months, int days, String pattern) {
		Calendar c = Calendar.getInstance();
		// Months are added before days. For example, date(0, -150, p) gives today less 150 days.
		c.add(Calendar.MONTH, months);
		c.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat(pattern).format(c.getTime());
	}

	private static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	private static String text(Activity a, int id) {
		return text(a.findViewById(id));
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	/** The view with this id in the row (or card) that shows the text. */
	private static View at(Activity a, String shows, int id) {
		return at(root(a), shows, id);
	}

	private static View at(View root, String shows, int id) {
		View t = text(root, shows);
		assertNotNull("nothing shows " + shows, t);
		// The loop has no exit other than a match, so the id must lie in some ancestor of the text
		// view.
		for (View v = t; ; v = (View) v.getParent()) {
			View found = v.findViewById(id);
			if (found != null) {
				return found;
			}
		}
	}

	/** Taps the list row that shows the text. */
	private static void tapRow(View v, String shows) {
		assertTrue("no row shows " + shows, tapped(v, shows));
	}

	private static boolean tapped(View v, String shows) {
		if (v instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v;
			// Only children on screen are searched. The position is the first visible position
			// plus the child index, and it is passed as the id too.
			for (int i = 0; i < list.getChildCount(); i++) {
				if (text(list.getChildAt(i), shows) != null) {
					int p = list.getFirstVisiblePosition() + i;
					return list.performItemClick(list.getChildAt(i), p, p);
				}
			}
		}
		// An AdapterView with no matching row falls through to this loop, which searches its
		// children like any ViewGroup.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (tapped(((ViewGroup) v).getChildAt(i), shows)) {
				return true;
			}
		}
		return false;
	}

	/** The first shown TextView whose text holds this. */
	private static TextView text(View v, String shows) {
		// A view that is not visible is skipped with its whole subtree. A null view gives null,
		// which the callers rely on.
		if (v == null || v.getVisibility() != View.VISIBLE) {
			return null;
		}
		// Matches a substring, and the search is depth-first, so the first match in child order
		// wins.
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(shows)) {
			return (TextView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				TextView t = text(((ViewGroup) v).getChildAt(i), shows);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
