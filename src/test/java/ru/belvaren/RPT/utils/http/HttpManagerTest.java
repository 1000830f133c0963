/*
 * Checks HttpManager against a loopback server that answers with a running request count, the
 * method, the URI and the body. It covers cached and uncached GETs, form POSTs, null on failure
 * and the size limit of the answer cache.
 */
package ru.belvaren.RPT.utils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

	@Test
	public void getsAreCachedOrNotAndPostSendsTheForm() throws Exception {
		// Answers each request with its method, address and body, and counts them.
		final AtomicInteger requests = new AtomicInteger();
		// Port 0 lets the system pick a free port, which is read back to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			byte[] answer = (requests.incrementAndGet() + " " + exchange.getRequestMethod() + " "
					+ exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes())).getBytes();
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		String url = "http://localhost:" + server.getAddress().getPort() + "/speed";
		List<NameValuePair> params = Arrays.<NameValuePair>asList(new BasicNameValuePair("q", "a b"));

		assertEquals("1 GET /speed?q=a+b ", HttpManager.simpleGetRequest(url, params));
		// The same answer with count 1 again, so it came from the cache and no request was sent.
		assertEquals("1 GET /speed?q=a+b ", HttpManager.simpleGetRequest(url, params));
		// Bypassing the cache sends a new request, so the count is 2.
		assertEquals("2 GET /speed?q=a+b ", HttpManager.simpleGetRequestWithoutCache(url, params));
		// simpleGetRequestString also sends a request here, so the count is 3.
		assertEquals("3 GET /speed?q=a+b ", HttpManager.simpleGetRequestString(url, params));
		// POST sends the form in the body, encoded as q=a+b, and leaves the URI without a query.
		assertEquals("4 POST /speed q=a+b", HttpManager.simplePostRequestString(url, params));

		server.stop(0);
		// A new URL has no cached answer, so the stopped server yields null.
		assertNull(HttpManager.simpleGetRequest(url + "/gone", params));
		assertNull(HttpManager.simplePostRequestString(url, params));
	}

	@Test
	public void cacheKeepsTheNewestFiftyAnswers() {
		// Adds one entry more than the limit, so the first one added is dropped and the rest
		// remain.
		for (int i = 0; i <= HttpManager.MAX_SIZE_REQUEST_LIST; i++)
			HttpManager.addToRequestList("request " + i, "answer " + i);
		assertNull(HttpManager.getFromRequestList("request 0"));
		assertEquals("answer 1", HttpManager.getFromRequestList("request 1"));
	}
}
