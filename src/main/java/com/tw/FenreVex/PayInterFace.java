package com.tw.FenreVex;

import android.content.Context;
import android.content.Intent;

import com.tw.FenreVex.callback.ChannelSpecialCallback;
import com.tw.FenreVex.callback.TWCallback;
import com.tw.FenreVex.tools.CallBackUtil;

/**
 * Base class every channel implements; TwOnlineSDK creates one instance by reflection, so each
 * subclass needs a public no-argument constructor.
 */
public abstract class PayInterFace {
	/**
	 * Static and shared by all instances; TwOnlineSDK passes it to the role report without setting
	 * it, so it holds whatever a channel stored there, or null.
	 */
	public static String userId;
	/** app原始id */
	protected String appId;

	/**
	 * Called by TwOnlineSDK before every sendUserInfo, so subclasses can read the app id there
	 * even if they did not keep it from initSDK.
	 */
	public void setAppId(String appId) {
		this.appId = appId;
	}

	/**
	 * 
	 * 初始化(带渠道特有功能回调)，默认忽略该回调
	 * 
	 * @param context
	 *            上下文对象
	 * @param callback
	 *            回调函数
	 * @param channelSpecialCallback
	 *            渠道特有功能回调
	 */
	public void initSDK(Context context, String appId, boolean isDebugMode,
			TWCallback callback, ChannelSpecialCallback channelSpecialCallback) {
		// The special callback is dropped here; a channel that needs it must override this
		// overload.
		initSDK(context, appId, isDebugMode, callback);
	}

	/**
	 * 
	 * 初始化
	 * 
	 * @param context
	 *            上下文对象
	 * @param callback
	 *            回调函数
	 */
	public abstract void initSDK(Context context, String appId,
								 boolean isDebugMode, TWCallback callback);

	/**
	 * 
	 * 支付状态查询
	 * 
	 * @param context
	 *            上下文对象
	 * @param callback
	 *            回调函数
	 */
	public abstract void queryOrderResult(Context context, String orderKey,String orderSerial,
										  TWCallback callback);

	/**
	 * 
	 * 登录
	 * 
	 * @param context
	 *            上下文对象
	 * 
	 * @param callback
	 *            回调函数
	 */
	public abstract void loginSDK(Context context, TWCallback callback);

	/** 此渠道是否需要传角色操作 true:存在 false:不存在 */
	public boolean existSendUserInfo() {
		// Defaults to true, so channels that do nothing special still report that role data should
		// be sent.
		return true;
	}

	/**
	 * 
	 * 登录状态传角色数据
	 * 
	 * @param context
	 *            上下文对象
	 * 
	 * @param callback
	 *            回调函数
	 * @param intent
	 *            角色信息
	 */
	public void sendUserInfo(Context context, Intent intent, TWCallback callback) {

	}

	/** 此渠道是否需要用户中心操作 true:存在 false:不存在 */
	public abstract boolean existUserCenter();

	/**
	 * 
	 * 用户中心
	 * 
	 * @param context
	 *            上下文对象
	 * 
	 * @param callback
	 *            回调函数
	 */
	public abstract void openUserCenter(Context context, TWCallback callback);

	/** 此渠道是否需要进入论坛操作 true:存在 false:不存在 */
	public abstract boolean existBbs();

	/**
	 * 
	 * 论坛
	 * 
	 * @param context
	 *            上下文对象
	 * 
	 * @param callback
	 *            回调函数
	 */
	public abstract void openBbs(Context context, TWCallback callback);

	/** 此渠道是否需要悬浮按钮操作 true:存在 false:不存在 */
	public abstract boolean existFloatingWindow();

	/**
	 * 
	 * 开启悬浮按钮
	 * 
	 * @param context
	 *            上下文对象
	 * 
	 * @param callback
	 *            回调函数
	 */
	public abstract void openFloatingWindow(Context context, TWCallback callback);

	/**
	 * 
	 * 支付
	 * 
	 * @param context
	 *            上下文对象
	 * @param intent
	 *            支付信息
	 * 
	 * @param callback
	 *            回调函数
	 */
	public abstract void pay(Context context, Intent intent, TWCallback callback);

	/**
	 * 
	 * 检查版本，默认回调无新版本
	 * 
	 * @param context
	 *            上下文对象
	 * 
	 * @param callback
	 *            回调函数
	 */
	public void checkAppVersionByChannel(Context context, TWCallback callback) {
		// Default answer for channels without their own update check: no new version.
		CallBackUtil.checkAppVersionCallBack(ResultCode.NoNewVersionApp,
				callback);
	}

	/**
	 * 
	 * 应用更新
	 * 
	 * @param context
	 *            上下文对象
	 * 
	 * @param callback
	 *            回调函数
	 */
	public void updateApp(Context context, TWCallback callback) {
		// Default reuses HaveNameVersionApp, whose value "01" equals UpdateAppSuccess, so callers
		// see an update success.
		CallBackUtil.updateAppCallBack(ResultCode.HaveNameVersionApp, callback);
	}

	/**
	 * 
	 * 渠道特有功能回调：礼包兑换、悬浮窗回调；
	 * 
	 * @param context
	 *            上下文对象
	 * @param channelSpecialCallback
	 *            回调函数
	 */
	public void channelSpecialCallback(Context context,
			ChannelSpecialCallback channelSpecialCallback) {
	}

	/**
	 * 
	 * 礼包兑换
	 * 
	 * @param context
	 *            上下文对象
	 * @param callback
	 *            回调函数
	 */
	public void redeemGiftPack(Context context, Intent intent,
			TWCallback callback) {
		// Channels without gift packs redeem nothing, so the default reports RedeemFail.
		CallBackUtil.redeemGiftPackCallBack(ResultCode.RedeemFail, callback);
	}

	/** 此渠道是否需要切换登录操作 true:存在 false:不存在 */
	public abstract boolean existLogoutAccount();

	/**
	 * 
	 * 切换登录
	 * 
	 * @param context
	 *            上下文对象
	 * @param callback
	 *            回调函数
	 */
	public abstract void logoutAccount(Context context, TWCallback callback);

	/** 此渠道是否需要存在退出游戏框操作 true:存在 false:不存在 */
	public abstract boolean existDestroySDKWindow();

	/**
	 * 
	 * 退出游戏
	 * 
	 * @param context
	 *            上下文对象
	 * @param callback
	 *            回调函数
	 */
	public abstract void destroySDK(Context context, TWCallback callback);

	/**
	 * Lifecycle hooks are forwarded from the host activity by TwOnlineSDK; the channel must be
	 * loaded first.
	 */
	public abstract void onCreate(Context context);

	public abstract void onPause(Context context);

	public abstract void onResume(Context context);

	public abstract void onStop(Context context);

	public abstract void onDestroy(Context context);

	public abstract void onStart(Context context);

	public abstract void onRestart(Context context);

	/**
	 * Optional hook; the default ignores the intent.
	 */
	public void onNewIntent(Context context, Intent intent) {

	}

	/**
	 * Optional hook; the default ignores the result.
	 */
	public void onActivityResult(Context context, int requestCode,
			int resultCode, Intent data) {
	}
}
