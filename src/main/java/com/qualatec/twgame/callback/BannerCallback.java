/*
 * Listener for a banner ad's show, click, close and failure events.
 */
package com.qualatec.twgame.callback;

/**
 * banner条广告接口类
 */
public interface BannerCallback {
    public void onAdShow();
    public void onAdclick();
    public void onAdClose();
    public void onAdFailed(String msg);
}
