/*
 * Drives a first launch through the real screens. It checks that the launcher intent names
 * GuideActivity, moves the guide's pager to its fourth page and presses the button there, then
 * follows the MainActivity that was started until both lists on the home tab have items. write
 * saves each screen it reaches. Opening GuideActivity a second time must finish it at once and
 * start MainActivity directly.
 */
package com.belnevia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.belnevia.main.ui.activity.mainactivity.MainActivity;
import com.belnevia.main.ui.activity.welcome.GuideActivity;
import com.belnevia.main.ui.widget.HorizontalListView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * The start: opens the app from the manifest's launcher intent, as a device does, and writes each
 * screen it reaches to target/start/ (a PNG and the texts it shows).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartTest extends AppTestCase {

	@Test
	public void firstLaunchShowsTheGuideThenTheHomeTabAndLaterLaunchesGoStraightHome() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(GuideActivity.class.getName(), launch.getComponent().getClassName());

		GuideActivity guide = open(GuideActivity.class, launch);
		write("1-guide", guide);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		// The pager is moved first, and settle lets the page change run, before guide_btn is
		// looked up inside the pager.
		pager.setCurrentItem(3);
		settle(50);
		pager.findViewById(R.id.guide_btn).performClick();
		assertTrue(guide.isFinishing());

		final MainActivity main = follow(guide, MainActivity.class);
		waitFor("the home tab's doctors and knowledge", () ->
				((HorizontalListView) main.findViewById(R.id.horizontallistview)).getAdapter() != null
						&& ((HorizontalListView) main.findViewById(R.id.horizontallistview)).getAdapter().getCount() > 0
						&& ((ListView) main.findViewById(R.id.listview2)).getAdapter() != null
						&& ((ListView) main.findViewById(R.id.listview2)).getAdapter().getCount() > 0);
		// Gives the main looper 200 ms of pending work, such as images and animations, before the
		// screen is captured.
		settle(200);
		write("2-home", main);

		// Uses the same launch intent, so the only difference from the first open is whatever the
		// first run left stored.
		GuideActivity again = open(GuideActivity.class, launch);
		assertTrue(again.isFinishing());
		assertEquals(MainActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	private static void write(String name, Activity activity) throws Exception {
		File dir = new File("target/start");
		dir.mkdirs();
		View root = activity.getWindow().getDecorView();
		// Math.max(1, ...) keeps createBitmap from failing when the root has not been laid out and
		// its width or height is still 0.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The text file is written as UTF-8 because the screens show Chinese text.
		try (Writer w = new OutputStreamWriter(new FileOutputStream(new File(dir, name + ".txt")), "UTF-8")) {
			w.write(texts(root));
		}
	}
}
