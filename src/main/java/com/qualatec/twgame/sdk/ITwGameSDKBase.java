/*
 * Abstract base for provider classes. It keeps a game type string and supplies default bodies for
 * optional features, so a provider only overrides what it supports. Hooks without a callback do
 * nothing by default, while hooks with one report failure right away, so the caller's flow still
 * ends.
 */
package com.qualatec.twgame.sdk;

import android.view.View;

import com.qualatec.twgame.bean.PositionVo;
import com.qualatec.twgame.callback.BannerCallback;
import com.qualatec.twgame.callback.ScreenCallback;
import com.qualatec.twgame.callback.SplashCallback;

public abstract class ITwGameSDKBase implements ITwGameSDK {

    /**
     * Defaults to "0" until setGameType is called.
     */
    private String gameType = "0";


    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public void onExposuredNativeAD(View view) {
    }

    public void onExposuredNativeAD(View view, int posId) {
    }

    ;

    public void onClickNativeAD(View view) {
    }

    public void onClickNativeAD(View view, int posId) {
    }

    ;

    /**
     * Empty by default, so a banner appears only if a subclass overrides this.
     */
    public void showBanner(BannerCallback onclickListener, int posId, int position, boolean isCenterHorizontal, int widthFraction) {

    }

    public void hideBanner(int posId) {

    }

    public void showSplash(PositionVo param) {
    }

    ;

    /**
     * Calls the failure callback synchronously with "no support", so callback must not be null.
     */
    public void showSplash(PositionVo param, final SplashCallback callback) {
        callback.onSplashPreparedFailed("no support");
    }

    @Override
    public void flashNativeAD(PositionVo param) {
    }

    ;

    /**
     * Fails at once with a fixed message unless a subclass overrides it.
     */
    public void showNativeScreenView(ScreenCallback callback, PositionVo param) {
        callback.onScreenPreparedFailed("showNativeScreenView not support");
    }
}
