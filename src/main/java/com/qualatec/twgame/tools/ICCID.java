/*
 * Reuses SimUtils under this name; the constructor only hands the context to it.
 */
package com.qualatec.twgame.tools;

import android.content.Context;

import com.qualatec.twOfflineSdk.tools.SimUtils;

/**
 * SIM卡ICCID；由离线SDK的 SimUtils 读取
 */
public class ICCID extends SimUtils {

    public ICCID(Context context) {
        super(context);
    }
}
