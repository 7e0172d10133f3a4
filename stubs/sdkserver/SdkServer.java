/*
 * Stand-in for the SDK servers (account verification, payment query, statistics), which are
 * outside and can't be had here. One plain HTTP server on loopback, at the port that the app's
 * settings in src/main/assets name (18931). It prints one line per request and keeps them for a
 * run to read.
 *   /login/verify  verifies a login: refuses an empty token, else answers the user's pid, prefix,
 *                  type and an access token made from the request
 *   /pay/query     answers "unpaid" for a transid, unless markPaid(transid) was called; then "ok"
 *   anything else  accepted
 * Start it with start() or: java -cp target/classes sdkserver.SdkServer
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class SdkServer {

	public static final int PORT = 18931;

	/** One line per request: "path {param=value, ...}". */
	public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

	private static final Set<String> paidOrders = Collections.synchronizedSet(new HashSet<String>());

	private static HttpServer server;

	public static void main(String[] args) throws IOException {
		start();
	}

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		server.createContext("/", SdkServer::handle);
		server.start();
	}

	/** A test's own call: the payment of this order went through. */
	public static void markPaid(String transid) {
		paidOrders.add(transid);
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = new HashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);
		String line = path + " " + params;
		System.out.println("SdkServer: " + line);
		requests.add(line);

		String answer;
		if (path.endsWith("/login/verify")) {
			String token = params.get("token");
			if (token == null || token.isEmpty()) {
				answer = "{\"status\":\"fail\",\"msg\":\"empty token\"}";
			} else {
				String pid = params.get("pid");
				String userType = params.get("user_type");
				String accessToken = UUID.nameUUIDFromBytes((pid + ":" + token).getBytes(StandardCharsets.UTF_8)).toString();
				answer = "{\"status\":\"ok\",\"pid\":\"" + pid + "\",\"pid_prefix\":\"rg_\",\"user_type\":\"" + userType
						+ "\",\"access_token\":\"" + accessToken + "\"}";
			}
		} else if (path.endsWith("/pay/query")) {
			answer = paidOrders.contains(params.get("transid")) ? "{\"status\":\"ok\"}" : "{\"status\":\"unpaid\"}";
		} else {
			answer = "{\"status\":\"accepted\"}";
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static void parse(String text, Map<String, String> params) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}
}
