package com.qualatec.twgame.callback;

/**
 * 插屏广告接口类
 */
public interface ScreenCallback {



    /**
     * 广告关闭
     */
    public void onScreenClosed();

    /**
     * 广告曝光
     */
    public void onScreenExposure();

    /**
     * 广告点击
     */
    public void onScreenClicked();

    /**
     * 广告预加载失败
     * @param msg 失败信息
     */
    public  void onScreenPreparedFailed(String msg);
}
