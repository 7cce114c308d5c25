/*
 * Process-wide flags for init, login and role-info sending, all false at class load.
 */
package com.tw.FenreVex.bean;

public class TagBean {

	/**
	 * 初始化完成标记
	 */
	public static boolean isLoadInit = false;

	/**
	 * 登录完成标记
	 */
	public static boolean isLoadLogin = false;

	/**
	 * 角色信息发送标记
	 */
	public static boolean isLoadSendUserInfo = false;
}
