/*
 * Keeps the app and channel settings in static fields, so one set of values is shared by the whole
 * process and each setter overwrites it for every later reader. The request code reads these
 * values back: buildHead turns five of them into a JSON header, and the channel parameter map
 * holds extra key-value settings for a channel SDK. Nothing checks that a value was set before it
 * is read, so an unset field reads as null.
 */
package com.tw.FenreVex.bean;

import java.util.HashMap;
import java.util.Map;

public class AppSetBean {
	// 是否补单开关
	private static String RePaySwitch;

	// 客户端交易的应用Id
	private static String TwAppId;

	// 客户端交易的应用渠道Id
	private static String ChannelAppId;

	// 客户端交易的应用key
	private static String TwAppKey;
	// 客户端交易的应用渠道key
	private static String ChannelAppKey;

	// 支付回调地址
	private static String TwNotifyUrl;

	// 客户端交易的Talkweb sdk版本信息
	private static String TwSdkVersion;
	// 应用渠道的sdk版本信息
	private static String ChannelSdkVersion;

	// 渠道sdk工具类的路径
	private static String ChannelToolsClass;

	// 客户端交易的应用版本信息
	private static String TwAppVersion;

	// 渠道ID
	private static String ChannelId;

	// 渠道支付Sdk所需的参数存储容器
	private static Map<String, String> ChannelParamExt = new HashMap<String, String>();

	public static String getRePaySwitch() {
		return RePaySwitch;
	}

	public static void setRePaySwitch(String rePaySwitch) {
		RePaySwitch = rePaySwitch;
	}

	public static String getTwAppId() {
		return TwAppId;
	}

	public static void setTwAppId(String twAppId) {
		TwAppId = twAppId;
	}

	public static String getChannelAppId() {
		return ChannelAppId;
	}

	public static void setChannelAppId(String channelAppId) {
		ChannelAppId = channelAppId;
	}

	public static String getTwAppKey() {
		return TwAppKey;
	}

	public static void setTwAppKey(String twAppKey) {
		TwAppKey = twAppKey;
	}

	public static String getChannelAppKey() {
		return ChannelAppKey;
	}

	public static void setChannelAppKey(String channelAppKey) {
		ChannelAppKey = channelAppKey;
	}

	public static String getTwNotifyUrl() {
		return TwNotifyUrl;
	}

	public static void setTwNotifyUrl(String twNotifyUrl) {
		TwNotifyUrl = twNotifyUrl;
	}

	public static String getTwSdkVersion() {
		return TwSdkVersion;
	}

	public static void setTwSdkVersion(String twSdkVersion) {
		TwSdkVersion = twSdkVersion;
	}

	public static String getChannelSdkVersion() {
		return ChannelSdkVersion;
	}

	public static void setChannelSdkVersion(String channelSdkVersion) {
		ChannelSdkVersion = channelSdkVersion;
	}

	public static String getChannelToolsClass() {
		return ChannelToolsClass;
	}

	public static void setChannelToolsClass(String channelToolsClass) {
		ChannelToolsClass = channelToolsClass;
	}

	public static String getTwAppVersion() {
		return TwAppVersion;
	}

	public static void setTwAppVersion(String twAppVersion) {
		TwAppVersion = twAppVersion;
	}

	public static String getChannelId() {
		return ChannelId;
	}

	public static void setChannelId(String channelId) {
		ChannelId = channelId;
	}

	/**
	 * Returns the live shared map, not a copy, so changes made through it are seen by
	 * getChannelParam and by every other caller.
	 */
	public static Map<String, String> getChannelParamExtMap() {
		return ChannelParamExt;
	}

	/**
	 * Putting a key that already exists replaces its value.
	 */
	public static void addChannelParam(String key, String value) {
		ChannelParamExt.put(key, value);
	}

	/**
	 * Returns null for a key that was never added.
	 */
	public static String getChannelParam(String key) {
		return ChannelParamExt.get(key);
	}

	/**
	 * Builds the header by plain concatenation without escaping, so a quote inside a value appears
	 * unescaped in the output, and an unset field is appended as the text null. With appId a1,
	 * appVersion 1.0 and channelId 7, the result starts
	 * {"appId":"a1","appVersion":"1.0","channelId":"7", and the two SDK version keys follow.
	 */
	public static String buildHead() {
		StringBuilder sb = new StringBuilder("{\"appId\":\"").append(TwAppId)
				.append("\",").append("\"appVersion\":\"").append(TwAppVersion)
				.append("\",").append("\"channelId\":\"").append(ChannelId)
				.append("\",").append("\"channelSdkVersion\":\"")
				.append(ChannelSdkVersion).append("\",")
				.append("\"talkwebSdkVersion\":\"").append(TwSdkVersion)
				.append("\"}");

		return sb.toString();
	}
}
