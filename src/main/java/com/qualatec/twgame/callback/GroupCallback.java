package com.qualatec.twgame.callback;

/**
 * C2/C3群号回调接口类
 */
public interface GroupCallback {

    /**
     * 请求群号
     * @param isC2 是否是C2/C3 true:C2 false:C3
     */
    void onGroupCallback(boolean isC2);
}
