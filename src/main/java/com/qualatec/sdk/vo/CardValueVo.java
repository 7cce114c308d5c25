/*
 * Pair of a card key and a channel code, both set only in the constructor and read through getters
 * afterwards.
 */
package com.qualatec.sdk.vo;

/**
 * 充值卡信息：key 为卡号、密码（及面值）的组合，channelCode 为充值渠道
 */
public class CardValueVo {

	private String key;
	private String channelCode;

	public CardValueVo(String key, String channelCode) {
		this.key = key;
		this.channelCode = channelCode;
	}

	public String getKey() {
		return key;
	}

	public String getChannelCode() {
		return channelCode;
	}
}
