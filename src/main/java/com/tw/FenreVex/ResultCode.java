/*
 * Result codes handed to TWCallback, each a two-digit string. The values repeat across groups, so
 * "01" means success for init, login, logout, pay, query, open and send operations, and a code has
 * meaning only together with the operation that reported it. TwOnlineSDK reports each group's
 * exception code when a forwarded call throws.
 */
package com.tw.FenreVex;

public class ResultCode {

	// 初始化结果码
	/** 初始化成功状态码 */
	public static final String InitTwSDKSuccess = "01";
	/** 初始化失败状态码 */
	public static final String InitTwSDKFail = "02";
	/** 初始化异常状态码 */
	public static final String InitTwSDKException = "03";
	/**
	 * The gift pack was already used.
	 */
	public  static final String GiftPackUsered="04";
	/**
	 * This shares "02" with InitTwSDKFail and the other failure codes, so a receiver tells them
	 * apart by the operation, not by the value.
	 */
	public  static final String GiftPackError="02";
	// 登录结果码
	/** 登录成功状态码 */
	public static final String LoginTwSDKSuccess = "01";
	/** 登录失败状态码 */
	public static final String LoginTwSDKError = "02";
	/** 登录不超时 */
	public static final String LoginTwSDKNotTimeOut = "03";
	/** 登录异常状态码 */
	public static final String LoginTwSDKException = "04";
	
	
	/**
	 * Login cancel is "05", which follows the four login codes above.
	 */
	public static final String  LoginTwSDKCannel = "05";
	// 切换账号错误码
	public static final String LogoutTwSDKSuccess = "01";
	public static final String LogoutTwSDKError = "02";
	public static final String LogoutTwSDKException = "03";
	// 支付查询结果码
	/** 查询支付成功状态码 */
	public static final String PayQueryTwSDKSuccess = "01";
	/** 查询支付失败状态码 */
	public static final String PayQueryTwSDKFail = "02";
	/** 查询支付正在进行状态码 */
	public static final String PayQueryTwSDKRuning = "03";
	/** 查询支付异常状态码 */
	public static final String PayQueryTwSDKException = "04";

	// 支付结果码
	/** 支付成功状态码 */
	public static final String PayTwSDKSuccess = "01";
	/** 支付失败状态码 */
	public static final String PayTwSDKFail = "02";
	/** 支付不超时状态码 */
	public static final String PayTwSDKNotTimeOut = "03";
	/** 支付进行中状态码 */
	public static final String PayTwSDKRuning = "04";
	/** 支付取消状态码 */
	public static final String PayTwSDKCannel = "05";
	/** 支付异常状态码 */
	public static final String PayTwSDKException = "06";

	// 关闭结果码
	/** 退出成功状态码 */
	public static final String DestroySdkSuccess = "01";
	/** 取消退出状态码 */
	public static final String DestroySdkCannel = "02";
	/** 退出异常状态码 */
	public static final String DestroySdkException = "03";
	/**
	 * This is a fourth exit result, alongside success, cancel and exception.
	 */
	public static final String DestroySdkToOther = "04";

	// 打开个人中心错误码
	public static final String OpenUserCenterSuccess = "01";
	public static final String OpenUserCenterError = "02";
	public static final String OpenUserCenterException = "03";

	// 打开论坛码
	public static final String OpenBbsSuccess = "01";
	public static final String OpenBbsError = "02";
	public static final String OpenBbsException = "03";

	// 打开悬浮窗错误码
	public static final String OpenFloatingWindowSuccess = "01";
	public static final String OpenFloatingWindowError = "02";
	public static final String OpenFloatingWindowException = "03";

	// 渠道特有方法错误码===========================start
	public static final String HaveNameVersionApp = "01";
	/**
	 * PayInterFace.checkAppVersionByChannel reports this by default, so a channel that does not
	 * override it always reports no new version.
	 */
	public static final String NoNewVersionApp = "02";
	/**
	 * Update results reuse "01" to "03". PayInterFace.updateApp reports HaveNameVersionApp by
	 * default, and its value "01" equals UpdateAppSuccess.
	 */
	public  static final String UpdateAppSuccess="01";
	public  static final String UpdateingApp="02";
	public  static final String UpdateAppException="03";
	//-----礼包兑换结果
	public  static final String RedeemSuccess="01";//兑换成功
	/**
	 * Redeem codes skip "02" and "04": failure is "05" and exception is "06".
	 * PayInterFace.redeemGiftPack reports RedeemFail unless a channel overrides it.
	 */
	public  static final String RedeemFail="05";//兑换失败
	public  static final String RedeemErrorTenTimes="03";//今日礼包使用获取达上限
	public  static final String RedeemException="06";//兑换异常
	// 渠道特有方法错误码===========================end
	//检查版本结果
	public  static final String MustUpdateApp="04";// 必需更新
	/**
	 * This is the version-check exception; together with MustUpdateApp it extends the "01" and
	 * "02" codes above, and TwOnlineSDK.checkAppVersion reports it when the call throws.
	 */
	public  static final String CheckAppVersionException="03";// 检查版本异常
	
	//sendUserInfo发送渠道角色信息结果码
	public  static final String SendUserInfoSuccess="01";//发送渠道角色信息成功
	public  static final String SendUserInfoError="02";//发送渠道角色信息失败

	/**
	 * TwOnlineSDK.sendUserInfo reports this when the channel hand-off throws.
	 */
	public static final String SendUserInfoTwSDKException = "03";//发送渠道角色信息异常
}
