package com.qualatec.twOfflineSdk.callback;

/**
 * Values are declared out of numeric order; each has a matching TwRedeemErrorMessage string,
 * UNKNOWN pairing with Unknown.
 */
public class TwRedeemErrorCode {

	/** 兑换异常code */
	/* code not found in database */
	public static final int CodeNotFound = 10051;
	/* code expired */
	public static final int CodeExpired = 10055;
	/* reach the max code */
	public static final int MaxRedeemsExceeded = 10052;
	/* MaxAccounts Exceeded */
	public static final int MaxAccountsExceeded = 10054;
	/* code not yet valid */
	public static final int NotYetValid = 10053;
	/* network failure */
	public static final int ERROR_NETWORK_FAILURE = 10060;
	/* UNKNOWN */
	public static final int UNKNOWN = 10061;

}
