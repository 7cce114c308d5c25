/*
 * Sends HTTP requests over HttpURLConnection, with connect and read timeouts fixed at 2000 ms
 * each. get makes up to two GET attempts and only checks for status 200. post form-encodes a map
 * into the request body and returns the response text, or null on any other status. The methods
 * share no state, and main sends one sample post.
 */
package com.qualatec.sdk.util;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.logging.LogFactory;

public class HttpClientUtil2 {

	public void get(String uri) throws Exception {
		// Number of attempts. With 2, a URL that fails or answers non-200 both times ends in the
		// exception below after the second try.
		int repeat = 2;

		for (int i = 0; i < repeat; i++) {
			try {
				String target = uri.trim();
				// Only spaces are escaped, so "a b" becomes "a%20b"; any other character must
				// already be valid in a URL.
				target = target.replaceAll(" ", "%20");
				URL url = new URL(target);
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setRequestMethod("GET");
				con.setConnectTimeout(2000);
				con.setReadTimeout(2000);
				con.connect();
				try {
					// A non-200 status does not throw. It falls through to the retry check below
					// once the finally block has disconnected.
					if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
						return;
					}
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					con.disconnect();
				}
			} catch (Exception e) {
				LogFactory.getLog(HttpClientUtil2.class).info(" Send SMS Failure ,Url Is [" + uri + "]!");
				e.printStackTrace();
			}
			// Reached after every failed attempt, whether it failed by exception or by non-200
			// status; on the last attempt the method gives up with a message-less Exception.
			if (i == repeat - 1) {
				throw new Exception();
			}
		}

	}

	public static String post(String requestUrl, Map<String, String> paramsMap,String encoding) throws Exception {
		try {
			requestUrl = requestUrl.trim();
			URL url = new URL(requestUrl);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setDoInput(true);
			con.setConnectTimeout(2000);
			con.setReadTimeout(2000);
			con.connect();
			// Each pair is added with a leading "&", so {a=1, b=2} yields "&a=1&b=2" in map order;
			// keys go in raw, and only values are URL-encoded with the caller's encoding.
			String param = "";
			Iterator<Map.Entry<String, String>> it = paramsMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, String> en = it.next();
				param = param + "&" + en.getKey() + "="+ URLEncoder.encode(en.getValue(), encoding);
			}
			param = param.trim();
			DataOutputStream out=new DataOutputStream(con.getOutputStream());
			out.writeBytes(param);
			out.close();
			try {
				int respCode=con.getResponseCode();
				// Any status other than 200 returns null rather than throwing, so callers must
				// test the result for null.
				if (!(respCode == HttpURLConnection.HTTP_OK)) {
					con.disconnect();
					return null;
				}else{
					InputStream input = con.getInputStream();
					InputStreamReader in = new InputStreamReader(input, encoding);
					BufferedReader reader = new BufferedReader(in);
					StringBuffer sb = new StringBuffer();
					String line = "";
					// readLine strips line breaks, so a multi-line body comes back joined into one
					// string.
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					reader.close();
					return sb.toString();
				}
			} catch (IOException e) {
				con.disconnect();
				throw e;
			}
		} catch (Exception e) {
			throw e;
		}
	}

	public static void main(String[] args) {
		HttpClientUtil2 http=new HttpClientUtil2();
		try {
			HashMap<String, String> map=new HashMap<String, String>();
			map.put("mobileNo", "13800000000");
			map.put("mt", "您于2012-03-23购买深圳百誉国际影城(龙岗店) 普通票2张,未兑换数量2张,请于2012-04-22之前持此密码 123456换票观影,逾期作废！询400-0000000。（票啦啦、卖座网） ");
			
			post("http://192.168.129.40:29384/SDKBatch_support/SDKReceiver?serviceCode=", map,"UTF-8");
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
