/*
 * Initializes the SDK. It loads the URL settings from the assets file, checks appId, appKey and
 * channelId and stores them in TwPaySetting, and reports the result to the callback as JSON, with
 * code "01" for success and "02" for failure. It then sends a terminal record to the server. The
 * record is sent after every call, failed ones included, and uses whatever values TwPaySetting
 * holds at that moment.
 */
package com.tw.velnelin.sdk.tool;

import android.content.Context;

import com.qualatec.sdk.orm.model.UserTerminal;
import com.qualatec.sdk.util.Des;
import com.tw.velnelin.sdk.TwPay;
import com.tw.velnelin.sdk.TwPaySetting;
import com.tw.velnelin.sdk.bean.InitSDKResultBean;
import com.tw.velnelin.sdk.callback.TwCallback;
import com.tw.velnelin.sdk.callback.TwInitCallback;
import com.tw.velnelin.sdk.net.HttpAsyncTask;
import com.tw.velnelin.sdk.net.HttpUrl;

import java.util.HashMap;

public class InitTool {

    private Context context;
    private InitSDKResultBean initSDKResultBean;

    public InitTool(Context context) {
        this.context = context;
    }

    /**
     * 初始化接口 给SDK初始化appId, appKey等
     *
     * @param appId     该appId由websdk提供,用于统计与计算接入统计
     * @param appKey    该aappKey由websdk提供,用于统计与计算接入统计
     * @param channelId 渠道id.用于识别该手机游戏的渠道,由websdk提供,用于接入统计
     */
    public void initSDK(long appId, String appKey, long channelId, final TwInitCallback callback) {
        initSDKResultBean = new InitSDKResultBean();
        try {
            // http设置,加载Assets/TWPayUrl.xml
            HttpUrl.initSetUrl(context, "TWPayUrl.xml");
            // A zero appId or channelId, or a null or empty appKey, fails without touching
            // TwPaySetting; an exception from the URL setup also gives "02" and skips these
            // checks.
            if (appId == 0l || appKey == null || appKey.equals("") || channelId == 0l) {
                initSDKResultBean.code = "02";
            } else {
                TwPaySetting.appId = appId;
                TwPaySetting.appKey = appKey;
                TwPaySetting.channelId = channelId;
                TwPaySetting.setHead();
                // 初始化成功
                initSDKResultBean.code = "01";
                TwPay.isInit = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            initSDKResultBean.code = "02";
        }
        // The callback runs on the calling thread before the record is sent.
        callback.responseData(Tools.ToJson(initSDKResultBean));
        recordTerminal();
    }

    /**
     * 上传手机信息
     */
    private void recordTerminal() {
        UserTerminal userTerminal = new UserTerminal();
        userTerminal.setAppId(TwPaySetting.appId);
        userTerminal.setChannelId(TwPaySetting.channelId);
        userTerminal.setSdkVersion(TwPaySetting.sdkVersion);
        userTerminal.setImei(Tools.getMoblieImei(context));
        String param = userTerminal.toJson();
        // The md5 covers the plain JSON plus appKey, while the payload sent is its Des-encrypted
        // form; if encryption fails, the empty string is sent with that md5.
        String md5 = DigestUtil.encodeByMD5(param + TwPaySetting.appKey);
        String desParam = "";
        try {
            desParam = Des.encrypt(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("head", TwPaySetting.getHead().encode());
        map.put("userTerminal", desParam);
        map.put("md5", md5);
        // The reply is ignored, since this callback does nothing.
        new HttpAsyncTask(new TwCallback() {

            @Override
            public void responseData(Object object) {

            }
        }, map).execute(0);
    }

}
