/*
 * Results arrive as Object, so each receiver casts to whatever its sender passes.
 */
package com.tw.velnelin.sdk.callback;

/**
 * SDK内部回调（网络请求、对话框结果）
 */
public interface TwCallback {

	void responseData(Object data);
}
