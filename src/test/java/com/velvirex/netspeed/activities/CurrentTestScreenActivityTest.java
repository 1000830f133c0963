/*
 * Drives the speed-test screen against the local SpeedTestServer. It covers a full run from the
 * splash screen to the statistics list, a failed run with the server down, a run stopped by Back,
 * a stop sent while no run is under way, and one upload on its own. Each test starts a fresh
 * server on port 80 in startServer and stops it afterwards.
 */
package com.velvirex.netspeed.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import com.internet.speed.test.R;
import com.sun.net.httpserver.HttpServer;
import com.velvirex.netspeed.model.InetTest;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.SpeedTestServer;
import ru.belvaren.RPT.utils.http.ServerCommunication;

public class CurrentTestScreenActivityTest extends AppTest {

	HttpServer server;

	@Before
	public void startServer() throws Exception {
		server = SpeedTestServer.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void testRunsFromTheStartAndItsResultIsListed() throws Exception {
		// WiFi connected, so the splash screen moves on to the main screen and the saved result is
		// typed WIFI.
		network(ConnectivityManager.TYPE_WIFI, true);
		final SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
		waitFor(splash::isFinishing);
		MainScreenActivity main = next(splash, MainScreenActivity.class);
		main.findViewById(R.id.start_button).performClick();
		final CurrentTestScreenActivity test = next(main, CurrentTestScreenActivity.class);
		waitFor(test::isFinishing);

		// A full bar means every transfer reported all of its bytes before the screen closed.
		assertEquals(test.progressBar.getMax(), test.progressBar.getProgress());
		// figuresHandler wrote each of these figures before the screen finished.
		assertTrue(test.ping.getText().toString().matches("Ping: \\d+ ms"));
		assertTrue(test.down.getText().toString().matches("Download: .+bps"));
		assertTrue(test.upl.getText().toString().matches("Upload: .+bps"));

		ListView list = next(test, StatisticsScreenActivity.class).findViewById(R.id.list_view);
		assertEquals(2, list.getCount()); // the header and the one result
		// Position 1 is the first row under the header.
		TextView type = list.getAdapter().getView(1, null, list).findViewById(R.id.type);
		assertEquals("WIFI", type.getText().toString());
	}

	@Test
	public void testFailsAndSaysSoWhenTheServerIsDown() throws Exception {
		// With nothing listening, the downloads fail, so showResult takes its null branch: it
		// shows a toast and finishes without opening statistics.
		server.stop(0);
		final CurrentTestScreenActivity test = Robolectric.setupActivity(CurrentTestScreenActivity.class);
		waitFor(test::isFinishing);
		assertEquals(test.getString(R.string.test_failed), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(test).getNextStartedActivity());
	}

	@Test
	public void backStopsARunningTestAndTheNextTestWorks() throws Exception {
		// The server holds the first download until Back has been pressed.
		final CountDownLatch back = new CountDownLatch(1);
		final AtomicInteger requests = new AtomicInteger();
		server.removeContext("/");
		// Replaces the normal handler. It counts each request and holds it until Back has been
		// pressed, then answers 200 with no body (-1).
		server.createContext("/", exchange -> {
			requests.incrementAndGet();
			try {
				back.await();
			} catch (InterruptedException e) {
			}
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		ActivityController<CurrentTestScreenActivity> controller = Robolectric.buildActivity(CurrentTestScreenActivity.class).setup();
		final CurrentTestScreenActivity stopped = controller.get();
		// Back finishes the activity, so isFinishing makes showResult return without opening
		// anything.
		stopped.onBackPressed();
		// stop() runs onStop while testRunning is true, which calls InetTest.interrupt.
		controller.pause().stop().destroy();
		// Releases the held download, which then finds the interrupt flag set.
		back.countDown();
		waitFor(() -> !stopped.testRunning);
		assertNull(shadowOf(stopped).getNextStartedActivity());
		assertEquals(1, requests.get()); // nothing after the interrupted download

		// A fresh server brings back the normal handler. The second run must reach statistics,
		// which shows the earlier interrupt does not linger.
		server.stop(0);
		server = SpeedTestServer.start();
		final CurrentTestScreenActivity test = Robolectric.setupActivity(CurrentTestScreenActivity.class);
		waitFor(test::isFinishing);
		next(test, StatisticsScreenActivity.class);
	}

	@Test
	public void aStopWhenNoTestRunsLeavesTheNextTestWorking() throws Exception {
		// An interrupt while no run is under way; downloadUpdate clears the flag when it starts,
		// and this test checks that the following run still succeeds.
		InetTest.interrupt();
		final CurrentTestScreenActivity test = Robolectric.setupActivity(CurrentTestScreenActivity.class);
		waitFor(test::isFinishing);
		next(test, StatisticsScreenActivity.class);
	}

	@Test
	public void uploadSendsTheFileAsTheBodyAndGivesTheAnswer() throws Exception {
		File file = File.createTempFile("upload", ".jpg");
		FileWriter writer = new FileWriter(file);
		writer.write("picture bytes");
		writer.close();
		String url = "http://upload.example/netspeed2.jpg";
		// The server echoes a POST body, so the answer equals the file's text.
		assertEquals("picture bytes", new ServerCommunication().uploadPhoto(url, file));
		server.stop(0);
		// A failed upload gives null, which loadBitmapOnServer turns into false.
		assertNull(new ServerCommunication().uploadPhoto(url, file));
	}
}
