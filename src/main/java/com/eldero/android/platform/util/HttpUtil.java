/*
 * Small HTTP and preference helpers. One sends a HEAD request for a status code, one reads a
 * username from a JSON string in SharedPreferences, and one drains an InputStream into a String.
 * Each catches its errors and returns a fallback of 0, an empty string or null instead of
 * throwing.
 */
package com.eldero.android.platform.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class HttpUtil {

	private static SharedPreferences prefs;

	/**
	 * 发送HEAD请求，获取返回的状态码，失败时返回0
	 */
	public static int getHttpStatus(String url) {
		try {
			// A null url makes trim() throw inside the try, so it also yields 0, the same as a
			// network failure.
			HttpHead request = new HttpHead(url.trim());
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(request);
			return response.getStatusLine().getStatusCode();
		} catch (Exception e) {
		}
		return 0;
	}

	// 从SharedPreferences中保存的用户信息里取出用户名
	public static String getUsername(Context context) {
		String userInfo = "";
		String username = "";
		// Each call reloads the private "user_info" file into the static field. The "userinfo"
		// entry must hold a JSON object string.
		prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		userInfo = prefs.getString("userinfo", "");
		if (StringUtils.isEmpty(userInfo)) {
			return username;
		} else {
			try {
				JSONObject jObject = new JSONObject(userInfo);
				// isNull is true for a missing key and for JSON null, so both leave the result
				// empty rather than the text "null".
				if (!jObject.isNull("username")) {
					username = jObject.getString("username");
				}
			} catch (Exception e) {
				e.printStackTrace();
				return username;
			}
		}
		return username;

	}

	public static String streamToString(InputStream inputstream) {
		try {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = -1;
			while ((len = inputstream.read(buffer)) != -1) {
				output.write(buffer, 0, len);
			}
			output.close();
			inputstream.close();
			// Bytes are decoded with the platform default charset. The caller's stream is closed
			// on success, and any read error returns null.
			return new String(output.toByteArray());
		} catch (Exception e) {
			return null;
		}
	}

}
