/*
 * Holds the int result codes, grouped by operation: pay, login, init, destory, check order and
 * query order. Every value in this class is distinct, so a code alone tells which outcome it
 * names.
 */
package com.qualatec.twOfflineSdk.callback;

public class ReturnCode {

	/**
	 * Pay codes break the thousand-per-group pattern, with success at 9999 and consume at 8888.
	 */
	public static final int PAY_MSG_SUCCESS = 9999;
	public static final int PAY_MSG_CONSUME = 8888;
	public static final int PAY_MSG_FAILURE = 1000;
	public static final int PAY_MSG_CANCEL = 2000;

	public static final int LOGIN_MSG_SUCCESS = 3000;
	public static final int LOGIN_MSG_FAILURE = 3001;
	public static final int LOGIN_MSG_CANCEL = 3002;
	public static final int LOGIN_MSG_GUEST = 3006;

	public static final int INIT_MSG_SUCCESS = 4000;
	public static final int INIT_MSG_FAILURE = 4001;
	public static final int DESTORY_MSG_SUCCESS = 5000;
	public static final int DESTORY_MSG_CANCEL = 5001;
/** check 订单 */
	public static final int CHECK_ORDER_SUCCESS = 6000;
	public static final int CHECK_ORDER_FAILED = 6001;
	/** 成功 */
	public static final int QUERY_ORDER_SUCCESS = 0;
	/** 调用查询接口失败 */
	public static final  int QUERY_ORDER_FAILED = 1;
	/** sdk接口未初始化 */
	public static final int QUERY_ORDER_INIT_FAILED = 2;
	/** 无网络 */
	public static final  int QUERY_ORDER_NO_NETWORK = 3;
	/** 调用查询接口失败,代码异常 */
	public static final  int QUERY_ORDER_QUERY_FAILED = 4;
}
