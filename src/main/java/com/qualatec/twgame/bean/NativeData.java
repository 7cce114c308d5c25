/*
 * Pairs a result code with one text field whose meaning depends on that code, so callers must
 * check code before reading conten.
 */
package com.qualatec.twgame.bean;

/**
 * 原生广告结果：code 见 GameConstant.NATIVEDATA_CODE_TRUE/FALSE，conten 为内容或错误码
 */
public class NativeData {

	private String code;
	private String conten;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getConten() {
		return conten;
	}

	public void setConten(String conten) {
		this.conten = conten;
	}
}
