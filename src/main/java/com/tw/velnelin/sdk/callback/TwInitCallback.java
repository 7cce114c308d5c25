/*
 * The init outcome arrives as JSON text carrying its code.
 */
package com.tw.velnelin.sdk.callback;

/**
 * 初始化结果回调，data 为结果的JSON
 */
public interface TwInitCallback {

	void responseData(String data);
}
