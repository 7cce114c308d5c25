/*
 * Receives the verdict of a number check as a single boolean.
 */
package com.qualatec.twOfflineSdk.callback;

public interface CheckNumberCallback {
	public abstract void result(boolean result);
}
