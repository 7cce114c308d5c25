package com.qualatec.twgame.tw;

import android.app.Activity;

import com.qualatec.twgame.bean.PositionVo;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.NativeCallback;
import com.qualatec.twgame.callback.ScreenCallback;
import com.qualatec.twgame.sdk.ITwGameSDKBase;
import com.qualatec.twgame.tools.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for an ad network's proxy (the real networks' SDKs can't be had), created by the ad SDK
 * for dsp id 3 (TwGameSdkConstant.TWGAME_TW_CLASS). Every ad it is asked for is "shown" at once:
 * a video reports exposure, reward and close; an interstitial exposure and close; a native ad
 * answers that it has none. Each call it receives is kept in {@link #calls}.
 */
public class TWProxy extends ITwGameSDKBase {

    public static final List<String> calls = new ArrayList<String>();

    private void call(String name) {
        LogUtils.i("TWProxy " + name);
        calls.add(name);
    }

    @Override
    public void init(Activity activity) {
        call("init");
    }

    @Override
    public void showScreenView(ScreenCallback callback, PositionVo param) {
        call("showScreenView " + param.getDsp().getDsp_param());
        callback.onScreenExposure();
        callback.onScreenClosed();
    }

    @Override
    public void showMedia(MediaCallback callback, PositionVo param) {
        call("showMedia " + param.getDsp().getDsp_param());
        callback.onMediaExposure();
        callback.onMediaIncentived();
        callback.onMediaClosed();
    }

    @Override
    public void showNativeAD(NativeCallback callback, PositionVo param) {
        call("showNativeAD " + param.getDsp().getDsp_param());
        callback.resultData("{\"code\":\"2\",\"conten\":\"no ad\"}");
    }

    @Override
    public void onResume(Activity activity) {
        call("onResume");
    }

    @Override
    public void onPause(Activity activity) {
        call("onPause");
    }

    @Override
    public void onBackPressed() {
        call("onBackPressed");
    }

    @Override
    public void onDestory(Activity activity) {
        call("onDestory");
    }
}
