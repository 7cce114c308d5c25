/*
 * Reports a boolean state from a rewarded-video status query.
 */
package com.qualatec.twgame.callback;

/**
 * 激励视频状态查询接口类
 */
public interface QueryMediaStateCallback {
    public void isMedialState (boolean state);
}
