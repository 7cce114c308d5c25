/*
 * Keeps one static listener per SDK event (init, login, pay, exit, query, order check) and
 * delivers each result to it as a JSON string through onResponse, tagged with an EventCode.
 * Callers store listeners with the setters, and the matching on* method later builds a result
 * bean, serializes it with Tools.ToJson, and, in most cases, falls back to hand-built JSON when
 * serialization or delivery throws. The pay path also clears the paying flag, records the payment,
 * may report an identity-card payment over HTTP, closes the pay dialog and delivers on the UI
 * thread. One application id takes an extra network lookup before the login answer goes out. All
 * state is static and shared, so a listener must be set before its on* method runs, or only a
 * warning is logged.
 */
package com.qualatec.twOfflineSdk.callback;

import android.app.Activity;

import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.bean.CheckOrderResult;
import com.qualatec.twOfflineSdk.bean.CheckOrderResultBean;
import com.qualatec.twOfflineSdk.bean.ExitResultBean;
import com.qualatec.twOfflineSdk.bean.InitResultBean;
import com.qualatec.twOfflineSdk.bean.LoginResultBean;
import com.qualatec.twOfflineSdk.bean.PayResultBean;
import com.qualatec.twOfflineSdk.bean.QueryOrderResultBean;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;
import com.qualatec.twOfflineSdk.net.RequestConstant;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.record.RecordManager;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;
import com.qualatec.twOfflineSdk.tools.CertificationUtil;
import com.qualatec.twOfflineSdk.tools.Des;
import com.qualatec.twOfflineSdk.tools.IDCardUtil;
import com.qualatec.twOfflineSdk.tools.JsonStrTool;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.SDKConfig;
import com.qualatec.twOfflineSdk.tools.StringUtils;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.qualatec.twOfflineSdk.ui.TwMultiPayDialog;

import java.util.Map;

import org.json.JSONObject;

/**
 * 管理所有的回调的实例类
 */
public class CallbackManager {

	/**
	 * Reported under QUERY_EVENT_CODE, the same event code that queryCallBack uses.
	 */
	private static TwOfflineCallback checkOrderCallBack;

	/**
	 * A null listener means the matching on* method only logs a warning; each setter replaces the
	 * previous listener.
	 */
	private static TwOfflineCallback initCallBack;
	private static TwOfflineCallback loginCallBack;
	private static TwOfflineCallback payCallBack;
	private static TwOfflineCallback exitCallBack;
	private static TwOfflineCallback queryCallBack;


	public static TwOfflineCallback getCheckOrderCallBack() {
		return checkOrderCallBack;
	}

	public static void setCheckOrderCallBack(TwOfflineCallback checkOrderCallBack) {
		CallbackManager.checkOrderCallBack = checkOrderCallBack;
	}

	public static TwOfflineCallback getInitCallBack() {
		return initCallBack;
	}

	public static void setInitCallBack(TwOfflineCallback initCallBack) {
		CallbackManager.initCallBack = initCallBack;
	}

	public static TwOfflineCallback getLoginCallBack() {
		return loginCallBack;
	}

	public static void setLoginCallBack(TwOfflineCallback loginCallBack) {
		CallbackManager.loginCallBack = loginCallBack;
	}

	public static TwOfflineCallback getPayCallBack() {
		return payCallBack;
	}

	public static void setPayCallBack(TwOfflineCallback payCallBack) {
		CallbackManager.payCallBack = payCallBack;
	}

	public static TwOfflineCallback getExitCallBack() {
		return exitCallBack;
	}

	public static void setExitCallBack(TwOfflineCallback exitCallBack) {
		CallbackManager.exitCallBack = exitCallBack;
	}

	public static TwOfflineCallback getQueryCallBack() {
		return queryCallBack;
	}

	public static void setQueryCallBack(TwOfflineCallback queryCallBack) {
		CallbackManager.queryCallBack = queryCallBack;
	}

	/**
	 * Clears the paying flag first, even when nothing is delivered. A result is sent only when
	 * both payCallBack and orderNumber are non-null, and a null msg becomes "unknow".
	 */
	public static void onPayCallBack(int code, String msg, final String orderNumber, String tradeId,String realPrice) {
		QualatecPayConfig.setPaying(false);
		if (payCallBack != null && orderNumber != null) {
			if (msg == null) {
				msg = "unknow";
			}

			if (QualatecPayConfig.getGameContext() != null) {
				TwOfflineSDKImpl twOfflineSDK = null;
				try {
					// If the instance cannot be obtained, the init listener gets a failure code
					// and no pay record is written, but delivery of the pay result still goes on
					// below.
					twOfflineSDK = SDKConfig.getTwOfflineSDKInstance(QualatecPayConfig.getGameContext());
				} catch (Exception e) {
					LogUtils.e("初始化失败：" + e.getMessage());
					onInitCallBack(ReturnCode.INIT_MSG_FAILURE, "");
				}
				if (twOfflineSDK != null && twOfflineSDK.getCurPayGood() != null && twOfflineSDK.getCurPayWay() != null) {

					// A null price is stored as "0", which also keeps the identity report below
					// from being sent.
					if (realPrice == null) {
						realPrice = "0";
					}
					String resultCode = ""+code;
					// Code 9999 is recorded as "0000", and any other code as its decimal text, so
					// 1001 is recorded as "1001".
					if(code == 9999){
						resultCode = "0000";
					}
					//添加支付记录
					new RecordManager(
							QualatecPayConfig.getGameContext()).addPayRecord(
							resultCode, twOfflineSDK.getCurPayWay(),
							twOfflineSDK.getCurPayGood(), orderNumber,realPrice);
				}
				//上报身份证支付信息
				String number = CertificationUtil.getVerifyNumber(QualatecPayConfig.getGameContext());
				String userId = Tools.getData("userid",QualatecPayConfig.getGameContext());
				LogUtils.i("添加身份证支付信息 realPrice:" +realPrice);
				LogUtils.i("number:" + StringUtils.maskIdCard(number));
				LogUtils.i("userId:" +userId);
				LogUtils.i("code:" + code);
                // All four conditions must hold. With code 9999, a valid number, a non-empty user
                // id and price "6" the request is sent; with price "0" or code 1001 it is skipped.
                if(IDCardUtil.isValid(number) && StringUtils.isStrValid(userId) && (!"0".equals(realPrice) && code == 9999)){
                    String url ="https://api.example/ad-aggregation-api/pvz/addpay"+"?identityCard="+number+"&userId="+userId+"&money="+realPrice;
					// The identity number is masked before the URL is logged.
					LogUtils.i("添加身份证支付信息url:"+url.replace(number, StringUtils.maskIdCard(number)));
                    // The response is only logged and has no effect on the pay result sent below.
                    HttpAsyncTaskUtil.doRequest(13, url, new HttpTaskCallback() {
						@Override
						public void responseData(String returnObject) {
							if(returnObject != null){
								LogUtils.i("PAY_RECORD returnObject" +returnObject);
							}else{
								LogUtils.i("PAY_RECORD returnObject is null");
							}
						}
					});
                }else{
                    LogUtils.i("添加身份证支付信息 参数不正确");
                }

			}

			// Failures here, including a context that is not an Activity, are only logged, so the
			// listener is still called.
			try {
				TwMultiPayDialog.getMultiPayDialog((Activity) QualatecPayConfig.getGameContext()).dismissDialog();
			} catch (Exception e) {
				LogUtils.w("关闭支付界面异常:" + e.getMessage());
			}

			final PayResultBean payResultBean = new PayResultBean();
			payResultBean.code = code;
			payResultBean.msg = msg;
			payResultBean.orderId = orderNumber;
			payResultBean.tradeId = tradeId;
			// Without a pay config, channelId stays unset in the bean.
			if (QualatecPayConfig.getPayConfig() != null) {
				payResultBean.channelId = QualatecPayConfig.getPayConfig().getChannelsId();
			}

			if (payResultBean.payType != null) {
				payResultBean.isOnlinePay = true;
			}

			LogUtils.i("payCallBack code:" + code + " msg:" + msg + " orderNumber:" + orderNumber + " tradeNumber:" + tradeId + " payType:" + payResultBean.payType);
			((Activity) QualatecPayConfig.getGameContext()).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Runs on the UI thread. If serializing or the listener throws, the listener
					// is called again with hand-built JSON whose msg and payType are "unknown" and
					// whose isOnlinePay is true.
					try {
						payCallBack.onResponse(EventCode.PAY_EVENT_CODE, Tools.ToJson(payResultBean));
					} catch (Exception e) {
						String unKnown = "unknown";
						String jsonMsg = "{\"channelId\":\"" + payResultBean.channelId + "\",\"code\":" + code + ",\"isOnlinePay\":true,\"msg\":\"" + unKnown + "\",\"orderId\":\"" + orderNumber + "\",\"payType\":\"" + unKnown + "\",\"tradeId\":\"" + tradeId + "\"}";
						payCallBack.onResponse(EventCode.PAY_EVENT_CODE, jsonMsg);
					}
				}
			});
			// Called right after the Runnable is posted, so it is not ordered after the listener
			// runs.
			TwOfflineSDK.wait((Activity) QualatecPayConfig.getGameContext());
		} else {
			LogUtils.w("payCallBack or orderNumber is null");
		}
	}

	/**
	 * Always sends hand-built JSON rather than the serialized bean, and the catch sends the same
	 * string again. For example, code 1 and channelId "abc" give {"channelId":"abc","code":1}, and
	 * a null channelId appears as "null".
	 */
	public static void onInitCallBack(int code, String channelId) {
		if (initCallBack != null) {
			InitResultBean initResultBean = new InitResultBean();
			initResultBean.code = code;
			initResultBean.channelId = channelId;
			try {
				System.out.println("Tools.ToJson(initResultBean)");
				String jsonMsg = "{\"channelId\":\"" + channelId + "\",\"code\":" + code + "}";
				initCallBack.onResponse(EventCode.INIT_EVENT_CODE, jsonMsg);
			} catch (Exception e) {
				e.printStackTrace();

				String jsonMsg = "{\"channelId\":\"" + channelId + "\",\"code\":" + code + "}";
				initCallBack.onResponse(EventCode.INIT_EVENT_CODE, jsonMsg);
			}
			LogUtils.w("initCallBack finished code:" + code + " channelId：" + channelId);
		} else {
			LogUtils.w("initCallBack is null");
		}
	}

	/**
	 * QualatecPayConfig.getPayConfig() must return non-null here, since it is read without a
	 * check.
	 */
	public static void onLoginCallBack(int code, String userId, String name, String accessToken) {
		if (loginCallBack != null) {

			final LoginResultBean loginResultBean = new LoginResultBean();
			loginResultBean.code = code;
			loginResultBean.userId = userId;
			loginResultBean.nickName = name;
			loginResultBean.token = accessToken;
			String applicationId = QualatecPayConfig.getPayConfig().getApplicationId();
			String channelName = QualatecPayConfig.getPayConfig().getChannelsId();
			LogUtils.w("loginCallBack loginResultBean:" + loginResultBean.code);
			// A success for application id "1000010" hands the answer to getLoginUserId, which
			// does not clear loginCallBack. Every other case answers at once and then clears the
			// listener, so later calls only log until a new one is set.
			if (applicationId.equals("1000010") && loginResultBean.code == ReturnCode.LOGIN_MSG_SUCCESS) {
				getLoginUserId(loginResultBean, applicationId, channelName);
			} else {
				try {
					loginCallBack.onResponse(EventCode.LOGIN_EVENT_CODE, Tools.ToJson(loginResultBean));
					LogUtils.w("loginCallBack success userId:" + loginResultBean.userId);
				} catch (Exception e) {
					e.printStackTrace();
					String jsonMsg = "{\"code\":" + code + ",\"nickName\":\"\",\"token\":\"\",\"userId\":\"\"}";
					loginCallBack.onResponse(EventCode.LOGIN_EVENT_CODE, jsonMsg);
				}
				loginCallBack = null;
			}

		} else {
			LogUtils.w("loginCallBack is null");
		}

	}

    /**
     * Sends appId, the channel user id and the channel name as DES-encrypted JSON in a USER_OPENID
     * request. On resultCode "0000", the returned content replaces the user id, both in the bean
     * and in TwOfflineSDK.userId. Otherwise the listener gets code 3001 with empty fields.
     */
    private static void getLoginUserId(final LoginResultBean loginResultBean, String applicationId,String channelName){


        LogUtils.w("loginCallBack getLoginUserId userId:" + loginResultBean.userId);


        JSONObject object = new JSONObject();
        try {
            object.put("appId", applicationId);//游戏标识
            object.put("channelId",loginResultBean.userId);//渠道用户id
            object.put("channelName",channelName);//渠道类型
        }catch (Exception e){
            LogUtils.w("数据上传失败:" + e.getMessage());
            String jsonMsg = "{\"code\":" + loginResultBean.code + ",\"nickName\":\"\",\"token\":\"\",\"userId\":\"\"}";
            loginCallBack.onResponse(EventCode.LOGIN_EVENT_CODE, jsonMsg);
        }

        try {
            String encrypt = Des.encryption(object.toString());
            LogUtils.w("getLoginUserId mj:" + object.toString());
            LogUtils.w("getLoginUserId encrypt:" + encrypt);
            HttpAsyncTaskUtil.doRequest(RequestConstant.USER_OPENID,encrypt ,new HttpTaskCallback() {
                @Override
                public void responseData(String responseData) {
                    LogUtils.i("USER_OPENID response:" +responseData);
                    Map<String,String> map = JsonStrTool.toMap(responseData);
                    if ("0000".equals(map.get("resultCode"))){
                        String userId = map.get("content");
                        TwOfflineSDK.userId = userId;
                        loginResultBean.userId = userId;
						LogUtils.i("loginCallBack onResponse:"+Tools.ToJson(loginResultBean));
                        loginCallBack.onResponse(EventCode.LOGIN_EVENT_CODE, Tools.ToJson(loginResultBean));
                    } else {
                        loginCallBack.onResponse(EventCode.LOGIN_EVENT_CODE, "{\"code\":3001,\"nickName\":\"\",\"token\":\"\",\"userId\":\"\"}");
                    }
                }
            });
        }catch (Exception e){
            // If encryption or starting the request throws, the original code is reported with
            // empty user fields.
            String jsonMsg = "{\"code\":" + loginResultBean.code + ",\"nickName\":\"\",\"token\":\"\",\"userId\":\"\"}";
            loginCallBack.onResponse(EventCode.LOGIN_EVENT_CODE, jsonMsg);
        }
	}


	/**
	 * The fallback JSON carries only the code, for example {"code":0}.
	 */
	public static void onExitCallBack(int code) {
		if (exitCallBack != null) {
			ExitResultBean exitResultBean = new ExitResultBean();
			exitResultBean.code = code;
			try {
				exitCallBack.onResponse(EventCode.DESTORY_SDK_EVENT_CODE, Tools.ToJson(exitResultBean));
			} catch (Exception e) {
				String jsonMsg = "{\"code\":" + code + "}";
				exitCallBack.onResponse(EventCode.DESTORY_SDK_EVENT_CODE, jsonMsg);
			}
		} else {
			LogUtils.w("exitCallBack is null");
		}
	}

	/**
	 * There is no try here, so an exception from Tools.ToJson or the listener reaches the caller.
	 */
	public static void onQueryCallBack(int code) {
		if (queryCallBack != null) {
			QueryOrderResultBean queryResultBean = new QueryOrderResultBean();
			queryResultBean.code = code;
			queryCallBack.onResponse(EventCode.QUERY_EVENT_CODE, Tools.ToJson(queryResultBean));
			LogUtils.i("queryCallBack finished:" + queryResultBean.code);
		} else {
			LogUtils.w("queryCallBack is null");
		}
	}

	/**
	 * The whole map is serialized inside the bean and sent under QUERY_EVENT_CODE, with no
	 * fallback if serialization throws.
	 */
	public static void onCheckOrderCallBack(int code,Map<String,CheckOrderResult> checkOrderMap) {
		if (checkOrderCallBack != null) {
			CheckOrderResultBean checkOrderResult = new CheckOrderResultBean();
			checkOrderResult.code = code;
			checkOrderResult.checkOrderMap = checkOrderMap;
			String data = Tools.ToJson(checkOrderResult);
			checkOrderCallBack.onResponse(EventCode.QUERY_EVENT_CODE, data);
			LogUtils.i("checkOrderCallBack finished:" + checkOrderResult.code +" msg：" + data);
		} else {
			LogUtils.w("checkOrderCallBack is null");
		}
	}


}
