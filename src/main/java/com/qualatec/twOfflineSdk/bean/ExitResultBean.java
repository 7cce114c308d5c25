/*
 * Holds a single public integer code with no accessors.
 */
package com.qualatec.twOfflineSdk.bean;

public class ExitResultBean {

	public int code;
}
