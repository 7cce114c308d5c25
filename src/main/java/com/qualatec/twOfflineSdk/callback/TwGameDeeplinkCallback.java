/*
 * Receives the result of a game deeplink request as a single string.
 */
package com.qualatec.twOfflineSdk.callback;

public interface TwGameDeeplinkCallback {
	public abstract void resultGameDeeplink(String result);
}
