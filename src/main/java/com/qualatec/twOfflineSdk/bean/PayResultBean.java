/*
 * Mutable payment outcome; payType and channelId start as "unknown", isOnlinePay as false, until a
 * caller fills them in.
 */
package com.qualatec.twOfflineSdk.bean;

public class PayResultBean {
	/**
	 * 游戏号
	 */
	public String tradeId;
	/**
	 * 普通支付，其他/微信codeurl/ 支付宝html
	 */
	public String payType = "unknown";
	public int code;
	public String msg;
	public String orderId;
	/**支付渠道ID*/
	public String channelId = "unknown";
	/**是否为网游*/
	public boolean isOnlinePay = false;
	public String payCode;
	

	public PayResultBean() {
		super();
	}
	
}
