/*
 * Shows the SDK's login dialog and runs the login or one-key registration requests it offers,
 * reporting a LoginResultBean to the caller's TwCallback. doLoginDialog stores the callback,
 * builds the view, pre-fills saved credentials and wires every button to clickListener. Login goes
 * login → checkPwd → doLogin → HttpAsyncTask → loginTwCallback, and one-key registration goes
 * doOneKeyRegister → oneKeyTwCallback → TwCheckPwdUtil. The fields user, pwd, callback, dialog and
 * loginResultBean carry state between a request and its asynchronous reply. The static
 * getQuickRegistration sets the flag that selectShowView reads to hide the one-key button.
 */
package com.tw.velnelin.sdk.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qualatec.sdk.util.Des;
import com.qualatec.sdk.vo.Login;
import com.qualatec.sdk.vo.RegisterInfo;
import com.qualatec.sdk.vo.ReturnObject;
import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.tw.velnelin.sdk.TwPaySetting;
import com.tw.velnelin.sdk.bean.LoginResultBean;
import com.tw.velnelin.sdk.bean.UserBean;
import com.tw.velnelin.sdk.callback.TwCallback;
import com.tw.velnelin.sdk.net.HttpAsyncTask;
import com.tw.velnelin.sdk.net.HttpUrl;
import com.tw.velnelin.sdk.tool.DialogTool;
import com.tw.velnelin.sdk.tool.DigestUtil;
import com.tw.velnelin.sdk.tool.IndentifyCodeTools;
import com.tw.velnelin.sdk.tool.RecordTerminal;
import com.tw.velnelin.sdk.tool.Resource;
import com.tw.velnelin.sdk.tool.Tools;
import com.tw.velnelin.sdk.ui.WebActivity;
import com.tw.velnelin.sdk.widget.MyEditText;
import com.tw.velnelin.sdk.widget.MyEditTextPwd;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.regex.Pattern;

public class TwLoginUtil {
	/**
	 * Key for a stored value that loginTwCallback compares with the typed account before calling
	 * TwRegUtil.doRegisterPhone.
	 */
	protected static final String isSubmitSerStr = "SubmitServiceString";
	private MyEditText userTxt;
	private MyEditTextPwd pwdTxt;
	/**
	 * Holds the password as sent to the server (an MD5 hash after login, the raw six digits after
	 * one-key registration), so the reply callbacks can save or re-send it.
	 */
	private String pwd;
	private String user;
	private LoginResultBean loginResultBean;
	
	private TwCallback callback;
	private Context context;
	private View loginView;
	private View dialogView;
	private Dialog dialog;
	// placeholder shown in the password field when a saved login exists
	private String showPwd = ((Math.random()+"").substring(0,6));
	
	public TwLoginUtil(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Control ids are looked up through Resource.getId on each click, so the listener depends on
	 * the layout resource names.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		if(v.getId() == Resource.getId(context, "moblieRegBtn")) {
			// The login dialog is dismissed before the registration dialog opens, and the same
			// caller callback is handed on.
			dialog.dismiss();
			new TwRegUtil(context).doRegDialog(callback);
		}else if(v.getId()==Resource.getId(context, "findPwdTxt")){
			Intent intent = new Intent(context, WebActivity.class);
			intent.putExtra("webTitle",Resource.getString(context, "findPassword")); 
			intent.putExtra("webUrl",genForgetPasswordUrl());
			// The static webType is set before the activity starts so WebActivity can read it when
			// it opens.
			WebActivity.webType = 1;
			context.startActivity(intent);
		} else if (v.getId() == Resource.getId(context, "closeImg")) {
			// Closing reports code "05" to the caller, the same code the back key sends in
			// doLoginDialog.
			loginResultBean = new LoginResultBean();
			loginResultBean.code = "05";
			callback.responseData(loginResultBean);
			dialog.dismiss();
		} else if (v.getId() == Resource.getId(context, "oneKeyRegBtn")) {
			doOneKeyRegister();
		} else if (v.getId() == Resource.getId(context, "loginBtn")) {
			login();
		}
		}
	};

	private TwCallback loginTwCallback = new TwCallback() {
		@Override
		public void responseData(Object data) {
			ReturnObject result = (ReturnObject) data;
			loginResultBean = new LoginResultBean();
				// A null result, an exception and each non-success code all close the progress
				// dialog and mark the user logged out.
				if (null != result) {
				try {
					String code = result.getResultCode();
					if (code.equals("0000")) {
						// On these non-success paths the login dialog stays open, and
						// loginResultBean is set but not passed to the caller.
						DialogTool.dialogDimiss();
						org.json.JSONObject listObj = new org.json.JSONObject(
								Des.decrypt(result.getContent()));
						loginResultBean.code = "01";
						loginResultBean.userId = listObj.getString("userId");
						loginResultBean.nickName = listObj
								.getString("userNick");
						loginResultBean.token = listObj.getString("token");
						String phone = "";
						// The content is decrypted again and searched for the text "phone";
						// getString would throw JSONException if the key were absent.
						if(Des.decrypt(result.getContent()).indexOf("phone")!=-1){
							phone = listObj.getString("phone");
						}
						// pwd is the hash set by doLogin, so a later login with the placeholder
						// can reuse it.
						UserBean userBean = new UserBean(loginResultBean.userId,
								loginResultBean.token, pwd,
								loginResultBean.nickName,phone);
						Tools.setLoginUserBean(context, userBean);
						Tools.setLogined(context, true);
						recordTerminal(context);
						callback.responseData(loginResultBean);
						dialog.dismiss();
						// Only an account of eleven digits that passes isValidPhoneNumber, and
						// differs from the value stored under isSubmitSerStr, is sent to
						// doRegisterPhone.
						if (isValidPhoneNumber(user) && !com.qualatec.twOfflineSdk.tools.Tools.getData(isSubmitSerStr, context).equals(user)) {
							TwRegUtil.doRegisterPhone(user, context);
						}
					} else if (code.equals("0086")) {
						DialogTool.dialogDimiss();
						String phone = user;
						IndentifyCodeTools indentifyCodeTools = new IndentifyCodeTools(
								context);
						indentifyCodeTools.showIndentifyCodeDialog(phone,
								new TwCallback() {

									@Override
									public void responseData(Object data) {
										String indentifyCode = (String) data;
										// The retry keeps the same account and hashed password,
										// but passes a null token along with the code the user
										// entered.
										doLogin(user, null, pwd, indentifyCode);
									}
								});
					} else if (code.equals("999999")){
						DialogTool.dialogDimiss();
						loginResultBean.code = "04";
						Tools.setLogined(context, false);
						Tools.showToast(context,
								Resource.getString(context, "interent_busy"));
					}else {
						DialogTool.dialogDimiss();
						Tools.setLogined(context, false);
						loginResultBean.code = "02";
						Tools.showToast(context, result.getContent());
					}

				} catch (Exception e) {
					DialogTool.dialogDimiss();
					loginResultBean.code = "04";
					Tools.setLogined(context, false);
					Tools.showToast(context,
							Resource.getString(context, "system_busy"));
				}
			} else {
				DialogTool.dialogDimiss();
				loginResultBean.code = "04";
				Tools.setLogined(context, false);
				Tools.showToast(context,
						Resource.getString(context, "system_busy"));
			}
		};

	};	

	private TwCallback oneKeyTwCallback = new TwCallback() {
		@Override
		public void responseData(Object data) {
			ReturnObject result = (ReturnObject) data;
			DialogTool.dialogDimiss();
			
			loginResultBean = new LoginResultBean();
			
			// A null result or any code other than "0000" reports "02" and closes the dialog at
			// once.
			if (null != result && result.getResultCode().equals("0000")) {
				String cotent = result.getContent();
				try {

					org.json.JSONObject listObj = new org.json.JSONObject(
							Des.decrypt(cotent));
					loginResultBean.code = "01";

					loginResultBean.userId = listObj.getString("userId");
					loginResultBean.nickName = listObj.getString("userNick");
					loginResultBean.token = listObj.getString("token");
					
					// The raw six-digit password from doOneKeyRegister is passed on, and the
					// caller only hears of success after that dialog returns a chosen password.
					TwCheckPwdUtil twCheckPwdUtil=new TwCheckPwdUtil(context, loginResultBean, pwd);
					
					twCheckPwdUtil.doCheckPwdDialog(new TwCallback() {
						
						@Override
						public void responseData(Object data) {
							String chosenPwd = (String) data;
							// The saved password is the MD5 of what the user picked, not the
							// generated one.
							String password = DigestUtil.encodeByMD5(chosenPwd);

							UserBean userBean = new UserBean(loginResultBean.userId,
									loginResultBean.token, password,
									loginResultBean.nickName,"");
							Tools.setLoginUserBean(context, userBean);
							Tools.setLogined(context, true);
							recordTerminal(context);
							
							callback.responseData(loginResultBean);
							dialog.dismiss();
						}
					});
					
				} catch (Exception e) {
					loginResultBean.code = "04";
					callback.responseData(loginResultBean);
					dialog.dismiss();
					e.printStackTrace();
				}

			} else {
				loginResultBean.code = "02";
				callback.responseData(loginResultBean);
				dialog.dismiss();
			}
		};
	};	

	private Dialog getDialog(Context context) {
		// The dialog is built once per instance, and later calls reuse it.
		if (dialog == null) {
			dialog = new Dialog(context, Resource.getStyle(context, "MyDialog"));
		}

		return dialog;
	}

	public static TwLoginUtil getTwPayLoginUtil(Context context) {
		return new TwLoginUtil(context);
	}

	/**
	 * show user login panel to input a account and password
	 * 
	 * @param callback
	 */
	public void doLoginDialog(final TwCallback callback) {
		// Stored first because clickListener, the back-key handler and both reply callbacks read
		// this field.
		this.callback = callback;

		LayoutInflater inflater = LayoutInflater.from(context);

		dialog = getDialog(context);
		dialogView = Tools.setSDKDialogScreen(inflater,
				Resource.getLayout(context, "dialog_port"),
				Resource.getLayout(context, "dialog"));
		// loginView must be found before setLoginedUserAndPwd and selectShowView, which look up
		// their controls inside it.
		loginView = dialogView.findViewById(Resource.getId(context,
				"loginView"));
	
		setLoginedUserAndPwd();
		selectShowView();
		dialog.setContentView(dialogView);
		
		Button moblieRegBtn =(Button)dialogView.findViewById(Resource.getId(context, "moblieRegBtn"));
		moblieRegBtn.setOnClickListener(clickListener);
		// With cancelling off, the back key is handled by the listener below, which reports "05",
		// closes the dialog and consumes the event.
		dialog.setCancelable(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					loginResultBean = new LoginResultBean();
					loginResultBean.code = "05";
					callback.responseData(loginResultBean);
					dialog.dismiss();
					return true;

				}
				return false;
			}
		});
		dialog.show();

	}

	private void selectShowView() {
		// The flag is set by getQuickRegistration, so the button is hidden only if that request
		// has already answered.
		if (TwPaySetting.isIsQuickRegistration()) {
			loginView.findViewById(Resource.getId(context, "oneKeyRegBtn"))
					.setVisibility(View.GONE);
		}
		loginView.setVisibility(View.VISIBLE);
		dialogView.findViewById(Resource.getId(context, "closeImg"))
				.setOnClickListener(clickListener);
		((TextView)dialogView.findViewById(Resource.getId(context, "titleTxt"))).setText(Resource.getString(context, "login"));
		loginView.findViewById(Resource.getId(context, "oneKeyRegBtn"))
				.setOnClickListener(clickListener);
		loginView.findViewById(Resource.getId(context, "loginBtn"))
				.setOnClickListener(clickListener);
		loginView.findViewById(Resource.getId(context, "oneKeyRegBtn"))
				.setOnClickListener(clickListener);
		loginView.findViewById(Resource.getId(context, "findPwdTxt"))
		.setOnClickListener(clickListener);
	}

	private void setLoginedUserAndPwd() {
		userTxt = (MyEditText) loginView.findViewById(Resource.getId(context,
				"userNameTxt"));
		pwdTxt = (MyEditTextPwd) loginView.findViewById(Resource.getId(context,
				"userPwdTxt"));
		// getLoginUserBean is called again for each value rather than once.
		if ((Tools.getLoginUserBean(context) != null)) {
			if (Tools.getLoginUserBean(context).phone!=null&&Tools.getLoginUserBean(context).phone.length()!=0) {
				// The first three characters of the saved phone are dropped, e.g. a 14-character
				// value leaves its last 11.
				userTxt.setText(Tools.getLoginUserBean(context).phone.substring(3, Tools.getLoginUserBean(context).phone.length()));
			}else {
				userTxt.setText(Tools.getLoginUserBean(context).userId);
			}
			// Filling the field with the placeholder lets checkPwd tell an untouched field from a
			// newly typed password.
			pwdTxt.setText(showPwd);
		}
	}

	/**
	 * 
	 * doing login with accound and password
	 */
	private void login() {
		String user = userTxt.getText();
		String pwd = pwdTxt.getText();
		// Each field is checked for being empty, and nothing is sent unless both have text.
		if (user.equals("")||pwd.equals("")) {
			Tools.showToast(context, Resource.getString(context,"login_msg_null"));			
		} else {
			String token = getToken();
			// The saved token is always sent when a saved login exists, whether or not the
			// password is the placeholder.
			pwd = checkPwd(pwd);
			doLogin(user, token, pwd,null);

		}
	}
	  public static boolean isValidPhoneNumber(String phoneNumber) {
	        // 先检查是否为空
	        if (phoneNumber == null || phoneNumber.isEmpty()) {
	            return false;
	        }
	        
	        // 使用正则表达式验证手机号码格式
	        String regex = "^1[3-9]\\d{9}$";
	        // Exactly eleven digits, the first a 1 and the second 3–9: "13812345678" passes and
	        // "12812345678" fails.
	        return Pattern.matches(regex, phoneNumber);
	    }

	private String checkPwd(String pwd) {
		if ((Tools.getLoginUserBean(context) != null)) {
			// Only when a saved login exists does the placeholder stand for the stored hash;
			// otherwise even the placeholder text is hashed like a typed password.
			if (pwd.equals(showPwd)) {
				return Tools.getLoginUserBean(context).userPwd;
			} else {
				return DigestUtil.encodeByMD5(pwd);
			}

		} else {
			return DigestUtil.encodeByMD5(pwd);
		}

	}

	private String getToken() {
		String token = null;
		if ((Tools.getLoginUserBean(context) != null)) {
			token = Tools.getLoginUserBean(context).token;
		}
		return token;
	}

	private void doLogin(String user, String token, String pwd,String indentifyCode) {
		if (Tools.isNetworkAvailable(context)) {
			try {
				// Saved in fields so that loginTwCallback can store pwd, check user and reuse both
				// for a verification-code retry.
				this.user = user;
				this.pwd = pwd;
				DialogTool.dialogShow(context,
						Resource.getString(context, "logining"));
				Login login = new Login();
				login.setPhone(user);
				login.setToken(token);
				login.setPassword(pwd);
				login.setIndentifyCode(indentifyCode);
				String json = login.toJson();
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("head", TwPaySetting.getHead().encode());
				params.put("login", Des.encrypt(json));
				// The signature is the MD5 of the plain JSON followed by appKey, while the body is
				// sent DES-encrypted.
				params.put("md5", DigestUtil.encodeByMD5(json
						+ TwPaySetting.appKey));
				new HttpAsyncTask(loginTwCallback, params).execute(1);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Tools.showToast(context, Resource.getString(context, "no_interent"));
		}
	}

	private void recordTerminal(Context context) {
		RecordTerminal recordTerminal = new RecordTerminal();
		recordTerminal
				.setUserId(Long.parseLong(Tools.getLoginUserBean(context).userId));
		recordTerminal.setContext(context);
		recordTerminal.start();
	}	
	
	private void doOneKeyRegister() {
		try {
			DialogTool.dialogShow(context,
					Resource.getString(context, "registering"));
			RegisterInfo regBean = new RegisterInfo();
			// A zero-padded six-digit number, e.g. 4271 gives "004271"; it is kept raw in pwd and
			// sent only as its MD5.
			pwd = String.format("%06d", new SecureRandom().nextInt(1000000));
			regBean.setPassword(DigestUtil.encodeByMD5(pwd));
			regBean.setRegisterImei(Tools.getMoblieImei(context));
			regBean.setRegisterIdfa(Tools.genarateUUID());
			String jsonObj = regBean.toJson();
			String md5 = DigestUtil.encodeByMD5(jsonObj
					+ TwPaySetting.appKey);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("head", TwPaySetting.getHead().encode());
			params.put("registerInfo", Des.encrypt(jsonObj));
			params.put("md5", md5);
			// Request code 3 goes to registration, while doLogin uses 1.
			new HttpAsyncTask(oneKeyTwCallback, params).execute(3);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	private String genForgetPasswordUrl() {
		StringBuffer url = new StringBuffer(HttpUrl.web_url);
		// The link signs appId with the MD5 of appId followed by appKey.
		String md5 = DigestUtil.encodeByMD5(TwPaySetting.appId
				+ TwPaySetting.appKey);
		url.append("/sdk-api/user/forgetPassword").append("?")
				.append("appId=").append(TwPaySetting.appId).append("&")
				.append("md5=").append(md5);

		return url.toString();
	}

	public static void getQuickRegistration(final String appId,
			final String channelId) {
		LogUtils.i("getQuickRegistration");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appId", appId);
		params.put("channelId", channelId);
		// The request goes through the offline SDK's HttpAsyncTaskUtil rather than this package's
		// HttpAsyncTask.
		int requestCode = 7;
		HttpAsyncTaskUtil.doRequest(requestCode, params,
				new HttpTaskCallback() {

					@Override
					public void responseData(String data) {
						LogUtils.i("mccc response msg:" + data);

						// Only a reply beginning with "1" turns the flag on, and no reply ever
						// turns it off.
						if (null != data
								&& data.startsWith("1")) {
							TwPaySetting.setIsQuickRegistration(true);
						}
					}
				});
	}
	
}
