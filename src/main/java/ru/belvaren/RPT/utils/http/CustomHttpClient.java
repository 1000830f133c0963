package ru.belvaren.RPT.utils.http;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;

/**
 * The one HttpClient that the app shares; its connection manager serves several threads.
 */
public class CustomHttpClient {

	private static HttpClient customHttpClient;

	private CustomHttpClient() {
	}

	public static synchronized HttpClient getInstance() {
		if (customHttpClient == null)
			customHttpClient = new DefaultHttpClient(new ThreadSafeClientConnManager());
		return customHttpClient;
	}
}
