/*
 * Default TwOfflineSDKImpl that forwards lifecycle events and carrier pay, order and query calls
 * to a carrierService delegate when one is set. Without a delegate, lifecycle calls do nothing and
 * carrier calls report failure through CallbackManager, so callers still get a result. Channel pay
 * and channel order report code 9999 at once, and cancel order reports success. consume writes a
 * local record through RecordManager for goods configured in QualatecPayConfig. Nothing in this
 * class assigns carrierService, so as written each delegating method takes its null branch.
 */
package com.qualatec.twOfflineSdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.callback.CertificationCallback;
import com.qualatec.twOfflineSdk.callback.ReturnCode;
import com.qualatec.twOfflineSdk.callback.TwInitCallback;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.record.RecordManager;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;
import com.qualatec.twOfflineSdk.tools.LogUtils;

/**
 * 默认实现，生命周期和运营商支付转发给carrierService
 */
public class BaseProxy extends TwOfflineSDKImpl implements CertificationCallback {
    /**
     * Delegate for lifecycle and carrier calls; every use is guarded by a null check.
     */
    private TwOfflineSDKImpl carrierService;


    /**
     * Empty hook, run by the three-argument init before the callback fires.
     */
    @Override
    public void init(Activity context, String gameId) {
    }

    /**
     * init后回调 {@link TwInitCallback#initFinished(boolean)}
     *
     * @param context
     * @param initCallback
     */
    @Override
    public void init(final Activity context, String gameId, final TwInitCallback initCallback) {
        LogUtils.i("do base init");
        init(context, gameId);

        // Success is reported unconditionally once the two-argument init returns; initCallback
        // must not be null, and an exception from init skips the callback.
        initCallback.initFinished(true);
    }

    /**
     * Only logs; no delegate is created here.
     */
    public void syncCarrierService() {
        LogUtils.i("没有运营商支付");
    }

    /**
     * Every lifecycle method below follows the same rule: forward to the delegate if present,
     * otherwise do nothing.
     */
    @Override
    public void onResume(Activity context) {
        if (carrierService != null) {
            carrierService.onResume(context);
            return;
        }
    }

    @Override
    public void onPause(Activity context) {
        if (carrierService != null) {
            carrierService.onPause(context);
            return;
        }

    }

    @Override
    public void onStop(Activity context) {
        if (carrierService != null) {
            carrierService.onStop(context);
            return;
        }

    }

    @Override
    public void onDestroy(Activity context) {
        if (carrierService != null) {
            carrierService.onDestroy(context);
            return;
        }
    }

    private void onDestroy() {

    }

    @Override
    public void onRestart(Activity context) {
        if (carrierService != null) {
            carrierService.onRestart(context);
            return;
        }
    }

    @Override
    public void onStart(Activity context) {
        if (carrierService != null) {
            carrierService.onStart(context);
            return;
        }
    }

    @Override
    public void onCreate(Activity context) {
        if (carrierService != null) {
            carrierService.onCreate(context);
            return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (carrierService != null) {
            carrierService.onActivityResult(requestCode, resultCode, data);
            return;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A null intent is only logged; it is still forwarded to the delegate.
        if (null == intent) {
            LogUtils.e("Intent : onNewIntent intent =null");
        }
        if (carrierService != null) {
            carrierService.onNewIntent(intent);
            return;
        }
    }

    /**
     * 调用运营商支付，没有carrierService时回调支付失败
     */
    @Override
    public void carrierPay(PayWay payWay, String orderNumber, Activity context) {
        LogUtils.i("进行运营商支付");
        if (carrierService != null) {
            // The current goods and pay way are copied onto the delegate before it is called, so
            // its own callbacks report the same purchase.
            carrierService.setCurPayGood(getCurPayGood());
            carrierService.setCurPayWay(getCurPayWay());
            carrierService.carrierPay(payWay, orderNumber, context);
        } else {
            // payWay must be non-null here because its real price goes into the failure callback;
            // the order number fills both order fields.
            LogUtils.w("carrierService is null");
            // 表示购买失败，调用回调
            CallbackManager.onPayCallBack(ReturnCode.PAY_MSG_FAILURE, "支付失败", orderNumber, orderNumber, payWay.getRealPrice());
        }
    }

    @Override
    public void channelPay(PayWay payWay, String orderNumber, Activity context) {
        // Reports code 9999 with the order number in both order fields and no delegate involved;
        // channelOrder below does the same.
        CallbackManager.onPayCallBack(9999, "支付成功", orderNumber,
                orderNumber, payWay.getRealPrice());
    }

    /**
     * Empty, so no query callback fires for channel orders.
     */
    @Override
    public void channelQueryOrder(PayWay payWay, String orderNumber, Activity context) {
    }

    @Override
    public void channelOrder(PayWay payWay, String orderNumber, Activity context) {
        CallbackManager.onPayCallBack(9999, "支付成功", orderNumber,
                orderNumber, payWay.getRealPrice());
    }

    /**
     * 调用运营商订购，没有carrierService时回调支付失败
     */
    @Override
    public void carrierOrder(PayWay payWay, String orderNumber, Activity context) {
        LogUtils.i("carrierOrder 进行运营商订购");
        if (carrierService != null) {
            // Same copy-then-delegate order as carrierPay.
            carrierService.setCurPayGood(getCurPayGood());
            carrierService.setCurPayWay(getCurPayWay());
            carrierService.carrierOrder(payWay, orderNumber, context);
        } else {
            LogUtils.w("carrierService is null");
            // 表示购买失败，调用回调
            CallbackManager.onPayCallBack(ReturnCode.PAY_MSG_FAILURE, "支付失败", orderNumber, orderNumber, payWay.getRealPrice());
        }
    }

    @Override
    public void carrierQueryOrder(PayWay payWay, String orderNumber, Activity context) {
        LogUtils.i("carrierOrder 进行运营商订购查询");
        if (carrierService != null) {
            carrierService.setCurPayGood(getCurPayGood());
            carrierService.setCurPayWay(getCurPayWay());
            carrierService.carrierQueryOrder(payWay, orderNumber, context);
        } else {
            // Unlike the pay paths, a missing delegate is reported through the query callback, not
            // the pay callback.
            LogUtils.w("carrierService is null");
            // 表示查询失败，调用查询回调
            CallbackManager.onQueryCallBack(1);
        }
    }

    /**
     * 取消订购
     */
    @Override
    public void carrierCancelOrder(PayWay payWay, String orderNumber, Activity context) {
        // Reports PAY_MSG_SUCCESS through the pay callback without contacting any delegate.
        LogUtils.i("取消订购成功");
        CallbackManager.onPayCallBack(ReturnCode.PAY_MSG_SUCCESS, "订购成功", orderNumber,
                orderNumber, payWay.getRealPrice());
    }

    @Override
    public void verifyFinished(boolean isVerified, boolean isYoung) {

    }

    @Override
    public void openCertification(Activity mActivity, CertificationCallback verifyLister) {
        // Only logs; verifyLister is never called, so a caller waiting for a result gets none.
        LogUtils.i("Baseproxy openCertification ===");
    }

    @Override
    public void showCertification(Activity mActivity, CertificationCallback verifyLister, boolean isManual) {
        // Likewise only logs, and verifyLister is not invoked.
        LogUtils.i("Baseproxy showCertification ===");
    }

    /**
     * 记录一次消费
     */
    @Override
    public void consume(String goodsId, String orderNumber, Activity context) {

        // Goods without a configured pay-way list are skipped with a warning, and no record is
        // written.
        Goods goods = QualatecPayConfig.getPayGood(goodsId);
        if (goods == null || goods.getPayWayList() == null) {
            LogUtils.w("consume 没有配置支付方式");
            return;
        }
        // 进行本地记录
        RecordManager rm = new RecordManager(context);
        // A new RecordManager is built on each call, bound to the given context.
        rm.addConsumeRecord(goods, orderNumber);

    }


    @Override
    public void initPush() {
        LogUtils.i("baseProxy initPush");
    }

    private void initAllCarrier(final Application application) {
    }

    @Override
    public void launch(Application application) {
    }

    @Override
    public void openCommunity(Activity context) {

    }
}
