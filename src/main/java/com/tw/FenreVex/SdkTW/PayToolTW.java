/*
 * Adapts the generic PayInterFace calls to the TwPay SDK and reports every outcome through
 * CallBackUtil with ResultCode values. Initialization loads app settings and starts TwPay, login
 * turns the TwPay reply into a user id and session, and pay first fetches order details through
 * GetOrderInfoUtil, then either runs a TwPay payment or, when QualatecProxy.testHJ is set, an HTTP
 * test payment with a confirmation dialog. The calls share state: channelId, imei and
 * applicationName are filled during initialization, and userId, a field from PayInterFace, is
 * filled during login. Pay and its callbacks read these, so initSDK and loginSDK need to run
 * first.
 */
package com.tw.FenreVex.SdkTW;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.qualatec.twOfflineSdk.OrderCallback;
import com.qualatec.twOfflineSdk.TWHttpAsyncTask;
import com.qualatec.twOfflineSdk.QualatecProxy;
import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.tw.FenreVex.PayInterFace;
import com.tw.FenreVex.PayKey;
import com.tw.FenreVex.ResultCode;
import com.tw.FenreVex.bean.AppSetBean;
import com.tw.FenreVex.callback.MyCallBack;
import com.tw.FenreVex.callback.TWCallback;
import com.tw.FenreVex.tools.CallBackUtil;
import com.tw.FenreVex.tools.GetOrderInfoUtil;
import com.tw.FenreVex.tools.Tools;
import com.tw.velnelin.sdk.TwPay;
import com.tw.velnelin.sdk.callback.TwInitCallback;
import com.tw.velnelin.sdk.callback.TwLoginCallback;
import com.tw.velnelin.sdk.callback.TwPayCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class PayToolTW extends PayInterFace {
	private String TwChannelSdkId;
	/**
	 * Read from AppSetBean in initSDK, parsed as a long for TwPay, and passed back with most
	 * callbacks.
	 */
	private String channelId;
	private String applicationName;
	/**
	 * Device id read after init; it stays null if the read is refused, and org.json's put then
	 * leaves the id key out of the memo.
	 */
	private String imei;
	/**
	 * Set by initSDK through a cast, so the context given there must be an Activity; showPayDialog
	 * builds its dialog on it and may finish it.
	 */
	public static Activity mActivity;
	/**
	 * Replaced on each queryOrderID call; it holds only the latest callback.
	 */
	public static OrderCallback mOrderCallback;

	@Override
	public void initSDK(Context mContext, String appId, boolean isDebug, final TWCallback cb) {
		mActivity = (Activity) mContext;
		//获取配置信息
		Tools.getAppSetBean(mContext, appId);
		channelId = AppSetBean.getChannelId();
		initTWSdk(mContext, isDebug, cb);
	}

	@Override
	public void loginSDK(Context mContext, final TWCallback cb) {
		loginTWSdk(mContext, cb);
	}

	// 天网SDK不需要userCenter
	@Override
	public void openUserCenter(Context mContext, TWCallback cb) {
		// Always reports the exception code, which matches existUserCenter returning false.
		CallBackUtil.openUserCenterCallBack(ResultCode.OpenUserCenterException, cb);
	}

	// 天网SDK不需要论坛
	@Override
	public void openBbs(Context mContext, TWCallback cb) {
		CallBackUtil.openBbsCallBack(ResultCode.OpenBbsException, cb);
	}

	// 天网SDK不需要窗口
	@Override
	public void openFloatingWindow(Context mContext, TWCallback cb) {
		CallBackUtil.openFloatCallBack(ResultCode.OpenFloatingWindowException, cb);
	}

	@Override
	public void pay(final Context mContext, final Intent intent, final TWCallback cb) {
		payTwSdk(mContext, intent, cb);
	}

	// 天网SDK不需要领取礼包
	@Override
	public void redeemGiftPack(Context mContext, Intent intent, TWCallback cb) {
	}

	// 天网SDK不需要查询订单
	@Override
	public void queryOrderResult(Context mContext, String orderKey, String orderSerial, TWCallback cb) {
	}

	@Override
	public void logoutAccount(Context mContext, final TWCallback cb) {
		logoutTWAccount(mContext, cb);
	}

	@Override
	public void destroySDK(Context mContext, final TWCallback cb) {
		// Reports success at once without calling into TwPay.
		CallBackUtil.destroyCallBack(ResultCode.DestroySdkSuccess, cb);
	}

	// 天网SDK不需要生命周期方法
	@Override
	public void onCreate(Context mContext) {
	}

	// 天网SDK不需要生命周期方法
	@Override
	public void onStart(Context mContext) {
	}

	// 天网SDK不需要生命周期方法
	@Override
	public void onRestart(Context mContext) {
	}

	// 天网SDK不需要生命周期方法
	@Override
	public void onResume(Context mContext) {
	}

	// 天网SDK不需要生命周期方法
	@Override
	public void onPause(Context mContext) {
	}

	// 天网SDK不需要生命周期方法
	@Override
	public void onStop(Context mContext) {
	}

	@Override
	public void onDestroy(Context mContext) {
		// Ends the whole process when the host forwards onDestroy, so nothing placed after this
		// call runs.
		System.exit(0);
	}

	// 天网sdk没有论坛
	@Override
	public boolean existBbs() {
		return false;
	}

	// 天网sdk没有用户中心
	@Override
	public boolean existUserCenter() {
		return false;
	}

	// 天网sdk有登出方法
	@Override
	public boolean existLogoutAccount() {
		return true;
	}

	// 天网sdk没有浮窗
	@Override
	public boolean existFloatingWindow() {
		return false;
	}

	// 天网sdk没有销毁方法
	@Override
	public boolean existDestroySDKWindow() {
		return false;
	}

	private void initTWSdk(final Context mContext, final boolean isDebug, final TWCallback cb) {
		// Channel app id and channel id both go through Long.parseLong, so a non-numeric value
		// throws NumberFormatException here, before TwPay is called and before cb hears anything.
		TwPay.initSdk(mContext, Long.parseLong(AppSetBean.getChannelAppId()), AppSetBean.getChannelAppKey(), Long.parseLong(channelId), isDebug, new TwInitCallback() {
			@Override
			public void responseData(String initJson) {
				try {
					JSONObject jsonObject = new JSONObject(initJson);
					// Only "01" counts as success; any other code reports InitTwSDKFail, and a
					// reply without a code key ends in the JSONException branch.
					if (jsonObject.getString("code").equals("01")) {
						CallBackUtil.initCallBack(ResultCode.InitTwSDKSuccess, channelId, cb);
					} else {
						CallBackUtil.initCallBack(ResultCode.InitTwSDKFail, channelId, cb);
					}
					// The device id and app label are read after cb has been told the result,
					// whether init passed or failed; payTwSdk reads both later for the memo.
					TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
					try {
						imei = tm.getDeviceId();
					} catch (SecurityException e) {
						// Android 10 on, or no phone-state permission: no device id, imei stays null.
					}
					applicationName = getApplicationName(mContext);
				} catch (JSONException e) {
					e.printStackTrace();
					CallBackUtil.initCallBack(ResultCode.InitTwSDKException, channelId, cb);
				}
			}
		});
	}


	/**
	 * Returns the label the package manager gives for this app's own package, the name the system
	 * shows for the app.
	 */
	public String getApplicationName(Context context) {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = context.getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		return (String) packageManager
				.getApplicationLabel(applicationInfo);
	}

	private void loginTWSdk(final Context mContext, final TWCallback cb) {
		TwPay.loginSdk(mContext, new TwLoginCallback() {
			@Override
			public void responseData(String loginJson) {
				try {
					JSONObject jsonObject = new JSONObject(loginJson);
					String code = jsonObject.getString("code");
					// Only "01" is success; any other code is passed through unchanged as the
					// result code, whereas init maps failures to InitTwSDKFail.
					if (code.equals("01")) {

						userId = jsonObject.getString("userId");
						String nickName = jsonObject.getString("nickName");
						// The session built below is the user id, a percent sign, then the token:
						// userId 1001 and token abc give 1001%abc.
						String token = jsonObject.getString("token");

						//自己整理session
						String session = userId + "%" + token;

						// Sends the user id to TwOfflineSDK before the login result reaches cb;
						// the context is cast to Activity here too.
						TwOfflineSDK.uploadUserInfo((Activity) mContext, userId, "");

						CallBackUtil.loginCallBack(ResultCode.LoginTwSDKSuccess, userId, channelId, session, nickName, cb);
					} else {
						CallBackUtil.loginCallBack(code, null, channelId, null, null, cb);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					CallBackUtil.loginCallBack(ResultCode.LoginTwSDKException, null, channelId, null, null, cb);
				}
			}
		});
	}

	private void payTwSdk(final Context mContext, final Intent intent, final TWCallback cb) {
		try {
			// The memo holds platform, app label and device id under keys s, n and id, and is only
			// printed here.
			JSONObject memoJsonObject = new JSONObject();
			memoJsonObject.put("s", "Android");
			memoJsonObject.put("n", applicationName);
			memoJsonObject.put("id", imei);
			String memoJson = memoJsonObject.toString();
			System.out.println("memo:" + memoJson);
			// Order details arrive asynchronously, and the callback below chooses between the test
			// payment and the real one.
			GetOrderInfoUtil.getOrderInfo(mContext, intent, "", userId, "", new MyCallBack() {
				@Override
				public void responseData(Object object) {
					try {
						String returnObject = object.toString();
						System.out.println("payJson--" + returnObject);
						// An empty reply reports PayTwSDKFail with the order serial from the
						// intent and stops there.
						if (returnObject == null || returnObject.length() == 0) {
							CallBackUtil.payCallBack(ResultCode.PayTwSDKFail, userId, channelId, intent.getStringExtra(PayKey.OrderSerial), cb);
							return;
						}
						JSONObject jsonObject = new JSONObject(returnObject);
						// This step expects "0000" as success, unlike the "01" that TwPay uses;
						// content is a JSON string nested in the reply and must contain goodName
						// and orderAmount.
						if (jsonObject.getString("code").equals("0000")) {
							JSONObject content = new JSONObject(jsonObject.getString("content"));

							String goodName = content.getString("goodName");
							String orderAmount = content.getString("orderAmount");

							//支付测试接口
							if (QualatecProxy.testHJ) {
								// In test mode the order serial and amount go to the HTTP test
								// payment, and TwPay is not called.
								payTest(channelId, intent.getStringExtra(PayKey.OrderSerial), orderAmount, cb);
							} else {
								// The order serial fills both the order id and the description
								// slots, and the GameBak extra fills the productId slot.
								twSdkPay(mContext, intent.getStringExtra(PayKey.OrderSerial),
										orderAmount, goodName, intent.getStringExtra(PayKey.OrderSerial), intent.getStringExtra(PayKey.GameBak), channelId, cb);
							}
						} else {
							CallBackUtil.payCallBack(ResultCode.PayTwSDKFail, userId, channelId, intent.getStringExtra(PayKey.OrderSerial), cb);
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Any exception in this callback, including a null object's toString,
						// reports PayTwSDKException.
						CallBackUtil.payCallBack(ResultCode.PayTwSDKException, userId, channelId, intent.getStringExtra(PayKey.OrderSerial), cb);
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
			// Reached when building the memo JSON throws; the order lookup has not started then.
			CallBackUtil.payCallBack(ResultCode.PayTwSDKException, userId, channelId, intent.getStringExtra(PayKey.OrderSerial), cb);
		}
	}


	/**
	 * Sends channel, order code and price as a query string to the TEST_PAY endpoint: channel 12,
	 * order A1 and price 6.00 give channel=12&ordercode=A1&price=6.00.
	 */
	private void payTest(final String channelId, final String orderserial, final String consumeCashPrice, final TWCallback cb) {
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("channel=").append(channelId)
					.append("&ordercode=").append(orderserial).append("&price=").append(consumeCashPrice);

			LogUtils.i("paytestparams：" + sb.toString());

			TWHttpAsyncTask mTask = new TWHttpAsyncTask(sb.toString(), new HttpTaskCallback() {
				@Override
				public void responseData(String returnObject) {
					LogUtils.i("测试支付返回returnObject:" + returnObject);
					// Only the exact body "0000" opens the confirmation dialog; anything else,
					// null included, reports PayTwSDKFail.
					if (returnObject != null && returnObject.equals("0000")) {//支付成功同步返回0000
						showPayDialog(orderserial,cb);
					} else {
						// PayToolTW.this.channelId names the field because the parameter shadows
						// it; from payTwSdk both hold the same value.
						CallBackUtil.payCallBack(ResultCode.PayTwSDKFail, userId, PayToolTW.this.channelId, orderserial, cb);
					}
				}
			});
			// Build.VERSION.SDK is the API level as a string; from Honeycomb on, the task runs on
			// the shared thread pool instead of the serial default executor.
			if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB) {
				mTask.execute(TWHttpAsyncTask.TEST_PAY);
			} else {
				mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, TWHttpAsyncTask.TEST_PAY);
			}
		} catch (Exception e) {
		}
	}

	public static void queryOrderID(String appId, String orderNumber, String uid, String cid, String pname, String version, String goodId, OrderCallback mCallback) {
		try {
			mOrderCallback = mCallback;
			StringBuilder sb = new StringBuilder();
			// appId and orderNumber are joined with no separator before the key=value pairs: appId
			// x, order 7 and uid u give x7&uid=u&cid=..., and ordercode=7 appears again later.
			sb.append(appId).append(orderNumber).append("&uid=").append(uid).append("&cid=").append(cid).append("&pname=").append(pname).append("&version=").append(version).append("&ordercode=").append(orderNumber).append("&goodid=").append(goodId);

			TWHttpAsyncTask mTask = new TWHttpAsyncTask(sb.toString(), new HttpTaskCallback() {
				@Override
				public void responseData(String returnObject) {
					LogUtils.i("查询订单返回的数据returnObject:" + returnObject);
					// A reply of "1" is passed on as payResult("0"), and any other reply, null
					// included, as payResult("1").
					if (returnObject != null && returnObject.equals("1")) {//支付成功
						mCallback.payResult("0");
					} else {
						mCallback.payResult("1");
					}
				}
			});
			if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB) {
				mTask.execute(TWHttpAsyncTask.OPPO_GETQUERYORDER);
			} else {
				mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, TWHttpAsyncTask.OPPO_GETQUERYORDER);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * The positive button reports PayTwSDKSuccess; the negative one only finishes mActivity, so cb
	 * gets no result for that order.
	 */
	private void showPayDialog(final String orderserial, final TWCallback cb) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle("确认支付");
		builder.setMessage("说明：点击确认支付即模拟支付成功,点击模拟补单即模拟游戏异常闪退，重进游戏开启补单!");
		builder.setPositiveButton("支付成功", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				CallBackUtil.payCallBack(ResultCode.PayTwSDKSuccess, userId, channelId, orderserial, cb);
			}

		});
		builder.setNegativeButton("模拟补单", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				mActivity.finish();
			}

		});
		builder.show();
	}


	private void twSdkPay(final Context mContext,final String orderSerial, String price, String productName, String productDesc, String productId, final String channelId, final TWCallback cb) {
		// The TwPay reply code decides the result: 01 success, 02 fail, 03 timeout, 04 running, 05
		// cancel; any other code or unparsable JSON reports PayTwSDKException.
		TwPay.sdkPay(mContext, getPayIntent(orderSerial, price, productName, productDesc, productId), new TwPayCallBack() {
			@Override
			public void responseData(String payJson) {
				try {
					String code = new JSONObject(payJson).getString("code");
					if (code.equals("01")) {
						CallBackUtil.payCallBack(ResultCode.PayTwSDKSuccess, userId, channelId, orderSerial, cb);
					} else if (code.equals("02")) {
						CallBackUtil.payCallBack(ResultCode.PayTwSDKFail, userId, channelId, orderSerial, cb);
					} else if (code.equals("03")) {
						CallBackUtil.payCallBack(ResultCode.PayTwSDKNotTimeOut, userId, channelId, orderSerial, cb);
					} else if (code.equals("04")) {
						CallBackUtil.payCallBack(ResultCode.PayTwSDKRuning, userId, channelId, orderSerial, cb);
					} else if (code.equals("05")) {
						CallBackUtil.payCallBack(ResultCode.PayTwSDKCannel, userId, channelId, orderSerial, cb);
					} else {
						CallBackUtil.payCallBack(ResultCode.PayTwSDKException, userId, channelId, orderSerial, cb);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					CallBackUtil.payCallBack(ResultCode.PayTwSDKException, userId, channelId, orderSerial, cb);
				}
			}
		});
	}

	/**
	 * productName fills both the requestData and goodName keys of the bundle.
	 */
	private Intent getPayIntent(String orderId, String price, String productName, String productDesc, String productId) {
		Bundle bundle = new Bundle();
		bundle.putString("orderId", orderId);
		bundle.putString("amount", price);
		bundle.putString("requestData", productName);
		bundle.putString("Description", productDesc);
		bundle.putString("goodName", productName);
		Intent intent = new Intent();
		intent.putExtras(bundle);
		return intent;
	}

	private void logoutTWAccount(final Context mContext, final TWCallback cb) {
		try {
			// Success is reported as soon as logout returns, and any exception it throws reports
			// LogoutTwSDKException instead.
			TwPay.logout(mContext);
			CallBackUtil.logoutCallBack(ResultCode.LogoutTwSDKSuccess, cb);
		} catch (Exception e) {
			CallBackUtil.logoutCallBack(ResultCode.LogoutTwSDKException, cb);
		}
	}

}
