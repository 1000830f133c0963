/*
 * Checks how the splash screen handles the network. With no connection it swaps the loading view
 * for an error view and opens nothing; Try again retries once a connection is up.
 * InetTest.isInternet reports WiFi ahead of mobile when both are connected.
 */
package com.velvirex.netspeed.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.View;

import com.internet.speed.test.R;
import com.velvirex.netspeed.model.InetTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SplashScreenActivityTest extends AppTest {

	@Test
	public void noNetworkShowsErrorAndTryAgainOpensMainScreenOnceConnected() throws Exception {
		network(ConnectivityManager.TYPE_MOBILE, false);
		final SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
		// The loading view shows at once; the error view appears only after the check has run,
		// hence the waitFor.
		assertEquals(View.VISIBLE, splash.layout_loading.getVisibility());
		waitFor(() -> splash.layout_error.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, splash.layout_loading.getVisibility());
		assertNull(shadowOf(splash).getNextStartedActivity());

		network(ConnectivityManager.TYPE_WIFI, true);
		splash.findViewById(R.id.try_again_button).performClick();
		// Try again hides the error straight away, before the new check finishes.
		assertEquals(View.GONE, splash.layout_error.getVisibility());
		waitFor(splash::isFinishing);
		assertTrue(next(splash, MainScreenActivity.class).findViewById(R.id.start_button).isShown());
	}

	@Test
	public void wifiTakesPriorityOverMobile() {
		// Robolectric starts with mobile connected and WiFi not.
		assertEquals(InetTest.GPRS, InetTest.isInternet(RuntimeEnvironment.getApplication()));
		network(ConnectivityManager.TYPE_WIFI, true);
		// With both networks up, WiFi wins.
		assertEquals(InetTest.WIFI, InetTest.isInternet(RuntimeEnvironment.getApplication()));
	}
}
