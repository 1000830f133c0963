/*
 * Builds ten identical sample results with fixed text; their date is not epoch milliseconds, so
 * the table shows it unchanged.
 */
package com.velvirex.netspeed.model;

import java.util.ArrayList;
import java.util.List;

public class DataManager {

	public static List<TestResult> getTestResults()
	{
		
		ArrayList<TestResult> answer = new ArrayList<TestResult>();
		
		
		for ( int i = 0; i< 10; i++ )
		{
			
			TestResult tr = new TestResult();
			
			tr.date = "31 Jul 12:33";
			
			tr.type = "WiFi";
			tr.down = "13Mbs";
			tr.upl = "3Mbs";
			tr.ping = "40ms";
			
			
			
			answer.add(tr);
			
		}
		
		
		
		
		return answer;
	}
	

}
