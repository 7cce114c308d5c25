/*
 * Abstract base for an Android offline payment SDK that gates login and payment behind
 * initialisation and sends every outcome through static CallbackManager methods rather than return
 * values. doInit checks the app id against QualatecPayConfig, runs any asset-enabled splash
 * screens as a chain of callbacks, then calls the subclass init and sets isInit. loginQualatec
 * needs isInit and sets isLogined. The pay, order, cancel and query entry points need isLogined,
 * look up Goods by pay code and dispatch to overridable channel or carrier hooks. Static helpers
 * do encrypted remote key-value storage, code redemption and APK install, and instance helpers
 * keep pending orders and daily upload timestamps in local storage.
 */
package com.qualatec.twOfflineSdk.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.qualatec.twOfflineSdk.bean.CacheModel;
import com.qualatec.twOfflineSdk.bean.CheckOrderResult;
import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.LoginTypeBean;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.bean.ReturnModel;
import com.qualatec.twOfflineSdk.bean.UserInfo;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.callback.CertificationCallback;
import com.qualatec.twOfflineSdk.callback.CheckNumberCallback;
import com.qualatec.twOfflineSdk.callback.CheckOrderCallback;
import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.callback.MatchServiceTems;
import com.qualatec.twOfflineSdk.callback.PayAllowedCallback;
import com.qualatec.twOfflineSdk.callback.ReturnCode;
import com.qualatec.twOfflineSdk.callback.StartGameCenterCallback;
import com.qualatec.twOfflineSdk.callback.TwGameDeeplinkCallback;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.callback.TwRedeemCallback;
import com.qualatec.twOfflineSdk.callback.TwRedeemErrorCode;
import com.qualatec.twOfflineSdk.callback.TwRedeemErrorMessage;
import com.qualatec.twOfflineSdk.callback.TwStorageErrorCode;
import com.qualatec.twOfflineSdk.callback.TwStorageGetCallBack;
import com.qualatec.twOfflineSdk.callback.TwStorageSetCallBack;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;
import com.qualatec.twOfflineSdk.net.RequestConstant;
import com.qualatec.twOfflineSdk.net.RequestUrl;
import com.qualatec.twOfflineSdk.paycfg.PayConfigUtil;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.CertificationUtil;
import com.tw.velnelin.sdk.tool.DigestUtil;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.Resource;
import com.qualatec.twOfflineSdk.tools.StringUtils;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.qualatec.twOfflineSdk.ui.TwMultiPayDialog;
import com.qualatec.twOfflineSdk.ui.TwServiceNoteDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses provide init and may override the channel and carrier hooks, whose defaults here
 * report failure, report a fixed code or do nothing. State shared across calls lives in the two
 * flags, the current goods and pay-way fields, and QualatecPayConfig's process-wide paying flag.
 */
public abstract class TwOfflineSDKImpl implements ITwOfflineSDK {
    /**
     * Becomes true only after init(activity, appId) returns without throwing inside the private
     * doInit. loginQualatec refuses to run while it is false.
     */
    private boolean isInit = false;
    /**
     * Every payment, order, cancel and query entry point checks this flag first. loginQualatec
     * sets it, and setLogined lets callers set it directly.
     */
    private boolean isLogined = false;

    public boolean isLogined() {
        return isLogined;
    }

    public void setLogined(boolean logined) {
        isLogined = logined;
    }

    private boolean isOrder = false;

    /**
     * Each pay, order, cancelOrder and queryOrder call overwrites these two fields before
     * dispatching, so a subclass hook can read the item in flight through the getters. They hold
     * only the latest request.
     */
    private Goods curPayGood;
    private PayWay curPayWay;

    public Goods getCurPayGood() {
        return curPayGood;
    }

    public void setCurPayGood(Goods curPayGood) {
        this.curPayGood = curPayGood;
    }

    public PayWay getCurPayWay() {
        return curPayWay;
    }

    public void setCurPayWay(PayWay curPayWay) {
        this.curPayWay = curPayWay;
    }

    /*
     *用户登录接口
     */
    public final void loginQualatec(Activity context) {
        // A login attempted before the init callback has completed fails at once with empty user
        // fields. Callers must wait for the init callback before logging in.
        if (!isInit) {
            LogUtils.w("还没有进行初始化，无法登录");
            CallbackManager.onLoginCallBack(ReturnCode.LOGIN_MSG_FAILURE, "", "", "");
            return;
        }
        LogUtils.i("登录开始");
        isLogined = true;

        try {
            final UserInfo userInfo = loginChannel(context);

            // A null result from the channel ends here, and no CallbackManager call is made.
            if (userInfo == null) {
                LogUtils.w("userInfo is null");
                return;
            }
            LogUtils.i("登录成功");
            // The Handler binds to the calling thread's Looper, so this method must run on a
            // thread that has one, such as the UI thread. Otherwise the Handler constructor
            // throws, and the catch below reports LOGIN_MSG_FAILURE. The success callback fires
            // 500 ms later with the channel's user id, nickname and token.
            Handler handle = new Handler();
            handle.postDelayed(new Runnable() {

                @Override
                public void run() {
                    CallbackManager.onLoginCallBack(ReturnCode.LOGIN_MSG_SUCCESS, userInfo.getQualatecUserId(), userInfo.getNickName(), userInfo.getToken());

                }
            }, 500);

        } catch (Exception e) {
            LogUtils.w("登录异常:" + e.getMessage());
            CallbackManager.onLoginCallBack(ReturnCode.LOGIN_MSG_FAILURE, "", "", "");
        }
    }

    /**
     * called when sdk performs login
     *
     * @param context
     */
    @Override
    public UserInfo loginChannel(Activity context) {
        // The default login makes no network or UI call. It returns a UserInfo with every string
        // field empty and a success code, so loginQualatec reports success with empty ids unless a
        // subclass overrides this method.
        UserInfo uerInfo = new UserInfo();
        uerInfo.setChannelUserId("");
        uerInfo.setNickName("");
        uerInfo.setQualatecUserId("");
        uerInfo.setToken("");
        uerInfo.setCode(ReturnCode.LOGIN_MSG_SUCCESS);
        return uerInfo;
    }

    @Override
    public UserInfo loginChannelWithoutUi(Activity context) {
        // Returns the same empty-field success result as loginChannel, for the login path that
        // shows no UI.
        UserInfo uerInfo = new UserInfo();
        uerInfo.setChannelUserId("");
        uerInfo.setNickName("");
        uerInfo.setQualatecUserId("");
        uerInfo.setToken("");
        uerInfo.setCode(ReturnCode.LOGIN_MSG_SUCCESS);
        return uerInfo;
    }


    /*
     *应用初始化接口
     */
    public final void doInit(final Activity activity, final String appId, final TwOfflineCallback callback) {
        LogUtils.i("doInit  begin");
        // Falls back to "0" when the config or its channel id is absent. This value is what the
        // failure callback below reports as the channel id.
        String mchId = "0";
        if (QualatecPayConfig.getPayConfig() != null && QualatecPayConfig.getPayConfig().getChannelsId() != null) {
            mchId = QualatecPayConfig.getPayConfig().getChannelsId();
        }
        final String cId = mchId;

        // Init continues only when the configured application id equals appId, ignoring case. A
        // missing config or a missing id counts as a mismatch and gives INIT_MSG_FAILURE with no
        // splash shown.
        if (QualatecPayConfig.getPayConfig() != null &&
                QualatecPayConfig.getPayConfig().getApplicationId() != null &&
                QualatecPayConfig.getPayConfig().getApplicationId().equalsIgnoreCase(appId)) {
            LogUtils.i("appId verify successed");

            // When QualatecPayConfig reports that the splash has already been shown, both
            // asset-driven splashes are skipped and init runs at once.
            if (QualatecPayConfig.isSplashShow()) {
                doInit(activity, appId, cId);
            } else {
                // Each flag is true only when the asset value is exactly the string "true". Any
                // other value, including "TRUE" or "1", turns that splash off.
                final boolean isTwSplash = (Tools.getValueFromAssetsByParamName(activity, "twOfflinePay.xml", "splashTwScreen").equals("true")) ? true : false;
                final boolean isBannerSplash = (Tools.getValueFromAssetsByParamName(activity, "twSetting.xml", "splashBanner").equals("true")) ? true : false;
                LogUtils.i("拓维开始闪屏 isTwSplash：" + isTwSplash);

                // The splashes chain through callbacks: first the logo splash, then the banner
                // splash if it is enabled, then doInit. Init therefore waits until every enabled
                // splash has finished. For example, with isTwSplash true and isBannerSplash false,
                // the logo is shown and its callback calls doInit directly.
                if (isTwSplash) {
                    Tools.setChanenlLogo(activity, DeviceUtil.isLandScape(activity),
                            Resource.getDrawable(activity, "tw_logo_l"),
                            Resource.getDrawable(activity, "tw_logo_p"), new TwOfflineCallback() {
                                @Override
                                public void onResponse(int eventCode, String message) {
                                    LogUtils.i("TwSplash ended");
                                    if (isBannerSplash) {
                                        LogUtils.i("Tw BannerSplash started");
                                        // The banner splash passes the same drawable for landscape
                                        // and portrait, so orientation does not change what is
                                        // shown.
                                        Tools.setChanenlLogo(activity, DeviceUtil.isLandScape(activity),
                                                Resource.getDrawable(activity, "tw_logo_bh"),
                                                Resource.getDrawable(activity, "tw_logo_bh"), new TwOfflineCallback() {
                                                    @Override
                                                    public void onResponse(int eventCode, String message) {
                                                        LogUtils.i("Tw BannerSplash ended");
                                                        doInit(activity, appId, cId);
                                                    }
                                                });
                                    } else {
                                        doInit(activity, appId, cId);
                                    }
                                }
                            });
                } else if (isBannerSplash) {
                    LogUtils.i("Tw BannerSplash started");
                    Tools.setChanenlLogo(activity, DeviceUtil.isLandScape(activity),
                            Resource.getDrawable(activity, "tw_logo_bh"),
                            Resource.getDrawable(activity, "tw_logo_bh"), new TwOfflineCallback() {
                                @Override
                                public void onResponse(int eventCode, String message) {
                                    LogUtils.i("Tw BannerSplash ended");
                                    doInit(activity, appId, cId);
                                }
                            });
                } else {
                    doInit(activity, appId, cId);
                }
            }
        } else {
            LogUtils.w("appId verify failed");
            CallbackManager.onInitCallBack(ReturnCode.INIT_MSG_FAILURE, mchId);
        }
    }

    /**
     * Runs the subclass init first. If it throws, INIT_MSG_FAILURE is reported with the channel
     * id, isInit stays false, and no service note is shown.
     */
    private void doInit(final Activity activity, String appId, String cId) {
        try {
            init(activity, appId);
        } catch (Exception e) {
            LogUtils.w("执行渠道初始化工作 error:" + e.getMessage());
            CallbackManager.onInitCallBack(ReturnCode.INIT_MSG_FAILURE, cId);
            return;
        }
        isInit = true;
        final String fCid = cId;
        // This flag is read through QualatecPayConfig.getGameContext rather than the activity
        // argument, so the game context must already be set in the config.
        boolean showServiceNote = (Tools.getValueFromAssetsByParamName(QualatecPayConfig.getGameContext(), "twSetting.xml", "serviceNote").equals("true")) ? true : false;
        if (showServiceNote) {
            // This anonymous Handler uses the calling thread's Looper and shows the service-note
            // dialog about 1500 ms later, passing the channel id. In this branch the method itself
            // sends no init callback; only the dialog receives fCid.
            Handler handle = new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    super.handleMessage(msg);
                    TwServiceNoteDialog.getTwServiceNoteDialog(activity).showServiceDialog(fCid);
                    LogUtils.i("TwServiceNoteDialog  opened");
                }
            };
            int time = 1500;
            LogUtils.i("dellayTime:" + time);
            handle.sendEmptyMessageDelayed(0, time);
        } else {
            // Without a service note, success is reported right after init, within the same call.
            CallbackManager.onInitCallBack(ReturnCode.INIT_MSG_SUCCESS, fCid);
            LogUtils.i("doInit success");
        }
    }

    /**
     * called when sdk opens certification
     *
     * @param context
     * @param listener
     */
    @Override
    public void openCertification(Activity context, CertificationCallback listener) {
        // The default only logs; the CertificationCallback is never called.
        LogUtils.i("TwOfflineSDKImpl openCertification ===");
    }

    @Override
    public void showCertification(Activity context, CertificationCallback listener, boolean isExit) {
        LogUtils.i("TwOfflineSDKImpl showCertification ===");
    }

    /*
     *应用支付接口
     */
    public final void doPay(String payCode, String orderNumber, Activity activity, String payInfoStr) {
        // Guards run in this order: login, then arguments, then the global paying flag, then goods
        // lookup. Each failure sends PAY_MSG_FAILURE with orderNumber in both order fields and
        // returns before any pay way is touched.
        if (!isLogined) {
            LogUtils.w("尚未登录，无法调用支付服务");
            CallbackManager.onPayCallBack(ReturnCode.PAY_MSG_FAILURE, "尚未登录，无法调用支付服务", orderNumber, orderNumber, null);
            return;
        }
        // A null orderNumber is replaced by "" so the failure callback never receives null order
        // numbers. A null activity also fails here, before any runOnUiThread call could
        // dereference it.
        if (!StringUtils.isStrValid(payCode) || !StringUtils.isStrValid(orderNumber) || activity == null) {
            String orderNum = "";
            if (orderNumber != null) {
                orderNum = orderNumber;
            }
            CallbackManager.onPayCallBack(ReturnCode.PAY_MSG_FAILURE, "参数错误", orderNum, orderNum, null);
            LogUtils.w("参数错误");
            return;
        }
        // The paying flag is process-wide in QualatecPayConfig. While it is set, a new request
        // fails at once, and a long toast is posted to the UI thread so it can be shown from any
        // calling thread.
        if (QualatecPayConfig.isPaying()) {
            CallbackManager.onPayCallBack(ReturnCode.PAY_MSG_FAILURE, "支付正在进行中", orderNumber, orderNumber, null);
            LogUtils.w("支付正在进行中");
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(activity, "上一次支付尚未结束，请稍后再试", Toast.LENGTH_LONG).show();
                }
            });

            return;
        }
        // Goods come from the pay configuration by payCode. A missing goods entry or a null
        // pay-way list fails here, so the lists below are never null.
        Goods payGood = QualatecPayConfig.getPayGood(payCode);
        if (payGood == null || payGood.getPayWayList() == null) {
            CallbackManager.onPayCallBack(ReturnCode.PAY_MSG_FAILURE, "没有配置支付方式", orderNumber, orderNumber, null);
            LogUtils.w("没有配置支付方式");
            return;
        }

        List<PayWay> payWayList = payGood.getPayWayList();
        // The paying flag is set before any pay way is tried. A pay way whose operator is
        // OPERATOR_THIRD is paid and ends the loop. Other pay ways go through only when payInfoStr
        // equals OPERATOR_CARRIER, so payInfoStr must be non-null whenever such entries come
        // first.
        if (payWayList.size() > 1) {
            QualatecPayConfig.setPaying(true);
            for (PayWay payWay : payWayList) {
                if (payWay.getOperators().equals(PayConfigUtil.OPERATOR_THIRD)) {
                    pay(payWay, payGood, orderNumber, activity);
                    break;
                } else if (payInfoStr.equals(PayConfigUtil.OPERATOR_CARRIER)) {
                    if (!payWay.getOperators().equals(PayConfigUtil.OPERATOR_THIRD)) {
                        pay(payWay, payGood, orderNumber, activity);
                    }
                } else {
                    CallbackManager.onPayCallBack(ReturnCode.PAY_MSG_FAILURE, "没有配置支付方式", orderNumber, orderNumber, null);
                    LogUtils.w("没有配置支付方式");
                    continue;
                }
            }
        } else if (payWayList.size() == 1) {
            // With exactly one pay way, the paying flag is set, an optional discount toast is
            // posted, and pay runs whatever the operator is.
            QualatecPayConfig.setPaying(true);
            PayWay payWay = payWayList.get(0);
            // A selloff of "100" or an invalid string means no discount, and no toast is shown.
            if (payWay != null && StringUtils.isStrValid(payWay.getSelloff()) && !"100".equals(payWay.getSelloff())) {
                final PayWay finalWay = payWay;
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        String sellOff = finalWay.getSelloff();
                        // Cuts the text from the last '0' onward, so "80" becomes "8" and the
                        // toast reads as an 8 discount. "85" has no '0' and is shown unchanged.
                        if (sellOff.contains("0")) {
                            sellOff = sellOff.substring(0, sellOff.lastIndexOf("0"));
                        }
                        Toast.makeText(activity, "使用微信、支付宝等方式支付享受" + sellOff + "折优惠", Toast.LENGTH_LONG).show();
                    }
                });
            }
            pay(payWayList.get(0), payGood, orderNumber, activity);
        } else {
            CallbackManager.onPayCallBack(ReturnCode.PAY_MSG_FAILURE, "没有配置支付方式", orderNumber, orderNumber, null);
            LogUtils.w("没有配置支付方式");
        }
    }

    /**
     * Runs the same guards as the four-argument overload but takes no payInfoStr. With several pay
     * ways, isTwMultiPayDialog() decides between a picker dialog and a fixed selection by
     * payTypeId().
     */
    public final void doPay(String payCode, String orderNumber, Activity activity) {

        if (!isLogined) {
            LogUtils.w("尚未登录，无法调用支付服务");
            CallbackManager.onPayCallBack(ReturnCode.PAY_MSG_FAILURE, "尚未登录，无法调用支付服务", orderNumber, orderNumber, null);
            return;
        }
        if (!StringUtils.isStrValid(payCode) || !StringUtils.isStrValid(orderNumber) || activity == null) {
            String orderNum = "";
            if (orderNumber != null) {
                orderNum = orderNumber;
            }
            CallbackManager.onPayCallBack(ReturnCode.PAY_MSG_FAILURE, "参数错误", orderNum, orderNum, null);
            LogUtils.w("参数错误");
            return;
        }
        if (QualatecPayConfig.isPaying()) {
            CallbackManager.onPayCallBack(ReturnCode.PAY_MSG_FAILURE, "支付正在进行中", orderNumber, orderNumber, null);
            LogUtils.w("支付正在进行中");
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(activity, "上一次支付尚未结束，请稍后再试", Toast.LENGTH_LONG).show();
                }
            });

            return;
        }
        Goods payGood = QualatecPayConfig.getPayGood(payCode);
        if (payGood == null || payGood.getPayWayList() == null) {
            CallbackManager.onPayCallBack(ReturnCode.PAY_MSG_FAILURE, "没有配置支付方式", orderNumber, orderNumber, null);
            LogUtils.w("没有配置支付方式");
            return;
        }

        List<PayWay> payWayList = payGood.getPayWayList();
        if (payWayList.size() > 1) {
            // When a subclass turns the dialog off, the pay way whose id equals payTypeId() as a
            // string is paid. For example, payTypeId() 3 matches id "3". This branch does not set
            // the paying flag itself.
            if (!isTwMultiPayDialog()) {

                for (PayWay payWay : payWayList) {
                    LogUtils.i("payWay.getId(): " + payWay.getId() + ",payTypeId():" + payTypeId());
                    if (payWay.getId().equals(payTypeId() + "")) {
                        pay(payWay, payGood, orderNumber, activity);
                        break;
                    } else if (payTypeId() == 0) {
                        CallbackManager.onPayCallBack(ReturnCode.PAY_MSG_FAILURE, "payTypeId()值为0支付出现异常!", orderNumber, orderNumber, null);
                    }
                }
            } else {
                // The flag is set before the dialog opens, so further pay calls are refused while
                // TwMultiPayDialog handles this order.
                QualatecPayConfig.setPaying(true);

                TwMultiPayDialog.getMultiPayDialog(activity).doPayDialog(orderNumber, payGood);
            }
        } else if (payWayList.size() == 1) {
            // The single-pay-way path is the same as in the other overload: set the flag, post an
            // optional discount toast, then pay.
            QualatecPayConfig.setPaying(true);
            PayWay payWay = payWayList.get(0);
            if (payWay != null && StringUtils.isStrValid(payWay.getSelloff()) && !"100".equals(payWay.getSelloff())) {
                final PayWay finalWay = payWay;
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        String sellOff = finalWay.getSelloff();
                        if (sellOff.contains("0")) {
                            sellOff = sellOff.substring(0, sellOff.lastIndexOf("0"));
                        }
                        Toast.makeText(activity, "使用微信、支付宝等方式支付享受" + sellOff + "折优惠", Toast.LENGTH_LONG).show();
                    }
                });
            }
            pay(payWayList.get(0), payGood, orderNumber, activity);
        } else {
            CallbackManager.onPayCallBack(ReturnCode.PAY_MSG_FAILURE, "没有配置支付方式", orderNumber, orderNumber, null);
            LogUtils.w("没有配置支付方式");
        }
    }

    /*
     *点完应用支付按钮后，进入无密码支付调用接口
     *@参数payCode 要售卖的商品名
     *@参数orderNumber 厂商的订单号
     *@参数activity 游戏启动Activity
     */
    public final void doOrder(String payCode, String orderNumber, Activity activity) {
        // Runs the same guards as doPay, then takes the pay way from the configured current
        // carrier pay way rather than from the position in the goods list.
        if (!isLogined) {
            LogUtils.w("尚未登录，无法调用支付服务");
            CallbackManager.onPayCallBack(ReturnCode.PAY_MSG_FAILURE, "尚未登录，无法调用支付服务", orderNumber, orderNumber, null);
            return;
        }
        if (!StringUtils.isStrValid(payCode) || !StringUtils.isStrValid(orderNumber) || activity == null) {
            String orderNum = "";
            if (orderNumber != null) {
                orderNum = orderNumber;
            }
            CallbackManager.onPayCallBack(ReturnCode.PAY_MSG_FAILURE, "参数错误", orderNum, orderNum, null);
            LogUtils.w("参数错误");
            return;
        }
        if (QualatecPayConfig.isPaying()) {
            CallbackManager.onPayCallBack(ReturnCode.PAY_MSG_FAILURE, "支付正在进行中", orderNumber, orderNumber, null);
            LogUtils.w("支付正在进行中");
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(activity, "上一次支付尚未结束，请稍后再试", Toast.LENGTH_LONG).show();
                }
            });

            return;
        }
        Goods payGood = QualatecPayConfig.getPayGood(payCode);
        if (payGood == null || payGood.getPayWayList() == null) {
            CallbackManager.onPayCallBack(ReturnCode.PAY_MSG_FAILURE, "没有配置支付方式", orderNumber, orderNumber, null);
            LogUtils.w("没有配置支付方式");
            return;
        }
        List<PayWay> payWayList = payGood.getPayWayList();
        // getPayConfig() is dereferenced without a null check, so the pay configuration must be
        // loaded before this call.
        PayWay carrierPayWay = QualatecPayConfig.getPayConfig().getCurCarrierPayWay();
        if (carrierPayWay == null || carrierPayWay.getId() == null) {
            CallbackManager.onPayCallBack(ReturnCode.PAY_MSG_FAILURE, "没有配置支付方式", orderNumber, orderNumber, null);
            LogUtils.w("没有配置支付方式");
        } else {
            order(carrierPayWay, payGood, orderNumber, activity, payWayList);
        }
    }

    /*
	 *点完应用订购按钮后，进入无密码退订调用接口
	 *@参数payCode 要售卖的商品名
	 *@参数orderNumber 厂商的订单号
	 *@参数activity 游戏启动Activity
	 */
    public final void doCancelOrder(String payCode, String orderNumber, Activity activity) {
        // Uses the same login, argument and goods checks as doOrder but skips the paying-flag
        // check, so a cancel can run while a payment is in progress.
        if (!isLogined) {
            LogUtils.w("尚未登录，无法调用退订服务");
            CallbackManager.onPayCallBack(ReturnCode.PAY_MSG_FAILURE, "尚未登录，无法调用退订服务", orderNumber, orderNumber, null);
            return;
        }
        if (!StringUtils.isStrValid(payCode) || !StringUtils.isStrValid(orderNumber) || activity == null) {
            String orderNum = "";
            if (orderNumber != null) {
                orderNum = orderNumber;
            }
            CallbackManager.onPayCallBack(ReturnCode.PAY_MSG_FAILURE, "参数错误", orderNum, orderNum, null);
            LogUtils.w("参数错误");
            return;
        }

        Goods payGood = QualatecPayConfig.getPayGood(payCode);
        if (payGood == null || payGood.getPayWayList() == null) {
            CallbackManager.onPayCallBack(ReturnCode.PAY_MSG_FAILURE, "没有配置支付方式", orderNumber, orderNumber, null);
            LogUtils.w("没有配置支付方式");
            return;
        }
        List<PayWay> payWayList = payGood.getPayWayList();
        PayWay carrierPayWay = QualatecPayConfig.getPayConfig().getCurCarrierPayWay();
        if (carrierPayWay == null || carrierPayWay.getId() == null) {
            CallbackManager.onPayCallBack(ReturnCode.PAY_MSG_FAILURE, "没有配置支付方式", orderNumber, orderNumber, null);
            LogUtils.w("没有配置支付方式");
        } else {
            cancelOrder(carrierPayWay, payGood, orderNumber, activity, payWayList);
        }
    }


    /*
     *应用查询订单接口
     */
    public final void doQueryOrder(String payCode, String orderNumber, Activity activity) {
        // Each failure here reports only QUERY_ORDER_QUERY_FAILED through onQueryCallBack, without
        // the order number.
        if (!isLogined) {
            LogUtils.w("尚未登录，无法调用查询服务");
            CallbackManager.onQueryCallBack(ReturnCode.QUERY_ORDER_QUERY_FAILED);
            return;
        }
        if (!StringUtils.isStrValid(payCode) || !StringUtils.isStrValid(orderNumber) || activity == null) {
            String orderNum = "";
            if (orderNumber != null) {
                orderNum = orderNumber;
            }
            CallbackManager.onQueryCallBack(ReturnCode.QUERY_ORDER_QUERY_FAILED);
            LogUtils.w("参数错误");
            return;
        }

        Goods payGood = QualatecPayConfig.getPayGood(payCode);
        if (payGood == null || payGood.getPayWayList() == null) {
            CallbackManager.onQueryCallBack(ReturnCode.QUERY_ORDER_QUERY_FAILED);
            LogUtils.w("没有配置支付方式");
            return;
        }
        List<PayWay> payWayList = payGood.getPayWayList();
        PayWay carrierPayWay = QualatecPayConfig.getPayConfig().getCurCarrierPayWay();
        if (carrierPayWay == null || carrierPayWay.getId() == null) {
            CallbackManager.onQueryCallBack(ReturnCode.QUERY_ORDER_QUERY_FAILED);
            LogUtils.w("没有配置支付方式");
        } else {
            queryOrder(carrierPayWay, payGood, orderNumber, activity, payWayList);
        }
    }

    /**
     * Finds the goods' own PayWay with the same id as the carrier pay way, so price and operator
     * come from the goods entry. If no id matches, nothing is called and no callback fires. Every
     * list entry must have a non-null id.
     */
    private void pay(PayWay carrierPayWay, Goods payGood, String orderNumber, Activity activity, List<PayWay> payWayList) {

        for (PayWay payWay : payWayList) {
            if (payWay.getId().equals(carrierPayWay.getId())) {
                pay(payWay, payGood, orderNumber, activity);
                break;
            }
        }
    }

    /**
     * Matches by id the same way as the pay lookup above, then starts an order with the matched
     * goods entry. No match ends silently.
     */
    private void order(PayWay carrierPayWay, Goods payGood, String orderNumber, Activity activity, List<PayWay> payWayList) {
        for (PayWay payWay : payWayList) {
            if (payWay.getId().equals(carrierPayWay.getId())) {
                order(payWay, payGood, orderNumber, activity);
                break;
            }
        }
    }

    /**
     * Matches by id and then cancels with the matched goods entry. No match ends silently.
     */
    private void cancelOrder(PayWay carrierPayWay, Goods payGood, String orderNumber, Activity activity, List<PayWay> payWayList) {
        for (PayWay payWay : payWayList) {
            if (payWay.getId().equals(carrierPayWay.getId())) {
                cancelOrder(payWay, payGood, orderNumber, activity);
                break;
            }
        }
    }

    /**
     * Matches by id and then queries with the matched goods entry. No match ends silently.
     */
    private void queryOrder(PayWay carrierPayWay, Goods payGood, String orderNumber, Activity activity, List<PayWay> payWayList) {
        for (PayWay payWay : payWayList) {
            if (payWay.getId().equals(carrierPayWay.getId())) {
                queryOrder(payWay, payGood, orderNumber, activity);
                break;
            }
        }
    }

    /**
     * Records the goods and pay way, then parses realPrice. A nonzero price goes through the
     * CertificationUtil age check, and the result picks channelPay for OPERATOR_THIRD or
     * carrierPay otherwise. For example, "6.00" parses to 6.0 and is checked, while "abc" becomes
     * 0 and is rejected with code 1000.
     */
    public final void pay(final PayWay payWay, final Goods good, final String orderNumber, final Activity context) {

        curPayGood = good;
        curPayWay = payWay;
        final String realPrice = payWay.getRealPrice();
        float price = 0;
        try {
            // Float.parseFloat throws NullPointerException for null and NumberFormatException for
            // bad text. Both are caught and turned into price 0.
            price = Float.parseFloat(realPrice);
        } catch (Exception e) {
            price = 0;
        }
        if (price != 0) {
            CertificationUtil.isPayAllowed(context, price, new PayAllowedCallback() {

                @Override
                public void payAllowed(boolean isAllowed) {
                    // The PayAllowedCallback may run later. Its decision, not the return of
                    // isPayAllowed, controls whether any payment hook runs.
                    if (isAllowed) {
                        LogUtils.i("经过未成年人检测，可以支付");
                        if (payWay.getOperators().equals(PayConfigUtil.OPERATOR_THIRD)) {
                            channelPay(payWay, orderNumber, context);
                        } else {
                            carrierPay(payWay, orderNumber, context);
                        }
                    } else {
                        LogUtils.i("未经过未成年人检测，不可以支付");
                        // Uses the literal code 1000 with an empty last argument, while the price
                        // error below passes realPrice in that position.
                        CallbackManager.onPayCallBack(1000, "未经过未成年人检测，不可以支付!", orderNumber, orderNumber, "");
                    }
                }
            });
        } else {
            CallbackManager.onPayCallBack(1000, "支付金额错误", orderNumber, orderNumber, realPrice);
        }
    }

    /**
     * Unlike pay, this path runs no price parse or age check before dispatching to channelOrder or
     * carrierOrder.
     */
    public final void order(final PayWay payWay, final Goods good, final String orderNumber, final Activity context) {
        curPayGood = good;
        curPayWay = payWay;
        if (payWay.getOperators().equals(PayConfigUtil.OPERATOR_THIRD)) {
            channelOrder(payWay, orderNumber, context);
        } else {
            carrierOrder(payWay, orderNumber, context);
        }
    }

    /**
     * Only pay ways whose operator is not OPERATOR_THIRD are cancelled. A third-party pay way
     * returns with no hook called and no callback.
     */
    public final void cancelOrder(final PayWay payWay, final Goods good, final String orderNumber, final Activity context) {
        curPayGood = good;
        curPayWay = payWay;
        if (!payWay.getOperators().equals(PayConfigUtil.OPERATOR_THIRD)) {
            carrierCancelOrder(payWay, orderNumber, context);
        }
    }

    /**
     * Dispatches on the operator the same way as order, to channelQueryOrder or carrierQueryOrder.
     */
    public final void queryOrder(final PayWay payWay, final Goods good, final String orderNumber, final Activity context) {
        curPayGood = good;
        curPayWay = payWay;
        if (payWay.getOperators().equals(PayConfigUtil.OPERATOR_THIRD)) {
            channelQueryOrder(payWay, orderNumber, context);
        } else {
            carrierQueryOrder(payWay, orderNumber, context);
        }
    }

    /**
     * called when sdk performs actions for remaked
     *
     * @param payWay
     * @param orderNumber
     * @param activity
     */
    @Override
    public void channelOrder(PayWay payWay, String orderNumber, Activity activity) {//渠道的订购接口,需要渠道SDK进行实现，第三方渠道
        // The default reports PAY_MSG_FAILURE with the argument-error message, so an order on a
        // subclass that does not override this method always fails.
        CallbackManager.onPayCallBack(ReturnCode.PAY_MSG_FAILURE, "参数错误", orderNumber, orderNumber, null);
    }

    @Override
    public void carrierOrder(PayWay payWay, String orderNumber, Activity activity) {//运营商订购
        // The default carrier order fails the same way until a subclass overrides it.
        CallbackManager.onPayCallBack(ReturnCode.PAY_MSG_FAILURE, "参数错误", orderNumber, orderNumber, null);
    }

    /**
     * <p>
     * called when sdk query order for remaked
     *
     * @param payWay
     * @param orderNumber
     * @param activity
     */
    @Override
    public void channelQueryOrder(PayWay payWay, String orderNumber, Activity activity) {//渠道的计费查询接口,需要渠道SDK进行实现，第三方渠道
        // The default reports query code 1 without looking at the pay way or the order number.
        CallbackManager.onQueryCallBack(1);
    }

    /**
     * <p>
     * called when sdk query order for remaked
     *
     * @param payWay
     * @param orderNumber
     * @param activity
     */
    @Override
    public void carrierQueryOrder(PayWay payWay, String orderNumber, Activity activity) {//运营商的计费查询接口
        // The default carrier query reports the same fixed code 1.
        CallbackManager.onQueryCallBack(1);
    }

    @Override
    public void carrierCancelOrder(PayWay payWay, String orderNumber, Activity activity) {

    }

    public static boolean isVerifyShow = false;

    @Override
    public void exit(final Activity activity) {
        // Shows a confirm dialog. Confirm dismisses it, finishes the activity, sends
        // DESTORY_MSG_SUCCESS and then calls System.exit(0), so any work the listener defers
        // beyond that callback will not run. Cancel sends DESTORY_MSG_CANCEL only.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("确认退出吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.finish();
                        CallbackManager.onExitCallBack(ReturnCode.DESTORY_MSG_SUCCESS);
                        System.exit(0);
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        CallbackManager.onExitCallBack(ReturnCode.DESTORY_MSG_CANCEL);
                    }
                });
        builder.create().show();
    }

    @Override
    public int getPayIconByType(Context context, String payType) {
        // Returns the same drawable for every payType.
        return Resource.getDrawable(context, "tw_zxzf");
    }

    /*
     *获取渠道声明信息
     */
    public String getDeclareMsg(Context context) {
        // Builds a one-element array of the form [{"type":"1","msg":declare}]. A missing asset
        // value becomes "". If a JSONException stops the build, the array may be returned empty as
        // "[]".
        JSONArray msgList = new JSONArray();
        JSONObject msg = new JSONObject();
        try {
            msg.put("type", "1");

            String declare = Tools.getValueFromAssetsByParamName(context, "twOfflinePay.xml", "DeclareMsg");
            if (declare == null) {
                declare = "";
            }
            msg.put("msg", declare);
            msgList.put(0, msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return msgList.toString();
    }

    /*
     *获取渠道登录类型列表
     */
    public List<LoginTypeBean> getLoginTypeList() {
        // Returns a new empty list on each call; subclasses override it to list their login types.
        return new ArrayList<LoginTypeBean>();
    }

    /*
     *设置存储缓存数据
     */
    public static void set(final String key, final String value, final TwStorageSetCallBack callback) {

        // Blank keys or values, including whitespace-only ones, are rejected with
        // ERROR_MALFORMED_REQUEST before any network call. The callback must be non-null because
        // every path calls it.
        if (key == null || value == null || key.trim().equals("") || value.trim().equals("")) {

            callback.onError("key or value can not be null value", TwStorageErrorCode.ERROR_MALFORMED_REQUEST);
            return;
        }

        CacheModel model = new CacheModel();

        // The stored key is prefixed with the genarateUUID result, so each device gets its own
        // namespace. The game context is cast to Activity outside the try, so a non-Activity
        // context throws ClassCastException to the caller.
        String uuid = Tools.genarateUUID((Activity) QualatecPayConfig.getGameContext());
        model.setKey(uuid + key);

        model.setData(value);

        // The CacheModel is serialised with Gson, encrypted with DigestUtil.encrypt3des and sent
        // as the single "data" parameter. The key travels only inside that encrypted payload.
        String gson = new Gson().toJson(model);

        try {
            String data = DigestUtil.encrypt3des(gson, "YOUR_24_CHAR_3DES_KEY___");

            HashMap<String, String> param = new HashMap<String, String>();

            param.put("data", data);

            // doRequest returns before the response arrives. The outcome reaches the caller only
            // through the TwStorageSetCallBack.
            HttpAsyncTaskUtil.doRequest(RequestConstant.TwCache_Set_flag, param, new HttpTaskCallback() {
                @Override
                public void responseData(String returnObject) {

                    if (returnObject != null) {
                        try {

                            ReturnModel returnModel = new Gson().fromJson(returnObject, ReturnModel.class);

                            // Code "0000" with empty content means success, and onSuccess receives
                            // the caller's unprefixed key. Non-empty content is decrypted and
                            // passed to onConflict together with the key and the value that was
                            // sent.
                            if (returnModel.getCode().equals("0000")) {

                                if (returnModel.getContent() == null || returnModel.getContent().trim().equals("")) {
                                    callback.onSuccess(key);
                                } else {

                                    String decryptedString = DigestUtil.decrypt3des(returnModel.getContent(), "YOUR_24_CHAR_3DES_KEY___");
                                    System.out.println("decryptedString is " + decryptedString);
                                    callback.onConflict(key, value, decryptedString);
                                }


                            } else {
                                // A non-"0000" code passes the server content as the message. A
                                // null response, a null code, bad JSON or a failed decryption all
                                // report ERROR_NETWORK_FAILURE with the key as the message.
                                callback.onError(returnModel.getContent(), TwStorageErrorCode.ERROR_NETWORK_FAILURE);
                            }
                        } catch (Exception e) {
                            callback.onError(key, TwStorageErrorCode.ERROR_NETWORK_FAILURE);
                        }


                    } else {
                        callback.onError(key, TwStorageErrorCode.ERROR_NETWORK_FAILURE);
                    }
                }
            });
        } catch (Exception e) {
            callback.onError(key, TwStorageErrorCode.ERROR_NETWORK_FAILURE);
        }

    }

    /*
     *获取存储缓存数据
     */
    public static void get(final String key, final TwStorageGetCallBack callback) {

        // Blank keys fail with ERROR_MALFORMED_REQUEST before any request is sent.
        if (key == null || key.trim().equals("")) {

            callback.onError("key can not be null value", TwStorageErrorCode.ERROR_MALFORMED_REQUEST);
            return;
        }


        try {


            HashMap<String, String> param = new HashMap<String, String>();
            // The prefix is built the same way as in set, so a value stored by set is found here.
            // Unlike set, the key is sent as a plain parameter, without encryption.
            String uuid = Tools.genarateUUID((Activity) QualatecPayConfig.getGameContext());
            param.put("key", uuid + key);

            HttpAsyncTaskUtil.doRequest(RequestConstant.TwCache_Get_flag, param, new HttpTaskCallback() {
                @Override
                public void responseData(String returnObject) {

                    if (returnObject != null) {
                        try {
                            ReturnModel returnModel = new Gson().fromJson(returnObject, ReturnModel.class);

                            // Code "0000" with content is decrypted and returned under the
                            // caller's key. Empty content or any other code reports
                            // ERROR_NO_SUCH_KEY. Parse or decryption exceptions report
                            // ERROR_NETWORK_FAILURE.
                            if (returnModel.getCode().equals("0000")) {

                                if (returnModel.getContent() == null || returnModel.getContent().trim().equals("")) {
                                    callback.onError(returnModel.getContent(), TwStorageErrorCode.ERROR_NO_SUCH_KEY);
                                } else {
                                    String decryptedString = DigestUtil.decrypt3des(returnModel.getContent(), "YOUR_24_CHAR_3DES_KEY___");
                                    System.out.println("decryptedString is " + decryptedString);
                                    callback.onSuccess(key, decryptedString);
                                }


                            } else {
                                callback.onError(returnModel.getContent(), TwStorageErrorCode.ERROR_NO_SUCH_KEY);
                            }
                        } catch (Exception e) {
                            callback.onError(key, TwStorageErrorCode.ERROR_NETWORK_FAILURE);
                        }


                    } else {
                        callback.onError(key, TwStorageErrorCode.ERROR_NETWORK_FAILURE);
                    }
                }
            });
        } catch (Exception e) {
            callback.onError(key, TwStorageErrorCode.ERROR_NETWORK_FAILURE);
        }

    }

    /**
     * Sends the configured app id, the first element of the device info as userId, and the code.
     * getPayConfig() is dereferenced before the request, so the configuration must be loaded.
     */
    public static void redeemCode(final String code, final TwRedeemCallback callback) {

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("appId", QualatecPayConfig.getPayConfig().getApplicationId());
        param.put("userId", DeviceUtil.getDeviceInfo(QualatecPayConfig.getGameContext())[0]);
        param.put("activityCode", code);
        LogUtils.i("begin to do redeem");
        HttpAsyncTaskUtil.doRequest(RequestConstant.REDEEM_FLAG, param, new HttpTaskCallback() {

            @Override
            public void responseData(String returnObject) {
                if (returnObject != null) {
                    try {
                        System.out.println("redeem returns " + returnObject);
                        JSONObject returnModel = new JSONObject(returnObject);

                        // resultCode is read only for logging. JSONObject.get throws when the key
                        // is absent and the cast throws when the value is not a string, and either
                        // case reports ERROR_NETWORK_FAILURE instead of success.
                        String returnCode = (String) returnModel.get("resultCode");
                        System.out.println("redeem returnCode is " + returnCode);
                        // Success means only that the reply parsed. The whole JSON goes to the
                        // caller, which must interpret resultCode itself.
                        callback.onSuccess(code, returnModel.toString());
                    } catch (Exception e) {
                        callback.onError(TwRedeemErrorCode.ERROR_NETWORK_FAILURE, TwRedeemErrorMessage.ERROR_NETWORK_FAILURE);
                    }
                } else {
                    System.out.println("redeem returnObject is null");
                    callback.onError(TwRedeemErrorCode.ERROR_NETWORK_FAILURE, TwRedeemErrorMessage.ERROR_NETWORK_FAILURE);
                }
            }
        });
    }

    /*
     *查询用户的支付记录
     */
    public void queryPayment(String orderId) {
        // The URL is RequestUrl.QUERY_PAYMENT followed by the stored "userid" and "&orderid=" plus
        // orderId. The response is only logged and no callback is made.
        String userId = Tools.getData("userid", QualatecPayConfig.getGameContext());
        String url = RequestUrl.QUERY_PAYMENT + userId + "&orderid=" + orderId;
        LogUtils.i("查询支付记录 url:" + url);
        HttpAsyncTaskUtil.doRequest(RequestConstant.QUERY_PAYMENT, url, new HttpTaskCallback() {

            @Override
            public void responseData(String returnObject) {
                LogUtils.i("查询支付记录返回:" + returnObject);
            }
        });
    }

    /*
     *判断是否有配置相应付费方式（只检查第一个支付方式）
     */
    public boolean isPayWayOpened(String payCode, String payInfoStr) {
        // Only the first pay way is examined, because every branch in the loop returns. For
        // example, a first entry that is third-party gives true, a first carrier entry gives true
        // only when payInfoStr equals OPERATOR_CARRIER, and an empty list gives false.
        Goods payGood = QualatecPayConfig.getPayGood(payCode);
        if (payGood == null || payGood.getPayWayList() == null) {
            LogUtils.w("没有配置支付方式");
            return false;
        }

        List<PayWay> payWayList = payGood.getPayWayList();
        for (PayWay payWay : payWayList) {
            if (payWay.getOperators().equals(PayConfigUtil.OPERATOR_THIRD)) {
                return true;
            }

            if (payInfoStr.equals(PayConfigUtil.OPERATOR_CARRIER)) {
                if (!payWay.getOperators().equals(PayConfigUtil.OPERATOR_THIRD)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
        return false;
    }

    private static TextView tv_progress;
    private static ProgressBar progressBar;
    private static Dialog dialog;
    private static int fileTotalSize = 0;
    private static String apkSaveUrl;

    public static void getApkVersion(String api, Context context) {
    }

    private static String getFormatStr(int fileTotalSize, float percent, float speed) {
        StringBuilder sBuilder = new StringBuilder();

        return sBuilder.toString();
    }

    /**
     * The default true makes the three-argument doPay open TwMultiPayDialog for goods with several
     * pay ways. A subclass that returns false selects by payTypeId() instead.
     */
    public boolean isTwMultiPayDialog() {
        return true;
    }

    /**
     * Compared as a decimal string with PayWay ids in doPay. The default 0 matches only an id of
     * "0".
     */
    public int payTypeId() {
        return 0;
    }

    /**
     * Opens the system package installer for the file at filePath. FLAG_ACTIVITY_NEW_TASK lets
     * this start from a non-Activity context.
     */
    public static void installApk(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(filePath);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String packageName = DeviceUtil.getAppProcessName(context);
        // 判断版本大于等于7.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 生成文件的uri
            LogUtils.i("packageName:" + packageName);
            // On API 24 and above, file URIs cannot be passed to other apps. The authority must
            // match a FileProvider declared under that exact name, and getUriForFile throws
            // IllegalArgumentException for a file outside its configured paths.
            Uri apkUri = FileProvider.getUriForFile(context, packageName + ".fileprovider", file);
            // 给目标应用一个临时的授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //重新设置apkUri为content://
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * called when sdk dispatchTouchEvent
     *
     * @param ev
     */
    public void dispatchTouchEvent(MotionEvent ev) {

    }

    @Override
    public void checkorder(CheckNumberCallback listener) {
        // The default always reports false to the listener.
        listener.result(false);
    }

    /**
     * @Function 跳转游戏通知栏
     */
    public void GameDeeplink(Activity context, TwGameDeeplinkCallback gameDeeplinkCallback) {
        // Builds a fixed-scheme jump URL that embeds the process name twice, as the package and in
        // the source tag. An empty name gives the callback null instead of a URL.
        LogUtils.i("TwOfflineSDK GameDeeplink----");
        String packageNae = DeviceUtil.getAppProcessName(context);
        LogUtils.i("packageNae：" + packageNae);
        if (!packageNae.equals("")) {
            final String deeplinkUrl = "vivogame://game.vivo.com/openjump?j_type=1&pkgName=" + packageNae + "&t_from=Privilege_" + packageNae;
            LogUtils.i("----deeplinkUrl:" + deeplinkUrl);
            gameDeeplinkCallback.resultGameDeeplink(deeplinkUrl);
        } else {
            gameDeeplinkCallback.resultGameDeeplink(null);
        }

    }

    /**
     * @Function 调用游戏中心
     */
    public void StartGameCenter(Activity context, StartGameCenterCallback startGameCenterCallback) {
        LogUtils.i("调用TwOfflineSDK StartGameCenter----");
        // Only the stored value "1" counts as a start from the game center; any other stored value
        // gives false.
        String isGameCenterValue = Tools.getData("isgamecenter", context);
        if (isGameCenterValue.equals("1")) {
            LogUtils.i("从保存的记录获取的是从vivo中心启动！");
            startGameCenterCallback.isGameCenter(true);
        } else {
            LogUtils.i("从保存的记录获取的不是从vivo中心启动！");
            startGameCenterCallback.isGameCenter(false);
        }

    }

    public void matchService(String content, MatchServiceTems matchServiceTems) {
        // The default always reports false.
        matchServiceTems.matchResult(false);
    }

    /*****保存请求获取用户信息******/
    private static final String ORDER_TEXT = "orderData";//订单数据，保存待补偿的订单信息

    /**
     * This one private SharedPreferences file holds both the user-id JSON under SAVE_USERINFO_Key
     * and the upload-day timestamp under UPLOAD_TIME. Pending orders are stored separately through
     * Tools under ORDER_TEXT.
     */
    private static final String SAVE_USERINFO_FIEL = "userInfo";//用户信息保存的文件
    private static final String SAVE_USERINFO_Key = "userInfoKey";//用户信息的存储key值
    private static final String TWUSERID = "twuserid";
    private static final String CHANNLEUSERID = "channleuserid";
    private static final String CHARACTERID = "characterid";
    private static final String UPLOAD_TIME = "uploadTime";//上传用户信息的时间

    public void setUserInfoP(Activity context, String twuserid, String channleuserid) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(SAVE_USERINFO_FIEL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        JSONObject jObject = null;
        String userstr = "";
        try {
            // JSONObject.put with a null value removes the name, so a null id is left out of the
            // JSON. getUploadUInfoP then fails on that missing key and returns "".
            jObject = new JSONObject();
            jObject.put(TWUSERID, twuserid);
            jObject.put(CHANNLEUSERID, channleuserid);
            userstr = jObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            userstr = "";
        }
        editor.putString(SAVE_USERINFO_Key, userstr);
        // commit writes synchronously, so getUserInfoP called right after sees the new value.
        editor.commit();
        LogUtils.i("保存用户信息成功!");
    }

    public void uploadUserInfo(final Activity activity, String deviceid, String userid, String characterid) {
        long current = System.currentTimeMillis();
        // Rounds down to the start of the UTC day, then subtracts the zone's raw offset;
        // 86,400,000 still fits in an int. For example, with a raw offset of 28,800,000 and
        // current 100,000,000, the floor is 86,400,000 and zero is 57,600,000. The raw offset
        // ignores daylight saving.
        final long zero = current / (1000 * 3600 * 24) * (1000 * 3600 * 24) - TimeZone.getDefault().getRawOffset();

        LogUtils.i("zero:" + zero + ",readUploadTime(activity):" + readUploadTime(activity));
        // A stored day equal to today's means a successful upload already happened for this
        // computed day, so nothing is sent. The stored day changes only after a "0000" reply.
        if (zero == readUploadTime(activity)) {
            LogUtils.i("今天已经上传过植物大战僵尸的用户信息,不进行上传!");
            return;
        }
        // getUploadUInfoP supplies the query string starting with '?'. When it returns "", the
        // request is sent with no parameters.
        String uploadPath = "http://upload.example/gameweb/sendPvzTwinfo" + getUploadUInfoP(activity, deviceid, userid, characterid);

        LogUtils.i("uploadUserInfoPath:" + uploadPath);
        HttpAsyncTaskUtil.doRequest(RequestConstant.UPLOAD_USERINFO, uploadPath, new HttpTaskCallback() {

            @Override
            public void responseData(String returnObject) {
                if (returnObject != null && returnObject.equals("0000")) {
                    LogUtils.i("上传植物大战僵尸用户信息成功!");
                    // saveUploadTiem computes the day again at reply time instead of reusing the
                    // captured zero.
                    if (readUploadTime(activity) == 0 || readUploadTime(activity) != zero) {
                        //保存这次上传时间
                        saveUploadTiem(activity);
                    }
                } else {
                    LogUtils.i("上传植物大战僵尸用户信息失败!");
                }
            }
        });
    }

    /*
     *@功能 上传用户信息到TGA代码
     */
    public void uploadUsrinfoTGA(Activity activity) {
        // Reads the ids saved by Tools under "userid", "deviceid" and "characterid". The timestamp
        // uses SimpleDateFormat in the device's default time zone.
        String userid = Tools.getData("userid", activity);
        String deviceid = Tools.getData("deviceid", activity);
        String characterid = Tools.getData("characterid", activity);
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(currentTime);//记录操作的时间
        String packageName = DeviceUtil.getAppProcessName(activity);
        String verSionName = DeviceUtil.getVersionName(activity);
        LogUtils.i("上传用户信息到TGA的参数deviceid:" + deviceid + "userid:" + userid + "characterid:" + characterid + ",dateString:" + dateString + ", packageName:" + packageName + ",verSionName:" + verSionName);
        // The message uses pipe-separated fields in this order: time, 10070, Android, deviceid,
        // characterid, userid, packageName, an empty field, versionName, then a trailing pipe.
        // Field positions matter to whoever parses the message.
        String uploadParams = dateString + "|" + "10070" + "|" + "Android" + "|" + deviceid + "|" + characterid + "|" + userid + "|" +
                packageName + "||" + verSionName + "|";
        LogUtils.i("uploadParams:" + uploadParams);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("key", "10070");
        param.put("message", uploadParams);
        String uploadPath = "";
        Gson gson = new Gson();
        uploadPath = uploadPath + uploadParams;
        // The body is the JSON {"key":"10070","message":...}. Any reply containing "success" is
        // logged as success, and no callback or stored state follows either way.
        HttpAsyncTaskUtil.doRequest(RequestConstant.UPLOAD_USERINFO_TGA, gson.toJson(param), new HttpTaskCallback() {

            @Override
            public void responseData(String returnObject) {
                LogUtils.i("上传用户信息到TGA返回的数据:" + returnObject);
                if (returnObject != null && returnObject.contains("success")) {
                    LogUtils.i("上传植物大战僵尸用户信息到TGA成功!");
                } else {
                    LogUtils.i("上传植物大战僵尸用户信息到TGA失败!");
                }
            }
        });
    }

    /**
     * Builds
     * "?appid=..&channleid=..&twuserid=..&channleuserid=..&imei=..&imsi=..&deviceid=..&userid=..&characterid=..".
     * The result is assigned only after every step, so a JSONException, such as a saved JSON
     * missing either id, returns "" rather than a partial query. Only JSONException is caught, so
     * a null pay config throws to the caller.
     */
    public String getUploadUInfoP(Activity activity, String deviceid, String userid, String characterid) {
        String uInfoParams = "";
        try {

            String appid = QualatecPayConfig.getPayConfig().getApplicationId();
            String channleid = QualatecPayConfig.getPayConfig().getChannelsId();
            String imei = DeviceUtil.getImei(activity);
            String imsi = DeviceUtil.getIMSI(activity);
            String twuserid = "";
            String channleuserid = "";
            if (getUserInfoP(activity) != null && !getUserInfoP(activity).equals("")) {
                JSONObject mJsonObject = new JSONObject(getUserInfoP(activity));
                if (mJsonObject.getString(TWUSERID) != null && !mJsonObject.getString(TWUSERID).equals("")) {
                    twuserid = mJsonObject.getString(TWUSERID);
                }
                if (mJsonObject.getString(CHANNLEUSERID) != null && !mJsonObject.getString(CHANNLEUSERID).equals("")) {
                    channleuserid = mJsonObject.getString(CHANNLEUSERID);
                }
            }
            StringBuffer strBuff = new StringBuffer();
            strBuff.append("?appid=" + appid);
            strBuff.append("&channleid=" + channleid);
            strBuff.append("&twuserid=" + twuserid);
            strBuff.append("&channleuserid=" + channleuserid);
            strBuff.append("&imei=" + imei);
            strBuff.append("&imsi=" + imsi);
            strBuff.append("&deviceid=" + deviceid);
            strBuff.append("&userid=" + userid);
            strBuff.append("&characterid=" + characterid);

            uInfoParams = strBuff.toString();

            return uInfoParams;
        } catch (JSONException e) {
            e.printStackTrace();
            return uInfoParams;
        }

    }

    /**
     * Returns "" when setUserInfoP has never stored anything.
     */
    public String getUserInfoP(Activity activity) {

        SharedPreferences sharedPreferences = activity.getSharedPreferences(SAVE_USERINFO_FIEL, Context.MODE_PRIVATE);
        return sharedPreferences.getString(SAVE_USERINFO_Key, "");
    }

    private void saveUploadTiem(Activity activity) {

        long current = System.currentTimeMillis();
        // Uses the same local-midnight calculation as uploadUserInfo, so the stored value equals
        // the zero compared there on the same day.
        long zero = current / (1000 * 3600 * 24) * (1000 * 3600 * 24) - TimeZone.getDefault().getRawOffset();

        SharedPreferences sharedPreferences = activity.getSharedPreferences(SAVE_USERINFO_FIEL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putLong(UPLOAD_TIME, zero);
        editor.commit();
    }

    /**
     * Returns 0 when nothing is stored or when reading fails. getLong throws ClassCastException if
     * the key holds a different type, and that case also returns 0.
     */
    private long readUploadTime(Activity activity) {
        try {
            SharedPreferences sharedPreferences = activity.getSharedPreferences(SAVE_USERINFO_FIEL, Context.MODE_PRIVATE);
            return sharedPreferences.getLong(UPLOAD_TIME, 0);
        } catch (Exception e) {
            return 0;
        }

    }

    @Override
    public void checkOrder(final Map<String, CheckOrderResult> params, final CheckOrderCallback callback) {
        // The default hands back the map unchanged, so every saved order is treated as needing
        // compensation. Subclasses override this to filter the map.
        callback.checkOrderBack(params);
    }

    /**
     * Loads the saved orders and passes them to checkOrder. The callback reports 6000 with the map
     * when it is non-empty and 6001 when it is empty, then removes every reported key from
     * storage, so each order is reported once. An exception reports 6001 with a null map.
     */
    public void doCheckOrder(Activity activity, final TwOfflineCallback listener) {
        String orderData = Tools.getData(ORDER_TEXT, activity);
        Map<String, CheckOrderResult> checkOrderMap = new HashMap<String, CheckOrderResult>();
        try {
            if (StringUtils.isStrValid(orderData)) {
                // Only valid stored text is parsed. Otherwise checkOrder gets an empty HashMap and
                // the callback reports 6001.
                checkOrderMap = (Map<String, CheckOrderResult>) Tools.ToObject(orderData, Map.class);
            }
            final Activity finalActivity = activity;
            checkOrder(checkOrderMap, new CheckOrderCallback() {

                @Override
                public void checkOrderBack(Map<String, CheckOrderResult> orderMap) {
                    if (orderMap.size() > 0) {
                        String orderJson = Tools.ToJson(orderMap);
                        LogUtils.i("需补偿的订单为：" + orderJson);
                        CallbackManager.onCheckOrderCallBack(6000, orderMap);
                    } else {
                        LogUtils.i("需补偿的订单数量为0");
                        CallbackManager.onCheckOrderCallBack(6001, orderMap);
                    }
                    // cleanOrder reads and rewrites the whole stored map for each entry, so n
                    // reported orders cost n store operations.
                    Iterator iterator = orderMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, CheckOrderResult> entry = (Map.Entry<String, CheckOrderResult>) iterator.next();
                        LogUtils.i("清除本地订单数据条数:" + orderMap.size() + ",Key:" + entry.getKey());
                        cleanOrder(entry.getKey(), finalActivity);
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.w("checkOrder error");
            e.printStackTrace();
            CallbackManager.onCheckOrderCallBack(6001, null);
        }

    }


    @Override
    public void saveOrder(String payCode, String time, String orderNumber, Context context) {

        String orderJson = "";
        CheckOrderResult checkOrderResult = new CheckOrderResult();
        checkOrderResult.orderNumber = orderNumber;
        checkOrderResult.payCode = payCode;

        String orderData = Tools.getData(ORDER_TEXT, context);
        if (StringUtils.isStrValid(orderData)) {
            try {
                Map<String, CheckOrderResult> checkOrderMap = (Map<String, CheckOrderResult>) Tools.ToObject(orderData, Map.class);
                checkOrderMap.put(time, checkOrderResult);
                orderJson = Tools.ToJson(checkOrderMap);
            } catch (Exception e) {
                Map<String, CheckOrderResult> checkOrderMap = new HashMap<String, CheckOrderResult>();
                checkOrderMap.put(time, checkOrderResult);
                orderJson = Tools.ToJson(checkOrderMap);
            }
        } else {
            Map<String, CheckOrderResult> checkOrderMap = new HashMap<String, CheckOrderResult>();
            checkOrderMap.put(time, checkOrderResult);
            orderJson = Tools.ToJson(checkOrderMap);
        }

        if (StringUtils.isStrValid(orderJson)) {
            Tools.storeData(ORDER_TEXT, orderJson, context);
            LogUtils.i("保存订单数据成功：" + orderJson);
        }

    }

    /**
     * Same merge as the four-argument saveOrder, but the stored record also carries amount and
     * cOrderNumber, the latter in the cOrederNumber field.
     */
    public void saveOrder(String payCode, String time, String orderNumber, String cOrderNumber, String amount, Context context) {

        String orderJson = "";
        CheckOrderResult checkOrderResult = new CheckOrderResult();
        checkOrderResult.orderNumber = orderNumber;
        checkOrderResult.payCode = payCode;
        checkOrderResult.amount = amount;
        checkOrderResult.cOrederNumber = cOrderNumber;
        String orderData = Tools.getData(ORDER_TEXT, context);

        if (StringUtils.isStrValid(orderData)) {

            try {
                Map<String, CheckOrderResult> checkOrderMap = (Map<String, CheckOrderResult>) Tools.ToObject(orderData, Map.class);
                checkOrderMap.put(time, checkOrderResult);
                orderJson = Tools.ToJson(checkOrderMap);
            } catch (Exception e) {
                Map<String, CheckOrderResult> checkOrderMap = new HashMap<String, CheckOrderResult>();
                checkOrderMap.put(time, checkOrderResult);
                orderJson = Tools.ToJson(checkOrderMap);
            }

        } else {
            Map<String, CheckOrderResult> checkOrderMap = new HashMap<String, CheckOrderResult>();
            checkOrderMap.put(time, checkOrderResult);
            orderJson = Tools.ToJson(checkOrderMap);
        }
        if (StringUtils.isStrValid(orderJson)) {
            Tools.storeData(ORDER_TEXT, orderJson, context);
            LogUtils.i("保存订单数据成功");
        }
    }

    @Override
    public void cleanOrder(String time, Context context) {
        LogUtils.i("清除订单数据开始：" + time);
        String orderData = Tools.getData(ORDER_TEXT, context);
        if (StringUtils.isStrValid(orderData)) {
            try {
                Map<String, String> checkOrderMap = (Map<String, String>) Tools.ToObject(orderData, Map.class);
                checkOrderMap.remove(time);

                String orderJson = Tools.ToJson(checkOrderMap);
                if (StringUtils.isStrValid(orderJson)) {
                    Tools.storeData(ORDER_TEXT, orderJson, context);
                    LogUtils.i("清除订单数据成功：" + orderJson);
                }

            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.w("删除订单数据出错");
            }

        } else {
            LogUtils.i("无订单数据");
        }
    }

}
