/*
 * Login user record: toString gives its Gson JSON, and toBean parses such JSON into a new instance
 * without changing this one.
 */
package com.tw.velnelin.sdk.bean;

import com.google.gson.Gson;

/**
 * 登录用户，toString 为其JSON（加密后保存）
 */
public class UserBean {

	public String userId;
	public String token;
	public String userPwd;
	public String userNick;
	public String phone;

	public UserBean() {
	}

	public UserBean(String userId, String token, String userPwd, String userNick, String phone) {
		this.userId = userId;
		this.token = token;
		this.userPwd = userPwd;
		this.userNick = userNick;
		this.phone = phone;
	}

	/**
	 * Needs an existing instance to call; a null input makes Gson return null.
	 */
	public UserBean toBean(String json) {
		return new Gson().fromJson(json, UserBean.class);
	}

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}
}
