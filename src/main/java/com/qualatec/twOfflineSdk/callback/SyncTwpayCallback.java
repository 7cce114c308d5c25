/*
 * Callback signalling that a payment configuration sync has ended; it carries no result.
 */
package com.qualatec.twOfflineSdk.callback;

/**
 * 支付配置同步结束回调
 */
public interface SyncTwpayCallback {
	void syncFinished();
}
