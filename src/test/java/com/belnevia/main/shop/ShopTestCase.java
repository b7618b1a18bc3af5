package com.belnevia.main.shop;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.belnevia.main.AppTestCase;
import com.belnevia.main.R;
import com.belnevia.main.ui.activity.mainactivity.MainActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Shared set-up of the shop tests: a fresh signed-in user on the main screen, and the page bridge. */
abstract class ShopTestCase extends AppTestCase {

	protected String userId;

	/** Registers a new user, signs in through the login screen and opens the main screen. */
	protected MainActivity signedInHome() {
		userId = newUser();
		MainActivity main = open(MainActivity.class, new Intent(app, MainActivity.class));
		settle(100);
		return main;
	}

	/** The "me" tab of the main screen. */
	protected static void meTab(MainActivity main) {
		main.findViewById(R.id.tab_rb_d).performClick();
		settle(100);
	}

	/** Waits until the list shows at least n rows of the adapter (headers and footers aside). */
	protected static void waitRows(final ListView list, final int n) {
		waitFor(n + " rows", () -> list.getAdapter() != null
				&& list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() >= n);
	}

	/** Row i of the list (after its headers), laid out as the list shows it. */
	protected static View row(ListView list, int i) {
		int pos = list.getHeaderViewsCount() + i;
		return list.getAdapter().getView(pos, null, list);
	}

	/** What the list's rows show now, from its adapter (headers and footers aside). */
	protected static String rowTexts(ListView list) {
		StringBuilder sb = new StringBuilder();
		int rows = list.getAdapter() == null ? 0
				: list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
		for (int i = 0; i < rows; i++) {
			sb.append(texts(row(list, i)));
		}
		return sb.toString();
	}

	/** Taps the link of the page the web view shows, as the page's script calls the app's bridge. */
	protected static void tapPage(WebView web, String label) throws Exception {
		String html = get(shadowOf(web).getLastLoadedUrl());
		Matcher m = Pattern.compile("getjscall\\('([^']*)'\\)\">" + Pattern.quote(label) + "<").matcher(html);
		assertTrue("no \"" + label + "\" on the page", m.find());
		Object bridge = shadowOf(web).getJavascriptInterface("dabaibridge");
		Method call = bridge.getClass().getMethod("getjscall", String.class);
		call.setAccessible(true);
		call.invoke(bridge, m.group(1));
	}

	protected static String get(String url) throws Exception {
		return read((HttpURLConnection) new URL(url).openConnection());
	}

	/** A form post to the server, as another client of it would send. */
	protected static String post(String path, String... keysAndValues) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
					.append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(server().url() + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		c.getOutputStream().write(body.toString().getBytes("UTF-8"));
		return read(c);
	}

	private static String read(HttpURLConnection c) throws Exception {
		try (InputStream in = c.getInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		}
	}

	/**
	 * A pull-to-refresh: the frame's handler is told to refresh, as the frame does once a pull is
	 * released (the frame's own scrolling needs a running clock, which the paused looper lacks).
	 */
	protected static void refresh(View frame) throws Exception {
		Field f = PtrFrameLayout.class.getDeclaredField("mPtrHandler");
		f.setAccessible(true);
		((PtrHandler) f.get(frame)).onRefreshBegin((PtrFrameLayout) frame);
	}
}
