/*
 * Holds a result code and a channel id as public fields; an unset code reads 0.
 */
package com.qualatec.twOfflineSdk.bean;

public class InitResultBean {

	public int code;
	public String channelId;
}
