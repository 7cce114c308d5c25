/*
 * Carries the fields of an order request. It has setters only, so its data leaves through
 * BaseVO.toJson or encode. Those serialize the private fields with Gson, and encode also
 * DES-encrypts the resulting JSON.
 */
package com.qualatec.sdk.orm.model;

import java.math.BigDecimal;

import com.qualatec.sdk.vo.BaseVO;

/**
 * 下单请求
 */
public class PayRequestInfo extends BaseVO {

	private Integer appId;
	private Integer channelId;
	private String payWayId;
	/**
	 * BigDecimal keeps the exact decimal amount the caller set, and Gson writes it as a JSON
	 * number.
	 */
	private BigDecimal amount;
	private String channelOrderCode;
	private String imei;
	private String sdkVersion;
	private String requestdata;
	private String userId;
	private String memo;

	public void setAppId(Integer appId) {
		this.appId = appId;
	}

	public void setChannelId(Integer channelId) {
		this.channelId = channelId;
	}

	public void setPayWayId(String payWayId) {
		this.payWayId = payWayId;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public void setChannelOrderCode(String channelOrderCode) {
		this.channelOrderCode = channelOrderCode;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public void setRequestdata(String requestdata) {
		this.requestdata = requestdata;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}
