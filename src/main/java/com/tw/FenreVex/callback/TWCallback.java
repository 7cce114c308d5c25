package com.tw.FenreVex.callback;

/**
 * 接口结果回调：reqCode 为请求码（见 CallBackUtil），json 为结果
 */
public interface TWCallback {
	/**
	 * reqCode tells which call finished, since one callback may serve several APIs.
	 */
	void responseData(int reqCode, String json);
}
