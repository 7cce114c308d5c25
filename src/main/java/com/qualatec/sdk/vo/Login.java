/*
 * Login request with four string fields, written only through setters and read out through BaseVO
 * serialization. Gson uses each field name as the JSON key, so indentifyCode appears exactly as
 * spelled.
 */
package com.qualatec.sdk.vo;

/**
 * 登录请求：账号（手机号或用户编号）、token、MD5密码、验证码
 */
public class Login extends BaseVO {

	private String phone;
	private String token;
	private String password;
	private String indentifyCode;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setIndentifyCode(String indentifyCode) {
		this.indentifyCode = indentifyCode;
	}
}
