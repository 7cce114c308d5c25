/*
 * Callers cast the Object to whatever their request returns.
 */
package com.tw.FenreVex.callback;

/**
 * 网络请求回调：服务器返回的内容，失败时为null
 */
public interface MyCallBack {
	void responseData(Object object);
}
