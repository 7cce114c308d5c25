/*
 * Request carrying a user id, password and token, set through setters and serialized through
 * BaseVO.toJson or encode.
 */
package com.qualatec.sdk.vo;

/**
 * 一键注册后设置新密码的请求
 */
public class InitPassword extends BaseVO {

	private Long userId;
	private String password;
	private String token;

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
