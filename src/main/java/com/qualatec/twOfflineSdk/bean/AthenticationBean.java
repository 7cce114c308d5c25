/*
 * Carries an int error code and a string error message as plain public fields, left at 0 and null
 * until set.
 */
package com.qualatec.twOfflineSdk.bean;

public class AthenticationBean {
	public int errcode;
	public String errmsg;

}
