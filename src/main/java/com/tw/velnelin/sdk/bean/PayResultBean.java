package com.tw.velnelin.sdk.bean;

/**
 * 支付结果 code: 01 成功, 02 失败, 04 处理中, 05 取消；serialNumber 订单号
 */
public class PayResultBean {

	/**
	 * Only "01" means paid; "04" is still in progress and is not final.
	 */
	public String code;
	public String serialNumber;
}
