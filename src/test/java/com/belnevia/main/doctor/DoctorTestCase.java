package com.belnevia.main.doctor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belnevia.main.AppTestCase;
import com.belnevia.main.R;
import com.belnevia.main.ui.activity.doclist.DoctorInfoActivity;
import com.belnevia.main.ui.activity.mainactivity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Shared steps of the doctor tests: a fresh user, the home tab, and what a tap started. */
abstract class DoctorTestCase extends AppTestCase {

	/** A new user with this much battery, logged in through the login screen; returns the id. */
	String newUser(int battery) {
		String phone = newPhone();
		String userId = store().addUser(phone, "123456");
		store().setBattery(userId, battery);
		logIn(phone, "123456");
		return userId;
	}

	/** The app's hub on its home tab, once the doctor strip and the knowledge list are in. */
	ActivityController<MainActivity> homeTab() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class,
				new Intent(app, MainActivity.class)).setup();
		final AdapterView<?> strip = c.get().findViewById(R.id.horizontallistview);
		final ListView knowledge = c.get().findViewById(R.id.listview2);
		waitFor("the home page", () -> strip.getAdapter() != null && knowledge.getAdapter() != null
				&& strip.getAdapter().getCount() > 0);
		return c;
	}

	/** Taps the home strip's doctor at this place and opens the profile the tap starts. */
	DoctorInfoActivity profileFromHome(MainActivity main, int index) {
		tapStrip(main, index);
		return follow(main, DoctorInfoActivity.class);
	}

	/** Taps the home strip's doctor and waits until the tap (a pay check first) starts a screen. */
	void tapStrip(final MainActivity main, int index) {
		AdapterView<?> strip = main.findViewById(R.id.horizontallistview);
		strip.performItemClick(strip.getChildAt(index), index, index);
		waitFor("a screen started", () -> shadowOf(main).peekNextStartedActivity() != null);
	}

	/** The intent the activity started, which must be for the given screen. */
	static Intent started(Activity from, Class<?> expected) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertTrue("nothing started", next != null);
		assertTrue("started " + next.getComponent(), expected.getName().equals(next.getComponent().getClassName()));
		return next;
	}

	/** The view of this id in the dialog now showing, once that dialog is up. */
	static View inDialog(final int id) {
		waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(id) != null);
		return ShadowDialog.getLatestDialog().findViewById(id);
	}

	/** Scrolls a list to its last row, as a user does to load more, and lets the delayed load start. */
	static void scrollToEnd(ListView list) {
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
	}
}
