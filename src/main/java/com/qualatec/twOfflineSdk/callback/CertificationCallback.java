/*
 * Receives the end of a verification: whether it passed, plus a separate show flag.
 */
package com.qualatec.twOfflineSdk.callback;

public interface CertificationCallback {
	public abstract void verifyFinished(boolean result,boolean show);
}
