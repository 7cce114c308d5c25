/*
 * Registration request with five string fields set through setters. Fields never set stay null,
 * and Gson omits null fields by default, so a request with no phone sends no phone key.
 */
package com.qualatec.sdk.vo;

/**
 * 注册请求：手机注册带短信验证码，一键注册不带手机号
 */
public class RegisterInfo extends BaseVO {

	private String phone;
	private String password;
	private String smsVerifyCode;
	private String registerImei;
	private String registerIdfa;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSmsVerifyCode(String smsVerifyCode) {
		this.smsVerifyCode = smsVerifyCode;
	}

	public void setRegisterImei(String registerImei) {
		this.registerImei = registerImei;
	}

	public void setRegisterIdfa(String registerIdfa) {
		this.registerIdfa = registerIdfa;
	}
}
