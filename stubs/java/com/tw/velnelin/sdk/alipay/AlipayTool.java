package com.tw.velnelin.sdk.alipay;

import android.content.Context;

import com.tw.velnelin.sdk.callback.TwCallback;

/**
 * Stand-in for Alipay's web-wallet pay SDK, which can't be had: it takes the order's pay request and answers
 * unpaid ("02") at once, so no order is ever paid through it.
 */
public class AlipayTool {

	private static AlipayTool instance;

	public static AlipayTool getInstance(Context context) {
		if (instance == null) {
			instance = new AlipayTool();
		}
		return instance;
	}

	public void alipayPay(String payRequestData, TwCallback callback) {
		callback.responseData("02");
	}
}
