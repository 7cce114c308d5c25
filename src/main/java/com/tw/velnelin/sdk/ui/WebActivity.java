/*
 * Full-screen page with a title bar. The intent supplies webTitle and webUrl, and the caller sets
 * the static webType and twCallback. Back and close move through WebView history or close the
 * screen once there is no history or the page ends in "index.jsp". With webType 2, a navigation
 * URL containing "cardspaysuccess.jsp" reports "01" at once and clears the callback. Otherwise
 * onDestroy reports the stored code, or "05" when none is set. Page script can close the screen
 * through the "exitListner" bridge, and JS alerts appear as native dialogs.
 */
package com.tw.velnelin.sdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.tw.velnelin.sdk.callback.TwCallback;
import com.tw.velnelin.sdk.tool.Resource;
import com.tw.velnelin.sdk.tool.Tools;

public class WebActivity extends Activity {

	/**
	 * Only the value 2 turns on the success-URL check in shouldOverrideUrlLoading.
	 */
	public static int webType;
	private Context context = this;
	private View mWebView;
	private WebView webView;
	/**
	 * Static and shared across instances; it is set to null after the success report so onDestroy
	 * does not report a second time.
	 */
	public static TwCallback twCallback;
	private String code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Tools.setSDKScreen(this, Resource.getLayout(context, "dialog_web"),
				Resource.getLayout(context, "dialog_web"));
		init();
	}

	private void init() {
		setTitle();
		// setTitle already ends by calling setWebView through selectShowView, so this call repeats
		// the setup and the URL load.
		setWebView();
	}

	private void setTitle() {
		mWebView = findViewById(Resource.getId(context, "mWebView"));
		String title = getIntent().getStringExtra("webTitle");
		selectShowView(title);
	}

	private String getUrl() {
		return getIntent().getStringExtra("webUrl");

	}

	private void selectShowView(String title) {
		ImageView closeView = (ImageView) mWebView.findViewById(Resource.getId(context, "close"));
		closeView.setVisibility(View.VISIBLE);
		closeView.setOnClickListener(clickListener);
		View backView = mWebView.findViewById(Resource.getId(context, "backView"));
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(clickListener);
		TextView titleTxt = (TextView) mWebView.findViewById(Resource.getId(context, "titleTxt"));
		titleTxt.setText(title);
		setWebView();
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == Resource.getId(context, "close")) {
				finish();
			} else if (v.getId() == Resource.getId(context, "backView")) {
				// A page ending in "index.jsp" counts as the root, so back there closes the screen
				// instead of going back.
				if (webView.canGoBack() && !webView.getUrl().endsWith("index.jsp"))
					webView.goBack(); // goBack()表示返回webView的上一页面
				else {
					finish();
				}
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The second branch covers every other back-key case, so each back press is consumed and
		// none reaches the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()
				&& !webView.getUrl().endsWith("index.jsp")) {
			webView.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK
				&& (!webView.canGoBack() || webView.getUrl().endsWith("index.jsp"))) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (twCallback != null) {
			// A screen closed without a recorded success reports "05".
			if(code==null)code = "05";
			twCallback.responseData(code);
		}
	}

	private void setWebView() {
		webView = (WebView) mWebView.findViewById(Resource.getId(context, "webView"));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setUseWideViewPort(false);
		webView.addJavascriptInterface(new jsOfMine(context), "exitListner");
		// A WebView holds one WebViewClient, so the client set further down replaces this one.
		webView.setWebViewClient(new MyWebViewClient());

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
				AlertDialog.Builder localBuilder = new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								result.confirm();
							}
						});
				localBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						result.cancel();

					}
				});
				localBuilder.setTitle("提示:");
				localBuilder.setCancelable(true);
				localBuilder.create();
				localBuilder.show();
				return true;
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 如果link中包含以下代码，则直接结束支付回调成功到cp层
				if (url.indexOf("cardspaysuccess.jsp") != -1 && webType == 2) {
					code = "01";
					// With no callback set, the code is recorded but the screen stays open, and
					// onDestroy then reports nothing.
					if (twCallback != null) {
						twCallback.responseData(code);
						twCallback = null;
						finish();
					}

				} else {
					// Other URLs load in this same WebView, and returning true stops the default
					// handling.
					view.loadUrl(url);
				}
				return true;
			}
		});
		webView.loadUrl(getUrl());
	}

	public class jsOfMine {

		private Context context;

		public jsOfMine(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void click(String msg) {
			// Closing goes through onDestroy, which reports the stored code or "05".
			finish();
		}

	}

	private class MyWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// JavaScript is switched on again at both the start and the end of every page load, in
			// addition to the initial setup.
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
}
