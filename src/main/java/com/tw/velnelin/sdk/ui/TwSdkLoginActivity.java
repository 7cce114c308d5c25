/*
 * Login screen that shows the stored user, if there is one, and starts the login flow. The first
 * tap on startGameBtn with a stored user tries one-key login. Later taps, or a tap on the account
 * view, open the login dialog and hide the button. The result code "05" shows the button again,
 * and any other result closes the screen. onDestroy sends the result to the static loginCallback,
 * and also sends "01" to popupCallback on success, so both must be set beforehand.
 */
package com.tw.velnelin.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.tw.velnelin.sdk.bean.LoginResultBean;
import com.tw.velnelin.sdk.callback.TwCallback;
import com.tw.velnelin.sdk.callback.TwLoginCallback;
import com.tw.velnelin.sdk.tool.Resource;
import com.tw.velnelin.sdk.tool.Tools;
import com.tw.velnelin.sdk.util.OneKeyLoginUtil;
import com.tw.velnelin.sdk.util.TwLoginUtil;

public class TwSdkLoginActivity extends Activity {
	public static TwLoginCallback loginCallback;
	public static TwCallback popupCallback;
	private Context context;
	private LoginResultBean bean;
	private View accountView;
	private boolean isfirstonekeylogin = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Tools.setSDKScreen(this, Resource.getLayout(context, "activity_login"),
				Resource.getLayout(context, "activity_login"));
		// Must run before the accountView listener below, because it is what assigns accountView.
		setLoginMsg();
		findViewById(Resource.getId(context, "startGameBtn")).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isfirstonekeylogin && Tools.getLoginUserBean(context) != null) {
					new OneKeyLoginUtil(context).login(Tools.getLoginUserBean(context), callback);
					// The flag is cleared after the first attempt, so once one-key login returns
					// "05", the next tap opens the dialog instead.
					isfirstonekeylogin = false;
				} else {
					TwLoginUtil.getTwPayLoginUtil(context).doLoginDialog(callback);
					findViewById(Resource.getId(context, "startGameBtn")).setVisibility(View.GONE);
				}
			}
		});
		accountView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TwLoginUtil.getTwPayLoginUtil(context).doLoginDialog(callback);
				findViewById(Resource.getId(context, "startGameBtn")).setVisibility(View.GONE);

			}
		});
	}

	private TwCallback callback = new TwCallback() {
		@Override
		public void responseData(Object datas) {
			if (datas != null && ((LoginResultBean) datas).code.equals("05")) {
				findViewById(Resource.getId(context, "startGameBtn")).setVisibility(View.VISIBLE);
			} else {
				// A null result also lands here, leaving bean null, so onDestroy substitutes "02".
				bean = (LoginResultBean) datas;
				finish();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closing without any result, for example by pressing back, reports "02".
		if (bean == null) {
			bean = new LoginResultBean();
			bean.code = "02";
		}
		if (bean.code.equals("01")) {
			popupCallback.responseData("01");

		}
		loginCallback.responseData(Tools.ToJson(bean));
	}

	private void setLoginMsg() {
		accountView = findViewById(Resource.getId(context, "accountView"));
		if (Tools.getLoginUserBean(context) != null) {
			((TextView) findViewById(Resource.getId(context, "userIdTxt"))).setText(Tools.getLoginUserBean(context).userNick);
		} else {
			accountView.setVisibility(accountView.GONE);
		}
	}

}
