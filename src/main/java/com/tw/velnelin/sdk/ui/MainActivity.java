/*
 * Demo screen that runs the SDK from start to finish. onCreate starts SDK init and wires a button
 * to login. The init callback then logs in silently. A login reply whose "code" is "01" shows and
 * wires the pay and logout buttons. Each SDK reply string appears in a new alert dialog, and login
 * can run more than once, from init completion or from the button.
 */
package com.tw.velnelin.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.loader.R;

import com.tw.velnelin.sdk.TwPay;
import com.tw.velnelin.sdk.callback.TwInitCallback;
import com.tw.velnelin.sdk.callback.TwLoginCallback;
import com.tw.velnelin.sdk.callback.TwPayCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {
	private Context context = this;
	private AlertDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window flags and the feature request come before setContentView, because Android rejects
		// requestWindowFeature once content has been set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notification_action_tombstone);
		initSDK();
		loginSdk();
	}

	private void initSDK() {
		// The callback ignores its data, so the silent login starts whatever result init reports.
		TwPay.initSdk(context, 9999999, "YOUR_APP_KEY", 10001, false,
				new TwInitCallback() {

					@Override
					public void responseData(String data) {
						// 1.静默登录
						login();
					}
				});
	}

	private void loginSdk() {
		Button view = (Button) findViewById(com.qualatec.test.R.id.payGridView);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				login();

			}
		});

	}

	private void login() {
		TwPay.loginSdk(context, new TwLoginCallback() {

			@Override
			public void responseData(String data) {
				try {
					JSONObject json = new JSONObject(data);
					// getString throws JSONException when "code" is absent, which skips the pay
					// and logout setup but still reaches the dialog below.
					String resultCode = json.getString("code");
					// 更据结果码判断，是否登陆成功
					if ("01".equals(resultCode)) {
						// 2.支付
						paySDK();
						// 3.登出
						logoutBtn();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Runs whether or not parsing succeeded, so every login reply is shown.
				dialog("loginResult:" + data);
			}
		});
	}

	private void paySDK() {
		// The pay button is revealed only after a "01" login; a repeated successful login replaces
		// the listener rather than adding a second one.
		final Button button = (Button) findViewById(com.qualatec.test.R.id.search_mag_icon);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TwPay.sdkPay(context, getPayIntent(), new TwPayCallBack() {
					@Override
					public void responseData(String data) {
						dialog("payResult" + data);
					}
				});

			}
		});
	}

	private Intent getPayIntent() {
		Bundle bundle = new Bundle();
		// Math.random() * 10000000 truncates to 0..9999999, and %07d zero-pads it, so 42 becomes
		// "0000042" and each id is seven digits.
		bundle.putString("orderId", String.format("%07d", (int) (Math.random() * 10000000)));
		bundle.putString("amount", "0.1");
		bundle.putString("requestData", "weqewq");
		bundle.putString("goodName", "goodName");
		bundle.putString("Description", "hao");
		Intent intent = new Intent();

		intent.putExtras(bundle);
		return intent;
	}

	private void logoutBtn() {
		Button view = (Button) findViewById(com.qualatec.test.R.id.payAppName);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TwPay.logout(context);
			}
		});

	}

	/**
	 * mDialog keeps only the newest dialog; earlier ones stay open until the user dismisses them
	 * or touches outside.
	 */
	protected void dialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setMessage(msg);

		mDialog = builder.create();
		mDialog.setCanceledOnTouchOutside(true);

		mDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.exit(0);
	}
}
