/*
 * Receives the outcome of a game center check as a single boolean.
 */
package com.qualatec.twOfflineSdk.callback;

public interface StartGameCenterCallback {
	public abstract void isGameCenter(boolean result);
}
