/*
 * Sends GET and POST requests through one shared client and turns each response body into a UTF-8
 * string, with null standing for any failure. simpleGetRequest appends the encoded parameters to
 * the URL and first looks up an in-memory list of earlier answers, keyed by that full URL. It goes
 * to the network only on a miss, and it stores a body only when the status is 200. Entries are
 * dropped when found older than TIME_OF_SAVE, or evicted oldest-first once MAX_SIZE_REQUEST_LIST
 * are held. The other request methods never touch that list.
 */
package ru.belvaren.RPT.utils.http;

import com.velvirex.netspeed.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.util.EntityUtils;

/**
 * manages the http interactions
 */
public class HttpManager {
	/**
	 * Fetched once when the class loads and shared by every static request method.
	 */
	private final static HttpClient httpClient = CustomHttpClient
			.getInstance();
	private static final String TAG = "HttpManager";
	static final int MAX_SIZE_REQUEST_LIST = 50;
	/**
	 * 30 * 60 * 1000 = 1,800,000 ms; a cached answer is returned only while it is younger than
	 * this.
	 */
	static final long TIME_OF_SAVE = 30 * 60 * 1000; // 30 min.
	/**
	 * Cache keyed by full URL, oldest first; at most MAX_SIZE_REQUEST_LIST entries.
	 */
	private static ArrayList<RequestHolder> requestList = new ArrayList<RequestHolder>();
	
	/**
	 * private constructor: HttpManager can't be instantiated
	 */
	private HttpManager() {
	}

	public static String simpleGetRequest(String httpUrl,
			List<NameValuePair> nameValuePairs) {
		String responseString = null;
		// Form encoding joins the pairs with "&" and turns spaces into "+", so a=1 and b="x y"
		// give "a=1&b=x+y".
		String strParams = URLEncodedUtils.format(nameValuePairs, "UTF-8");
		try {
			// An empty list leaves the URL as given with no trailing "?"; path "/p" with a=1
			// becomes "/p?a=1".
			if (nameValuePairs.size() > 0)
				httpUrl += "?" + strParams;
			Log.d("", "  >>> -httpUrl-  >>>> " + httpUrl);
			// The key includes the query string, so the same path with different parameters is
			// cached separately.
			responseString = getFromRequestList(httpUrl);
			if (responseString == null) {
				HttpGet httpGet = new HttpGet(httpUrl);
				HttpResponse response = httpClient.execute(httpGet);
				responseString = getResponseString(response);
				// Failed requests, error statuses included, are not cached, so they are retried
				// next time.
				if (responseString != null
						&& response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
					addToRequestList(httpUrl, responseString);
			}
		}
		catch (Exception e) {
			// The logging call is wrapped so that anything it throws is printed instead of
			// escaping the outer catch.
			try {
				Log.e(TAG, e.getMessage());
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			e.printStackTrace();
			responseString = null;
		}
		return responseString;
	}
	
	/**
	 * Builds the URL the same way as simpleGetRequest but always executes the request. The status
	 * code is not checked, so an error page's body is returned like any other.
	 */
	public static String simpleGetRequestWithoutCache(String httpUrl,
			List<NameValuePair> nameValuePairs) {
		String responseString = null;
		String strParams = URLEncodedUtils.format(nameValuePairs, "UTF-8");
		try {
			if (nameValuePairs.size() > 0)
				httpUrl += "?" + strParams;
			Log.d("", "  >>> -httpUrl-  >>>> " + httpUrl);
			HttpGet httpGet = new HttpGet(httpUrl);
			HttpResponse response = httpClient.execute(httpGet);
			responseString = getResponseString(response);
		}
		catch (Exception e) {
			try {
				Log.e(TAG, e.getMessage());
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			e.printStackTrace();
		}
		return responseString;
	}

	public static String simpleGetRequestString(String httpUrl,
			List<NameValuePair> nameValuePairs) {
		return simpleGetRequestWithoutCache(httpUrl, nameValuePairs);
	}

	/**
	 * Returns the raw response, or null if building the form entity or executing fails; the caller
	 * reads the entity.
	 */
	public static HttpResponse simplePostRequest(String httpUrl,
			List<NameValuePair> nameValuePairs) {

		HttpPost httppost = new HttpPost(httpUrl);
		HttpResponse response = null;
		try {
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			response = httpClient.execute(httppost);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return response;
	}

	public static String simplePostRequestString(String httpUrl,
			List<NameValuePair> nameValuePairs) {
		Log.d("", "simple POST on: " + httpUrl);
		// Each parameter name and value is logged before sending.
		for (int i = 0; i < nameValuePairs.size(); i++)
			Log.d("", nameValuePairs.get(i).getName() + "="
					+ nameValuePairs.get(i).getValue());
		HttpResponse response = simplePostRequest(httpUrl, nameValuePairs);

		// A failed POST gives a null response, and getResponseString then returns null.
		return getResponseString(response);
	}

	/**
	 * Any exception, including one from a null response or entity, is swallowed and yields null.
	 */
	private static String getResponseString(HttpResponse response) {
		String responseString = null;
		try {
			responseString = EntityUtils
					.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {

		}
		return responseString;
	}

	/**
	 * Scans the whole list and returns the last fresh match, or null. An expired match is removed
	 * in place.
	 */
	static String getFromRequestList(String request) {

		String answer = null;
		for (int i = 0; i < requestList.size(); i++) {
			RequestHolder requestHolder = requestList.get(i);
			if (requestHolder.request.equals(request)) {
				if (System.currentTimeMillis() - requestHolder.time < TIME_OF_SAVE)
					answer = requestHolder.answer;
				else {
					requestList.remove(i);
					// Removal shifts later entries left, so stepping back keeps one from being
					// skipped. For example, if index 3 expires, i becomes 2 and the loop then
					// visits the former index 4 at index 3.
					i--;
				}
			}

		}
		return answer;
	}

	static void addToRequestList(String request, String answer) {
		// Entries are appended, so index 0 is the oldest; removing it first keeps the size at 50
		// or less.
		if (requestList.size() == MAX_SIZE_REQUEST_LIST)
			requestList.remove(0);
		RequestHolder requestHolder = new RequestHolder();
		requestHolder.request = request;
		requestHolder.answer = answer;
		// Age is measured from insertion, not from the last lookup.
		requestHolder.time = System.currentTimeMillis();
		requestList.add(requestHolder);
	}
}
