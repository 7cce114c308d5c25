package com.qualatec.twOfflineSdk.bean;

/**
 * 防沉迷系统信息
 *
 */
public class CertificationBean {

	/**
	 * 0是不显示，1显示
	 */
	public int show;

	/**
	 * 0是不用强制，1强制实名认证
	 */
	public int must;
	
}
