/*
 * Checks NetUtil.hasNetwork against Robolectric's shadow ConnectivityManager. The result is true
 * for the default active network, false once that network is disconnected, and false when there is
 * none.
 */
package com.belnevia.main.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Every request the screens make first asks NetUtil whether the device is online. */
@RunWith(RobolectricTestRunner.class)
public class NetUtilTest {

	@Test
	public void onlineOnlyWithAnAvailableActiveNetwork() {
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Robolectric's default active network counts as online.
		assertTrue(NetUtil.hasNetwork(context));

		// An active Wi-Fi network in the DISCONNECTED state, marked not available.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
		assertFalse(NetUtil.hasNetwork(context));

		// A null active network also reads as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(NetUtil.hasNetwork(context));
	}
}
