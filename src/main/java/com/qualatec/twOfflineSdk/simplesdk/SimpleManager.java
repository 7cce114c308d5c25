/*
 * Keeps four process-wide boolean switches and refreshes them from a network request. init first
 * clears all four switches, then sends the app id and channel id through HttpAsyncTaskUtil. When
 * the reply arrives it sets cmSwitch if the reply starts with '1', then calls the caller's
 * SyncTwpayCallback. Because the switches are static, every SimpleManager instance and every
 * caller of the static getters sees the same values.
 */
package com.qualatec.twOfflineSdk.simplesdk;

import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.callback.SyncTwpayCallback;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;
import com.qualatec.twOfflineSdk.net.RequestConstant;
import com.qualatec.twOfflineSdk.tools.LogUtils;

import java.util.HashMap;

public class SimpleManager {

    /**
     * Static state shared by every caller; init resets it and only cmSwitch is ever set to true
     * here.
     */
    private static boolean cmSwitch = false;
    private static boolean mmSwitch = false;
    private static boolean cuSwitch = false;
    private static boolean ctSwitch = false;
    private static int SWITCH_COUNT = 4;


    public SimpleManager() {
        super();
    }

    public static boolean isCmSwitch() {
        return cmSwitch;
    }

    public static void setCmSwitch(boolean cmSwitch) {
        SimpleManager.cmSwitch = cmSwitch;
    }

    public static boolean isMmSwitch() {
        return mmSwitch;
    }

    public static void setMmSwitch(boolean mmSwitch) {
        SimpleManager.mmSwitch = mmSwitch;
    }

    public static boolean isCuSwitch() {
        return cuSwitch;
    }

    public static void setCuSwitch(boolean cuSwitch) {
        SimpleManager.cuSwitch = cuSwitch;
    }

    public static boolean isCtSwitch() {
        return ctSwitch;
    }

    public static void setCtSwitch(boolean ctSwitch) {
        SimpleManager.ctSwitch = ctSwitch;
    }

    public void init(String applicationId, String channelId, final SyncTwpayCallback callback) {
        // Clears the switches before the request, so a new sync never inherits a true value from
        // an earlier call.
        initParm();
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("appId", applicationId);
        params.put("channelId", channelId);
        HttpAsyncTaskUtil.doRequest(RequestConstant.MCCC_FLAG, params, new HttpTaskCallback() {

            @Override
            public void responseData(String msg) {
                if (msg != null) {
                    LogUtils.i("mccc response msg:" + msg);
                    // Only the first character of the reply counts: "1" turns cmSwitch on, and
                    // anything else leaves it false.
                    String returnMsg = String.valueOf(msg.charAt(0));
                    if (returnMsg.equals("1")) {
                        cmSwitch = true;
                    }
                }
                // Runs whether or not msg was null, so the caller hears that the sync finished
                // either way.
                callback.syncFinished();
            }
        });
    }


    private static void initParm() {
        cmSwitch = false;
        mmSwitch = false;
        cuSwitch = false;
        ctSwitch = false;
    }
}
