/*
 * Contract that each ad provider integration fulfils. It covers setup with the game's main
 * Activity and showing interstitial, rewarded-video and native ads at a given position with a
 * listener for results. It also covers forwarding of Activity lifecycle and back-press events.
 */
package com.qualatec.twgame.sdk;

import android.app.Activity;

import com.qualatec.twgame.bean.PositionVo;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.NativeCallback;
import com.qualatec.twgame.callback.ScreenCallback;

public interface ITwGameSDK {

    /**
     * SDK初始化
     *
     * @param activity 游戏主Activity
     */
    void init(Activity activity);


    /**
     * 广告显示
     *
     * @param param 显示类型
     */
    void showScreenView(ScreenCallback callback, PositionVo param);

    /**
     * 激励视频展示
     */

    void showMedia(MediaCallback callback, PositionVo param);


    /**
     * Native ad results come back as the JSON string described on NativeCallback.
     */
    void showNativeAD(NativeCallback callback, PositionVo param);

    /**
     * Takes no callback, unlike the show methods.
     */
    void flashNativeAD(PositionVo param);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onBackPressed();

    void onDestory(Activity activity);

}
