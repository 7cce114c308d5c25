/*
 * String names for request and order fields, plus four int keys whose values come from resource
 * constants in other packages' R classes; all the string keys are public static and not final, so
 * any code can reassign them.
 */
package com.tw.FenreVex;

import com.bun.miitmdid.R;

public class PayKey {

	/** 请求字段 */
	public static String GameRoleId="gameRoleId";
	public static String GoodId="goodId";//商品Id或礼包Id
	public static String GoodAmount="goodAmount";//数量
	public static String GoodPrice="goodPrice";//商品价格
	public static String GameBak="gameBak";//回调参数
	public static String GoodDescribe="goodDescribe";//商品描述
	/**
	 * The key string starts with a capital letter, unlike the other request keys above.
	 */
	public static String GoodName="GoodName";//商品名称
	public static String ActivityId = "activityId";//商品活动ID
	public static String ActivityCode = "activityCode";
	/** 订单信息字段 */
	public static String OrderKey = "OrderKey";
	public static String OrderSerial="OrderSerial";
	
	public static final int SendLoginKey = R.anim.abc_fade_in;

	public static final int SendUserInfoKey = R.attr.actionBarDivider;

	public static final int GetOrderKey = R.bool.abc_action_bar_embed_tabs;

	public static final int QueryResultrKey = com.qualatec.test.R.color.abc_background_cache_hint_selector_material_dark;
}
