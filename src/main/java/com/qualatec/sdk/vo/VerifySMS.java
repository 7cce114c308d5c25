/*
 * SMS code request. Gson writes smsType as the enum constant name, for example register.
 */
package com.qualatec.sdk.vo;

/**
 * 获取短信验证码请求
 */
public class VerifySMS extends BaseVO {

	private String phone;
	private VerifySMSType smsType;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setSmsType(VerifySMSType smsType) {
		this.smsType = smsType;
	}
}
