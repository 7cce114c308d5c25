/*
 * Gives games a static entry point and forwards init, ad-type lookup, media-state queries,
 * lifecycle events and DSP parameter lookup to TwGameSDKImpl. init must run first, since it stores
 * the Activity that showMedia uses to reach the UI thread. Banner, native and click methods only
 * log or do nothing, and the screen-ad methods report failure straight away. activeReward returns
 * the activity map from PositionManager when one is configured.
 */
package com.qualatec.twgame;

import android.app.Activity;
import android.view.View;

import com.qualatec.twgame.Param.PositionManager;
import com.qualatec.twgame.callback.ADTypeCallback;
import com.qualatec.twgame.callback.ActiveCallback;
import com.qualatec.twgame.callback.BannerCallback;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.NativeCallback;
import com.qualatec.twgame.callback.QueryMediaStateCallback;
import com.qualatec.twgame.callback.ScreenCallback;
import com.qualatec.twgame.sdk.TwGameSDKImpl;
import com.qualatec.twgame.tools.LogUtils;

import java.util.Map;

public class TwGameSDK {
	/**
	 * Minimum gap in milliseconds between accepted showMedia calls.
	 */
	public static final long TIME_INTERVAL = 500; // 防止重复点击
	/**
	 * Time of the last accepted showMedia call. It is shared by all positions, so a call for one
	 * position blocks any other position within the window.
	 */
	private static long mLastClickTime = 0;
	/**
	 * Set by either init method and held until init is called again.
	 */
	public static Activity mContext = null;

	/**
	 * Initializes without a user id.
	 */
	public static void init(Activity context) {
		LogUtils.i("调用老的init接口，无userId");
		mContext = context;
		TwGameSDKImpl.initGame(context, "");
	}
	
	public static void init(Activity context, String userId) {
		mContext = context;
		TwGameSDKImpl.initGame(context, userId);
	}

	public static void showBanner(BannerCallback callback, int bannerPosition,
			int gravity, boolean isCenterHorizontal, int marginLeft) {
	}

	public static void hideBanner(int bannerPosition) {
	}

	public static void showNativeAD(NativeCallback callback) {
		LogUtils.i("已弃用接口");
	}

	public static void showNativeAD(NativeCallback callback, int nativePosition) {
		LogUtils.i("调用获取原生广告数据接口!"+nativePosition);
	}
	
	public static void onExposuredNativeAD(View adView) {
		LogUtils.i("调用曝光原生广告数据接口!");
	}
	
	public static void onExposuredNativeAD(View adView, int nativePosition) {
		LogUtils.i("调用曝光原生广告数据接口!--id:"+nativePosition);
	}

	public static void onClickNativeAD(View adView) {
	}
	
	public static void onClickNativeAD(View adView, int nativePosition) {
	}

	public static void onClickNativeAD() {
		LogUtils.i("已弃用接口 onClickNativeAD");
	}

	public static void adType(Activity activity, ADTypeCallback callback) {
		LogUtils.i("调用获取广告类型接口!");
		TwGameSDKImpl.getAdType(activity, callback);
	}

	
	public static void queryMediaState(int mediaPostion, QueryMediaStateCallback queryMediaStateCallback) {
		TwGameSDKImpl.queryMediaState(mediaPostion, queryMediaStateCallback);
	}
	
	/**************************************** Activity声明周期 ********************************************/

	public static void onResume(Activity activity) {
		TwGameSDKImpl.onResume(activity);
	}

	public static void onPause(Activity activity) {
		TwGameSDKImpl.onPause(activity);
	}

	public static void onDestory(Activity activity) {
		TwGameSDKImpl.onDestory(activity);
	}

	public static void onBackPressed() {
		TwGameSDKImpl.onBackPressed();
	}

	public static String getDspParamByTwPid(String twPid) {
		LogUtils.i("调用getDspParamByTwPid接口，twPid:" + twPid);
		return TwGameSDKImpl.getDspParamByTwPid(twPid);
	}
	
	public static void showMedia(MediaCallback callback, int mediaPostion) {
		LogUtils.i("调用视频广告接口!"+mediaPostion);
		// Checked before the debounce, so a call with no context does not use up the 500 ms
		// window.
		if (null == mContext) {
			LogUtils.w("mContext is null ");
			callback.onMediaPreparedFailed("mContext is null ");
			return;
		}
		long nowTime = System.currentTimeMillis();
		// If the last accepted call was at t=1000, a call at t=1400 gives 400, which is not over
		// 500, so it is dropped with no callback at all. A call at t=1501 is accepted.
		if (nowTime - mLastClickTime > TIME_INTERVAL) {
			mLastClickTime = nowTime;
		} else {
			LogUtils.i("不要重复点击!");
			return;
		}
		// Runs on the UI thread of the Activity stored by init. The wrapper logs each event and
		// passes it on to the caller's callback unchanged.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TwGameSDKImpl.showMedia(new MediaCallback() {
					@Override
					public void onMediaPreparedFailed(String errorCode) {
						LogUtils.i("TwGameSDKshowMedia onMediaPreparedFailed!");
						callback.onMediaPreparedFailed(errorCode);
					}

					@Override
					public void onMediaIncentived() {
						LogUtils.i("TwGameSDKshowMedia onMediaIncentived!");
						callback.onMediaIncentived();
					}

					@Override
					public void onMediaExposure() {
						LogUtils.i("TwGameSDKshowMedia onMediaExposure!");
						callback.onMediaExposure();
					}

					@Override
					public void onMediaClosed() {
						LogUtils.i("TwGameSDKshowMedia onMediaClosed!");
						callback.onMediaClosed();
					}

					@Override
					public void onMediaClicked() {
						LogUtils.i("TwGameSDKshowMedia onMediaClicked!");
						callback.onMediaClicked();
					}
				}, mediaPostion);
			}
		});
	}

	// 默认广告位
	
	public static void showMedia(MediaCallback callback) {
		LogUtils.w("调用老的视频广告接口，默认广告位7");
		showMedia(callback, 7);
	}

	public static void showScreenView(ScreenCallback callback,int screenViewPosition) {
		LogUtils.i("展示的广告位置:"+screenViewPosition);
		// Fails at once, on the caller's thread, for every position.
		callback.onScreenPreparedFailed("showScreenView paused ");
	}	
	
	public static void showScreenView(ScreenCallback callback) {
		LogUtils.w("调用老的插屏广告接口，默认广告位1");
		callback.onScreenPreparedFailed("showScreenView paused ");
	}

	/**
	 * 获取配置的活动数据，有数据时回调给调用方。
	 *
	 */
	public static void activeReward(ActiveCallback callback) {
		LogUtils.i("activeReward接口!");
		// A null map means nothing is configured. In that case the callback is never called, so
		// callers should not wait for it.
		Map<Integer, Integer> activeMap = PositionManager.getActiveMap();
		if (null != activeMap) {
			LogUtils.i("有配置活动数据,活动数据条数:" + activeMap.size() + ",key:"
					+ activeMap.keySet() + ",value:" + activeMap.values());
			callback.response(activeMap);
		} else {
			LogUtils.i("没有配置活动数据!");
		}
	}
}
