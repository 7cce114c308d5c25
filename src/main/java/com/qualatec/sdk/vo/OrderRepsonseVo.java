/*
 * Order response with getters only. Gson fills its fields when BaseVO.formJson or decode parses a
 * JSON string into this class.
 */
package com.qualatec.sdk.vo;

/**
 * 下单返回：订单号、网页支付地址、支付SDK的请求数据
 */
public class OrderRepsonseVo extends BaseVO {

	private String serialNumber;
	private String payUrl;
	private String payRequestData;

	public String getSerialNumber() {
		return serialNumber;
	}

	public String getPayUrl() {
		return payUrl;
	}

	public String getPayRequestData() {
		return payRequestData;
	}
}
