/*
 * Describes one payment method as four string fields with getters and setters. payStyle and
 * payType are plain strings; the values they may take are only listed in the class comment and are
 * not checked here.
 */
package com.qualatec.sdk.orm.model;

/**
 * 支付方式 payStyle: 1 网页支付, 2 SDK支付（payType: 1 支付宝, 3 支付宝SDK, 4 HeePay）
 */
public class PaywayInfo {

	private String payWayId;
	private String payWayName;
	private String payStyle;
	private String payType;

	public String getPayWayId() {
		return payWayId;
	}

	public void setPayWayId(String payWayId) {
		this.payWayId = payWayId;
	}

	public String getPayWayName() {
		return payWayName;
	}

	public void setPayWayName(String payWayName) {
		this.payWayName = payWayName;
	}

	public String getPayStyle() {
		return payStyle;
	}

	public void setPayStyle(String payStyle) {
		this.payStyle = payStyle;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}
}
