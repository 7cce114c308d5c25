package com.qualatec.twOfflineSdk.callback;

/**
 * 网络请求回调，与广告SDK的 com.qualatec.twgame.net.HttpTaskCallback 相同。
 */
public interface HttpTaskCallback extends com.qualatec.twgame.net.HttpTaskCallback {
}
