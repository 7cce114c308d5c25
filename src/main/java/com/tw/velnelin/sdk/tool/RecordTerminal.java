/*
 * Sends the same terminal record as InitTool, with the user id added, from its own thread through
 * HttpDataNet. setContext and setUserId must be called before start, because run reads both
 * fields; the record also takes appId, channelId, sdkVersion and appKey from TwPaySetting as they
 * are when run executes.
 */
package com.tw.velnelin.sdk.tool;

import android.content.Context;

import com.qualatec.sdk.orm.model.UserTerminal;
import com.qualatec.sdk.util.Des;
import com.tw.velnelin.sdk.TwPaySetting;
import com.tw.velnelin.sdk.net.HttpDataNet;

import java.util.HashMap;

/**
 * 手机参数收集类
 */
public class RecordTerminal extends Thread {

    private Context context;
    private Long userId;

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void run() {

        UserTerminal userTerminal = new UserTerminal();
        userTerminal.setAppId(TwPaySetting.appId);
        userTerminal.setChannelId(TwPaySetting.channelId);
        userTerminal.setSdkVersion(TwPaySetting.sdkVersion);
        userTerminal.setImei(Tools.getMoblieImei(context));
        userTerminal.setUserId(userId);
        String param = userTerminal.toJson();
        String md5 = DigestUtil.encodeByMD5(param + TwPaySetting.appKey);
        String desParam = "";
        try {
            // On an encryption failure the empty string is sent, still paired with the md5 of the
            // plain JSON.
            desParam = Des.encrypt(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("head", TwPaySetting.getHead().encode());
        map.put("userTerminal", desParam);
        map.put("md5", md5);
        new HttpDataNet().recordTerminal(map);
    }
}
