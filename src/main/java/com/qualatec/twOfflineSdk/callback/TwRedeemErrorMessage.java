package com.qualatec.twOfflineSdk.callback;

/**
 * Every string equals its own constant name; the numeric pairs sit in TwRedeemErrorCode, whose
 * UNKNOWN is spelled Unknown here.
 */
public class TwRedeemErrorMessage {

	/** 兑换异常message */
	/* code not found in database */
	public static final String CodeNotFound = "CodeNotFound";
	/* code expired */
	public static final String CodeExpired = "CodeExpired";
	/* reach the max code */
	public static final String MaxRedeemsExceeded = "MaxRedeemsExceeded";
	/* MaxAccounts Exceeded */
	public static final String MaxAccountsExceeded = "MaxAccountsExceeded";
	/* code not yet valid */
	public static final String NotYetValid = "NotYetValid";
	/* network failure */
	public static final String ERROR_NETWORK_FAILURE = "ERROR_NETWORK_FAILURE";
	/* UNKNOWN */
	public static final String Unknown = "Unknown";
}
