/*
 * Builds a form-encoded query from the name-value pairs and either sends it as a POST body or
 * appends it to the URL. It then reads the whole response as UTF-8 and parses it as one JSON
 * object. serverUrl may send every request to another server, read from a system property on each
 * call. Any failure, from connecting to parsing, is logged and returned as null, and the
 * connection is always disconnected.
 */
package com.selrorio.pritania.userapp;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Sends a request to the shop server and returns its answer as a JSONObject. When the system
 * property pritania.server is set (for example http://127.0.0.1:8080), it takes the place of the
 * scheme and host of every URL; the path and query stay.
 */
public class JSONParser {

	public static final String SERVER_PROPERTY = "pritania.server";

	/**
	 * "POST" sends params form-encoded, "GET" in the query string. Returns null when there is no
	 * answer or it is not a JSON object.
	 */
	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
		HttpURLConnection connection = null;
		try {
			String query = encode(params);
			String target = serverUrl(url);
			// Any method other than POST, ignoring case, is sent as a GET with the query in the
			// URL.
			boolean isPost = "POST".equalsIgnoreCase(method);
			if (!isPost && query.length() > 0) {
				// Example: a target already holding ?a=1 with query b=2 becomes ?a=1&b=2; a target
				// with no ? gets ?b=2. An empty query leaves the URL unchanged.
				target += (target.contains("?") ? "&" : "?") + query;
			}
			connection = (HttpURLConnection) new URL(target).openConnection();
			connection.setConnectTimeout(Constants.HTTP_TIMEOUT);
			connection.setReadTimeout(Constants.SOCKET_TIMEOUT);
			if (isPost) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(query.getBytes("UTF-8"));
				out.close();
			}
			// A non-success status makes getInputStream throw, which lands in the catch and
			// returns null.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				body.write(buffer, 0, read);
			}
			in.close();
			// An array or other non-object body throws a JSONException here and also returns null.
			return new JSONObject(body.toString("UTF-8"));
		} catch (Exception e) {
			Log.e("JSONParser", "No answer from " + url + ": " + e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * The URL with its scheme and host replaced by the pritania.server setting, when it is set.
	 */
	public static String serverUrl(String url) {
		String server = System.getProperty(SERVER_PROPERTY);
		if (server == null || server.length() == 0) {
			return url;
		}
		int hostStart = url.indexOf("://") + 3;
		int pathStart = url.indexOf('/', hostStart);
		return server + (pathStart < 0 ? "" : url.substring(pathStart));
	}

	private static String encode(List<NameValuePair> params) throws Exception {
		StringBuilder query = new StringBuilder();
		if (params != null) {
			for (NameValuePair pair : params) {
				if (query.length() > 0) {
					query.append('&');
				}
				// A null value is sent as an empty one, giving name=; pairs are joined with & in
				// list order.
				query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
			}
		}
		return query.toString();
	}
}
