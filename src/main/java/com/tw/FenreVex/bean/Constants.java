/*
 * Holds two shared timeout values and a fixed log label string.
 */
package com.tw.FenreVex.bean;

public class Constants {
	public static final int CONNECT_TIMEOUT = 10000, SO_TIMEOUT = 30000;
	public static final String qualatecLogName = "qualatec log";
}
