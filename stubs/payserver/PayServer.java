/*
 * Stand-in for the game's pay server, which does not exist here: POST /service/pay/baiduv4 with
 * the order's JSON answers {"cpOrderId": ..}, {"error": ..} when the amount is not a positive
 * number, or an empty body when amount or openid is missing.
 * main starts it on the port of base_url in src/main/assets/config.properties.
 */
package payserver;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;

public class PayServer {

	private static HttpServer server;
	private static final AtomicInteger orders = new AtomicInteger();

	public static synchronized void main(String[] args) throws Exception {
		if (server != null) {
			return;
		}
		Properties config = new Properties();
		try (FileReader in = new FileReader("src/main/assets/config.properties")) {
			config.load(in);
		}
		int port = URI.create(config.getProperty("base_url")).getPort();
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/service/pay/baiduv4", exchange -> {
			String reply = "";
			try {
				JSONObject order = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
				if (order.has("amount") && order.has("openid")) {
					if (order.optDouble("amount") > 0) {
						reply = new JSONObject().put("cpOrderId", "cp" + order.optString("serverid") + "_"
								+ order.getString("openid") + "_" + orders.incrementAndGet()).toString();
					} else {
						reply = new JSONObject().put("error", "bad amount").toString();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.out.println("pay server on " + config.getProperty("base_url"));
	}
}
