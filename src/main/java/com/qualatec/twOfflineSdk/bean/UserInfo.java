/*
 * Login result bean with a channel user id, nick name, user id, token and an int code.
 * channelUserId and code have setters but no getters here, and code stays 0 until it is set.
 */
package com.qualatec.twOfflineSdk.bean;

/**
 * 渠道登录结果
 */
public class UserInfo {
	private String channelUserId;
	private String nickName;
	private String qualatecUserId;
	private String token;
	private int code;

	public void setChannelUserId(String channelUserId) {
		this.channelUserId = channelUserId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getQualatecUserId() {
		return qualatecUserId;
	}

	public void setQualatecUserId(String qualatecUserId) {
		this.qualatecUserId = qualatecUserId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setCode(int code) {
		this.code = code;
	}
}
