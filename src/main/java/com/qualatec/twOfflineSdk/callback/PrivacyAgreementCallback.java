/*
 * Receives whether the privacy agreement was accepted, as a single boolean.
 */
package com.qualatec.twOfflineSdk.callback;

public interface PrivacyAgreementCallback {
	public abstract void isAgreement(boolean result);
}
