/*
 * Runs the network speed test and reports progress through Android Handlers. isInternet picks the
 * connection type and stores it for the result; setProgressBar must supply the progress bar and
 * both handlers before TEST runs, or progress and figure messages are lost in caught exceptions.
 * TEST downloads each listed item in turn, reporting a running average ping, then uploads a file
 * and fills a TestResult with type, speeds, ping and an epoch-millisecond date. All state is
 * static and shared by every caller.
 */
package com.velvirex.netspeed.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import com.velvirex.netspeed.utils.Constants;
import com.velvirex.netspeed.utils.LoaderManager;
import com.velvirex.netspeed.utils.Log;

import java.text.DecimalFormat;
import java.util.List;

public class InetTest {
	
	public static final String WIFI = "WIFI";
	public static final String GPRS = "GPRS";
	

	static ProgressBar progressBar;
	static Handler progressHandler;
	static Handler figuresHandler;
	static LoaderManager loaderManager;
	
	static String current_type;
	
	static int TEST_ATTEMPTS = 3;
	
	static final int MAX = 100;
	
	
	/**
	 * bytes_loaded sums the bytes each download reports and feeds the speed; tmp_bytes_loaded
	 * drives the progress bar through sendMsg. TEST resets all three.
	 */
	static float bytes_loaded = 0;
	static float tmp_bytes_loaded = 0;
	static float bytes_expected = 0;
	
	
	
	
	public static void setProgressBar(ProgressBar pb, Handler progress, Handler figures)
	{
		
		progressBar = pb;
		progressBar.setMax( MAX );
		progressHandler = progress;
		figuresHandler = figures;
	}


	//Test types

	public static String isInternet(Context context)
	{
		// A network must be both available and connected to count; WiFi wins when both are, and
		// neither gives null, which the splash treats as offline.
		String answer = null;
		
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		//проверяем WiFi соединение
		NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		//проверяем Мобильное соединение
		NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);


		if ((wifiNetwork != null) && wifiNetwork.isAvailable() && wifiNetwork.isConnected())
		{
			answer = WIFI;
		}else
		{
			if ((mobileNetwork != null) && mobileNetwork.isAvailable() && mobileNetwork.isConnected())
			{
				answer = GPRS;
			}
				
		}
		
		
		
		current_type = answer;
		return answer;
	}	
	
	
	
	
	
	
	private static boolean interruptFlag = false;
	static public void interrupt()
	{
		// TEST clears the flag when it starts and checks it before each download and after the
		// upload; the first check that sees it resets it to false.
		interruptFlag = true;
		LoaderManager.interrupt();
	}
	
	
	
	
	
	
	
	
	
	
	
	
	/**
	 * Returns null when any download fails, the run is interrupted, the upload fails or anything
	 * throws; otherwise a filled result. A null list falls back to Constants.downTest.
	 */
	public static TestResult TEST(Context context, List<Item> downTest)
	{

		TestResult testResult = new TestResult();
		
		
		long ping = 0L;
		boolean downloadFlag = true;
		
		int sleepTime = 5;
		
		
		
		// A stop that came when no test ran, or that ended the last run through an exception,
		// does not stop this one.
		interruptFlag = false;
		bytes_loaded = 0;
		tmp_bytes_loaded = 0;
		bytes_expected = Constants.all_size;
		
		
		
		
		
		if ( downTest == null)
		{
			downTest = Constants.downTest;
		}
		
		//init managers
		loaderManager = new LoaderManager( context.getApplicationContext() );
		
		
		
		
		
		/////DOWN/////
		
		
		long down_time_start = System.currentTimeMillis();
		
		// now_attempt runs from 1 to the list size and indexes items from 0; a failed download
		// clears downloadFlag, but the loop still goes on to the next item.
		for (int now_attempt = 1; now_attempt < downTest.size()+1; now_attempt++)
		{
			
			Log.e("", " now_attempt/TEST = " + now_attempt + "/" + TEST_ATTEMPTS);
			
			if ( interruptFlag )
			{
				break;
			}

			try
			{
				downloadFlag &= loaderManager.downloadUpdate( downTest.get(now_attempt-1).url );
				
				ping += loaderManager.getPing();
				
				bytes_loaded += loaderManager.getBytesLoaded();
				
				
				// Running average, e.g. pings of 30 and 50 ms give 80 / 2 = 40 ms after the second
				// item.
				setPing ( String.valueOf( ping/now_attempt ) + " ms" );
				
				Thread.sleep(sleepTime);
				
			} catch (Exception e)
			{
				e.printStackTrace();
				
				return null;
			}
		}
		
		
		
		// Catches both a break out of the loop and an interrupt that arrived during the last
		// download.
		if ( interruptFlag )
		{
			interruptFlag = false;
			downloadFlag = false;
		}
		
		if ( downloadFlag == false )
		{
			testResult = null;
		} else
		{
			
			long down_time_end = System.currentTimeMillis();
			
			// Elapsed time minus TEST_ATTEMPTS times sleepTime (3 × 5 = 15 ms), with the bytes
			// summed over every item.
			String down = countSpeed( down_time_end-down_time_start-TEST_ATTEMPTS*sleepTime, bytes_loaded );
			setDown( down );
			
			/////UPL/////
			
			
			String upl = "";
			
			long upl_time_start = System.currentTimeMillis();
			
			boolean upLoadFlag;
			try
			{
				// The file from LoaderManager.getLastFile is uploaded, and its length is the byte
				// count for the upload speed.
				upLoadFlag = loaderManager.loadBitmapOnServer("http://upload.example/netspeed2.jpg", LoaderManager.getLastFile());
				long upl_time_end = System.currentTimeMillis();
				upl = countSpeed( upl_time_end-upl_time_start, LoaderManager.getLastFile().length() );
			} catch (Exception e)
			{
				return null;
			}
			
			
			
			if ( interruptFlag )
			{
				interruptFlag = false;
				testResult = null;
			} else
			{
				
				if ( upLoadFlag == false )
				{
					testResult = null;
				} else
				{
					///set final data
					
					setUpl(upl);
					testResult.setType( current_type );
					testResult.setDown( down );
					testResult.setUpl( upl );
					// Divides the total by TEST_ATTEMPTS, so a total of 120 ms gives "40 ms".
					testResult.setPing( String.valueOf( ping/TEST_ATTEMPTS ) + " ms" );
					// Epoch milliseconds as text, which TableAdapter.getTime turns into a date.
					testResult.setDate( String.valueOf( System.currentTimeMillis() ) );
					
					Log.e("", "THE END");
					
				}
			}
		}
		


		return testResult;
	}
	
	
	
	
	
	
	
	
	static void setDown(String text )
	{
		try
		{
			// The message is taken from progressHandler but sent through figuresHandler; the key
			// ("down", "upl" or "ping") tells which value it carries.
			Message msg = progressHandler.obtainMessage();
			Bundle b = new Bundle();
			b.putString("down", text );
			msg.setData(b);
			figuresHandler.sendMessage(msg);
		} catch (Exception e)
		{
			
		}
	}
	
	static void setUpl(String text )
	{
		try
		{
			Message msg = progressHandler.obtainMessage();
			Bundle b = new Bundle();
			b.putString("upl", text );
			msg.setData(b);
			figuresHandler.sendMessage(msg);
		} catch (Exception e)
		{
			
		}
	}

	static void setPing(String text)
	{
		try
		{
			Message msg = progressHandler.obtainMessage();
			Bundle b = new Bundle();
			b.putString("ping", text );
			msg.setData(b);
			figuresHandler.sendMessage(msg);
		} catch (Exception e)
		{
			
		}
	}

	
	
   /**
    * Converts bytes over milliseconds to bits per second, then divides by 1024 once or twice. For
    * example, 1,310,720 bytes in 1000 ms is 10,485,760 bps, then 10,240 Kbps, then 10 Mbps, shown
    * as "10 Mbps" because "#.#" drops a zero fraction. A time of 0 makes the float division
    * infinite.
    */
   private static String countSpeed(long time, float bytes)
   {
   	String spd = "";
   	String measurement = "";
   	float bits_per_sec;



   	bits_per_sec = 8*bytes/time*1000;

   	




   	if (bits_per_sec > 1024)
   	{
   		bits_per_sec = bits_per_sec / 1024;
   		if (bits_per_sec > 1024)
   		{
   			bits_per_sec = bits_per_sec / 1024;
   			spd = new DecimalFormat("#.#").format(bits_per_sec);
   			measurement = " Mbps";
   		} else
   		{
   			spd = new DecimalFormat("#.#").format(bits_per_sec);
   			measurement = " Kbps";
   		}
   	} else
   	{
   		spd = new DecimalFormat("#.#").format(bits_per_sec);
   		measurement = " bps";
   	}


   	return spd+measurement;
	   
    }

	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	
	//Send from threads to set Progress bar
	public static void sendMsg(float portion)
	{

		float f_total;
		int total;
			
		
		tmp_bytes_loaded+=portion;
		
		// Truncated percent of expected bytes seen so far, e.g. 512 of 2048 gives 25; nothing caps
		// it, so more bytes than expected give over 100.
		f_total = MAX * ( tmp_bytes_loaded/bytes_expected );
		total = (int) f_total;
		
		
		try{
		
			Message msg = progressHandler.obtainMessage();
			
			Bundle b = new Bundle();
			b.putInt("total", total);
	
			msg.setData(b);
			
			
			
			progressHandler.sendMessage(msg);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}
	

}
