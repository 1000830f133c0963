/*
 * Shows the latest saved test results in a table with a header row, under a top ad banner whose
 * height follows the screen width. The list starts as DataManager's sample data and is then
 * replaced by a database query for the newest results by date; if that query throws, the sample
 * list is what the table shows. A button starts a new test and closes this screen. Analytics
 * sessions open in onStart and close in onStop.
 */
package com.velvirex.netspeed.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.internet.speed.test.R;
import com.j256.ormlite.android.apptools.OrmLiteBaseActivity;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.velvirex.netspeed.adapter.TableAdapter;
import com.velvirex.netspeed.model.DataManager;
import com.velvirex.netspeed.model.DatabaseHelper;
import com.velvirex.netspeed.model.TestResult;
import com.velvirex.netspeed.utils.Log;

import java.sql.SQLException;
import java.util.List;

import mobi.a2a.Ads;

public class StatisticsScreenActivity extends OrmLiteBaseActivity<DatabaseHelper> {

	private LinearLayout bannerPlaceHolder;
	
	//Constants
	public static final int max_result_num = 10;
	
	//views
	TableAdapter adapter;
	ListView listView;
	View  new_test_button;
	//data
	List<TestResult> testResultList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_statistics_screen);
		bannerPlaceHolder = findViewById(R.id.lilayBanner);
		
		try
		{
			// Heights are raw pixel values chosen by display width: below 480 gives 50, 480 to 719
			// gives 100, 720 or more gives 150, so a width of 600 gives 100. Any exception here is
			// ignored and the banner setup goes on.
			RelativeLayout.LayoutParams rlLp = (RelativeLayout.LayoutParams) bannerPlaceHolder.getLayoutParams();
			Display display = getWindowManager().getDefaultDisplay();
	        int w = display.getWidth();
			
	
	        
	        rlLp.height = 50;
			
	        if ( w >= 480 )
	        {
	        	rlLp.height = 100;
	        }
	        
	        if ( w >=720 )
	        {
	        	rlLp.height = 150;
	        }
	        
	        
			bannerPlaceHolder.setLayoutParams(rlLp);
			
			
			
		} catch (Exception e)
		{
			
		}

		
		
		Ads.init("http://a2a.mobi/mad.request.php",  AppConf.adCode);
		Ads.runTopBanner(this, false);
		
		
		testResultList = DataManager.getTestResults();
		
		
		try
		{
			testResultList = getList();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		
		
		
		
		initViews();
		
	}
	
	
	
	
	
	
	/**
	 * Returns at most max_result_num rows, newest first by the date column, and throws
	 * SQLException if the query fails.
	 */
	private List<TestResult> getList() throws SQLException
	{
		
		
		Log.i(TestResult.class.getName(), "Show list again");
		
		
		///////Dao query
		
		Dao<TestResult, String> dao = getHelper().getTestResultDao();
		
		QueryBuilder<TestResult, String> queryBuilder = dao.queryBuilder();
		queryBuilder.orderBy("date", false).limit((long) max_result_num);
		
		return dao.query( queryBuilder.prepare() );
	}
	
	

	
	
	
	
	
	/**
	 * Runs after testResultList is filled, since the adapter is built from that list.
	 */
	void initViews() {
		
		new_test_button = findViewById(R.id.new_test_button);
		new_test_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(StatisticsScreenActivity.this, CurrentTestScreenActivity.class);
				startActivity(intent);
				finish();
			}
		} );


		
		
		listView = findViewById(R.id.list_view);
	
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The header is added as not selectable and sits before the adapter's rows, so the adapter
		// still indexes its own list from zero.
		listView.addHeaderView(inflater.inflate(R.layout.statistics_table_header, null ,false), null, false);
		
		// The list is never null here, because DataManager always returns a list and a failed
		// query leaves it in place.
		adapter = new TableAdapter(this, testResultList);
		listView.setAdapter(adapter);
		
		
		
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
	protected void onResume() {
		super.onResume();
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	
	
}
