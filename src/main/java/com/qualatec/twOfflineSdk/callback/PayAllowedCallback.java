/*
 * Receives whether payment is allowed, as a single boolean.
 */
package com.qualatec.twOfflineSdk.callback;

public interface PayAllowedCallback {
	public abstract void payAllowed(boolean result);
}
