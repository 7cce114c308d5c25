/*
 * Short splash screen that checks the init values from its launching intent and stores them in the
 * static TwPaySetting. It then posts a terminal record to the server and closes itself two seconds
 * later. The result is reported only in onDestroy: the static twInitCallback receives
 * initSDKResultBean as JSON, and TwPay.isInit becomes true only for code "01". Callers must set
 * twInitCallback before starting this activity. Because init runs from onStart, it repeats each
 * time the activity becomes visible again.
 */
package com.tw.velnelin.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.qualatec.sdk.orm.model.UserTerminal;
import com.qualatec.sdk.util.Des;
import com.tw.velnelin.sdk.TwPay;
import com.tw.velnelin.sdk.TwPaySetting;
import com.tw.velnelin.sdk.bean.InitSDKResultBean;
import com.tw.velnelin.sdk.callback.TwCallback;
import com.tw.velnelin.sdk.callback.TwInitCallback;
import com.tw.velnelin.sdk.net.HttpAsyncTask;
import com.tw.velnelin.sdk.net.HttpUrl;
import com.tw.velnelin.sdk.tool.DigestUtil;
import com.tw.velnelin.sdk.tool.Resource;
import com.tw.velnelin.sdk.tool.Tools;

import java.util.HashMap;

/**
 * 初始化界面设置
 */
public class TwSdkInitActivity extends Activity {

	private Context context = this;
	public static TwInitCallback twInitCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Tools.setSDKScreen(this, Resource.getLayout(context, "activity_init"),
				Resource.getLayout(context, "activity_init_land"));
		// Cleared on creation so the flag stays false until onDestroy sees a "01" result.
		TwPay.isInit = false;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStart() {
		super.onStart();
		init();
	}

	private void init() {
		getIntentStrAndSetTwPaySetting();
		recordTerminal();
	}

	private InitSDKResultBean initSDKResultBean;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			finish();
		}
	};

	private void getIntentStrAndSetTwPaySetting() {
		Intent intent = getIntent();
		// Missing extras come back as 0 or null, and the check below treats either as invalid.
		long appId = intent.getLongExtra("appId", 0);
		String appKey = intent.getStringExtra("appKey");
		long channelId = intent.getLongExtra("channelId", 0);
		initSDKResultBean = new InitSDKResultBean();

		try {
			// If loading the URL config throws, the catch also sets "02".
			HttpUrl.initSetUrl(context, "TWPayUrl.xml");
			if (appId == 0 || appKey == null || appKey.equals("") || channelId == 0) {
				initSDKResultBean.code = "02";
			} else {
				TwPaySetting.appId = appId;
				TwPaySetting.appKey = appKey;
				TwPaySetting.channelId = channelId;
				TwPaySetting.setHead();
				initSDKResultBean.code = "01";
			}
		} catch (Exception e) {
			e.printStackTrace();
			initSDKResultBean.code = "02";
		}
		// The close is scheduled whatever the code, so the screen ends after 2000 ms and onDestroy
		// delivers the result.
		handler.sendEmptyMessageDelayed(0, 2000);
	}

	private void recordTerminal() {
		UserTerminal userTerminal = new UserTerminal();
		// Reads TwPaySetting after validation; on a "02" result these fields keep whatever values
		// were set before.
		userTerminal.setAppId(TwPaySetting.appId);
		userTerminal.setChannelId(TwPaySetting.channelId);
		userTerminal.setSdkVersion(TwPaySetting.sdkVersion);
		userTerminal.setImei(Tools.getMoblieImei(context));
		String userTerminalStr = userTerminal.toJson();
		// The digest covers the plain JSON plus appKey, while the DES form is what gets sent; if
		// encryption throws, an empty string is sent alongside a digest of the plain JSON.
		String md5 = DigestUtil.encodeByMD5(userTerminalStr + TwPaySetting.appKey);
		String des = "";
		try {
			des = Des.encrypt(userTerminalStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HashMap<String, String> maps = new HashMap<String, String>();
		maps.put("head", TwPaySetting.getHead().encode());
		maps.put("userTerminal", des);
		maps.put("md5", md5);
		HttpAsyncTask httpAsyncTask = new HttpAsyncTask(twCallback, maps);
		// The request runs in the background, so the two-second close does not wait for it.
		httpAsyncTask.execute(0);
	}

	// the response of the terminal record is ignored
	private TwCallback twCallback = new TwCallback() {
		@Override
		public void responseData(Object datas) {
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the screen before the delayed message fires, and onDestroy still reports
			// the code set in init.
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (initSDKResultBean.code.equals("01"))
			TwPay.isInit = true;
		twInitCallback.responseData(Tools.ToJson(initSDKResultBean));
	}
}
