/*
 * The login outcome arrives as JSON text carrying its code and user fields.
 */
package com.tw.velnelin.sdk.callback;

/**
 * 登录结果回调，data 为结果的JSON
 */
public interface TwLoginCallback {

	void responseData(String data);
}
