/*
 * Response bean with code and content strings, exposed through getters only.
 */
package com.qualatec.twOfflineSdk.bean;

/**
 * 云缓存接口返回：code为"0000"时成功，content为加密的数据
 */
public class ReturnModel {
	private String code;
	private String content;

	public String getCode() {
		return code;
	}

	public String getContent() {
		return content;
	}
}
