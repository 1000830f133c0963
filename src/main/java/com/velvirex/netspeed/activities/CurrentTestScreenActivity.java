package com.velvirex.netspeed.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.internet.speed.test.R;
import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;
import com.velvirex.netspeed.model.DatabaseHelper;
import com.velvirex.netspeed.model.InetTest;
import com.velvirex.netspeed.model.TestResult;

/**
 * Runs one speed test with live figures, saves its result and opens the statistics; a failed
 * test is reported and the screen closes.
 */
public class CurrentTestScreenActivity extends OrmLiteBaseActivity<DatabaseHelper> {

	ProgressBar progressBar;
	TextView ping;
	TextView down;
	TextView upl;

	volatile boolean testRunning = false;

	// Moves the bar by the "total" that InetTest.sendMsg counts.
	Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			progressBar.setProgress(msg.getData().getInt("total"));
		}
	};

	// Shows the "down", "upl" and "ping" figures that InetTest sends.
	Handler figuresHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle b = msg.getData();
			if (b.containsKey("down"))
				down.setText(getString(R.string.down, b.getString("down")));
			if (b.containsKey("upl"))
				upl.setText(getString(R.string.upl, b.getString("upl")));
			if (b.containsKey("ping"))
				ping.setText(getString(R.string.ping, b.getString("ping")));
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_current_test_screen);

		progressBar = findViewById(R.id.progress_bar);
		ping = findViewById(R.id.ping);
		down = findViewById(R.id.down);
		upl = findViewById(R.id.upl);

		InetTest.setProgressBar(progressBar, progressHandler, figuresHandler);
		startTest();
	}

	void startTest() {
		testRunning = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final TestResult result = InetTest.TEST(CurrentTestScreenActivity.this, null);
				testRunning = false;
				runOnUiThread(new Runnable() {
					public void run() {
						showResult(result);
					}
				});
			}
		}).start();
	}

	void showResult(TestResult result) {
		if (isFinishing())
			return;
		if (result == null) {
			Toast.makeText(this, R.string.test_failed, Toast.LENGTH_LONG).show();
		} else {
			try {
				getHelper().getTestResultDao().create(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			startActivity(new Intent(this, StatisticsScreenActivity.class));
		}
		finish();
	}

	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, AppConf.flurryCode);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		// Leaving the screen stops a running test; InetTest clears its flag once TEST sees it.
		if (testRunning)
			InetTest.interrupt();
	}
}
