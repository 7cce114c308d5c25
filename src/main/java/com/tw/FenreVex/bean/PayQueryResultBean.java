package com.tw.FenreVex.bean;

/**
 * Plain public fields with no defaults, so anything not filled in stays null.
 */
public class PayQueryResultBean {
	// 支付应答码
	public String code;
	// 用户Id
	public String userId;
	// 渠道Id
	public String channelId;
	// 订单id TW
	public String orderId;
}
