package com.qualatec.twOfflineSdk.callback;

/**
 * 在TwOfflineCallback的onResonse方法中用于标识请求的类型.
 */
public class EventCode {
	
	
	/**初始化**/
	public static final int INIT_EVENT_CODE = 1;
	
	/**登录**/
	public static final int LOGIN_EVENT_CODE = 2;
	
	/**支付**/
	public static final int PAY_EVENT_CODE = 3;
	
	/**销毁SDK**/
	public static final int DESTORY_SDK_EVENT_CODE = 4;
	
	/**展示闪屏页**/
	public static final int SPLASH_EVENT_CODE = 5;
	
	/**查询订单 **/
	public static final int QUERY_EVENT_CODE = 6;
}
