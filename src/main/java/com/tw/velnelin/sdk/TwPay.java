/*
 * Entry point of the login and pay SDK, where each method stores its inputs in static state and
 * hands off. initSdk sets the orientation flag before InitTool runs. loginSdk places the caller's
 * callback and a popup callback on TwSdkLoginActivity before starting it. sdkPay delegates to
 * TwPayUtil, and logout clears the login flag and hides the floating window.
 */
package com.tw.velnelin.sdk;

import android.content.Context;
import android.content.Intent;

import com.tw.velnelin.sdk.callback.TwCallback;
import com.tw.velnelin.sdk.callback.TwInitCallback;
import com.tw.velnelin.sdk.callback.TwLoginCallback;
import com.tw.velnelin.sdk.callback.TwPayCallBack;
import com.tw.velnelin.sdk.tool.InitTool;
import com.tw.velnelin.sdk.tool.Tools;
import com.tw.velnelin.sdk.ui.TwSdkLoginActivity;
import com.tw.velnelin.sdk.util.PopupWindowUtil;
import com.tw.velnelin.sdk.util.TwPayUtil;

/**
 * SDK入口：初始化、登录、支付、登出
 */
public class TwPay {

	/** 是否已初始化成功 **/
	public static boolean isInit = false;

	/**
	 * 初始化（同步完成，回调返回前 TwPaySetting 已设置）
	 *
	 * @param isLandScape 是否横屏
	 */
	public static void initSdk(Context context, long appId, String appKey, long channelId, boolean isLandScape,
			TwInitCallback callback) {
		// Set before initSDK runs, so anything it opens already sees the orientation.
		TwPaySetting.isLandScape = isLandScape;
		new InitTool(context).initSDK(appId, appKey, channelId, callback);
	}

	/**
	 * 登录，成功后显示用户中心浮窗
	 */
	public static void loginSdk(final Context context, TwLoginCallback callback) {
		// These are static fields on the activity, so a second loginSdk call replaces both
		// callbacks from the first.
		TwSdkLoginActivity.loginCallback = callback;
		TwSdkLoginActivity.popupCallback = new TwCallback() {
			@Override
			public void responseData(Object data) {
				PopupWindowUtil.getPopupWindowUtil(context).showPopupWindow();
			}
		};
		context.startActivity(new Intent(context, TwSdkLoginActivity.class));
	}

	/**
	 * 支付，intent 中带 orderId, amount, requestData, goodName, Description
	 */
	public static void sdkPay(Context context, Intent intent, TwPayCallBack callback) {
		TwPayUtil.getTwPayUtil(context).doPayDialog(intent, callback);
	}

	/**
	 * 登出：清除登录状态，隐藏浮窗
	 */
	public static void logout(Context context) {
		Tools.setLogined(context, false);
		PopupWindowUtil.getPopupWindowUtil(context).hidePopupWindow();
	}
}
