/*
 * Sends the SDK's HTTP requests with HttpURLConnection and returns each response body as a string.
 * Two POST helpers send either form-encoded map entries or a raw string body. Two GET helpers
 * return the body only on HTTP 200. The remaining static methods build a URL, often from the
 * application id, version code and channel id in QualatecPayConfig. Where the server expects one,
 * they add an MD5 sign entry to the parameter map, then call one of those helpers. Most wrappers
 * catch exceptions and hand back null or an empty string.
 */
package com.qualatec.twOfflineSdk.net;

import android.app.Activity;

import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.EncryptSign;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.tw.velnelin.sdk.tool.DigestUtil;
import com.qualatec.twOfflineSdk.tools.StringUtils;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.qualatec.twOfflineSdk.ui.TwVerifyNoteDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class HttpUrlConnectionHelper {
	// 连接超时
	private static int CONNECTION_TIMEOUT_TIME = 5 * 1000;
	// socket超时
	private static int SO_TIMEOUT_TIME = 5 * 1000;
	// 上传连接超时
	private static int UPLOAD_CONNECTION_TIMEOUT_TIME = 60 * 1000;
	private static int UPLOAD_SO_TIMEOUT_TIME = 60 * 1000;

	/**
	 * Posts the map as a form body of key=value pairs joined by "&". Values are URL-encoded in
	 * UTF-8 and keys are written as they are. For example, {a=1, b=x y} becomes a=1&b=x+y, in the
	 * map iterator's order. An IOException, including the one getInputStream throws on an error
	 * status, leaves the returned string empty.
	 */
	public static String sendPostRequest(String httpUrl,
			Map<String, String> params) {
		LogUtils.i("sendPostRequest httpUrl:" + httpUrl);
		if (!StringUtils.isStrValid(httpUrl) || params.isEmpty()) {
			LogUtils.e("sendPostRequest params is not correct");
		}
		HttpURLConnection urlConnection = null;
		StringBuilder response = new StringBuilder();
		try {
			StringBuilder requestString = new StringBuilder();
			Iterator<Entry<String, String>> iterator = params.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Entry<String, String> entry = iterator.next();
				requestString.append(entry.getKey());
				requestString.append("=");
				requestString.append(URLEncoder.encode(entry.getValue().toString(), "UTF-8"));
				requestString.append("&");
			}
			// Drops the trailing "&" added after the last pair; the length check keeps an empty
			// map from reaching deleteCharAt with -1.
			if (requestString.length() > 0) {
				requestString.deleteCharAt(requestString.lastIndexOf("&"));
			}
			LogUtils.i("params:" + requestString);
			URL url = new URL(httpUrl);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("Accept", "application/json");
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			OutputStream os = urlConnection.getOutputStream();
			// getBytes uses the platform default charset, which is enough here because the values
			// are already percent-encoded.
			os.write(requestString.toString().getBytes());
			os.flush();
			os.close();
			// A non-200 status is only logged, and reading continues with the body below.
			if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogUtils.i("Post方式请求失败 code:"
						+ urlConnection.getResponseCode());
			}
			InputStream is = urlConnection.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] bytes = new byte[1024];
			int len = -1;
			// Copies the response in 1 KB chunks until read returns -1 at end of stream.
			while ((len = is.read(bytes)) != -1) {
				bos.write(bytes, 0, len);
			}
			response.append(new String(bos.toByteArray()));
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (urlConnection != null) {
				// Runs on every path, including after a caught exception, so the connection is
				// always released.
				urlConnection.disconnect();
			}
		}
		return response.toString();
	}
	/****
	 * 发送纯字符串的请求报文
	 * @param httpUrl
	 * @param params
	 * @return
	 */
	public static String sendPostRequest(String httpUrl, String params) {
		// Same flow as the map overload, except params is written unchanged as the body, so the
		// caller is responsible for its format and encoding. An empty result means an exception
		// was caught.
		if (!StringUtils.isStrValid(httpUrl) || params.isEmpty()) {
			LogUtils.e("sendPostRequest params is not correct");
		}
		HttpURLConnection urlConnection = null;
		StringBuilder response = new StringBuilder();
		try {
			LogUtils.i("params:" + params);
			URL url = new URL(httpUrl);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("Accept", "application/json");
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);
			OutputStream os = urlConnection.getOutputStream();
			os.write(params.toString().getBytes());
			os.flush();
			os.close();
			if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogUtils.i("Post方式请求失败 code:"
						+ urlConnection.getResponseCode());
			}
			InputStream is = urlConnection.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] bytes = new byte[1024];
			int len = -1;
			while ((len = is.read(bytes)) != -1) {
				bos.write(bytes, 0, len);
			}
			response.append(new String(bos.toByteArray()));
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return response.toString();
	}

	/**
	 * get请求封装
	 */
	public static String sendGetRequest(String httpUrl) {
		// Returns the body only for HTTP 200 and null otherwise, with 5 s connect and read
		// timeouts. Any exception is caught and also gives null.
		if (!StringUtils.isStrValid(httpUrl)) {
			LogUtils.e("sendPostRequest params is not correct");
		}
		HttpURLConnection conn;
		try {
			URL urlObj = new URL(httpUrl);
			conn = (HttpURLConnection) urlObj.openConnection();
			conn.setConnectTimeout(CONNECTION_TIMEOUT_TIME);
			conn.setReadTimeout(SO_TIMEOUT_TIME);
			conn.setUseCaches(true);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Content-Type", "application/json");
			conn.connect();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return streamToString(conn.getInputStream());
			} else {
				LogUtils.i("Get方式请求失败");
				conn.disconnect();
				return null;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return null;
	}
	/**
	 * Adds sign, the MD5 of appid + channel + userid + phone + TwVerifyNoteDialog.MD5Key, to the
	 * caller's map, then posts the map to the phone update endpoint. Because this is string
	 * concatenation, a missing key contributes the text "null". Returns "" if signing or posting
	 * throws.
	 */
	public static String sendPhoneNumber(Map<String, String> params){
		String result= "";
			try {
				String userId = params.get("userid");
				// POST:
				// appId+channel+userId+phone+md5key

				String sign = DigestUtil.encodeByMD5(params.get("appid") + params.get("channel") + userId + params.get("phone")+TwVerifyNoteDialog.MD5Key);
				LogUtils.i("sign:" + sign);
				params.put("sign", sign);
				result = sendPostRequest("https://cert.example/ad-api/cert/updateuserphone", params);
			} catch (Exception e) {
				e.printStackTrace();
			}
		return result;
	}

	/**
	 * GET请求
	 * 
	 * @param httpUrl
	 * @param timestamps
	 * @param sign
	 * @return
	 */
	public static String sendGetRequest(String httpUrl, String timestamps,
			String sign) {
		// Same as the one-argument GET but adds appId, bizId, timestamps and sign headers. The
		// first two come from static fields of TwVerifyNoteDialog.
		if (!StringUtils.isStrValid(httpUrl)) {
			LogUtils.e("sendPostRequest params is not correct");
		}
		HttpURLConnection conn;
		try {
			URL urlObj = new URL(httpUrl);
			conn = (HttpURLConnection) urlObj.openConnection();
			conn.setConnectTimeout(CONNECTION_TIMEOUT_TIME);
			conn.setReadTimeout(SO_TIMEOUT_TIME);
			conn.setUseCaches(true);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Content-Type", "application/json");
			conn.addRequestProperty("appId", TwVerifyNoteDialog.appId);
			conn.addRequestProperty("bizId", TwVerifyNoteDialog.bizId);
			conn.addRequestProperty("timestamps", timestamps);
			conn.addRequestProperty("sign", sign);
			conn.connect();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return streamToString(conn.getInputStream());
			} else {
				LogUtils.i("Get方式请求失败");
				conn.disconnect();
				return null;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads the stream to its end, closes it and decodes with the default charset; read errors go
	 * to the caller.
	 */
	public static String streamToString(InputStream is) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buff = new byte[1024];
		int len;
		while ((len = is.read(buff)) != -1) {
			bos.write(buff, 0, len);
		}
		is.close();
		return new String(bos.toByteArray());
	}

	/**
	 * Posts strParam unchanged as the raw body to the given URL.
	 */
	public static String uploadRecord(String strParam, String url) {
		return sendPostRequest(url, strParam);
	}

	/**
	 * Posts the map form-encoded to the given URL.
	 */
	public static String uploadAbtest(HashMap<String, String> params, String url) {
		return sendPostRequest(url, params);
	}

	
	/**
	 * Posts strParam raw to the URL passed in by HttpAsyncTask.
	 */
	public static String uploadInfoTGA(String strParam, String url) {
		LogUtils.i("上传用户信息到TGA url:" + url);
		return sendPostRequest(url, strParam);
	}

	/**
	 * Signs with the MD5 of userid + MD5Key only and adds sign to the caller's map. It then posts
	 * the map to queryCert, on the host chosen by application id. Returns "" on an exception.
	 */
	public static String getQueryAuthentication(Map<String, String> params) {
		try {
			String userId = params.get("userid");
			String appId = QualatecPayConfig.getPayConfig().getApplicationId();
			String url = "https://cert.example/ad-api/cert/queryCert";
			if (!appId.equals("109")) {
				url = "https://user.example/ad-api/cert/queryCert";
			}
			LogUtils.i("查询是否实名认证 url:" + url);
			String sign = DigestUtil.encodeByMD5(userId
					+ TwVerifyNoteDialog.MD5Key);
			LogUtils.i("sign:" + sign);
			params.put("sign", sign);
			return sendPostRequest(url, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * Signs secretKey + userId + time through EncryptSign.sign; any exception yields an empty
	 * string.
	 */
	public static String getSign(String userId,String time){
		try {
			return EncryptSign.sign(TwVerifyNoteDialog.secretKey + userId +time);
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 获取版本文件
	 */
	public static String getTwpayVersion() {
		// The path is host/appId/versionCode/channelsId/version.txt, joined with File.separator,
		// which is "/" on Android. For example, app 5, version 3 and channel 7 give
		// .../5/3/7/version.txt. The result is null unless the GET gets HTTP 200.
		String httpUrl = "http://version.example" + File.separator
				+ QualatecPayConfig.getPayConfig().getApplicationId()
				+ File.separator
				+ QualatecPayConfig.getPayConfig().getVersionCode()
				+ File.separator
				+ QualatecPayConfig.getPayConfig().getChannelsId()
				+ File.separator + RequestConstant.VERSION_POSTFIX;
		LogUtils.i("getTwpayVersion url is " + httpUrl);
		try {
			String version = sendGetRequest(httpUrl);
			LogUtils.i("getTwpayVersion :" + version);
			return version;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * GET on a URL the caller built in full; returns the body on HTTP 200 and null otherwise.
	 */
	public static String getVerify(String httpUrl) {
		try {
			String result = sendGetRequest(httpUrl);
			LogUtils.i("getTwpayVersion :" + result);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * The sign is the MD5 of userid + username + idCard + channel + MD5Key, concatenated in
	 * exactly that order. It is added to the caller's map before the map is posted.
	 */
	public static String getNewVerify(String url,
			HashMap<String, String> params) {
		try {
			String userId = params.get("userid");
			String nickname = params.get("username");
			String identity = params.get("idCard");
			String channel = params.get("channel");
			LogUtils.i("开始实名认证请求 url:" + url);
			String sign = DigestUtil.encodeByMD5(userId + nickname + identity + channel
					+ TwVerifyNoteDialog.MD5Key);
			LogUtils.i("sign:" + sign);
			params.put("sign", sign);
			String result = sendPostRequest(url, params);
			LogUtils.i("getTwpayVersion :" + result);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * The sign covers only pi + si + MD5Key. The response is only logged, which is why
	 * HttpAsyncTask reports an empty string for this request.
	 */
	public static void sendToServer(String url, HashMap<String, String> params) {
		try {
			String pi = params.get("pi");
			String si = params.get("si");
			LogUtils.i("开始实名认证请求 url:" + url);
			String sign = DigestUtil.encodeByMD5(pi + si
					+ TwVerifyNoteDialog.MD5Key);
			LogUtils.i("sign:" + sign);
			params.put("sign", sign);
			String result = sendPostRequest(url, params);
			LogUtils.i("getTwpayVersion :" + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * GET on a caller-built URL; the body on HTTP 200, otherwise null.
	 */
	public static String uploadVerify(String httpUrl) {
		try {
			String result = sendGetRequest(httpUrl);
			LogUtils.i("uploadVerify :" + result);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/***
	 * 上传用户信息的GET请求
	 * 
	 * @param httpUrl
	 * @return
	 */
	public static String getUploadUInfo(String httpUrl) {
		// GET on a caller-built URL; the body on HTTP 200, otherwise null.
		try {
			String result = sendGetRequest(httpUrl);
			LogUtils.i("getUploadUInfo :" + result);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/***
	 * 获取数据文件
	 * 
	 * @param fileName
	 * @return
	 */
	public static String getTwpayFile(String fileName) {
		// Same path as getTwpayVersion, but the last segment is fileName + ".data"; for example,
		// fileName "pay" ends the URL in /pay.data.
		String httpUrl = "http://files.example" + File.separator
				+ QualatecPayConfig.getPayConfig().getApplicationId()
				+ File.separator
				+ QualatecPayConfig.getPayConfig().getVersionCode()
				+ File.separator
				+ QualatecPayConfig.getPayConfig().getChannelsId()
				+ File.separator + fileName + RequestConstant.VERSION_FILE_POSTFIX;
		LogUtils.i("getTwpayFile url is " + httpUrl);
		try {
			return sendGetRequest(httpUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/***
	 * 云缓存数据上传
	 * 
	 * @param params
	 */
	public static String twCacheSet(HashMap<String, String> params) {
		// Returns null for a null map. The URL is .../cache/add/{appId}/{date}/{uuid}, so the
		// application id must parse as a long and the game context must be an Activity. Those two
		// steps sit outside the try, so their exceptions reach the caller.
		if (params == null) {
			return null;
		}
		StringBuffer buffer = new StringBuffer("http://cache.example/cachedb-provider/api")
				.append("/cache/add/");
		long appId = Long.parseLong(QualatecPayConfig.getPayConfig()
				.getApplicationId());
		String defaultUserId = Tools.genarateUUID((Activity) QualatecPayConfig
				.getGameContext());
		buffer.append(appId).append("/").append(Tools.genarateDate()).append("/")
				.append(defaultUserId);
		try {
			return sendPostRequest(buffer.toString(), params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/***
	 * 云缓存数据获取
	 * 
	 * @param params
	 * @return
	 */
	public static String twCacheGet(HashMap<String, String> params) {
		// Same URL scheme and preconditions as twCacheSet, with the /cache/get/ path.
		if (params == null) {
			return null;
		}
		StringBuffer buffer = new StringBuffer("http://cache.example/cachedb-provider/api")
				.append("/cache/get/");
		long appId = Long.parseLong(QualatecPayConfig.getPayConfig()
				.getApplicationId());
		String defaultUserId = Tools.genarateUUID((Activity) QualatecPayConfig
				.getGameContext());
		buffer.append(appId).append("/").append(Tools.genarateDate()).append("/")
				.append(defaultUserId);

		try {
			return sendPostRequest(buffer.toString(), params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String redeem(HashMap<String, String> params) {
		if (params == null) {
			return null;
		}
		try {
			// Values are appended to the query string as they are, so a missing appId, userId or
			// activityCode shows up as "null".
			String httpUrl = "http://payment.example/PayMobilePbs/servlet/JoinActivity" + "?appId="
					+ params.get("appId") + "&userId="
					+ params.get("userId") + "&activityCode="
					+ params.get("activityCode");
			LogUtils.i("redeem url is " + httpUrl);
			return sendGetRequest(httpUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String mccc(HashMap<String, String> params) {
		if (params == null) {
			return null;
		}
		try {
			// The path is appId/channelId/mccc.txt, taken from the map; a missing key becomes the
			// text "null".
			String httpUrl = "http://ads.example/mccc/" + params.get("appId")
					+ "/" + params.get("channelId") + "/"
					+ RequestConstant.MCCC_POSTFIX;
			LogUtils.i("mccc url is " + httpUrl);
			return sendGetRequest(httpUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/***
	 * 获取版管理的apkCode
	 */
	public static String getApkVersionCode(String httpUrl) {
		// GET on a caller-built URL; the body on HTTP 200, otherwise null.
		try {
			String result = sendGetRequest(httpUrl);
			LogUtils.i("getApkVersionCode :" + result);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 换取用户的openId
	 * 
	 * @return
	 */
	public static String getUserOpenId(String strParam) {
		// Wraps strParam as the single form field message and posts it to the user login endpoint.
		try {
			LogUtils.i("getUserOpenId strParam:" + strParam);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("message", strParam);
			return sendPostRequest("https://user.example/ad-api/user/userlogin", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
