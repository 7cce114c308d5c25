/*
 * Reports a code redemption: the user and redeem ids on success, or an int error code and message
 * on failure.
 */
package com.qualatec.twOfflineSdk.callback;

public interface TwRedeemCallback {
		/** 兑换code成功 */
		public abstract String onSuccess(String userId,String redeemId);
		/** 兑换code失败 */
		public abstract String onError(int errorCode,String msg);
}
