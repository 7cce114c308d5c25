/*
 * Shows a phone-number registration dialog, checks the phone, password and SMS code, and sends an
 * encrypted register request; a separate button asks for an SMS code and starts a countdown on
 * that button. On a "0000" reply the returned user is saved as logged in, the phone is sent in
 * another request, a terminal record is started, and the caller's callback gets a LoginResultBean
 * with code "01". The back key, back view and close icon all reopen the login dialog with the same
 * callback, dismiss this dialog and cancel the shared Timer. doRegDialog must run first, because
 * the click handlers read the views it inflates and the callback it stores.
 */
package com.tw.velnelin.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qualatec.sdk.util.Des;
import com.qualatec.sdk.vo.RegisterInfo;
import com.qualatec.sdk.vo.ReturnObject;
import com.qualatec.sdk.vo.VerifySMS;
import com.qualatec.sdk.vo.VerifySMSType;
import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.tw.velnelin.sdk.TwPaySetting;
import com.tw.velnelin.sdk.bean.LoginResultBean;
import com.tw.velnelin.sdk.bean.UserBean;
import com.tw.velnelin.sdk.callback.TwCallback;
import com.tw.velnelin.sdk.net.HttpAsyncTask;
import com.tw.velnelin.sdk.tool.DigestUtil;
import com.tw.velnelin.sdk.tool.RecordTerminal;
import com.tw.velnelin.sdk.tool.Resource;
import com.tw.velnelin.sdk.tool.Tools;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class TwRegUtil {
	private Context context;
	private Dialog dialog;
	private View dialogView;
	private View regView;
	private LoginResultBean loginResultBean;
	private EditText verifyCodeEdt;
	
	private String user;
	private String pwd;
	
	private TwCallback callback;
	
	/**
	 * One Timer serves every countdown and is cancelled whenever the dialog closes; a cancelled
	 * java.util.Timer rejects new schedules, so countdowns can only start before the dialog first
	 * closes.
	 */
	private Timer timer = new Timer();
    private TimerTask mTimerTask;
    /**
     * Seconds left in the countdown: set to 61 by verifyCode, lowered by MyTimerTask on the UI
     * thread, and set to 0 when the code request fails.
     */
    private int recLen;
	private Button getCodeBtn;
	
	public TwRegUtil(Context context) {
		this.context = context;
	}
	
	/**
	 * Creates the dialog once with the "MyDialog" style and reuses it, so repeated doRegDialog
	 * calls only replace its content.
	 */
	private Dialog getDialog(Context context){
		if(dialog == null){
			dialog = new Dialog(context, Resource.getStyle(context, "MyDialog"));
		}
		return dialog;
	}
	
	/**
	 * Stores the callback for both the success path and the return to login, then inflates one of
	 * two layouts through Tools.setSDKDialogScreen; the dialog is made non-cancelable, so back is
	 * handled only by the key listener below.
	 */
	public void doRegDialog(TwCallback callback){
		this.callback = callback;
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		dialog = getDialog(context);
		dialogView = Tools.setSDKDialogScreen(layoutInflater, Resource.getLayout(context, "dialog_port"), Resource.getLayout(context, "dialog"));
		regView = dialogView.findViewById(Resource.getId(context, "regView"));
		selectShowView();
		dialog.setContentView(dialogView);
		dialog.setCancelable(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Back returns to the login dialog instead of just closing; returning true
				// consumes the key so default handling does not run.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					TwLoginUtil.getTwPayLoginUtil(context).doLoginDialog(TwRegUtil.this.callback);
					TwRegUtil.this.dialog.dismiss();
					timer.cancel();
					return true;
				}
				return false;
			}
		});
		dialog.show();
	}
	
	/**
	 * Shows the registration panel and its back view, wires all four clickable views to the shared
	 * clickListener, and keeps the code field and button that register and the countdown use
	 * later.
	 */
	private void selectShowView(){
		regView.setVisibility(View.VISIBLE);
		View backView = regView.findViewById(Resource.getId(context, "backView"));
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(clickListener);
		dialogView.findViewById(Resource.getId(context, "closeImg")).setOnClickListener(clickListener);
		dialogView.findViewById(Resource.getId(context, "regBtn")).setOnClickListener(clickListener);
		
		getCodeBtn = (Button)dialogView.findViewById(Resource.getId(context, "verifyCodeBtn"));
		getCodeBtn.setOnClickListener(clickListener);
		((TextView)regView.findViewById(Resource.getId(context, "titleTxt"))).setText(Resource.getString(context, "register"));
		verifyCodeEdt = (EditText)regView.findViewById(Resource.getId(context, "verifyCodeEdt"));
		// toggleSoftInput switches the keyboard between shown and hidden rather than always
		// showing it.
		verifyCodeEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if(hasFocus){
					InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE); 
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});
	}
	/**
	 * Compares the clicked view's id with ids looked up by name at click time; the back view and
	 * the close icon act like the back key.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View view) {
			if (view.getId() == Resource.getId(context, "backView") || view.getId() == Resource.getId(context, "closeImg")) {
				TwLoginUtil.getTwPayLoginUtil(context).doLoginDialog(callback);
				dialog.dismiss();
				timer.cancel();
			} else if(view.getId() == Resource.getId(context, "regBtn")){ 
				register();
			}else if(view.getId() == Resource.getId(context, "verifyCodeBtn")){
				verifyCode();
			}
		}
	};
	/**
	 * The trimmed password is also kept in the pwd field because the success callback hashes it
	 * again for the stored UserBean.
	 */
	private void register(){
		EditText userEdt = (EditText)regView.findViewById(Resource.getId(context, "userEdt"));
		EditText pwdEdt = (EditText)regView.findViewById(Resource.getId(context, "pwdEdt"));
		user = userEdt.getText().toString().trim();
		pwd = pwdEdt.getText().toString().trim();
		String authCode = verifyCodeEdt.getText().toString().trim();
		doRegister(user, pwd, authCode);
	}
	
	/**
	 * Checks run in order: any empty field, then phone format, then a password of at least 6
	 * characters ("12345" is refused, "123456" passes), then network; each failure shows one toast
	 * and sends nothing.
	 */
	private void doRegister(String account, String pwd, String authCode) {
		if (!account.equals("") && !pwd.equals("") && !authCode.equals("")) {
			if (!Tools.checkPhone(account)) {
				Tools.showToast(context, Resource.getString(context, "error_phone"));
			}else if(pwd.length()<6){
				Tools.showToast(context, Resource.getString(context, "pwdToShort"));
			}else if (Tools.isNetworkAvailable(context)) {
				try {
					RegisterInfo registerInfo=new RegisterInfo();
		 			// Only the MD5 of the password goes out; the whole JSON is DES-encrypted as
		 			// "registerInfo", and "md5" is the MD5 of the plain JSON followed by
		 			// TwPaySetting.appKey.
		 			registerInfo.setPassword(DigestUtil.encodeByMD5(pwd));
		 			registerInfo.setSmsVerifyCode(authCode);
		 			registerInfo.setRegisterImei(Tools.getMoblieImei(context));
					registerInfo.setPhone(account);
					String content = registerInfo.toJson();
					HashMap<String, String> parmas = new HashMap<String, String>();
					parmas.put("head", TwPaySetting.getHead().encode());
					parmas.put("registerInfo", Des.encrypt(content));
					parmas.put("md5", DigestUtil.encodeByMD5(content+TwPaySetting.appKey));
			 	 	new HttpAsyncTask(twCallback, parmas).execute(2);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Tools.showToast(context, Resource.getString(context, "no_interent"));
			}	
		} else {
			Tools.showToast(context, Resource.getString(context, "login_msg_null"));
		}
	}
	
	/**
	 * Sends the stored "userid", the app id, the channel id and the phone as request 20; any
	 * response is logged and the phone is stored under "SubmitServiceString", whatever the
	 * response says.
	 */
	protected static void doRegisterPhone(final String phone, final Context context) {
		if (Tools.isNetworkAvailable(context)) {
			try {
				String userId = com.qualatec.twOfflineSdk.tools.Tools.getData("userid",context);
				String appId = String.valueOf(TwPaySetting.appId);
				String channelid= String.valueOf(TwPaySetting.channelId);
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("userid", userId);
				params.put("appid", appId);
				params.put("phone", phone);
				params.put("channel", channelid);
				HttpAsyncTaskUtil.doRequest(20, params,new HttpTaskCallback() {
					@Override
					public void responseData(String returnObject) {
						LogUtils.w("\u63d0\u4ea4\u6ce8\u518c\u624b\u673a\u53f7\u6210\u529f\uff01returnObject+"+returnObject);
						com.qualatec.twOfflineSdk.tools.Tools.storeData("SubmitServiceString", phone, context);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Tools.showToast(context, Resource.getString(context, "no_interent"));
		}
	}
	
	/**
	 * The reply content is DES-encrypted JSON with userId, userNick and token; a missing key
	 * throws JSONException, which ends in a "system_busy" toast with the dialog left open, and any
	 * other result code shows the content as a toast.
	 */
	private TwCallback twCallback = new TwCallback() {
		@Override
		public void responseData(Object returnObject) {
			ReturnObject rObject = (ReturnObject)returnObject;
			if(rObject != null){
				if(rObject.getResultCode().equals("0000")){  //成功  注册成功后直接就登录了，保存用户数据
					try{
						loginResultBean = new LoginResultBean();
						JSONObject jsonObject = new JSONObject(Des.decrypt(rObject.getContent()));
						loginResultBean.code = "01";
						loginResultBean.userId = jsonObject.getString("userId");
						loginResultBean.nickName = jsonObject.getString("userNick");
						loginResultBean.token = jsonObject.getString("token");
						// phone stays "" unless the decrypted text contains "phone", and
						// doRegisterPhone is still called with that empty string.
						String phone="";
						if(Des.decrypt(rObject.getContent()).indexOf("phone") != -1){
							phone = jsonObject.getString("phone");
						}
						doRegisterPhone(phone, context);
						// The UserBean and logged-in flag are saved before recordTerminal, which
						// reads the user id back from that bean; the caller is told next, and only
						// then does the dialog close and the countdown stop.
						Tools.setLoginUserBean(context, new UserBean(loginResultBean.userId, loginResultBean.token,DigestUtil.encodeByMD5(pwd),loginResultBean.nickName, phone));
						Tools.setLogined(context, true);
						recordTerminal(context);
						TwRegUtil.this.callback.responseData(loginResultBean);
						dialog.dismiss();
						timer.cancel();
					}catch (Exception e){
						e.printStackTrace();
						Tools.showToast(context, Resource.getString(context, "system_busy"));
					} 
				}else{
					Tools.showToast(context, rObject.getContent());
				}	
			}else{
				Tools.showToast(context, Resource.getString(context, "system_busy"));
			}
		}
	};
	/**
	 * The stored user id is parsed as a long; a non-numeric id throws NumberFormatException, which
	 * twCallback's catch turns into a toast.
	 */
	private void recordTerminal(Context context){
		RecordTerminal recordTerminal = new RecordTerminal();
		recordTerminal.setUserId(Long.parseLong(Tools.getLoginUserBean(context).userId));
		recordTerminal.setContext(context);
		recordTerminal.start();
	}
	
	/**
	 * Only a valid phone starts a request. Any earlier countdown task is cancelled before a new
	 * one is scheduled every 1000 ms, and the button stays unclickable until the countdown ends or
	 * the request fails.
	 */
	private void verifyCode() {
		EditText userEdt = (EditText)regView.findViewById(Resource.getId(context, "userEdt"));
		String account = userEdt.getText().toString().trim();
		if (Tools.checkPhone(account)) {
			recLen = 61;
			getVerifyCode(account);
			if (mTimerTask != null) {
				mTimerTask.cancel();
			}
			mTimerTask = new MyTimerTask();
			timer.schedule(mTimerTask, 0, 1000);
			getCodeBtn.setClickable(false);
			getCodeBtn.setBackgroundResource(Resource.getDrawable(context, "reg_btn_bg_hui"));
		} else {
			Tools.showToast(context, Resource.getString(context, "error_phone"));
		}
	}
	
	/**
	 * md5 is taken over the plain JSON plus appKey before content is replaced by its DES
	 * ciphertext, so these two lines must stay in this order; verifyCodeCallback gets the reply.
	 */
	private void getVerifyCode(String account) {
		try {
			if (Tools.isNetworkAvailable(context)) {
				VerifySMS verifySMS=new VerifySMS();
				verifySMS.setPhone(account);
				verifySMS.setSmsType(VerifySMSType.register);
				String content = verifySMS.toJson();
				String md5 = DigestUtil.encodeByMD5(content+TwPaySetting.appKey);
				content = Des.encrypt(content);
	 			HashMap<String, String> parmas = new HashMap<String, String>();
	 			parmas.put("head", TwPaySetting.getHead().encode());
	 			parmas.put("verifySMS", content);
	 			parmas.put("md5", md5);
	 	 		new HttpAsyncTask(verifyCodeCallback, parmas).execute(4);
			} else {
				Tools.showToast(context, Resource.getString(context, "no_interent"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each tick posts to the UI thread, so context must be an Activity or the cast throws. Trace:
	 * recLen 61 and an immediate first tick show 60, then 59 down to 0; the 62nd tick reaches -1,
	 * cancels itself and restores the button's text and clickability.
	 */
	class MyTimerTask extends TimerTask {
        @Override
        public void run() {
           ((Activity)context).runOnUiThread(new Runnable() {
             public void run() {
                 recLen--;
                 getCodeBtn.setText(recLen + Resource.getString(context, "waitVerifyCode"));
                 if (recLen < 0) {
                     MyTimerTask.this.cancel();
                     getCodeBtn.setClickable(true);
                     getCodeBtn.setBackgroundResource(Resource.getDrawable(context, "reg_btn_bg_hui"));
                     getCodeBtn.setText(Resource.getString(context, "getVerifyCode"));
                 }
             }
          });
        }
     }
	/**
	 * Success leaves the countdown running; a null reply or any other code shows a toast,
	 * re-enables the button and sets recLen to 0, so the next tick reaches -1 and the task cancels
	 * itself.
	 */
	private TwCallback verifyCodeCallback = new TwCallback() {
		@Override
		public void responseData(Object returnObject) {
			ReturnObject rObject = (ReturnObject)returnObject;
			if(rObject == null){
				Tools.showToast(context, "\u9a8c\u8bc1\u7801\u83b7\u53d6\u5931\u8d25");
				getCodeBtn.setClickable(true);
		        getCodeBtn.setBackgroundResource(Resource.getDrawable(context, "reg_btn_bg_hui"));
		        getCodeBtn.setText(Resource.getString(context, "getVerifyCode"));
		        recLen = 0;
			}else{
				if(rObject.getResultCode().equals("0000")){  //成功 
				}else{
					Tools.showToast(context, rObject.content);
					getCodeBtn.setClickable(true);
			        getCodeBtn.setBackgroundResource(Resource.getDrawable(context, "reg_btn_bg_hui"));
			        getCodeBtn.setText(Resource.getString(context, "getVerifyCode"));
			        recLen = 0;
				}	
			}
		}
	};
}
