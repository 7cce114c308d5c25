/*
 * A static front for the game SDK that forwards every call to one channel implementation of
 * PayInterFace, created by reflection on first use and kept in a static field. Each forwarding
 * method first calls load, then the channel method. Any exception becomes that call's exception
 * result code through CallBackUtil, except in the lifecycle hooks, which only log. initSDK should
 * run first: it marks the SDK as initialized, reopens the payment gate, stores the app id, sets
 * the server address and reads the repeat-payment switch that pay consults later. The exist
 * queries skip load, so they need the channel to be loaded already.
 */
package com.tw.FenreVex;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tw.FenreVex.bean.AppSetBean;
import com.tw.FenreVex.bean.TagBean;
import com.tw.FenreVex.callback.ChannelSpecialCallback;
import com.tw.FenreVex.callback.TWCallback;
import com.tw.FenreVex.net.ServerPath;
import com.tw.FenreVex.tools.CallBackUtil;
import com.tw.FenreVex.tools.SendUserInfoUtil;
import com.tw.FenreVex.tools.Tools;

/**
 * talkgame sdk公共类，将调用转发给渠道实现
 */
public class TwOnlineSDK {
    /**
     * This is the payment gate, where true means no payment is in flight. pay clears it before
     * forwarding, and within this class only initSDK sets it back to true. Unless it is reset
     * elsewhere, a second pay is refused while REPAYSWITCH is false.
     */
    public static boolean ISPAYOK = true;
    /**
     * This is true only when the settings read in initSDK return exactly "true". While it is true,
     * pay ignores ISPAYOK. It is false until initSDK sets it.
     */
    private static boolean REPAYSWITCH;
    /**
     * The app id saved by initSDK, later given to the channel and to the role report in
     * sendUserInfo; it is null until initSDK runs.
     */
    private static String AppId;

    /**
     * The single channel instance shared by every call; it is null until load succeeds and is not
     * replaced after that.
     */
    private static PayInterFace payInterFace;

    /* 载入渠道实现类，类名来自assets中的twonlinepay.xml */
    private static void load(Context context) throws Exception {
        // Only the first successful call creates the channel. Later calls return at once, so the
        // assets file is read again only while loading keeps failing.
        if (payInterFace == null) {
            String className = Tools.getChannelFromAssets(context,
                    "twonlinepay.xml");
            // The named class must be on the class path, have an accessible no-argument
            // constructor and extend PayInterFace. Otherwise forName, newInstance or the cast
            // throws, and the caller reports its exception code.
            Class<?> channelClass = Class.forName(className);
            payInterFace = (PayInterFace) channelClass.newInstance();
        }
    }

    /**
     * 初始化接口
     *
     * @param context   应用上下文
     * @param appId     appId
     * @param isTestEnv 是否是测试环境参数
     * @param callback  回调方法
     */
    public static void initSDK(Context context, String appId, boolean isTestEnv, TWCallback callback) {
        // A null special callback is passed on; the base PayInterFace version ignores it and calls
        // the four-argument initSDK.
        initSDK(context, appId, isTestEnv, callback, null);
    }
    

    /**
     * 初始化接口
     *
     * @param context                应用上下文
     * @param appId                  appId
     * @param isDebugMode            是否是测试环境参数
     * @param callback               回调方法
     * @param channelSpecialCallback 渠道特有功能回调
     */
    public static void initSDK(Context context, String appId, boolean isDebugMode, TWCallback callback, ChannelSpecialCallback channelSpecialCallback) {
        try {
            Log.i("qualatec log", "call initsdk.");
            // This is set before anything can fail, so channelSpecialCallback is allowed even when
            // the rest of initialization throws.
            TagBean.isLoadInit = true;
            // Re-initializing reopens the payment gate, so a pay still pending from before no
            // longer blocks new ones.
            ISPAYOK = true;
            load(context);
            AppId = appId;
            // The server address is set from the onlinePayUrl.xml asset before the app settings
            // for this appId are read.
            ServerPath.setUrl(context, "onlinePayUrl.xml");
            Tools.getAppSetBean(context, appId);
            // Only an exact, case-sensitive "true" turns repeat payment on. Null, "TRUE" or any
            // other value turns it off, and a later initSDK can switch it back.
            if (AppSetBean.getRePaySwitch() != null && "true".equals(AppSetBean.getRePaySwitch())){
                REPAYSWITCH = true;
            }else {
                REPAYSWITCH = false;
            }
            // The channel is forwarded to last, so it starts only after the id, server address and
            // switch above are in place.
            payInterFace.initSDK(context, appId, isDebugMode, callback, channelSpecialCallback);
        } catch (Exception e) {
            Log.e("qualatec log", "init sdk error.");
            e.printStackTrace();
            // Any failure above, including a missing or unusable channel class, reports
            // InitTwSDKException with a null data argument.
            CallBackUtil.initCallBack(ResultCode.InitTwSDKException, null,
                    callback);
        }
    }

    /**
     * 渠道特有功能回调：礼包兑换、悬浮窗回调；
     *
     * @param context
     * @param channelSpecialCallback
     */

    public static void channelSpecialCallback(Context context,
                                              ChannelSpecialCallback channelSpecialCallback) {
        try {
            // Before initSDK this returns quietly: nothing is forwarded, no callback fires, and
            // only an error is logged.
            if (TagBean.isLoadInit == false) {
                Log.e("qualatec log",
                        "'TwOnlineSDK.channelSpecialCallback' must be load after init.");
                return;
            }
            load(context);
            payInterFace.channelSpecialCallback(context,
                    channelSpecialCallback);
        } catch (Exception e) {
            // Failures here are only printed; the special callback is not told.
            e.printStackTrace();
        }
    }

    /**
     * 登录接口
     *
     * @param context  应用上下文
     * @param callback 回调方法
     */
    public static void loginSDK(Context context, TWCallback callback) {
        try {
            load(context);
            payInterFace.loginSDK(context, callback);
        } catch (Exception e) {
            Log.e("qualatec log", "login sdk error.");
            e.printStackTrace();
            // A login failure reports LoginTwSDKException with all four data arguments null.
            CallBackUtil.loginCallBack(ResultCode.LoginTwSDKException, null,
                    null, null, null, callback);
        }
    }

    /**
     * 此渠道是否需要发送登录后角色信息操作
     * true:存在 false:不存在
     */
    public static boolean existSendUserInfo() {
        // There is no load here. If no earlier call loaded the channel, payInterFace is null and
        // this throws NullPointerException rather than returning a value.
        return payInterFace.existSendUserInfo();
    }


    /**
     * 登录成功后发送玩家角色信息接口，校验通过后先上报角色信息，再交给渠道处理
     *
     * @param context  应用上下文
     * @param intent   角色信息
     * @param callback 回调方法
     */
    public static void sendUserInfo(Context context, Intent intent,
                                    TWCallback callback) {
        try {
            load(context);
            // This gives the channel the app id from initSDK, which is null if init was never
            // called.
            payInterFace.setAppId(AppId);
            SendUserInfoUtil sendUserInfoUtil = new SendUserInfoUtil();
            // CheckRoleInfo decides whether the role data is reported. When it returns false the
            // report is skipped, but the channel below is still called.
            if (sendUserInfoUtil.CheckRoleInfo(context, intent, callback)) {
                // The role is reported with the stored app id and the static PayInterFace.userId,
                // which this class never sets.
                sendUserInfoUtil.SendUserInfo(context, intent, AppId, PayInterFace.userId);
            }
        } catch (Exception e) {
            // Failures in the check or the report are only logged, so the channel hand-off below
            // still runs.
            Log.e("qualatec log", "sendUserInfo error.");
            e.printStackTrace();
        }
        // This is a separate try block: if load failed above, payInterFace can still be null here,
        // and the resulting exception is reported as SendUserInfoTwSDKException.
        try {
            payInterFace.sendUserInfo(context, intent, callback);
        } catch (Exception e) {
            Log.e("qualatec log", "sendUserInfo error.");
            e.printStackTrace();
            CallBackUtil.sendUserInfoCallBack(
                    ResultCode.SendUserInfoTwSDKException, callback);
        }
    }



    /**
     * 此渠道是否需要用户中心操作
     * true:存在 false:不存在
     */
    public static boolean existUserCenter() {
        // Like existSendUserInfo, this needs the channel already loaded by an earlier call.
        return payInterFace.existUserCenter();
    }

    /**
     * 打开用户中心接口
     *
     * @param context  应用上下文
     * @param callback 回调方法
     */
    public static void openUserCenter(Context context, TWCallback callback) {
        try {
            load(context);
            payInterFace.openUserCenter(context, callback);
        } catch (Exception e) {
            Log.e("qualatec log", "openUserCenter error.");
            e.printStackTrace();
            // Only an exception produces a result here; otherwise reporting is left to the
            // channel.
            CallBackUtil.openUserCenterCallBack(
                    ResultCode.OpenUserCenterException, callback);
        }
    }

    /**
     * 此渠道是否需要进入论坛
     * true:存在 false:不存在
     */
    public static boolean existBbs() {

        // This has the same precondition as the other exist queries: an earlier call must have
        // loaded the channel.
        return payInterFace.existBbs();
    }

    /**
     * 论坛接口
     *
     * @param context  应用上下文
     * @param callback 回调方法
     */
    public static void openBbs(Context context, TWCallback callback) {
        try {
            load(context);
            payInterFace.openBbs(context, callback);
        } catch (Exception e) {
            Log.e("qualatec log", "openBbs error.");
            e.printStackTrace();
            CallBackUtil.openBbsCallBack(ResultCode.OpenBbsException, callback);
        }
    }

    /**
     * 此渠道是否需要悬浮按钮操作
     * true:存在 false:不存在
     */
    public static boolean existFloatingWindow() {
        return payInterFace.existFloatingWindow();
    }

    /**
     * 打开浮动窗口接口
     *
     * @param context  应用上下文
     * @param callback 回调方法
     */
    public static void openFloatingWindow(Context context, TWCallback callback) {
        try {
            load(context);
            payInterFace.openFloatingWindow(context, callback);
        } catch (Exception e) {
            Log.e("qualatec log", "openFloatingWindow error.");
            e.printStackTrace();
            // An exception while opening the floating window reports OpenFloatingWindowException.
            CallBackUtil.openFloatCallBack(
                    ResultCode.OpenFloatingWindowException, callback);
        }
    }

    /**
     * 支付接口，未开启重复支付时，上笔订单完成前不允许再次支付
     *
     * @param context  应用上下文
     * @param intent   支付信息
     * @param callback 回调方法
     */
    public static void pay(Context context, Intent intent,
                           TWCallback callback) {
        try {
            // A pay is blocked only when repeat payment is off and an earlier pay has not reset
            // ISPAYOK; then a toast appears and the callback is never called. For example, with
            // REPAYSWITCH false, the first pay sets ISPAYOK to false and a second pay only shows
            // the toast.
            if (!REPAYSWITCH && !ISPAYOK){
              Tools.showToast(context, "请等待上笔订单支付完成");
            }else{
                // The gate is cleared before load, so if load or the channel throws, it stays
                // closed even though PayTwSDKException is reported.
                ISPAYOK = false;
                load(context);
                payInterFace.pay(context, intent, callback);
            }

        } catch (Exception e) {
            Log.e("qualatec log", "pay error.");
            e.printStackTrace();
            // The exception report carries PayTwSDKException with the three data arguments null.
            CallBackUtil.payCallBack(ResultCode.PayTwSDKException, null,
                    null, null, callback);
        }
    }

    /**
     * 检查版本接口
     *
     * @param context       应用上下文
     * @param currentAppVer 当前游戏版本号
     * @param callback      回调方法
     */
    public static void checkAppVersion(Context context, String currentAppVer,
                                       TWCallback callback) {
        try {
            load(context);
            // The channel decides the version result; the base class reports NoNewVersionApp
            // unless it is overridden.
            payInterFace.checkAppVersionByChannel(context, callback);
        } catch (Exception e) {
            Log.e("qualatec log", "checkAppVersion error.");
            e.printStackTrace();
            CallBackUtil.checkAppVersionCallBack(
                    ResultCode.CheckAppVersionException, callback);
        }
    }

    /**
     * 应用更新接口
     *
     * @param context  应用上下文
     * @param callback 回调方法
     */
    public static void updateApp(Context context, TWCallback callback) {
        try {
            load(context);
            // The base class reports HaveNameVersionApp; if this throws, UpdateAppException is
            // reported instead.
            payInterFace.updateApp(context, callback);
        } catch (Exception e) {
            Log.e("qualatec log", "updateApp error.");
            e.printStackTrace();
            CallBackUtil.updateAppCallBack(ResultCode.UpdateAppException,
                    callback);
        }
    }

    /**
     * 礼包兑换
     *
     * @param context  应用上下文
     * @param intent   兑换信息
     * @param callback 回调方法
     */
    public static void redeemGiftPack(Context context,
                                      Intent intent, TWCallback callback) {
        try {
            load(context);
            // The base class reports RedeemFail for channels that do not override it; an exception
            // reports RedeemException.
            payInterFace.redeemGiftPack(context, intent, callback);
        } catch (Exception e) {
            Log.e("qualatec log", "redeemGiftPack error.");
            e.printStackTrace();
            CallBackUtil.redeemGiftPackCallBack(ResultCode.RedeemException,
                    callback);
        }
    }

    /**
     * 此渠道是否需要切换登录操作 true:存在 false:不存在
     */
    public static boolean existLogoutAccount() {
        // The channel must already be loaded, or this throws NullPointerException.
        return payInterFace.existLogoutAccount();
    }

    /**
     * 切换登录接口
     *
     * @param context  应用上下文
     * @param callback 回调方法
     */
    public static void logoutAccount(Context context, TWCallback callback) {
        try {
            load(context);
            payInterFace.logoutAccount(context, callback);
        } catch (Exception e) {
            Log.e("qualatec log", "logoutAccount error.");
            e.printStackTrace();
            CallBackUtil.logoutCallBack(ResultCode.LogoutTwSDKException,
                    callback);
        }
    }

    /**
     * 此渠道是否需要存在退出游戏框操作 true:存在 false:不存在
     */
    public static boolean existDestroySDKWindow() {
        // This has the same precondition: payInterFace must already hold a channel.
        return payInterFace.existDestroySDKWindow();
    }

    /**
     * 退出应用接口
     *
     * @param context  应用上下文
     * @param callback 回调方法
     */
    public static void destroySDK(Context context, TWCallback callback) {
        try {
            load(context);
            payInterFace.destroySDK(context, callback);
        } catch (Exception e) {
            Log.e("qualatec log", "destroySDK error.");
            e.printStackTrace();
            // Any exception from loading or from the channel's exit reports DestroySdkException.
            CallBackUtil
                    .destroyCallBack(ResultCode.DestroySdkException, callback);
        }
    }

    /**
     * onCreate生命周期接口
     *
     * @param context 应用上下文
     */
    public static void onCreate(Context context) {
        try {
            load(context);
            // Lifecycle hooks have no callback, so errors, including a channel that fails to load,
            // are only logged.
            payInterFace.onCreate(context);
        } catch (Exception e) {
            Log.e("qualatec log", "onCreate error.");
            e.printStackTrace();
        }
    }

    /**
     * onPause生命周期接口
     *
     * @param context 应用上下文
     */
    public static void onPause(Context context) {
        try {
            load(context);
            payInterFace.onPause(context);
        } catch (Exception e) {
            Log.e("qualatec log", "onPause error.");
            e.printStackTrace();
        }
    }

    /**
     * onResume生命周期接口
     *
     * @param context 应用上下文
     */
    public static void onResume(Context context) {
        try {
            load(context);
            payInterFace.onResume(context);
        } catch (Exception e) {
            Log.e("qualatec log", "onResume error.");
            e.printStackTrace();
        }
    }

    /**
     * onStop生命周期接口
     *
     * @param context 应用上下文
     */
    public static void onStop(Context context) {
        try {
            load(context);
            payInterFace.onStop(context);
        } catch (Exception e) {
            Log.e("qualatec log", "onStop error.");
            e.printStackTrace();
        }
    }

    /**
     * onDestroy生命周期接口
     *
     * @param context 应用上下文
     */
    public static void onDestroy(Context context) {
        try {
            load(context);
            payInterFace.onDestroy(context);
        } catch (Exception e) {
            Log.e("qualatec log", "onDestroy error.");
            e.printStackTrace();
        }
    }

    /**
     * onStart生命周期接口
     *
     * @param context 应用上下文
     */
    public static void onStart(Context context) {
        try {
            load(context);
            payInterFace.onStart(context);
        } catch (Exception e) {
            Log.e("qualatec log", "onStart error.");
            e.printStackTrace();
        }
    }

    /**
     * onRestart生命周期接口
     *
     * @param context 应用上下文
     */
    public static void onRestart(Context context) {
        try {
            load(context);
            payInterFace.onRestart(context);
        } catch (Exception e) {
            Log.e("qualatec log", "onRestart error.");
            e.printStackTrace();
        }
    }

    /**
     * onNewIntent生命周期接口
     *
     * @param context 应用上下文
     * @param i       新的intent
     */
    public static void onNewIntent(Context context, Intent i) {
        try {
            load(context);
            // The base class ignores new intents unless a channel overrides it.
            payInterFace.onNewIntent(context, i);
        } catch (Exception e) {
            Log.e("qualatec log", "onNewIntent error.");
            e.printStackTrace();
        }
    }

    /**
     * 在调用startActivityForResult方法界面结果回码接口
     *
     * @param context     应用上下文
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        回码返回数据
     */
    public static void onActivityResult(Context context, int requestCode,
                                        int resultCode, Intent data) {
        try {
            load(context);
            // The base class ignores activity results unless a channel overrides it.
            payInterFace.onActivityResult(context, requestCode, resultCode,
                    data);
        } catch (Exception e) {
            Log.e("qualatec log", "onActivityResult error.");
            e.printStackTrace();
        }
    }

    /**
     * 查询订单状态
     *
     * @param context
     * @param orderKey
     * @param orderSerial
     * @param callback
     */
    public static void queryOrderResutl(Context context, String orderKey,
                                  String orderSerial, TWCallback callback) {
        try {
            load(context);
            // The order key and serial reach the channel unchanged; this class does not check
            // them.
            payInterFace.queryOrderResult(context, orderKey, orderSerial, callback);
        } catch (Exception e) {
            // Unlike the other methods, a failure here is not logged; only PayQueryTwSDKException
            // is reported, with three null data arguments.
            CallBackUtil.payQueryResultCallBack(ResultCode.PayQueryTwSDKException,
                    null, null, null, callback);
        }
    }

}
