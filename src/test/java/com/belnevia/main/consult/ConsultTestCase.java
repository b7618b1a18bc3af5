package com.belnevia.main.consult;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belnevia.main.AppTestCase;
import com.belnevia.main.R;
import com.belnevia.main.ui.activity.doclist.DescribeActivity;
import com.belnevia.main.ui.activity.doclist.DoctorInfoActivity;
import com.belnevia.main.ui.activity.mainactivity.MainActivity;
import com.belnevia.main.ui.activity.user.BabyInfoActivity;
import com.belnevia.main.ui.activity.user.BabyListActivity;
import com.belnevia.main.ui.huanxin.chatuidemo.NewChatAct.NotfinishChatActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Consultation tests: a fresh user each, and the ways to a consultation's screens. */
public abstract class ConsultTestCase extends AppTestCase {

	/** The description screen describe() reached, to stop and restart it as a device does. */
	protected ActivityController<DescribeActivity> describing;

	@After
	public void closeTheDescription() {
		// the system destroys a finished screen
		if (describing != null && describing.get().isFinishing()) {
			describing.pause().stop().destroy();
		}
	}

	/** A new user with one baby and the given battery, logged in through the login screen. */
	protected String newUser(int battery) {
		String phone = newPhone();
		String id = store().addUser(phone, "123456");
		store().addBaby(id, "小明", "1", 14);
		store().setBattery(id, battery);
		logIn(phone, "123456");
		return id;
	}

	/** The user pays for a consultation on the doctor's page and picks the baby: the description screen. */
	protected DescribeActivity describe(String doctorId) {
		final BabyListActivity babies = babies(doctorId);
		final ListView list = (ListView) babies.findViewById(R.id.listview);
		waitFor("the babies", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		list.performItemClick(null, 0, 0);
		return next(follow(babies, BabyInfoActivity.class));
	}

	/** The user pays for a consultation on the doctor's page: the baby list. */
	protected BabyListActivity babies(String doctorId) {
		DoctorInfoActivity info = doctorPage(doctorId);
		info.findViewById(R.id.btn_docinfo_consult).performClick();
		tap("确认支付");
		return opened(info, BabyListActivity.class);
	}

	/** The doctor's page, once its consult button shows the price. */
	protected DoctorInfoActivity doctorPage(String doctorId) {
		final DoctorInfoActivity info = open(DoctorInfoActivity.class,
				new Intent(app, DoctorInfoActivity.class).putExtra("doctorid", doctorId));
		waitFor("the price", () -> info.findViewById(R.id.btn_docinfo_consult).isEnabled());
		return info;
	}

	/** The baby form's next button: the description screen. */
	protected DescribeActivity next(BabyInfoActivity baby) {
		assertEquals(View.VISIBLE, baby.findViewById(R.id.baby_tj_next_btn).getVisibility());
		baby.findViewById(R.id.baby_tj_next_btn).performClick();
		describing = start(baby, DescribeActivity.class);
		return describing.get();
	}

	/** A consultation described with this text: its chat. */
	protected NotfinishChatActivity chat(String doctorId, String text) {
		DescribeActivity d = describe(doctorId);
		((EditText) d.findViewById(R.id.describe_edit)).setText(text);
		d.findViewById(R.id.baby_tj_next_btn).performClick();
		return opened(d, NotfinishChatActivity.class);
	}

	/** The home screen on the messages tab. */
	protected MainActivity messagesTab() {
		MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
		main.findViewById(R.id.tab_rb_b).performClick();
		pass(100);
		return main;
	}

	/** Taps a row of the messages tab; the server's state of the consultation picks the screen. */
	protected <T extends Activity> ActivityController<T> openRow(MainActivity main, int row, Class<T> type) {
		while (shadowOf(main).getNextStartedActivity() != null) {
			// forget what was started before
		}
		ListView list = (ListView) main.findViewById(R.id.list);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		return start(main, type);
	}

	/** Every row of a list (all of them, not only those on screen), a line each. */
	protected static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(texts(list.getAdapter().getView(i, null, list)).replace('\n', ' ').trim()).append('\n');
		}
		return sb.toString();
	}

	/** Waits until the app starts a screen of this type (replies come first), then starts it as the system would. */
	protected static <T extends Activity> ActivityController<T> start(final Activity from, final Class<T> type) {
		waitFor("the " + type.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null
				&& type.getName().equals(shadowOf(from).peekNextStartedActivity().getComponent().getClassName()));
		return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup();
	}

	protected static <T extends Activity> T opened(Activity from, Class<T> type) {
		return start(from, type).get();
	}

	/** Lets time pass on the main looper (animations, layout, delayed posts). */
	protected static void pass(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Taps the control showing this text in a dialog or popup, once one shows it. */
	protected static void tap(final String text) {
		waitFor("a dialog showing " + text, () -> shown(text) != null);
		shown(text).performClick();
	}

	protected static View shown(String text) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup != null && popup.isShowing() && find(popup.getContentView(), text) != null) {
			return find(popup.getContentView(), text);
		}
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) {
				return find(d.getWindow().getDecorView(), text);
			}
		}
		return null;
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) {
				return f;
			}
		}
		return null;
	}
}
