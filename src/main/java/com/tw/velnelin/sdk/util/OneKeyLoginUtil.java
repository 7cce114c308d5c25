/*
 * Signs a user in with the account stored in a UserBean and, on success, stores the returned
 * account and marks the app as logged in. The request carries a header, the login JSON in
 * encrypted form, and a digest of that JSON joined with the app key, and is sent by an
 * HttpAsyncTask. The server's reply arrives in loginTwCallback, which picks an outcome from the
 * result code. A "0086" reply opens a verification-code dialog and sends the login again with the
 * entered code. The caller's callback runs only on the success path.
 */
package com.tw.velnelin.sdk.util;

import android.content.Context;

import com.qualatec.sdk.util.Des;
import com.qualatec.sdk.vo.Login;
import com.qualatec.sdk.vo.ReturnObject;
import com.tw.velnelin.sdk.TwPaySetting;
import com.tw.velnelin.sdk.bean.LoginResultBean;
import com.tw.velnelin.sdk.bean.UserBean;
import com.tw.velnelin.sdk.callback.TwCallback;
import com.tw.velnelin.sdk.net.HttpAsyncTask;
import com.tw.velnelin.sdk.tool.DigestUtil;
import com.tw.velnelin.sdk.tool.IndentifyCodeTools;
import com.tw.velnelin.sdk.tool.RecordTerminal;
import com.tw.velnelin.sdk.tool.Resource;
import com.tw.velnelin.sdk.tool.Tools;

import java.util.HashMap;

import org.json.JSONObject;

public class OneKeyLoginUtil {

	private LoginResultBean loginResultBean;
	private Context context;
	//登录成功后的回调
	private TwCallback callback;
	/**
	 * Phone and password of the latest attempt, kept so the response handler can save the password
	 * and resend the login after a verification code is entered.
	 */
	private String user;
	private String pwd;

	public OneKeyLoginUtil(Context context) {
		this.context = context;
	}

	/**
	 * The callback is stored before the request starts because loginTwCallback reads it when the
	 * success reply comes back. The first attempt never sends a verification code.
	 */
	public void login(UserBean userBean, TwCallback callback) {
		this.callback = callback;
		doLogin(userBean.userId,userBean.token,userBean.userPwd,null);
	}

	/**
	 * 登录
	* @param phone
	* @param token
	* @param password
	* @param indentifyCode
	 */
	private void doLogin(String phone,String token,String password, String indentifyCode) {
		if (Tools.isNetworkAvailable(context)) {
			try {
				
				// Set before the request is built, so each retry through doLogin overwrites them
				// with the values of that attempt.
				user = phone;
				pwd = password;
				Login login = new Login();
				login.setPhone(phone);
				login.setToken(token);
				login.setPassword(password);
				login.setIndentifyCode(indentifyCode);
				
				String content = login.toJson();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("head", TwPaySetting.getHead().encode());
				map.put("login", Des.encrypt(content));
				// The digest is taken over the plain JSON, not the encrypted text, with
				// TwPaySetting.appKey appended.
				map.put("md5", DigestUtil.encodeByMD5(content + TwPaySetting.appKey));
				
				HttpAsyncTask task = new HttpAsyncTask(loginTwCallback,map);
				
				task.execute(1);
				
			} catch (Exception e) {
				e.printStackTrace();
				
			}

		} else {
			Tools.showToast(context, Resource.getString(context, "no_interent"));
		}
	}

	/**
	 * Maps the server result to a LoginResultBean code: "0000" gives "01", "999999" and any
	 * exception or null result give "04", and every other code gives "02". Only "01" is passed to
	 * the caller. A null resultCode throws inside the try and takes the system_busy path.
	 */
	private TwCallback loginTwCallback = new TwCallback() {

		public void responseData(Object data) {

			ReturnObject result = (ReturnObject) data;

			loginResultBean = new LoginResultBean();
			if (result != null) {
				try {
					String code = result.getResultCode();
					if (code.equals("0000")) {
						JSONObject json = new JSONObject(Des.decrypt(result.getContent()));
						loginResultBean.code = "01";
						loginResultBean.userId = json.getString("userId");
						loginResultBean.nickName = json.getString("userNick");
						loginResultBean.token = json.getString("token");
						
						// The phone field is optional. A text search on the decrypted content runs
						// before getString, so a reply with no phone stores an empty string and
						// does not throw.
						String phone="";
						if(Des.decrypt(result.getContent()).indexOf("phone")!=-1){
							phone = json.getString("phone");
						}
						// The saved bean has to be in place before recordTerminal, because
						// recordTerminal reads userId back from it. The password comes from the
						// pwd field because the reply does not include it.
						Tools.setLoginUserBean(context, new UserBean(
								loginResultBean.userId,
								loginResultBean.token,
								pwd,
								loginResultBean.nickName,
								phone));
						
						Tools.setLogined(context, true);

						//插入终端记录
						recordTerminal(context);
						
						callback.responseData(loginResultBean);
						
					} else if(code.equals("0086")){
						//需要获取验证码
						String phone = user;
						IndentifyCodeTools mTools = new IndentifyCodeTools(context);
						mTools.showIndentifyCodeDialog(phone, new TwCallback() {
							
							@Override
							public void responseData(Object data) {
								doLogin(user, null, pwd, (String)data);
							}
						});
					} else if (code.equals("999999")) {
						//网络连接超时
						loginResultBean.code = "04";
						Tools.setLogined(context, false);
						Tools.showToast(context, Resource.getString(context, "interent_busy"));
					} else {
						Tools.setLogined(context, false);
						loginResultBean.code = "02";
						Tools.showToast(context, result.getContent());
					}
				} catch (Exception e) {
					// Exceptions here include JSON parsing errors when a key such as userId or
					// token is missing from the decrypted reply.
					loginResultBean.code = "04";
					Tools.setLogined(context, false);
					Tools.showToast(context,
							Resource.getString(context, "system_busy"));
				}
			} else {
				loginResultBean.code = "04";
				Tools.setLogined(context, false);
				Tools.showToast(context,
						Resource.getString(context, "system_busy"));
			}
		}
	};
	/**
	 * 向服务器存用户终端信息
	* @param context
	 */
	private void recordTerminal(Context context) {
		// The userId is parsed from the saved user bean as a long, so it must be numeric.
		RecordTerminal mRecord = new RecordTerminal();
		mRecord.setUserId(Long.parseLong(Tools.getLoginUserBean(context).userId));
		mRecord.setContext(context);
		mRecord.start();
	}
}
