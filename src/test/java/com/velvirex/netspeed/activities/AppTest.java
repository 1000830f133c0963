package com.velvirex.netspeed.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Looper;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Runs the app under Robolectric: network state, waiting for background work, next screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@After
	public void releaseDatabase() {
		OpenHelperManager.setHelper(null);
	}

	static void network(int type, boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
				connected ? DetailedState.CONNECTED : DetailedState.DISCONNECTED, type, 0, true,
				connected ? State.CONNECTED : State.DISCONNECTED));
	}

	/** Runs the main looper until done holds, for 20 s at most. */
	static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Opens the screen that from started last, which must be of the given class. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
