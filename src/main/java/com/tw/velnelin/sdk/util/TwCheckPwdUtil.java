/*
 * Shows a dialog that cannot be cancelled, displaying the new account's id and password, and lets
 * the user either keep that password or set a new one before starting. An empty entry returns the
 * original password through the callback. An entry longer than five characters is sent to the
 * server on a background thread. The reply comes back through a Handler, and only a "0000" result
 * returns the new password and closes the dialog. The Handler is created with the object, so it
 * delivers on the looper of the thread that constructed this class.
 */
package com.tw.velnelin.sdk.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.qualatec.sdk.util.Des;
import com.qualatec.sdk.vo.InitPassword;
import com.qualatec.sdk.vo.ReturnObject;
import com.tw.velnelin.sdk.TwPaySetting;
import com.tw.velnelin.sdk.bean.LoginResultBean;
import com.tw.velnelin.sdk.callback.TwCallback;
import com.tw.velnelin.sdk.net.HttpDataNet;
import com.tw.velnelin.sdk.tool.DigestUtil;
import com.tw.velnelin.sdk.tool.Resource;
import com.tw.velnelin.sdk.tool.Tools;

import java.util.HashMap;

public class TwCheckPwdUtil {
	
	/**
	 * Runs on the looper of the thread that constructed this object, with the result posted from
	 * initPassowrd. A null result means the request or decode failed, and only a toast is shown.
	 * The dialog stays open on any failure so the user can try again.
	 */
	private Handler handler = new Handler() {
	public void handleMessage(Message msg) {
			if (msg.obj != null) {
				ReturnObject returnObject = (ReturnObject) msg.obj;
				String code = returnObject.resultCode;
				if (code.equals("0000")) {
					// The password passed on is read from the field again at this point, not taken
					// from the value that was sent.
					callback.responseData(newPwdEdt.getText().toString().trim());
					dialog.dismiss();
				} else {
					//返回的错误码
					String content = returnObject.content;
					Tools.showToast(context, content);
				}
			} else {
				Tools.showToast(context, Resource.getString(context,
						"modifyPwdFail"));
			}
		}
	};
	
	private Context context;
	private Dialog dialog;
	private View dialogView;
	private LoginResultBean loginResultBean;
	private String pwd;
	private View checkPwdView;
	private TwCallback callback;
	private EditText newPwdEdt;

	
	public TwCheckPwdUtil(Context context, LoginResultBean loginResultBean, String pwd) {
		super();
		this.context = context;
		this.loginResultBean = loginResultBean;
		this.pwd = pwd;
	}
	
	/**
	 * One Dialog is created lazily and reused. The content view is rebuilt on every
	 * doCheckPwdDialog call.
	 */
	private Dialog getDialog(Context context) {
		if (dialog == null) {
			dialog = new Dialog(context,Resource.getStyle(context, "MyDialog"));
		}
		return dialog;
		
	}
	
	public void doCheckPwdDialog(TwCallback callback){
		this.callback = callback;
		LayoutInflater mInflater = LayoutInflater.from(context);
		dialog = getDialog(context);
		dialogView = Tools.setSDKDialogScreen(
				mInflater, Resource.getLayout(context, "dialog_port"), Resource
						.getLayout(context, "dialog"));
		checkPwdView = dialogView
				.findViewById(Resource.getId(context, "checkPwdView"));
		
		selectShowView();
		dialog.setContentView(dialogView);
		dialog.show();
		// Because the dialog cannot be cancelled, it can only be closed by one of the two success
		// paths in this class.
		dialog.setCancelable(false);
	}
	
	/**
	 * 选择显示哪块视图
	 */
	private void selectShowView() {
		// The close icon is hidden, and the account name and current password are filled in from
		// the constructor arguments.
		checkPwdView.setVisibility(View.VISIBLE);
		dialogView.findViewById(Resource.getId(context, "closeImg")).setVisibility(View.GONE);
		newPwdEdt = (EditText) checkPwdView.findViewById(Resource.getId(context,
				"newPwdEdt"));
		dialogView.findViewById(Resource.getId(context, "changePwdTxt"))
			.setOnClickListener(clickListener);
		checkPwdView.findViewById(Resource.getId(context, "startGameBtn"))
			.setOnClickListener(clickListener);
		
		((TextView)checkPwdView.findViewById(Resource.getId(context, "titleTxt")))
			.setText(Resource.getString(context, "one_key_register"));
		((TextView)checkPwdView.findViewById(Resource.getId(context, "accountNameTxt")))
			.setText(loginResultBean.userId);
		((TextView)checkPwdView.findViewById(Resource.getId(context, "accountPwdTxt")))
			.setText(pwd);

	}


	private OnClickListener clickListener = new OnClickListener() {
		public void onClick(View view) {
			if (view.getId() == Resource.getId(context, "changePwdTxt")) {
				checkPwdView.findViewById(Resource.getId(context, "newPwdEdt")).setVisibility(View.VISIBLE);
			} else if (view.getId() == Resource.getId(context,
					"startGameBtn")) {
				String newPwd = newPwdEdt.getText().toString().trim();
				// Whitespace is trimmed first, so an entry of only spaces counts as empty and
				// keeps the original password.
				if (newPwd.length()==0) {
					callback.responseData(pwd);
					dialog.dismiss();
					return;
				}
				// At least six characters are needed. For example, "abc12" (5) gives the
				// pwdToShort toast and "abc123" (6) is sent.
				if (newPwd.length()>5) {
					setNewPwd(newPwd);
				} else {
					Tools.showToast(context, Resource.getString(context, "pwdToShort"));
				}
			}
		}
	};
	
	/**
	 * 设置新密码
	 */
	public void setNewPwd(final String newPwd){
		// The network call in initPassowrd runs on this new thread. Its result returns to the UI
		// through the handler.
		new Thread() {
			@Override
			public void run() {
				initPassowrd(newPwd);
			}
		}.start();
	}

	/**
	 * 设置新密码
	 * @param newPwd
	 */
	private void initPassowrd(String newPwd) {
		InitPassword init = new InitPassword();
		init.setUserId(Long.parseLong(loginResultBean.userId));
		// Only the digest of the new password is sent, inside JSON that is encrypted, with a
		// digest of the JSON plus appKey alongside.
		init.setPassword(DigestUtil.encodeByMD5(newPwd));
		init.setToken(loginResultBean.token);
		
		String content = init.toJson();
		String md5 = DigestUtil.encodeByMD5(content + TwPaySetting.appKey);
		String DESContent = null;
		try {
			DESContent = Des.encrypt(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("head", TwPaySetting.getHead().encode());
		map.put("initPassword", DESContent);
		map.put("md5", md5);
		
		HttpDataNet httpDataNet = new HttpDataNet();
		ReturnObject result = null;
		try {
			// A network or decode exception leaves result null, which the handler reports as
			// modifyPwdFail.
			String returnContent = httpDataNet.initNewPwd(map);
			
			result = (ReturnObject) new ReturnObject().decode(returnContent);
		} catch (Exception e) {
			e.printStackTrace();
		}	
		// A message is posted whether or not the call succeeded, so the dialog always gets an
		// answer.
		handler.sendMessage(handler.obtainMessage(0, result));
	}
}
