/*
 * Rewarded-video listener: subclasses must handle close, exposure, click, reward and preload
 * failure.
 */
package com.qualatec.twgame.callback;

/**
 * 激励视频广告接口类
 */
public abstract class MediaCallback {
    /**
     * Empty by default, so only subclasses that care about native-ad change notices override it.
     */
    public void onChangeNativeAD(boolean isChange){}

    /**
     * 广告关闭
     */
    public abstract void onMediaClosed();

    /**
     * 广告曝光
     */
    public abstract void onMediaExposure();

    /**
     * 广告点击
     */
    public abstract void onMediaClicked();

    /**
     * 广告奖励
     */
    public abstract void onMediaIncentived();

    /**
     * 广告预加载失败
     * @param msg  失败信息
     */
    public abstract void onMediaPreparedFailed(String msg);
}
