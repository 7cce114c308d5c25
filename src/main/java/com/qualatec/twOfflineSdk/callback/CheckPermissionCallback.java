/*
 * Signals only that a permission check has finished, with no outcome attached.
 */
package com.qualatec.twOfflineSdk.callback;

public interface CheckPermissionCallback {
	public abstract void checkFinished();
}
