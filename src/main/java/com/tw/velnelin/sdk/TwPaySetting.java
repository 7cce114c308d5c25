/*
 * Static init parameters, plus a request Head built lazily from appId and channelId.
 */
package com.tw.velnelin.sdk;

import com.qualatec.sdk.vo.Head;

/**
 * SDK的初始化参数
 */
public class TwPaySetting {

	public static long appId;

	public static long channelId;

	public static String appKey;

	public static boolean isLandScape = false;

	public static final String sdkVersion = "1.0";

	private static Head head;

	private static boolean isQuickRegistration = false;

	public static void setHead() {
		head = new Head(appId, channelId, sdkVersion);
	}

	public static Head getHead() {
		// Built on first use and then cached. If appId or channelId change afterwards, setHead
		// must run again or the old values stay; reading before they are set caches zeros.
		if (head == null) {
			setHead();
		}
		return head;
	}

	public static boolean isIsQuickRegistration() {
		return isQuickRegistration;
	}

	public static void setIsQuickRegistration(boolean quickRegistration) {
		isQuickRegistration = quickRegistration;
	}
}
