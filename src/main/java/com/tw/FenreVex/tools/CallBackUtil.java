/*
 * Turns each SDK operation's outcome into a JSON string and passes it to the caller's TWCallback
 * with a fixed request code, so one callback can tell the results apart. Most methods feed
 * alternating key/value pairs into callBack. The pay-query result instead serializes a
 * PayQueryResultBean with Gson. Every result is logged before delivery, and the pay result also
 * sets TwOnlineSDK.ISPAYOK.
 */
package com.tw.FenreVex.tools;

import android.util.Log;

import com.google.gson.Gson;
import com.tw.FenreVex.TwOnlineSDK;
import com.tw.FenreVex.bean.Constants;
import com.tw.FenreVex.bean.PayQueryResultBean;
import com.tw.FenreVex.callback.TWCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组装各接口结果的json并回调，每个接口有自己的请求码
 */
public class CallBackUtil {
	/**
	 * Request codes run 1 to 13 with no gaps; the host switches on them, so changing a value
	 * changes what it receives.
	 */
	public static final int INIT = 1;
	public static final int LOGIN = 2;
	public static final int PAY = 3;
	public static final int PAY_QUERY_RESULT = 4;
	public static final int SEND_USER_INFO = 5;
	public static final int OPEN_USER_CENTER = 6;
	public static final int OPEN_BBS = 7;
	public static final int OPEN_FLOAT = 8;
	public static final int CHECK_APP_VERSION = 9;
	public static final int UPDATE_APP = 10;
	public static final int REDEEM_GIFT_PACK = 11;
	public static final int LOGOUT = 12;
	public static final int DESTROY = 13;

	public static void initCallBack(String code, String channelId, TWCallback callback) {
		callBack(INIT, callback, "code", code, "channelId", channelId);
	}

	public static void loginCallBack(String code, String userId, String channelId,
			String session, String nickName, TWCallback callback) {
		callBack(LOGIN, callback, "code", code, "userId", userId, "channelId", channelId,
				"session", session, "nickName", nickName);
	}

	/** 订单结束，允许下一笔支付 */
	public static void payCallBack(String code, String userId, String channelId,
			String orderSerial, TWCallback callback) {
		// This is set before the callback runs, so a host that starts another payment from inside
		// the callback finds the flag already true.
		TwOnlineSDK.ISPAYOK = true;
		callBack(PAY, callback, "code", code, "userId", userId, "channelId", channelId,
				"orderSerial", orderSerial);
	}

	public static void payQueryResultCallBack(String code, String userId, String channelId,
			String orderId, TWCallback callback) {
		PayQueryResultBean bean = new PayQueryResultBean();
		bean.code = code;
		bean.userId = userId;
		bean.channelId = channelId;
		bean.orderId = orderId;
		// Gson skips null fields by default, so a missing orderId leaves that key out of the JSON.
		String json = new Gson().toJson(bean);
		Log.i(Constants.qualatecLogName, "回调结果:" + json);
		callback.responseData(PAY_QUERY_RESULT, json);
	}

	public static void sendUserInfoCallBack(String code, TWCallback callback) {
		callBack(SEND_USER_INFO, callback, "code", code);
	}

	public static void openUserCenterCallBack(String code, TWCallback callback) {
		callBack(OPEN_USER_CENTER, callback, "code", code);
	}

	public static void openBbsCallBack(String code, TWCallback callback) {
		callBack(OPEN_BBS, callback, "code", code);
	}

	public static void openFloatCallBack(String code, TWCallback callback) {
		callBack(OPEN_FLOAT, callback, "code", code);
	}

	public static void checkAppVersionCallBack(String code, TWCallback callback) {
		callBack(CHECK_APP_VERSION, callback, "code", code);
	}

	public static void updateAppCallBack(String code, TWCallback callback) {
		callBack(UPDATE_APP, callback, "code", code);
	}

	public static void redeemGiftPackCallBack(String code, TWCallback callback) {
		callBack(REDEEM_GIFT_PACK, callback, "code", code);
	}

	public static void logoutCallBack(String code, TWCallback callback) {
		callBack(LOGOUT, callback, "code", code);
	}

	public static void destroyCallBack(String code, TWCallback callback) {
		callBack(DESTROY, callback, "code", code);
	}

	/** keyValues: 键、值交替，值为null的键不写入 */
	private static void callBack(int reqCode, TWCallback callback, String... keyValues) {
		JSONObject json = new JSONObject();
		try {
			// Steps two at a time, with keyValues[i] as the key and keyValues[i+1] as its value,
			// so arguments must come in pairs.
			for (int i = 0; i < keyValues.length; i += 2) {
				// For example, initCallBack("0", "7", cb) produces {"code":"0","channelId":"7"}
				// with request code 1.
				json.put(keyValues[i], keyValues[i + 1]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Log.i(Constants.qualatecLogName, "回调结果:" + json);
		// callback must be non-null; it runs on the caller's thread.
		callback.responseData(reqCode, json.toString());
	}
}
