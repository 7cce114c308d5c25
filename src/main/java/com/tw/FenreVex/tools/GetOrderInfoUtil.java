/*
 * Builds the order request from the session, the user, the memo and the pay fields carried in the
 * intent, then posts it in the background. The server's reply reaches the MyCallBack.
 */
package com.tw.FenreVex.tools;

import android.content.Context;
import android.content.Intent;

import com.tw.FenreVex.PayKey;
import com.tw.FenreVex.callback.MyCallBack;
import com.tw.FenreVex.net.HttpAsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下单：支付信息（PayKey）与用户发到服务器，回调服务器返回的订单
 */
public class GetOrderInfoUtil {

	public static void getOrderInfo(Context context, Intent intent, String session,
			String userId, String memo, MyCallBack callBack) throws JSONException {
		JSONObject requestData = new JSONObject();
		requestData.put("userId", userId);
		requestData.put("session", session);
		requestData.put("memo", memo);
		String[] keys = { PayKey.GameRoleId, PayKey.GoodId, PayKey.GoodAmount, PayKey.GoodPrice,
				PayKey.GameBak, PayKey.GoodDescribe, PayKey.GoodName, PayKey.ActivityId,
				PayKey.ActivityCode, PayKey.OrderKey, PayKey.OrderSerial };
		for (String key : keys) {
			// A missing extra gives null, and JSONObject.put with null drops the key, so absent
			// pay fields are left out rather than sent empty.
			requestData.put(key, intent.getStringExtra(key));
		}
		new HttpAsyncTask(context, callBack, requestData).execute(PayKey.GetOrderKey);
	}
}
