/*
 * Holds two POST helpers. One hands form params to the inherited HttpClientUtil2 as UTF-8. The
 * other sends a raw text body over HttpURLConnection and reads the whole reply as UTF-8.
 */
package com.tw.FenreVex.tools;

import com.qualatec.sdk.util.HttpClientUtil2;
import com.tw.FenreVex.bean.Constants;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * POST请求，返回服务器内容（非200时为null）
 */
public class HttpClientUtil extends HttpClientUtil2 {

	public static String post(String url, Map<String, String> params) throws Exception {
		return post(url, params, "UTF-8");
	}

	public static String post(String url, String body) throws Exception {
		// Trimmed so stray whitespace around a configured URL does not break parsing.
		HttpURLConnection con = (HttpURLConnection) new URL(url.trim()).openConnection();
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setConnectTimeout(Constants.CONNECT_TIMEOUT);
		con.setReadTimeout(Constants.SO_TIMEOUT);
		con.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
		OutputStream out = con.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		// Any status other than 200 returns null; I/O errors propagate to the caller instead.
		if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
			con.disconnect();
			return null;
		}
		InputStream in = con.getInputStream();
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		// Reads 1024-byte chunks until -1 and decodes only once at the end, so a multi-byte
		// character split across two chunks still decodes correctly.
		for (int n; (n = in.read(buf)) != -1;) {
			result.write(buf, 0, n);
		}
		in.close();
		return result.toString("UTF-8");
	}
}
