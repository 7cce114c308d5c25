/*
 * Declares two private order strings, dxOrder and mmOrder, with no constructor or accessors.
 */
package com.qualatec.twOfflineSdk.bean;

public class OrderBean {
	private String dxOrder;
	private String mmOrder;
}
