/*
 * Static facade through which a game drives initialization, login, user info, payment and orders,
 * lifecycle forwarding and permission prompts. Almost every call is forwarded to one shared
 * TwOfflineSDKImpl kept in a static field. That field is fetched from SDKConfig in doInit, create,
 * onStart and onResume, and in userInfo only while it is null. Many entry points check it for null
 * and answer with a failure code instead. Callbacks are registered with CallbackManager before
 * work starts, and the failure paths here report through CallbackManager. Work on the
 * implementation is often posted to the given activity's UI thread. The mainActivity stored by
 * create is what getDeviceId, the permission-result handlers and the settings prompt use, so
 * onCreate has to run before them.
 */
package com.qualatec.twOfflineSdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.qualatec.twOfflineSdk.activity.PermisionActivity;
import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.LoginTypeBean;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.callback.CertificationCallback;
import com.qualatec.twOfflineSdk.callback.CheckNumberCallback;
import com.qualatec.twOfflineSdk.callback.MatchServiceTems;
import com.qualatec.twOfflineSdk.callback.ReturnCode;
import com.qualatec.twOfflineSdk.callback.StartGameCenterCallback;
import com.qualatec.twOfflineSdk.callback.SyncTwpayCallback;
import com.qualatec.twOfflineSdk.callback.TwGameDeeplinkCallback;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.callback.TwRedeemCallback;
import com.qualatec.twOfflineSdk.callback.TwRedeemErrorCode;
import com.qualatec.twOfflineSdk.callback.TwRedeemErrorMessage;
import com.qualatec.twOfflineSdk.callback.TwStorageErrorCode;
import com.qualatec.twOfflineSdk.callback.TwStorageGetCallBack;
import com.qualatec.twOfflineSdk.callback.TwStorageSetCallBack;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.record.RecordManager;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.FilePath;
import com.qualatec.twOfflineSdk.tools.FileUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.PermissionManager;
import com.qualatec.twOfflineSdk.tools.SDKConfig;
import com.qualatec.twOfflineSdk.tools.StringUtils;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.qualatec.twOfflineSdk.ui.TwMultiPayDialog;

import java.util.List;

public class TwOfflineSDK {
	
	/**
	 * Set by create through onCreate and cleared in onDestroy. getDeviceId,
	 * onRequestPermissionsResult, onActivityResult and the no-argument prompt and settings helpers
	 * all read it.
	 */
	public static Activity mainActivity;
	public static Activity mainPermissionActivity;

	/**
	 * Shared implementation instance, null until an SDKConfig lookup succeeds. doInit, create,
	 * onStart and onResume replace it on each call, and userInfo fills it only while it is null.
	 * If a lookup throws, the field keeps its previous value.
	 */
	static TwOfflineSDKImpl twOfflineSDK;
	
	/**
	 * Latest settings prompt from either showDialogTipUserGoToAppSettting overload, kept so
	 * onActivityResult can dismiss it once permissions are granted.
	 */
	private static AlertDialog dialog;
	
	public static String userId = "";

	
	//初始化
	public static void init(Activity context,String apid, TwOfflineCallback callback) {
		// doInit reports its failures through CallbackManager.onInitCallBack without passing the
		// callback, so the callback is registered here first.
		CallbackManager.setInitCallBack(callback);
		// The stored game context is read later by getDeclareMsg, by the certification branch of
		// userInfo and by onDestroy.
		QualatecPayConfig.setGameContext(context);
		doInit(context,apid,callback);
		// Runs once doInit returns, even after its early permission failure. The pay-config parse
		// that doInit posts to the UI thread may still be pending at this point.
		FileUtil.cleanLogFiles(FilePath.LOG_Path); //清理log文件夹
	}
	
	/**
	 * Builds the id from mainActivity, so it depends on onCreate having set that field. userInfo
	 * calls it to make the line it records.
	 */
	public static String getDeviceId(){
		String deviceId = Tools.genarateDeviceIDnew(mainActivity);
		LogUtils.i("getDeviceId new:"+deviceId);
		return deviceId;
	}

	//获取签名
	public static  String getSignature(Activity activity){
		return DeviceUtil.getSignature(activity);
	}
	
	/**
	 * Fixed order of steps: permission gate, then the instance lookup, then a UI-thread parse of
	 * the pay config. Implementation init is forwarded only after that parse calls syncFinished.
	 * Each failure before the forward reports INIT_MSG_FAILURE with an empty message and returns.
	 */
	public static void doInit(final Activity context,final String appId, final TwOfflineCallback callback){
		//1.首先检查动态权限申请结果
		String channelId = getChannelId();
		//渠道245不走权限检查
		if (PermisionActivity.isGranted || channelId.equals("245")){

		}else {
			LogUtils.w("isGranted："+PermisionActivity.isGranted);
			CallbackManager.onInitCallBack(ReturnCode.INIT_MSG_FAILURE, "");
			return;
		}


		try {
			twOfflineSDK = SDKConfig.getTwOfflineSDKInstance(context);
		} catch (Exception e) {
			LogUtils.w("初始化失败xxx："+e.getMessage());
			CallbackManager.onInitCallBack(ReturnCode.INIT_MSG_FAILURE, "");
			return;
		}
		// If getTwOfflineSDKInstance throws, 4001 is reported once inside the catch and init stops.
		if (twOfflineSDK != null) {
			// The implementation's doInit is deferred into syncFinished, so it starts only after
			// parsePayConfig calls back.
			context.runOnUiThread(new Runnable() {
			    public void run() {
					QualatecPayConfig.parsePayConfig(context, new SyncTwpayCallback() {
						@Override
						public void syncFinished() {
							twOfflineSDK.doInit(context,appId,callback);
						}
					});
			    }
			});

		} else {
			// Reached when SDKConfig returns null without throwing.
			CallbackManager.onInitCallBack(ReturnCode.INIT_MSG_FAILURE, "");
		}
	}

	public static void login(Activity context, TwOfflineCallback callback) {
		// Registered before the null check, so the failure report below also goes through
		// CallbackManager.
		CallbackManager.setLoginCallBack(callback);
		if (twOfflineSDK != null) {
			twOfflineSDK.loginQualatec(context);
		} else {
			CallbackManager.onLoginCallBack(ReturnCode.LOGIN_MSG_FAILURE, "", "","");
		}
	}

	public static void userInfo(Activity activity, String deviceid, String userid, String characterid) {
		LogUtils.i("用户信息userInfo接口 deviceid:"+deviceid+" userid:"+userid+" characterid:"+characterid);
		// The raw ids are stored before anything else, so they are kept even when the instance
		// lookup further down fails and returns.
		Tools.storeData("deviceid",deviceid,activity);//将deviceid保存到本地
		Tools.storeData("userid",userid,activity);//将userid保存到本地

		// Joined with a fullwidth comma. For example, device id abc and user id 42 give "abc，42",
		// which is the text written to the user file below.
		String deviceInfo = getDeviceId() + "，" + userid;
		/**
		 * 每次userinfo都在本地记录deviceid+userid
		 */
		if (StringUtils.isStrValid(deviceInfo)){
			LogUtils.i("userInfo:"+deviceInfo);
			//渠道1030使用单独的user文件
			String channelId = getChannelId();
			String filePath;
			if (channelId.equals("1030")) {
				filePath =  FilePath.HW_User_Path;
			}else {
				filePath =  FilePath.User_Path;
			}
			FileUtil.writeSDFileTwo(filePath,deviceInfo);
		}

		Tools.storeData("characterid",characterid,activity);//将characterid保存到本地
		// Read from the parsed pay config. The app id decides which branch runs after the instance
		// check.
		String appid = QualatecPayConfig.getPayConfig().getApplicationId();
		//添加文件记录
		LogUtils.i("step0--上传初始化记录");
		// A launch record is added on every userInfo call, before the instance is known to exist.
		new RecordManager(activity).addLaunchRecord();
		// The instance is built on demand for every appid. The other branch uses the stored game
		// context rather than the activity passed in.
		if (twOfflineSDK == null) {
			try {
				twOfflineSDK = SDKConfig.getTwOfflineSDKInstance(activity);
			} catch (Exception e) {
				LogUtils.w("userInfo失败："+e.getMessage());
				return;
			}
		}
		// App id 109 uploads the three ids through the implementation. Any other id starts
		// certification, and its verified and underage flags are only logged.
		if (appid.equals("109")){
			twOfflineSDK.uploadUserInfo(activity, deviceid, userid, characterid);
		} else {
			LogUtils.i("other games appid:"+appid);
			// Calls the implementation directly, so the permission check in this class's
			// openCertification does not apply here.
			twOfflineSDK.openCertification((Activity)QualatecPayConfig.getGameContext(), new CertificationCallback() {
				@Override
				public void verifyFinished(boolean verideId, boolean isUnderage) {
					LogUtils.i("verifyFinishedd:" + (verideId ? "isVerified" : "not verified") + " " + (isUnderage ? "是未成年人" : "是成年人"));
				}
			});


		}
	}
	
	public static void uploadUserInfo(Activity directorActivity, String json, String key) {
		twOfflineSDK.setUserInfoP(directorActivity, json, key);
	}

	/**
	 * Throttled by showPay. While it is false, the call fails at once with a message naming
	 * showPayTime/1000 seconds (2000 ms gives 2) and shows a toast on the UI thread. In that case
	 * doPay is never reached. The callback is registered before the throttle check, so the
	 * rejection goes to it.
	 */
	public static void pay(String goodcode, String orderno, Activity directorActivity, TwOfflineCallback callback) {
		CallbackManager.setPayCallBack(callback);
		LogUtils.i("支付开始 payCode："+goodcode+" orderNumber:"+orderno);
		if (!showPay){
			LogUtils.i("调用时间少于"+showPayTime/1000+"秒");
			// The order number fills both id positions of the pay callback, and the last field is
			// empty.
			CallbackManager.onPayCallBack(ReturnCode.PAY_MSG_FAILURE, "调用间隔时间少于"+showPayTime/1000+"秒", orderno,orderno,"");
			directorActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(directorActivity,"请稍后再点击！",Toast.LENGTH_LONG).show();
				}
			});
			return;
		}
		if (twOfflineSDK != null) {
			// Cleared before posting, so a second call arriving before the UI thread runs doPay is
			// already rejected. In this class, only the delayed task in wait sets the flag back to
			// true.
			TwOfflineSDK.showPay = false;
			directorActivity.runOnUiThread(new Runnable() {
			    public void run() {
					twOfflineSDK.doPay(goodcode, orderno, directorActivity);
			    }
			});
		} else {
			CallbackManager.onPayCallBack(ReturnCode.PAY_MSG_FAILURE, "参数错误", orderno,orderno,"");
		}
	}

	//延迟showPayTime后恢复可支付状态
	public static void wait(final Activity directorActivity) {
		TwOfflineSDK.showPay = false;
		directorActivity.runOnUiThread(new Runnable() {
			public void run() {
				Handler handler = new Handler();
				Runnable runnable = new Runnable() {
					@Override
					public void run() {
						TwOfflineSDK.showPay = true;
						LogUtils.i("调用时间已经到"+showPayTime/1000+"秒");
					}
				};
				handler.postDelayed(runnable, showPayTime);
			}
		});
	}
	/**
	 * Shared by both throttled pay overloads and by wait. The overload that takes addr does not
	 * read it.
	 */
	private static boolean showPay = true;//多次点击记录
	private static long showPayTime = 2000;//防止多次点击时间间隔 毫秒为单位
	/**
	 * Same throttle as the four-argument pay, but gameBak is stored in QualatecPayConfig first. It
	 * is therefore saved even when the call is rejected.
	 */
	public static void pay(String goodcode, String orderno, String gameBak, Activity directorActivity, TwOfflineCallback callback) {
		CallbackManager.setPayCallBack(callback);
		LogUtils.i("pay支付开始 payCode："+goodcode+" orderNumber:"+orderno+" gameBak:"+gameBak);
		QualatecPayConfig.setGameBak(gameBak);
		if (!showPay){
			LogUtils.i("调用时间少于"+showPayTime/1000+"秒");
			CallbackManager.onPayCallBack(ReturnCode.PAY_MSG_FAILURE, "调用间隔时间少于"+showPayTime/1000+"秒", orderno,orderno,"");
			directorActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(directorActivity,"请稍后再点击！",Toast.LENGTH_LONG).show();
				}
			});
			return;
		}
		if (twOfflineSDK != null) {
			TwOfflineSDK.showPay = false;
			directorActivity.runOnUiThread(new Runnable() {
			    public void run() {
					twOfflineSDK.doPay(goodcode, orderno, directorActivity);
			    }
			});
		} else {
			CallbackManager.onPayCallBack(ReturnCode.PAY_MSG_FAILURE, "参数错误", orderno,orderno,"");
		}
	}

	//创建订单
	public static void order(String goodcode, String orderno, Activity directorActivity, TwOfflineCallback callback) {
		// Delegates with a fixed default gameBak string.
		order(goodcode, orderno, "qualatec", directorActivity, callback);
	}

	//创建订单
	public static void order(String goodcode, String orderno, String gameBak , Activity directorActivity, TwOfflineCallback callback) {
		// Order creation is not throttled and never touches showPay. Its result shares the pay
		// callback slot in CallbackManager, so a later pay, order or cancelOrder registration
		// replaces it.
		CallbackManager.setPayCallBack(callback);
		LogUtils.i("order支付开始 payCode："+goodcode+" orderNumber:"+orderno+" gameBak:"+gameBak);
		QualatecPayConfig.setGameBak(gameBak);
		if (twOfflineSDK != null) {
			directorActivity.runOnUiThread(new Runnable() {
				public void run() {
					twOfflineSDK.doOrder(goodcode, orderno, directorActivity);
				}
			});
		} else {
			CallbackManager.onPayCallBack(ReturnCode.PAY_MSG_FAILURE, "参数错误", orderno,orderno,"");
		}
	}

	//取消订单
	public static void cancelOrder(String goodcode, String orderno, Activity directorActivity, TwOfflineCallback callback) {
		cancelOrder(goodcode, orderno, "qualatec", directorActivity, callback);
	}

	//取消订单
	public static void cancelOrder(String goodcode, String orderno, String gameBak , Activity directorActivity, TwOfflineCallback callback) {
		// Also uses the pay callback slot. A missing instance reports PAY_MSG_FAILURE, just as the
		// pay overloads do.
		CallbackManager.setPayCallBack(callback);
		LogUtils.i("order支付开始 payCode："+goodcode+" orderNumber:"+orderno+" gameBak:"+gameBak);
		QualatecPayConfig.setGameBak(gameBak);
		if (twOfflineSDK != null) {
			directorActivity.runOnUiThread(new Runnable() {
				public void run() {
					twOfflineSDK.doCancelOrder(goodcode, orderno, directorActivity);
				}
			});
		} else {
			CallbackManager.onPayCallBack(ReturnCode.PAY_MSG_FAILURE, "参数错误", orderno,orderno,"");
		}
	}

	//订单检查
	public static void checkOrder(Activity directorActivity, TwOfflineCallback callback) {
		LogUtils.i("订单检查开始 ");
		// The callback is both registered with CallbackManager and handed directly to
		// doCheckOrder.
		CallbackManager.setCheckOrderCallBack(callback);
		if (twOfflineSDK != null) {
			directorActivity.runOnUiThread(new Runnable() {
				public void run() {
					twOfflineSDK.doCheckOrder(directorActivity, callback);
				}
			});
		} else {
			LogUtils.i("twOfflineSDK = null");
			// Without an instance, reports code 6001 with a null result.
			CallbackManager.onCheckOrderCallBack(6001, null);
		}
	}
	//订单数量检查
	public static void checkNumber(final Activity directorActivity, final CheckNumberCallback callback) {
		// Does not use CallbackManager. The callback goes straight to the implementation on the UI
		// thread, or answers false at once on the caller's thread when there is no instance.
		if (twOfflineSDK != null) {
			directorActivity.runOnUiThread(new Runnable() {
				public void run() {
					twOfflineSDK.checkorder(callback);
				}
			});
		} else {
			callback.result(false);
		}
	}

	//订单查询
	public static void queryOrder(String goodcode, String orderno, Activity directorActivity, TwOfflineCallback callback) {
		// A null callback is not registered, so any query callback registered earlier stays in
		// place and receives the result.
		if (callback != null){
			CallbackManager.setQueryCallBack(callback);
		}else {
			LogUtils.i("callback is null");
		}
		LogUtils.i("order查询开始 payCode："+goodcode+" orderNumber:"+orderno);
		if (twOfflineSDK != null) {
			directorActivity.runOnUiThread(new Runnable() {
				public void run() {
					twOfflineSDK.doQueryOrder(goodcode, orderno, directorActivity);
				}
			});
		} else {
			CallbackManager.onQueryCallBack(ReturnCode.QUERY_ORDER_QUERY_FAILED);
		}
	}

	public static void destory(final Activity directorActivity, TwOfflineCallback callback){
		LogUtils.i("tw destory");
		CallbackManager.setExitCallBack(callback);
		if (twOfflineSDK != null) {
			directorActivity.runOnUiThread(new Runnable() {
			    public void run() {
					twOfflineSDK.exit(directorActivity);
			    }
			});
		} else {
			// With no instance, exit is reported as successful at once.
			CallbackManager.onExitCallBack(ReturnCode.DESTORY_MSG_SUCCESS);
		}
	}
	
	/**
	 * Set true in onPause only when the implementation call returns normally. Cleared at the start
	 * of onResume.
	 */
	public static boolean onPaused = false;
	
	/**
	 * Refreshes the game context and fetches the instance again. If the lookup throws, the earlier
	 * instance, or null, is used. A null instance's NullPointerException is then caught and logged
	 * by the second try.
	 */
	public static void onResume(Activity directorActivity) {
		LogUtils.i("TwOfflineSDK mainActivity onResume");
		QualatecPayConfig.setGameContext(directorActivity);
		onPaused = false;
		try {
			twOfflineSDK = SDKConfig.getTwOfflineSDKInstance(directorActivity);
		} catch (Exception e) {
			LogUtils.w("onResume失败："+ e.getMessage());
		}
		try {
			twOfflineSDK.onResume(directorActivity);
		} catch (Exception e) {
			LogUtils.w(e.getMessage());
		}
	}

	/**
	 * If the implementation throws, including when the instance is null, onPaused keeps its old
	 * value.
	 */
	public static void onPause(Activity directorActivity) {
		LogUtils.i("TwOfflineSDK mainActivity onPause");
		try {
			twOfflineSDK.onPause(directorActivity);
			onPaused = true;
		} catch (Exception e) {
			LogUtils.w(e.getMessage());
		}
	}

	public static void onStop(Activity directorActivity) {
		LogUtils.i("TwOfflineSDK mainActivity onStop");
		try {
			twOfflineSDK.onStop(directorActivity);
		} catch (Exception e) {
			LogUtils.w(e.getMessage());
		}
	}

	public static void onDestroy(Activity directorActivity) {
		LogUtils.i("TwOfflineSDK mainActivity onDestroy");
		try {
			// Cleared first, so mainActivity becomes null even when the implementation call or the
			// dialog dismissal below throws.
			mainActivity = null;
			twOfflineSDK.onDestroy(directorActivity);
			// The multi-pay dialog is looked up for the stored game context, which need not be
			// directorActivity.
			TwMultiPayDialog dialog = TwMultiPayDialog.getMultiPayDialog((Activity) QualatecPayConfig.getGameContext());
			dialog.dismissDialog();
		} catch (Exception e) {
			LogUtils.w(e.getMessage());
		}
	}

	public static void onRestart(Activity directorActivity) {
		LogUtils.i("TwOfflineSDK mainActivity onRestart");
		try {
			twOfflineSDK.onRestart(directorActivity);
		} catch (Exception e) {
			LogUtils.w(e.getMessage());
		}
	}

	/**
	 * Like onResume, it fetches the instance again and forwards the call, but it leaves the stored
	 * game context untouched.
	 */
	public static void onStart(Activity directorActivity) {
		LogUtils.i("TwOfflineSDK mainActivity onStart");
		try {
			twOfflineSDK = SDKConfig.getTwOfflineSDKInstance(directorActivity);
		} catch (Exception e) {
			LogUtils.w("onResume失败："+ e.getMessage());
		}
		try {
			twOfflineSDK.onStart(directorActivity);
		} catch (Exception e) {
			LogUtils.w(e.getMessage());
		}
	}

	public static void onCreate(Activity directorActivity) {
		// Runs create, which sets mainActivity even when the instance lookup fails.
		create(directorActivity);
	}

	/**
	 * Acts only on PermissionManager's request code on API 23 and above. It shows the settings
	 * prompt when the necessary permissions are still missing and the result names at least one
	 * permission, and otherwise toasts success. Unlike onActivityResult, nothing is forwarded to
	 * the implementation.
	 */
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		if (requestCode == PermissionManager.REQUEST_PERMISSIONS_CODE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!PermissionManager.hasNecessaryPMSGranted(mainActivity)) {
				if(permissions.length>0){
					mainActivity.shouldShowRequestPermissionRationale(permissions[0]);
					showDialogTipUserGoToAppSettting();
				}
			} else {
				Toast.makeText(mainActivity, "权限获取成功", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private static void showDialogTipUserGoToAppSettting() {
		// The prompt is not cancelable, so the user must pick a button. The positive button opens
		// app settings, and the negative button cancels the dialog and toasts failure.
		dialog = new AlertDialog.Builder(mainActivity).setTitle("存储权限不可用").setMessage("请在-应用设置-权限-中，允许使用存储权限来保存用户数据").setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// 跳转到应用设置界面
				goToAppSetting();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				// 如果不开启，做相应的处理
				Toast.makeText(mainActivity, "权限获取失败", Toast.LENGTH_SHORT).show();
			}
		}).setCancelable(false).show();
	}

	private static void goToAppSetting() {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", mainActivity.getPackageName(), null);
		intent.setData(uri);
		// Request code 123 is the one onActivityResult checks to test the permissions again on
		// return from settings.
		mainActivity.startActivityForResult(intent, 123);
	}

	/**
	 * The lookup and the forward sit in separate try blocks. A failed lookup is logged,
	 * mainActivity is still set, and the onCreate forward then fails and is logged if no instance
	 * exists.
	 */
	private static void create(Activity directorActivity) {
		try {
			twOfflineSDK = SDKConfig.getTwOfflineSDKInstance(directorActivity);
		} catch (Exception e) {
			LogUtils.w("onCreate failed："+ e.getMessage());
		}
		try {
			mainActivity = directorActivity;
			LogUtils.i("TwOfflineSDK mainActivity onCreate");
			twOfflineSDK.onCreate(directorActivity);
		} catch (Exception e) {
			LogUtils.w(e.getMessage());
		}
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 123 on API 23 and above marks a return from app settings. If permissions are still
		// missing, the prompt is shown again on mainActivity. Otherwise, any open prompt is
		// dismissed.
		if (requestCode == 123 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!PermissionManager.hasNecessaryPMSGranted(mainActivity)) {
				LogUtils.i("提示用户应该去应用设置界面手动开启权限");
				showDialogTipUserGoToAppSettting(mainActivity);
			} else {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				Toast.makeText(mainActivity, "权限获取成功", Toast.LENGTH_SHORT).show();
			}
		}

		LogUtils.i("TwOfflineSDK mainActivity onActivityResult");
		try {
			// Every result, including code 123, is forwarded to the implementation after the
			// permission handling.
			twOfflineSDK.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			LogUtils.w(e.getMessage());
		}
	}

	//转发触摸事件
	public static void dispatchTouchEvent(MotionEvent event){
		try {
			// Any exception, including one from a null instance, is logged and the event goes no
			// further.
			twOfflineSDK.dispatchTouchEvent(event);
		} catch (Exception e) {
			LogUtils.w("dispatchTouchEvent失败："+ e.getMessage());
		}
	}
	//显示设置权限对话框
	private static void showDialogTipUserGoToAppSettting(final Activity activity) {
		// The overload that takes an activity, used by onActivityResult. Its negative button only
		// toasts, because AlertDialog buttons close the dialog after onClick.
		dialog = new AlertDialog.Builder(activity)
				.setTitle("存储权限不可用")
				.setMessage("请在-应用设置-权限-中，允许使用存储权限来保存用户数据")
				.setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						goToAppSetting(activity);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Toast.makeText(activity, "权限获取失败", Toast.LENGTH_SHORT).show();
					}
				})
				.setCancelable(false).show();
	}
	//跳转设置权限界面
	private static void goToAppSetting(Activity activity) {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
		intent.setData(uri);
		// Uses the same request code 123 as the no-argument version, so a return from settings
		// repeats the permission check.
		activity.startActivityForResult(intent, 123);
	}
	public static void onNewIntent(Intent intent) {
		LogUtils.i("TwOfflineSDK mainActivity onNewIntent");
		try {
			twOfflineSDK.onNewIntent(intent);
		} catch (Exception e) {
			LogUtils.w("onNewIntent异常:" + e.getMessage());
		}
	}

	//返回声明信息
	public static String getDeclareMsg(){
		// Uses the stored game context instead of an activity argument, and returns an empty
		// string when there is no instance.
		if (twOfflineSDK != null) {
			return twOfflineSDK.getDeclareMsg(QualatecPayConfig.getGameContext());
		}
		return "";
	}

	//根据商品id查询商品
	public static Goods getGoodsById(String goodcode) {
		try {
			// Any exception from the config lookup is logged and turned into null, so callers must
			// handle a null Goods.
			return QualatecPayConfig.getPayGood(goodcode);
		} catch (Exception e) {
			LogUtils.w("TwOfflineSDK", "do getGoodsById catched exception " + e.getMessage());
			return null;
		}
	}
	/**
	 * 不拉起界面的登录，未实现，仅记录日志
	 */
	public static void loginWithoutUI(Activity context, TwOfflineCallback callback,int type){
		LogUtils.w("loginWithoutUI failed");
	}

	//返回登录方式列表
	public static List<LoginTypeBean> getLoginTypeList(){
		// Returns null, not an empty list, when there is no instance.
		if (twOfflineSDK != null) {
			return twOfflineSDK.getLoginTypeList();
		}
		LogUtils.w("getLoginTypeList return null");
		return null;
	}

	public static void set(String key, String value, TwStorageSetCallBack callBack) {
		try {
			// A static call on TwOfflineSDKImpl, so it does not need the shared instance. Any
			// exception is reported to the callback as ERROR_NETWORK_FAILURE for the same key.
			TwOfflineSDKImpl.set(key, value, callBack);
		} catch (Exception e) {
			LogUtils.e("TwOfflineSDK", "do set catched exception " + e.getMessage());
			callBack.onError(key, TwStorageErrorCode.ERROR_NETWORK_FAILURE);
		}
	}

	public static void get(String key, TwStorageGetCallBack callBack) {
		try {
			// A static call that needs no instance. Exceptions map to ERROR_NETWORK_FAILURE for
			// the key.
			TwOfflineSDKImpl.get(key, callBack);
		} catch (Exception e) {
			LogUtils.e("TwOfflineSDK", "do get catched exception " + e.getMessage());
			callBack.onError(key, TwStorageErrorCode.ERROR_NETWORK_FAILURE);
		}
	}

	public static void redeemCode(String code, TwRedeemCallback callBack) {
		try {
			// Exceptions map to the UNKNOWN redeem error code and message.
			TwOfflineSDKImpl.redeemCode(code, callBack);
		} catch (Exception e) {
			LogUtils.e("TwOfflineSDK", "do redeemCode catched exception " + e.getMessage());
			callBack.onError(TwRedeemErrorCode.UNKNOWN, TwRedeemErrorMessage.Unknown);
		}
	}

	//获取当前运营商支付方式id
	public static String getCarrierPayType() {
		// Returns "unknown" for a missing pay way, for a pay way without an id, or for any
		// exception.
		try {
			PayWay payway = QualatecPayConfig.getPayConfig().getCurCarrierPayWay();
			if (payway == null || payway.getId() == null) {
				return "unknown";
			}
			LogUtils.i("getCarrierPayType:" + payway.getId());
			return payway.getId();
		} catch (Exception e) {
			LogUtils.e("do getCarrierPayType catched exception " + e.getMessage());
		}
		return "unknown";
	}


	public static String getChannelId() {
		// Never returns null: a null channel id or any exception yields "unknown". doInit and
		// userInfo rely on this when they compare with equals.
		try {
			String channeId = QualatecPayConfig.getPayConfig().getChannelsId();
			if (channeId != null) {
				LogUtils.i("getChannelId:" + channeId);
				return channeId;
			}
		} catch (Exception e) {
			LogUtils.e("do getChannelId catched exception " + e.getMessage());
		}
		return "unknown";
	}

	//判断支付方式是否开启
	public static boolean isPayWayOpened(String payid, String address){

		// Without an instance, every pay way counts as closed.
		if (twOfflineSDK != null) {
			return twOfflineSDK.isPayWayOpened(payid, address);
		}else {
			return false;
		}
	}
	//按指定的支付方式支付
	public static void pay(String goodcode, String orderno, Activity directorActivity,String addr, TwOfflineCallback callback) {
		CallbackManager.setPayCallBack(callback);
		LogUtils.i("支付开始 payCode："+goodcode+" orderNumber:"+orderno);
		if (twOfflineSDK != null) {
			directorActivity.runOnUiThread(new Runnable() {
				public void run() {
					twOfflineSDK.doPay(goodcode, orderno, directorActivity,addr);
				}
			});
		} else {
			CallbackManager.onPayCallBack(ReturnCode.PAY_MSG_FAILURE, "参数错误", orderno,orderno,"");
		}
	}
	//打开应用论坛
	public static void openCommunity(Activity directorActivity){
		LogUtils.i("TwOfflineSDK openCommunity");
		twOfflineSDK.openCommunity(directorActivity);
	}
	//打开实名认证
	public static void openCertification(Activity directorActivity, CertificationCallback callback) {
		LogUtils.i("TwOfflineSDK openCertification");
		// The implementation is called only when both READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE
		// are granted. Otherwise the callback answers not verified.
		if (ActivityCompat.checkSelfPermission(directorActivity, Manifest.permission.READ_PHONE_STATE)== PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(directorActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED) {
			LogUtils.i("TwOfflineSDK == permision is : 0");
			twOfflineSDK.openCertification(directorActivity, callback);
		} else {
			callback.verifyFinished(false, false);
		}
	}

	/**
	 *
	 * @param goodCode  道具的计费码
	 * @param orderNo 订单号
	 * @param directorActivity 上下文对象
	 *
	 */
	public static void consume(String goodCode,String orderNo, Activity directorActivity){
		LogUtils.i("TwOfflineSDK consume payCode:"+goodCode+" orderNumber:"+orderNo);
		twOfflineSDK.consume(goodCode,orderNo,directorActivity);
	}

	//游戏链接获取
	/**
	 *
	 * @param callback 回调传回链接，未初始化时传回null
	 */
	public static void GetGameDeeplink(Activity directorActivity, TwGameDeeplinkCallback callback){
		LogUtils.i("TwOfflineSDK GetGameDeeplink----");
		if (twOfflineSDK != null){
			// Runs on the caller's thread; nothing is posted to the UI thread.
			twOfflineSDK.GameDeeplink(directorActivity,callback);
		}else {
			callback.resultGameDeeplink(null);
		}
	}

	//启动游戏中心
	/**
	 *
	 * @param callback 回调返回是否进入游戏中心，未初始化时返回false
	 */
	public static void StartGameCenter(Activity directorActivity, StartGameCenterCallback callback){
		LogUtils.i("TwOfflineSDK StartGameCenter----");
		if (twOfflineSDK != null){
			// Runs on the caller's thread. A missing instance answers false at once.
			twOfflineSDK.StartGameCenter(directorActivity,callback);
		}else {
			callback.isGameCenter(false);
		}
	}

	/**
	 * 启动权限申请界面
	 * @param directorActivity 传递的activity
	 */
	public static void StartPermission(Activity directorActivity){
		LogUtils.i("调用获取权限接口!---------------------");
		// Recorded before launching, so code that reads this field later sees the activity that
		// asked for permissions.
		mainPermissionActivity = directorActivity;
		Intent intent = new Intent(directorActivity, PermisionActivity.class);
		//将是否开始获取权限标识传过去
		boolean isPermisionRequest = true;
		// PermisionActivity reads this extra. Its isGranted flag is what doInit checks, so init
		// proceeds outside channel 245 only after that flag becomes true.
		intent.putExtra("isPermission",isPermisionRequest);
		directorActivity.startActivity(intent);
		LogUtils.i("启动获取权限activity!---------------------");
	}

	/**
	 * 匹配服务
	 * @param content 键值对
	 * @param matchServiceTems 回调
	 */
	public static void matchService(String content , MatchServiceTems matchServiceTems){
		// Forwards the key-value content and the callback unchanged, on the caller's thread.
		twOfflineSDK.matchService(content, matchServiceTems);
	}

	public static void queryPayment(String orderId){
		// Forwards the order id unchanged, on the caller's thread.
		twOfflineSDK.queryPayment(orderId);
	}
}
