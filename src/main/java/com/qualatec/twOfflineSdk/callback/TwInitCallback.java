/*
 * Listener for the end of initialization, given whether it succeeded.
 */
package com.qualatec.twOfflineSdk.callback;

public interface TwInitCallback {
	
	public void initFinished(boolean isSucess);
	
}
