/*
 * httpPost sends one blocking POST with HttpURLConnection and returns the whole body decoded as
 * UTF-8. The constructor keeps nothing. Android forbids network calls on the main thread, so
 * callers must run this on a worker thread.
 */
package com.zalrilin.qile.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpManager {

	public HttpManager(Context context) {
	}

	/**
	 * POST请求，type为"json"时发送JSON，否则为表单；返回响应内容，请求失败返回空字符串
	 */
	public String httpPost(String url, String params, String type) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			// Both the connect and read limits are ten seconds. Exceeding either throws
			// SocketTimeoutException, which is an IOException, so the method returns the empty
			// string.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "json".equals(type)
					? "application/json;charset=UTF-8" : "application/x-www-form-urlencoded;charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				// params is written exactly as given, with no URL or JSON encoding here. A null
				// params throws NullPointerException, which this method does not catch.
				out.write(params.getBytes(StandardCharsets.UTF_8));
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			// For a status of 400 or above, getInputStream throws. Such replies therefore return
			// "", the same as a reply with an empty body.
			try (InputStream in = conn.getInputStream()) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1; ) {
					body.write(buffer, 0, n);
				}
			}
			return body.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
