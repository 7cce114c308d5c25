/*
 * Describes a goods item with its id, price and payment ways. The pay way list starts empty, and
 * its getter returns the field itself, so callers change the stored list directly.
 */
package com.qualatec.twOfflineSdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品（计费点）及其支付方式
 */
public class Goods {
	private String goodsId;
	private String price;
	private List<PayWay> payWayList = new ArrayList<PayWay>();

	public String getGoodsId() {
		return goodsId;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public List<PayWay> getPayWayList() {
		return payWayList;
	}
}
