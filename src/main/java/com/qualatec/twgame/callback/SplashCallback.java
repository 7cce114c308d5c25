package com.qualatec.twgame.callback;

/**
 * 开屏广告接口类
 */
public interface SplashCallback {

    /**
     * 广告关闭
     */
    public void onSplashClosed();

    /**
     * 广告曝光
     */
    public void onSplashExposure();

    /**
     * 广告点击
     */
    public void onSplashClicked();

    /**
     * 广告预加载失败
     * @param msg 失败信息
     */
    void onSplashPreparedFailed(String msg);
}
