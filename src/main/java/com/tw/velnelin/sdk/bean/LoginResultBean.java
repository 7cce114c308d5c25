package com.tw.velnelin.sdk.bean;

/**
 * 登录结果 code: 01 成功, 02 失败, 04 网络或系统繁忙, 05 取消
 */
public class LoginResultBean {

	/**
	 * The code is text with a leading zero, such as "01"; compare it as a string.
	 */
	public String code;
	public String userId;
	public String nickName;
	public String token;
}
