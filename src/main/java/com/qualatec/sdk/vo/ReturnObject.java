/*
 * Response wrapper whose public resultCode and content fields are filled by Gson through
 * BaseVO.decode and read through getters.
 */
package com.qualatec.sdk.vo;

/**
 * 服务器返回对象（整体为DES密文，decode 还原）：resultCode 0000 成功，content 为结果JSON的DES密文；
 * 0086 需要图片验证码；其它为失败，content 为提示信息
 */
public class ReturnObject extends BaseVO {

	public String resultCode;
	public String content;

	public String getResultCode() {
		return resultCode;
	}

	public String getContent() {
		return content;
	}
}
