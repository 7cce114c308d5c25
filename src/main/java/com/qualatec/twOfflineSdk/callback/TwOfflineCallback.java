package com.qualatec.twOfflineSdk.callback;

/**
 * SDK结果回调，eventCode见EventCode：1初始化 2登录 3支付 4销毁 5闪屏 6查询/补单
 */
public interface TwOfflineCallback {
	/**
	 * msg carries the result text for the given eventCode.
	 */
	void onResponse(int eventCode, String msg);
}
