// Stand-in for the app's speed-test back end, on the JDK's HTTP server: a GET of a download URL
// (...?size=N) answers N bytes; a POST reads the whole body and answers with what it received.
// It listens on this machine's loopback address, port 80; the hosts file stubs/hosts maps the
// app's host names there (-Djdk.net.hosts.file).
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.io.OutputStream;

public class SpeedTestServer {

	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		server.createContext("/", exchange -> {
			byte[] body;
			if ("POST".equals(exchange.getRequestMethod())) {
				body = exchange.getRequestBody().readAllBytes();
			} else {
				String query = exchange.getRequestURI().getQuery();
				body = new byte[Integer.parseInt(query.substring(query.indexOf("size=") + 5))];
			}
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return server;
	}
}
