package com.belnevia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DatePickerDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belnevia.main.ui.activity.registerandlogin.LoginActivity;
import com.belnevia.main.ui.activity.user.BabyInfoActivity;
import com.belnevia.server.StandInServer;
import com.belnevia.server.Store;
import com.lzy.okhttputils.OkHttpUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;
import java.util.Scanner;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;

/** Base of the app's tests: the stand-in server, a device-like task list, and waiting for replies. */
@RunWith(AppTestRunner.class)
public abstract class AppTestCase {

	protected Application app;

	@Before
	public void hostLikeADevice() {
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A device reports the activity being shown as the top of the running task.
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityPreCreated(Activity a, Bundle b) { top(a); }
			public void onActivityCreated(Activity a, Bundle b) { }
			public void onActivityStarted(Activity a) { }
			public void onActivityResumed(Activity a) { top(a); }
			public void onActivityPaused(Activity a) { }
			public void onActivityStopped(Activity a) { }
			public void onActivitySaveInstanceState(Activity a, Bundle b) { }
			public void onActivityDestroyed(Activity a) { }
		});
	}

	private void top(Activity a) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = a.getComponentName();
		task.baseActivity = a.getComponentName();
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setTasks(Collections.singletonList(task));
	}

	protected static StandInServer server() {
		return StandInServer.shared();
	}

	protected static Store store() {
		return server().store();
	}

	/**
	 * Calls the stand-in's chat relay over HTTP as another chat account would (a doctor, another viewer):
	 * path and form fields as name/value pairs; its reply.
	 */
	protected static String relay(String path, String... form) {
		try {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i + 1 < form.length; i += 2) {
				sb.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
			}
			HttpURLConnection c = (HttpURLConnection) new URL(server().url() + path).openConnection();
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(sb.toString().getBytes("UTF-8"));
			}
			try (InputStream in = c.getInputStream(); Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
				return all.next();
			}
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Runs the main looper until the condition holds (replies arrive on other threads). Due tasks run one
	 * at a time and the clock moves on a frame between rounds, so animations that re-post themselves
	 * (pull-to-refresh headers, scrollers) end as they would on a device.
	 */
	protected static void waitFor(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 10000;
		try {
			while (true) {
				step();
				if (Boolean.TRUE.equals(condition.call())) {
					return;
				}
				assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
				Thread.sleep(5);
			}
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Waits until the app's requests in flight have answered, and those their answers sent too, so that a
	 * reply to an earlier request can't land after a later one (the screens take whichever comes last).
	 */
	protected static void waitForReplies() {
		final Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
		for (int round = 0; round < 2; round++) {
			waitFor("the replies", () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
		}
		settle(0);
	}

	/** Lets pending work and replies settle for a short while. */
	protected static void settle(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			step();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		} while (System.currentTimeMillis() < end);
		step();
	}

	private static void step() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 500 && !looper.isIdle(); i++) {
			looper.runOneTask();
		}
		ShadowSystemClock.advanceBy(Duration.ofMillis(16));
	}

	protected static <T extends Activity> T open(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent);
		return c.setup().get();
	}

	/** The next activity the given one started, opened as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started by " + from.getClass().getSimpleName(), next != null);
		assertTrue("started " + next.getComponent().getClassName(),
				expected.getName().equals(next.getComponent().getClassName()));
		return open(expected, next);
	}

	/** Fills the baby form: nickname, a birthday this many months ago, a sex button (0: none). */
	protected static void fill(BabyInfoActivity form, String name, int monthsOld, int sex) {
		((EditText) form.findViewById(R.id.tv_babynickname)).setText(name);
		form.findViewById(R.id.rl_babybirthday).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -monthsOld);
		picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle(10);
		if (sex != 0) {
			form.findViewById(sex).performClick();
		}
	}

	protected static void save(final BabyInfoActivity form) {
		form.tv_rightbutton.performClick();
		waitFor("the save", () -> form.isFinishing());
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
	}

	private static int phones;

	/** A phone number no user has yet. */
	protected static String newPhone() {
		String phone;
		do {
			phone = String.format("139%08d", ++phones);
		} while (store().userIdOfPhone(phone) != null);
		return phone;
	}

	/** A new user (password 123456), logged in through the login screen; returns the user's id. */
	protected String newUser() {
		String phone = newPhone();
		store().addUser(phone, "123456");
		return logIn(phone, "123456");
	}

	/** Logs the user in through the login screen, as a user does; returns the user's id. */
	protected String logIn(String phone, String password) {
		final LoginActivity login = open(LoginActivity.class, new Intent(app, LoginActivity.class));
		((EditText) login.findViewById(R.id.login_user_edit)).setText(phone);
		((EditText) login.findViewById(R.id.login_passwd_edit)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		waitFor("the login reply", () -> login.isFinishing());
		return store().userIdOfPhone(phone);
	}

	/** Every text a screen shows, in view order. */
	protected static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) {
				sb.append(t).append('\n');
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), sb);
			}
		}
	}
}
