/*
 * Connects the offline-payment base proxy to TwOnlineSDK for login, payment and order checks. init
 * reads a test flag from an assets file and initializes the SDK. Login results are turned into
 * CallbackManager calls from the SDK's "code" field. channelPay logs in first when no login has
 * succeeded yet, then pay saves an order record, starts the SDK payment and clears the record once
 * a result arrives. checkOrder queries each pending order through PayToolTW one second apart and
 * reports the paid ones after every query has answered. Static fields carry the login flag and the
 * current order between channelPay, pay and their callbacks.
 */
package com.qualatec.twOfflineSdk;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qualatec.twOfflineSdk.bean.CheckOrderResult;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.bean.UserInfo;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.callback.CertificationCallback;
import com.qualatec.twOfflineSdk.callback.CheckOrderCallback;
import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.callback.ReturnCode;
import com.qualatec.twOfflineSdk.tools.CertificationUtil;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.JsonStrTool;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.Resource;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.tw.FenreVex.PayKey;
import com.tw.FenreVex.SdkTW.PayToolTW;
import com.tw.FenreVex.TwOnlineSDK;
import com.tw.FenreVex.callback.ChannelSpecialCallback;
import com.tw.FenreVex.callback.TWCallback;
import com.tw.velnelin.sdk.TwPaySetting;
import com.tw.velnelin.sdk.util.TwLoginUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QualatecProxy extends BaseProxy {

    /**
     * Set to true only after a login result with code "01", from loginChannel or channelPay;
     * channelPay skips the login step while it is true.
     */
    public static boolean isLogined = false;
    /**
     * orderNum, price and feeCode are written by channelPay just before pay runs, and pay reads
     * them back to build the saved order record.
     */
    public static String orderNum;
    public static String price;
    public static String feeCode;
    public static String checkOrderNum;
    /**
     * Timestamp of the last saved order; pay uses it as the key both for saveOrder and for the
     * later cleanOrder.
     */
    public static String saveOrderTime;
    /**
     * True only when the assets value "testhj" is exactly "true"; any other value gives false.
     */
    public static boolean testHJ = false;
    /**
     * Set in init and later passed as the app id in each PayToolTW order query.
     */
    public static String mAppId;
    private String packageName;

    private CheckOrderResult checkOrderResult;
    /**
     * Holds the entries confirmed as paid during the current checkOrder run; a new map is created
     * on every call.
     */
    private Map<String, CheckOrderResult> returnMap;
    private String version;

    private String userid;
    private String characterid;
    /**
     * Counts how many order queries have answered; checkOrder reports once it reaches the number
     * of orders passed in.
     */
    private int index;
    private Activity mActivity;
    private Dialog mDialog;
    /**
     * Passed to initSDK; all three handlers have empty bodies, so logout, switch-account and other
     * channel events have no effect here.
     */
    private ChannelSpecialCallback channelSpecialCallback = new ChannelSpecialCallback() {
        @Override
        public void logoutAccount(int code, String msg) {
        }
        @Override
        public void switchAccount(int code, String msg) {
        }
        @Override
        public void otherHandler(int code, String msg) {}
    };
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }


    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public UserInfo loginChannel(final Activity activity) {
        // The SDK answers asynchronously; a "code" of "01" counts as success and its "userId" goes
        // to the login callback, while any other code reports failure with empty fields.
        TwOnlineSDK.loginSDK(activity, new TWCallback() {
            @Override
            public void responseData(int reqCode, String jsonStr) {
                LogUtils.i( "网游登录返回结果:" + jsonStr);
                HashMap<String, String> hashMap = JsonStrTool.toMap(jsonStr);
                String code = hashMap.get("code");
                String userId = hashMap.get("userId");
                if (code.equals("01")) {
                    isLogined = true;
                    CallbackManager.onLoginCallBack(ReturnCode.LOGIN_MSG_SUCCESS, userId, "", "");
                } else {
                    LogUtils.w( "网游账号登录失败");
                    CallbackManager.onLoginCallBack(ReturnCode.LOGIN_MSG_FAILURE, "", "", "");
                }
            }
        });
        // The login outcome is delivered through CallbackManager, not through this return value.
        return null;
    }

    @Override
    public void init(final Activity activity, String appId) {
    	// The base class is initialized before the activity and app id are stored here.
    	super.init(activity, appId);
        this.mActivity = activity;
        mAppId = appId;
        try {
            String testhj=Tools.getValueFromAssetsByParamName(activity, "twOfflinePay.xml", "testhj");
            testHJ = testhj.equals("true") ? true : false;
            LogUtils.i("testHj："+testHJ);
            if(testHJ) {
                Toast.makeText(activity,"请注意当前为测试环境!",Toast.LENGTH_LONG).show();
            }
            // The orientation flag comes from whether the activity is currently in landscape.
            TwOnlineSDK.initSDK(activity, appId, DeviceUtil.isLandScape(activity), new TWCallback() {
                        @Override
                        public void responseData(int reqCode, String jsonStr) {
                            LogUtils.i("网游初始化返回结果:" + jsonStr);
                        }
                    },
                    channelSpecialCallback);
            LogUtils.i("使用网游SDK初始化成功！----------");

            // The app id and channel id from TwPaySetting are passed as strings.
            TwLoginUtil.getQuickRegistration(String.valueOf(TwPaySetting.appId),String.valueOf(TwPaySetting.channelId));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e( "没有发现类com.tw.FenreVex.TwOnlineSDK");
        }
    }

    @Override
    public void channelPay(final PayWay payWay, final String orderNumber, final Activity activity) {
        LogUtils.i( "进行渠道支付");
    	// Without a network the method shows a toast on the UI thread, reports failure with the
    	// order number in both order fields, and returns before any order state is stored.
    	if (!DeviceUtil.haveInternet(activity)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, Resource.getString(activity, "tw_err_network"), Toast.LENGTH_SHORT).show();
                }
            });
            LogUtils.w( "没有网络连接");
            CallbackManager.onPayCallBack(ReturnCode.PAY_MSG_FAILURE, "没有网络连接", orderNumber, orderNumber,payWay.getRealPrice());
            return;
        }

        LogUtils.i("price:" + payWay.getRealPrice() + ",feeCode:" + payWay.getFeeCode()+",orderNumber:"+orderNumber);
        // These are stored before the login step because pay reads them through the static fields
        // when it saves the order.
        price = payWay.getRealPrice();
        feeCode = payWay.getFeeCode();
        orderNum = orderNumber;
        // When not yet logged in, payment waits for the SDK login; code "01" continues to pay,
        // anything else reports a payment failure.
        if (!isLogined) {
            TwOnlineSDK.loginSDK(activity, new TWCallback() {
                @Override
                public void responseData(int reqCode, String jsonStr) {
                    LogUtils.i( "网游初始化返回结果:" + jsonStr);
                    HashMap<String, String> hashMap = JsonStrTool.toMap(jsonStr);
                    String code = hashMap.get("code");
                    if (code.equals("01")) {
                        isLogined = true;
                        pay(activity, payWay.getFeeCode(), orderNumber,payWay.getRealPrice());
                    } else {
                        LogUtils.w( "网游账号登录失败");
                        CallbackManager.onPayCallBack(ReturnCode.PAY_MSG_FAILURE, "网游账号登录失败", orderNumber, orderNumber, payWay.getRealPrice());
                    }
                }
            });
        } else {
            pay(activity, payWay.getFeeCode(), orderNumber,payWay.getRealPrice());
        }
    }

    private void pay(Context context, final String goodsCode, final String orderNumber,final String price){
    	LogUtils.i("goodsCode----"+goodsCode+"---orderNumber---"+orderNumber);
        // Pattern is year-month-day hour:minute:second in the device's default locale.
        saveOrderTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(System.currentTimeMillis());
        LogUtils.i("saveOrderTime:"+saveOrderTime+",orderNum:"+orderNum+",price:"+QualatecProxy.price);
        // The order record is written before the SDK payment starts, and is only removed once a
        // reqCode 3 result is handled below.
        saveOrder(feeCode,saveOrderTime,orderNum,orderNum, QualatecProxy.price,mActivity);

    	TwOnlineSDK.pay(context, getRechargeIntent(goodsCode, orderNumber, context), new TWCallback() {
			@Override
			public void responseData(int reqCode, String jsonStr) {
				// Only reqCode 3 is handled; for any other reqCode nothing is reported and the
				// saved record stays.
				if (reqCode == 3) {
					try {
						JSONObject json = new JSONObject(jsonStr);
                        LogUtils.i("message " + jsonStr);
						// Code 1 maps to 9999 (success), 5 to 2000 (cancel), and every other
						// number to 1000; for example {"code":"5"} reports 2000.
						int payCode = Integer.parseInt(json.getString("code"));
						switch (payCode) {
						case 1:
							LogUtils.i( "支付成功");
                            CallbackManager.onPayCallBack(9999, "支付成功", orderNumber, orderNumber, price);
							break;
						case 5:
							LogUtils.i( "支付取消");
                            CallbackManager.onPayCallBack(2000, "支付取消", orderNumber, orderNumber, price);
							break;
						default:
							LogUtils.i( "支付失败");
                            CallbackManager.onPayCallBack(1000, "支付失败", orderNumber, orderNumber, price);
							break;
						}
                        // The saved record is cleared after every handled result, whether success,
                        // cancel or failure.
                        cleanOrder(saveOrderTime, mActivity);
					} catch (JSONException e) {
						LogUtils.i( "支付失败:"+e.getMessage());
                        // A result that cannot be read as JSON is reported as a failure and its
                        // record is cleared too.
                        CallbackManager.onPayCallBack(1000, "支付失败", orderNumber, orderNumber, price);
                        cleanOrder(saveOrderTime, mActivity);
					}
				}
			}
		});
    }

    /**
     * Packs the goods id and order serial into a Bundle under the PayKey keys; the Intent points
     * at the caller's own class and serves only to carry these extras to TwOnlineSDK.pay.
     */
    private Intent getRechargeIntent(String goodsId, String paySerial, Context context) {
        Bundle rechargeInfo = new Bundle();
        rechargeInfo.putString(PayKey.GoodId,goodsId);
        rechargeInfo.putString(PayKey.OrderSerial,paySerial);
        Intent rechargeIntent = new Intent(context, context.getClass());//创建Intent对象

        rechargeIntent.putExtras(rechargeInfo); //将购买信息添加到intent

        return rechargeIntent;
    }

    @Override
    public void launch(Application application) {
        // Apart from the base class launch, this only logs.
        super.launch(application);
        LogUtils.i( "汇付宝初始化");

    }

    @Override
    public void checkOrder(Map<String, CheckOrderResult> orderResultMap, CheckOrderCallback checkOrderCallback) {
        LogUtils.i("调用checkOrder1");
        characterid = Tools.getData("characterid", mActivity);
        version = DeviceUtil.getAppVersion(mActivity);
        packageName = DeviceUtil.getAppProcessName(mActivity);
        userid = Tools.getData("userid", mActivity);
        LogUtils.i("characterid:" + characterid + ",userid:" + userid);
        try {
            // With no network, or if the check itself throws, the callback gets an empty map at
            // once and no query is made.
            if (!DeviceUtil.haveInternet(mActivity)) {
                checkOrderCallback.checkOrderBack(new HashMap<String, CheckOrderResult>());
                return;
            }
        } catch (Exception e) {
            checkOrderCallback.checkOrderBack(new HashMap<String, CheckOrderResult>());
            return;
        }

        index = 0;
        LogUtils.i("开始查询订单有" + orderResultMap.size() + "条订单需要查询!");
        returnMap = new HashMap<String, CheckOrderResult>();
        // An empty input map is answered immediately with the new, empty returnMap.
        if(orderResultMap.size()==0){
            checkOrderCallback.checkOrderBack(returnMap);
            return;
        }
        for (final Map.Entry<String, CheckOrderResult> entry : orderResultMap.entrySet()) {
            LogUtils.i("CheckOrderResult:" + entry.getValue() + ",entry.getKey():" + entry.getKey());
            // Each value is turned into its string form and parsed back by Gson into a
            // CheckOrderResult.
            checkOrderResult = new Gson().fromJson(entry.getValue() + "", CheckOrderResult.class);
            // A final copy is kept for the callback because the checkOrderResult field is
            // overwritten on the next loop pass.
            final CheckOrderResult orderResult = checkOrderResult;
            checkOrderNum = checkOrderResult.orderNumber;
            LogUtils.i("checkOrderNum:" + checkOrderNum);
            try {
                // Sleeps one second on the calling thread before each query, so three orders block
                // for about three seconds.
                Thread.sleep(1000);
                PayToolTW.queryOrderID(mAppId, checkOrderNum,userid,characterid,packageName,version,checkOrderResult.payCode, new OrderCallback() {
                    @Override
                    public void payResult(String payResul) {
                        LogUtils.i("payResul:"+payResul);
                        index++;
                        // A result of "0" means paid: the entry is kept under its original key;
                        // any other result clears the stored order with that key.
                        if(payResul.equals("0")) {
                            returnMap.put(entry.getKey(), orderResult);
                            LogUtils.i("支付成功" + returnMap.size());
                            checkOrderResult = null;
                        }else{
                            LogUtils.i("支付失败size:" + returnMap.size());
                            cleanOrder(entry.getKey(),mActivity);
                        }
                        LogUtils.i("index:"+index);
                        // The callback fires when the answer count reaches the input size; with
                        // three orders it runs after the third answer.
                        if (index >= orderResultMap.size()) {
                            LogUtils.i("returnMap.size():"+returnMap.size());
                            checkOrderCallback.checkOrderBack(returnMap);
                        }
                    }
                });
            } catch (InterruptedException e) {
               e.printStackTrace();
                // On interruption the map collected so far is reported, and the loop goes on with
                // the next entry.
                checkOrderCallback.checkOrderBack(returnMap);
            }
        }
    }

    @Override
    public void openCertification(final Activity activity, CertificationCallback certificationCallback) {
        LogUtils.i("QualatecProxy,====openCertification");
        // Opens the certification dialog with the flag true and this proxy, and passes the
        // caller's callback along.
        CertificationUtil.showCertification(activity, certificationCallback, true, this);
    }

    /**
     * Starts a background request with the stored user id; when it returns "1111" the
     * "reyunAppkey" value is read from twonlinepay.xml.
     */
    public void reyun(final Activity context) {
        LogUtils.i("开始热云初始化");
        String userId = Tools.getData("userid", mActivity);
        TWHttpAsyncTask task = new TWHttpAsyncTask(userId, new HttpTaskCallback() {
            @Override
            public void responseData(String result) {
                if (result != null && result.equals("1111")) {
                    Tools.getValueFromAssetsByParamName(context, "twonlinepay.xml", "reyunAppkey");
                } else {
                    LogUtils.i("热云初始化失败");
                }
            }
        });
        // request type 1003 selects the reyun query
        if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB) {
            // Before Honeycomb plain execute is used; later versions run the task on the shared
            // thread pool so it does not wait behind other AsyncTasks.
            task.execute(TWHttpAsyncTask.REYUN);
        } else {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, TWHttpAsyncTask.REYUN);
        }

    }

}
