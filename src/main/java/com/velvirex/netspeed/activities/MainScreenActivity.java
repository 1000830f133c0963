/*
 * Home screen whose Start button opens the speed-test screen, which begins a run as soon as it is
 * created; like the test screen, it starts an analytics session in onStart and ends it in onStop.
 */
package com.velvirex.netspeed.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.internet.speed.test.R;

/**
 * Home screen; Start opens a new speed test.
 */
public class MainScreenActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_screen);

		findViewById(R.id.start_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				startActivity(new Intent(MainScreenActivity.this, CurrentTestScreenActivity.class));
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with the onEndSession call in onStop, so each visible stretch of the screen
		// counts as one session.
		FlurryAgent.onStartSession(this, AppConf.flurryCode);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
