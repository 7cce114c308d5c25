/*
 * Holds payment configuration strings, a goods list and the currently chosen carrier pay way. From
 * outside, only the goods list and curCarrierPayWay can be changed; the list is changed through
 * the reference its getter returns.
 */
package com.qualatec.twOfflineSdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付配置：merchant、application、channels、portal、version节点的属性及商品列表
 */
public class PayConfig {
	private String applicationId;
	private String channelsId;
	private String versionCode;
	private String merchantId;
	private String operator;
	private List<Goods> goodsList = new ArrayList<Goods>();
	/**
	 * Stays null until setCurCarrierPayWay is called.
	 */
	private PayWay curCarrierPayWay;

	public String getApplicationId() {
		return applicationId;
	}

	public String getChannelsId() {
		return channelsId;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public String getOperator() {
		return operator;
	}

	public List<Goods> getGoodsList() {
		return goodsList;
	}

	public PayWay getCurCarrierPayWay() {
		return curCarrierPayWay;
	}

	public void setCurCarrierPayWay(PayWay curCarrierPayWay) {
		this.curCarrierPayWay = curCarrierPayWay;
	}
}
