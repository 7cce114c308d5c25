package com.qualatec.twOfflineSdk.bean;

/**
 * An unset code reads 0, the same value as QUERY_ORDER_SUCCESS.
 */
public class QueryOrderResultBean {
	/** see QUERY_ORDER_SUCCESS(0) and so on */
	public int code;


}
