/*
 * The pay outcome arrives as JSON text for the host to parse.
 */
package com.tw.velnelin.sdk.callback;

/**
 * 支付结果回调，data 为结果的JSON
 */
public interface TwPayCallBack {

	void responseData(String data);
}
