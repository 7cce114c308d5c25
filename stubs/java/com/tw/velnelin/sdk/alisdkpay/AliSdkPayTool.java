package com.tw.velnelin.sdk.alisdkpay;

import android.content.Context;

import com.tw.velnelin.sdk.callback.TwCallback;

/**
 * Stand-in for Alipay's app pay SDK, which can't be had: it takes the order's pay request and answers
 * unpaid ("02") at once, so no order is ever paid through it.
 */
public class AliSdkPayTool {

	private static AliSdkPayTool instance;

	public static AliSdkPayTool getInstance(Context context) {
		if (instance == null) {
			instance = new AliSdkPayTool();
		}
		return instance;
	}

	public void alipayPay(String payRequestData, TwCallback callback) {
		callback.responseData("02");
	}
}
