/*
 * Hands back the Android View built for an information-feed ad.
 */
package com.qualatec.twgame.callback;

import android.view.View;

/**
 * 信息流广告接口类
 */
public interface NativeViewCallback {
    void resultView(View view);
}
