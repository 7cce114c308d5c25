/*
 * Demo screen that drives the offline SDK. It registers itself with TwOfflineSDK.onCreate and then
 * binds each button to one SDK call. The callbacks for init, login, pay, order check, exit and
 * order query receive a JSON string, turn it into the matching result bean with Tools.ToObject and
 * branch on its code, showing a toast or printing to the console. The storage read and redeem
 * calls use their own success and error callbacks instead.
 */
package com.qualatec.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.bean.CheckOrderResult;
import com.qualatec.twOfflineSdk.bean.CheckOrderResultBean;
import com.qualatec.twOfflineSdk.bean.ExitResultBean;
import com.qualatec.twOfflineSdk.bean.InitResultBean;
import com.qualatec.twOfflineSdk.bean.LoginResultBean;
import com.qualatec.twOfflineSdk.bean.PayResultBean;
import com.qualatec.twOfflineSdk.bean.QueryOrderResultBean;
import com.qualatec.twOfflineSdk.callback.CertificationCallback;
import com.qualatec.twOfflineSdk.callback.ReturnCode;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.callback.TwRedeemCallback;
import com.qualatec.twOfflineSdk.callback.TwStorageGetCallBack;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class MainActivity extends Activity {

	/**
	 * Button fields. setBtn is wired to an order query, and declareBtn to the unfinished-order
	 * check.
	 */
	private Button initBtn, btnPay,login,exitBtn,declareBtn,
	setBtn,getBtn,redeem,verified;
	/**
	 * The text in key is the lookup key for the storage read and also appears in the redeem error
	 * toast.
	 */
	private EditText key,value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The SDK is handed this activity before any listener exists that could call it.
		TwOfflineSDK.onCreate(this);
		initBtn = (Button) findViewById(R.id.init);
		btnPay = (Button) findViewById(R.id.pay);
		login = (Button) findViewById(R.id.login);
		declareBtn = (Button) findViewById(R.id.getDeclareMsg);
		exitBtn = (Button) findViewById(R.id.exit);
		setBtn = (Button) findViewById(R.id.setBtn);
		getBtn = (Button) findViewById(R.id.getBtn);
		key = (EditText) findViewById(R.id.setKey);
		value = (EditText) findViewById(R.id.setValue);
		redeem = (Button) findViewById(R.id.redeem);
		verified = (Button) findViewById(R.id.verified);
		
		
		verified.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens certification on demand. The callback gives two flags, verified and minor,
				// which are merged into one long toast.
				TwOfflineSDK.openCertification(MainActivity.this, new CertificationCallback() {
					@Override
					public void verifyFinished(boolean isVerified, boolean isMinor) {
						Toast.makeText(MainActivity.this,(isVerified ? "isVerified" : "not verified" )
								+ " " +
								(isMinor ? "是未成年人" : "是成年人"), Toast.LENGTH_LONG).show();
					}
				});
				
			}
		});

		initBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				TwOfflineSDK.init(MainActivity.this,"109",new TwOfflineCallback() {
					
					@Override
					public void onResponse(int respCode, String response) {
						System.out.println("onResponse result is " + response);
						// The raw JSON response is parsed into InitResultBean, and its code
						// chooses the branch; codes other than success and failure are ignored.
						InitResultBean result = (InitResultBean)Tools.ToObject(response,InitResultBean.class);
						switch (result.code) {
						case ReturnCode.INIT_MSG_SUCCESS:
							 Toast.makeText(MainActivity.this,"Init successful",Toast.LENGTH_LONG).show();
							 // Only after init reports success does this set user info, using
							 // three identical sample values, and open certification straight
							 // away.
							 TwOfflineSDK.userInfo(MainActivity.this,"1024","1024","1024");
							 TwOfflineSDK.openCertification(MainActivity.this, new CertificationCallback() {
								
								@Override
								public void verifyFinished(boolean isVerified, boolean isMinor) {
									Toast.makeText(MainActivity.this,(isVerified ? "isVerified" : "not verified" )
											+ " " +
											(isMinor ? "是未成年人" : "是成年人"), Toast.LENGTH_LONG).show();
								}
							});
							 break;
						case ReturnCode.INIT_MSG_FAILURE:
							
							Toast.makeText(MainActivity.this,"Init failed ",Toast.LENGTH_LONG).show();
							
							break;

						default:
							break;
						}

					}
				});
			}
		});
		
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TwOfflineSDK.login(MainActivity.this, new TwOfflineCallback() {
					@Override
					public void onResponse(int respCode, String response) {
						System.out.println("onResponse result is " + response);
						LoginResultBean result = (LoginResultBean)Tools.ToObject(response,LoginResultBean.class);
						// GUEST and SUCCESS both toast success, but only SUCCESS shows the userId
						// carried in the bean.
						switch (result.code) {
						case ReturnCode.LOGIN_MSG_GUEST:
							Toast.makeText(MainActivity.this,"login success",Toast.LENGTH_SHORT).show();
							break;
						case ReturnCode.LOGIN_MSG_FAILURE:
							Toast.makeText(MainActivity.this,"login failed",Toast.LENGTH_SHORT).show();
							break;
						case ReturnCode.LOGIN_MSG_SUCCESS:
							Toast.makeText(MainActivity.this,"login success--uid===" + result.userId,Toast.LENGTH_SHORT).show();
							break;
						case ReturnCode.LOGIN_MSG_CANCEL:
							Toast.makeText(MainActivity.this,"login cancer",Toast.LENGTH_SHORT).show();
							break;

						default:
							break;
						}
					}
				});
			}
		});

		btnPay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The order number is the first 17 characters of a random UUID string: eight hex
				// digits, a hyphen, four hex digits, a hyphen and three hex digits, for example
				// "1b4e28ba-2fa1-11d". Each tap makes a new one.
				String orderNumber = UUID.randomUUID().toString().substring(0, 17);
				System.out.println("orderNumber is " + orderNumber);
			
				// Arguments are a fixed code string, the fresh order number, this app's package
				// name, the activity and the result callback.
				TwOfflineSDK.pay("40010904",orderNumber,"com.qualatec.test",MainActivity.this,new TwOfflineCallback() {
					@Override
					public void onResponse(int respCode, String response) {
						System.out.println("onResponse result is " + response);
						PayResultBean result = (PayResultBean)Tools.ToObject(response,PayResultBean.class);
						switch (result.code) {
						case ReturnCode.PAY_MSG_SUCCESS:
							System.err.println("支付成功了----------------");
							Toast.makeText(MainActivity.this,"successful orderNumber is " + result.orderId,
									Toast.LENGTH_LONG).show();
							break;
						case ReturnCode.PAY_MSG_FAILURE:
							Toast.makeText(MainActivity.this,"failed error msg is " + result.msg,
									Toast.LENGTH_LONG).show();
							break;
						case ReturnCode.PAY_MSG_CANCEL:
							Toast.makeText(MainActivity.this,"cancer orderNumber is " + result.orderId,
									Toast.LENGTH_LONG).show();
							break;

						// Any code other than the three handled ones is shown like a failure,
						// using the bean's msg.
						default:
							Toast.makeText(MainActivity.this,"failed error msg is " + result.msg,
									Toast.LENGTH_LONG).show();
							break;
						}
					}
				});

			}
		});


		declareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TwOfflineSDK.checkOrder(MainActivity.this, new TwOfflineCallback() {
					@Override
					public void onResponse(int respCode, String response) {
						System.out.println("onResponse result is " + response);
						CheckOrderResultBean result = (CheckOrderResultBean)Tools.ToObject(response,CheckOrderResultBean.class);
						switch (result.code) {
						// This branch only prints to the console and shows no toast.
						case ReturnCode.CHECK_ORDER_FAILED:
							System.out.println("不存在未完成訂單----------------");
							break;
						case ReturnCode.CHECK_ORDER_SUCCESS:
							System.out.println("存在未完成訂單----------------");
							// Each map entry gives one toast: its key is read as the order time
							// and its value's payCode as the pay code, so three entries show three
							// toasts in turn.
							Map<String,CheckOrderResult> map = result.checkOrderMap;
							Set<Map.Entry<String, CheckOrderResult>> set =  map.entrySet();
							for(Map.Entry<String,CheckOrderResult> en : set){
								System.out.println(en + "   " + en.getKey() + ":" + en.getValue());
								String orderTime = en.getKey();
								String payCode = en.getValue().payCode;
								Toast.makeText(MainActivity.this,"successful payCode is:"+ payCode + " orderTime is:"+ orderTime,
										Toast.LENGTH_LONG).show();
							}
							
							break;

						default:
							break;
						}
					}
				});
			}
		});
		exitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TwOfflineSDK.destory(MainActivity.this,new TwOfflineCallback() {
					@Override
					public void onResponse(int respCode, String response) {
						System.out.println("onResponse result is " + response);
						ExitResultBean result = (ExitResultBean)Tools.ToObject(response,ExitResultBean.class);
						switch (result.code) {
						case ReturnCode.DESTORY_MSG_SUCCESS:
							Toast.makeText(MainActivity.this,"User exited games",Toast.LENGTH_LONG).show();
							// finish closes the activity, and then System.exit(0) ends the whole
							// process, so nothing after it in this callback runs.
							MainActivity.this.finish();
							System.exit(0);
							break;
						case ReturnCode.DESTORY_MSG_CANCEL:
							Toast.makeText(MainActivity.this,"User canceled exit ",Toast.LENGTH_LONG).show();
							break;

						default:
							break;
						}
					}
				});
			}
		});
		
		setBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both string arguments are empty. Every handled result code only prints to
				// standard error, and nothing is shown on screen.
				TwOfflineSDK.queryOrder("","",MainActivity.this, new TwOfflineCallback() {
					@Override
					public void onResponse(int respCode, String response) {
						QueryOrderResultBean rs = (QueryOrderResultBean)Tools.ToObject(response, QueryOrderResultBean.class);
						
						switch (rs.code) {
						case ReturnCode.QUERY_ORDER_INIT_FAILED:
							System.err.println("初始化失败----------------");						
							break;	
						case ReturnCode.QUERY_ORDER_NO_NETWORK:
							System.err.println("无网络连接----------------");					
							break;
						case ReturnCode.QUERY_ORDER_QUERY_FAILED:
							System.err.println("查询失败----------------");					
							break;
						case ReturnCode.QUERY_ORDER_FAILED:
							System.err.println("未订购----------------");					
							break;
						case ReturnCode.QUERY_ORDER_SUCCESS:
							System.err.println("已订购----------------");					
							break;
						default:
							break;
						}
					}
				});
			}
		});

		getBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the value stored under the text now in the key field. The callback reports
				// either the stored key and its data or the key and an error code.
				TwOfflineSDK.get(key.getText().toString(), new TwStorageGetCallBack() {
					@Override
					public String onSuccess(String storedKey, String data) {
						Toast.makeText(MainActivity.this, "onSuccess key is " + storedKey + " value is " + data, 2).show();
						// The callback type expects a String back; this demo returns null from
						// both methods.
						return null;
					}

					@Override
					public String onError(String storedKey, int errorCode) {
						Toast.makeText(MainActivity.this,"onError key is " + storedKey + " errorCode is " + errorCode, 2).show();						return null;
					}
				});
			}
		});

		redeem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Redeems a fixed code. Success shows the code and product, and the error toast
				// shows the key field's text together with the error code and message.
				TwOfflineSDK.redeemCode("012000169489", new TwRedeemCallback() {
					@Override
					public String onSuccess(String code, String product) {
						Toast.makeText(MainActivity.this,"onSuccess code " + code + " product is " + product, 5).show();
						return null;
					}

					@Override
					public String onError(int errorCode, String errorMsg) {
						Toast.makeText(MainActivity.this, "onError key is " + key.getText().toString() + " errorCode is " + errorCode + " errorMsg:" + errorMsg, 5).show();
						return null;
					}
				});
			}
		});



	}
}
