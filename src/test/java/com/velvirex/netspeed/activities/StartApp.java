package com.velvirex.netspeed.activities;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import backend.SpeedTestServer;

/**
 * Starts the app as a user would (README: mvn test -Dtest=StartApp): the stand-in speed-test
 * server up, WiFi connected, the launcher screen opened; prints the screen that opens and its
 * texts. Surefire runs it only when asked for by name.
 */
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		HttpServer server = SpeedTestServer.start();
		try {
			network(ConnectivityManager.TYPE_WIFI, true);
			final SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
			print(splash);
			waitFor(splash::isFinishing);
			print(next(splash, MainScreenActivity.class));
		} finally {
			server.stop(0);
		}
	}

	static void print(Activity screen) {
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	static void print(View view) {
		if (view instanceof TextView && view.isShown())
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
