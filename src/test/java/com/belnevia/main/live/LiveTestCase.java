package com.belnevia.main.live;


import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.belnevia.main.AppTestCase;
import com.belnevia.main.R;
import com.belnevia.main.ui.activity.mainactivity.MainActivity;
import com.belnevia.main.ui.activity.zhibo.ZhiboHomeActivity;
import com.belnevia.main.ui.widget.HorizontalListView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.robolectric.annotation.Config;


/** Live classes: a fresh user, the hub reached from the home tab, its tabs and lists (on a tall screen: covers are as wide as it). */
@Config(qualifiers = "w360dp-h1600dp")
abstract class LiveTestCase extends AppTestCase {


	/** The home tab's live entry, as a user taps it. */
	protected ZhiboHomeActivity openHub() {
		MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
		main.findViewById(R.id.tag_dabaizhibo).performClick();
		return follow(main, ZhiboHomeActivity.class);
	}

	protected static void tab(ZhiboHomeActivity hub, int index) {
		HorizontalListView tabs = (HorizontalListView) hub.findViewById(R.id.horizontallistview);
		settle(50);
		tabs.performItemClick(tabs.getChildAt(index), index, index);
		settle(50);
	}

	/** The view of the tab on screen. */
	protected static View shown(ZhiboHomeActivity hub) {
		for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
			if (!f.isHidden()) {
				return f.getView();
			}
		}
		throw new AssertionError("no tab shown");
	}

	/** Waits until the tab on screen shows this text. */
	protected static void waitForText(final ZhiboHomeActivity hub, final String text) {
		waitFor(text, () -> texts(shown(hub)).contains(text));
	}

	/**
	 * Pulls the frame down to refresh and lets the refresh run to its end. The header moves on the
	 * clock (its scroller reposts itself until its time is up), so the clock runs on as on a device.
	 */
	protected static void pullToRefresh(final PtrFrameLayout frame) {
		frame.autoRefresh();
		waitFor("the refresh", () -> !frame.isRefreshing());
	}

	/** The list or grid row showing this text. */
	protected static View cell(AdapterView<?> list, String text) {
		settle(50);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (texts(list.getChildAt(i)).contains(text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row shows " + text + " in " + texts(list));
	}

	/** Taps the list or grid row showing this text. */
	protected static void tapRow(AdapterView<?> list, String text) {
		View row = cell(list, text);
		if (row.hasOnClickListeners()) {
			row.performClick();
		} else {
			list.performItemClick(row, list.getFirstVisiblePosition() + list.indexOfChild(row), 0);
		}
	}
}
