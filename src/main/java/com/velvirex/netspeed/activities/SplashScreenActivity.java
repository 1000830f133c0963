/*
 * Shows a loading view, waits two seconds on a background thread, then checks whether WiFi or
 * mobile data is connected. A connection opens MainScreenActivity and closes this screen, while no
 * connection shows the error view, whose try-again button runs the same check again. Both flags
 * are shared between the worker thread and the UI thread, and the outcome is handed back through
 * runOnUiThread to returnRes.
 */
package com.velvirex.netspeed.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.internet.speed.test.R;
import com.velvirex.netspeed.model.InetTest;

public class SplashScreenActivity extends Activity {

	Context context;
	View layout_error;
	View layout_loading;
	
	/**
	 * Keeps startChecking from launching a second check while one is running; returnRes clears it
	 * when the outcome is shown.
	 */
	boolean threadWorkinFlag = false;
	boolean allRightFlag = false;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		
		context = this;
		
		
	
		initViews();
		
		
		startChecking();
		
	}
	
	
	
	
	
	void startChecking()
	{
		// Each run resets the views and the result flag, so a retry after an error starts from the
		// loading state.
		if (threadWorkinFlag == false)
		{
			layout_error.setVisibility(View.GONE);
			layout_loading.setVisibility(View.VISIBLE);
			allRightFlag = false;
			
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					threadWorkinFlag = true;
	
					try
					{
						Thread.sleep(2000);
						
						if ( context != null  )
						{
							
							String internetType = InetTest.isInternet(context);
							
							if ( internetType != null )
							{
								allRightFlag = true;
							}
							
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					
					
					
					
					
					
					// Views may only change on the UI thread, so the outcome is posted there even
					// when the check threw and allRightFlag stayed false.
					runOnUiThread(returnRes);
					
				}
			}).start();
			
			
			
		}
	}
	
	
	private Runnable returnRes = new Runnable() {
		public void run() {
			if ( allRightFlag )
			{
				
				Intent intent = new Intent(context, MainScreenActivity.class);
				startActivity(intent);
				// Finishing removes the splash from the back stack, so Back from the main screen
				// does not return here.
				finish();
				
			} else
			{
				layout_error.setVisibility(View.VISIBLE);
				layout_loading.setVisibility(View.GONE);
			}
			
			threadWorkinFlag = false;
		}
	};
	
	
	void initViews() {
		
		// These views must be found before startChecking runs, which is why onCreate calls
		// initViews first.
		layout_error = findViewById(R.id.layout_error);
		layout_loading = findViewById(R.id.layout_loading);
		
		
		//TRY_AGAIN button
		View try_again = layout_error.findViewById(R.id.try_again_button);
		try_again.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				startChecking();
			}
		} );
		
		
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
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
	}
	

}
