/*
 * Delivers every order-check result in one call, as a single map from string keys to results.
 */
package com.qualatec.twOfflineSdk.callback;

import com.qualatec.twOfflineSdk.bean.CheckOrderResult;

import java.util.Map;

public interface CheckOrderCallback {
	/** cOrederNumber:CheckOrderResult */
		public abstract void checkOrderBack(Map<String, CheckOrderResult> checkOrderMap);
}
