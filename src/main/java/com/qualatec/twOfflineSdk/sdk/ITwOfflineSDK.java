/*
 * Declares the contract for an offline SDK: two ways to initialize, hooks that mirror the Android
 * Activity lifecycle, order and payment calls split into carrier and channel groups, login, order
 * bookkeeping and real-name certification. Only signatures are declared, so an implementation
 * defines the call order and the threading. Callers reach results either through return values
 * (UserInfo, a pay icon id) or through callback interfaces passed in.
 */
package com.qualatec.twOfflineSdk.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.qualatec.twOfflineSdk.bean.CheckOrderResult;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.bean.UserInfo;
import com.qualatec.twOfflineSdk.callback.CertificationCallback;
import com.qualatec.twOfflineSdk.callback.CheckNumberCallback;
import com.qualatec.twOfflineSdk.callback.CheckOrderCallback;
import com.qualatec.twOfflineSdk.callback.TwInitCallback;

import java.util.Map;

/**
 * 离线sdk接口
 */
public interface ITwOfflineSDK {
    /**
     * Overload without a callback; the three-argument form below takes a TwInitCallback as well.
     */
    void init(final Activity activity, String applicationId);

    /**
     * 初始化 回调callback
     *
     * @param activity
     * @param applicationId
     * @param initCallback
     */
    void init(Activity activity, String applicationId, TwInitCallback initCallback);

    void launch(Application appliction);

    void consume(final String goodsId, String orderNumber, Activity activity);

    /**
     * These lifecycle methods share the names and Activity argument of Activity's own callbacks,
     * so a host would forward each one from the matching callback.
     */
    void onCreate(Activity context);

    void onNewIntent(Intent intent);

    void onStart(Activity context);

    void onResume(Activity context);

    void onPause(Activity context);

    void onStop(Activity context);

    void onRestart(Activity context);

    void onDestroy(Activity context);

    /**
     * Takes a map from a String key to CheckOrderResult and reports through CheckOrderCallback;
     * this is separate from the lower-case checkorder further down.
     */
    void checkOrder(Map<String, CheckOrderResult> mapOrdersResult, CheckOrderCallback callback);

    UserInfo loginChannel(Activity activity);

    UserInfo loginChannelWithoutUi(Activity activity);

    void openCommunity(Activity activity);

    void initPush();

    void exit(Activity activity);

    void saveOrder(String payCode, String time, String orderNumber, Context context);

    void cleanOrder(String time, Context context);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * The carrier and channel calls all take the same PayWay, order number and Activity; they
     * differ only by operation name.
     */
    void carrierOrder(PayWay payWay, String orderNumber, Activity activity);

    void carrierPay(PayWay payWay, String orderNumber, Activity activity);

    void carrierCancelOrder(PayWay payWay, String orderNumber, Activity activity);

    void carrierQueryOrder(PayWay payWay, String orderNumber, Activity activity);

    void channelOrder(PayWay payWay, String orderNumber, Activity activity);

    void channelPay(PayWay payWay, String orderNumber, Activity activity);

    void channelQueryOrder(PayWay payWay, String orderNumber, Activity activity);

    int getPayIconByType(Context context, String paywayId);

    /**
     * Different from checkOrder above: this one takes no order map and reports through a
     * CheckNumberCallback.
     */
    void checkorder(CheckNumberCallback checkNumberCallback);

    void openCertification(Activity activity, CertificationCallback callback);

    /**
     * Same arguments as openCertification, plus an isOnlyRemind flag.
     */
    void showCertification(Activity activity, CertificationCallback callback, boolean isOnlyRemind);
}
