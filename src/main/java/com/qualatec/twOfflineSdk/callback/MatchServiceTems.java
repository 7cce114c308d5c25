/*
 * Receives the outcome of a match as a single boolean.
 */
package com.qualatec.twOfflineSdk.callback;

public interface MatchServiceTems {
	public abstract void matchResult(boolean result);
}
