/*
 * Shows a web page inside a dialog with a title and a close icon, through one shared instance that
 * is rebuilt when its context is a destroyed activity. The WebView runs JavaScript, exposes an
 * object named "exitListner" whose click method closes the dialog, shows JavaScript alerts as
 * native dialogs, and loads followed links in the same view. A URL containing
 * "cardspaysuccess.jsp" sends "01" to the caller's callback once and then clears it; every
 * dismissal shows the PopupWindowUtil popup and sends "02" if a callback is still set.
 */
package com.tw.velnelin.sdk.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.tw.velnelin.sdk.callback.TwCallback;
import com.tw.velnelin.sdk.tool.Resource;
import com.tw.velnelin.sdk.tool.Tools;

/** 
 * @describe 以对话框形式打开网页
 **/
public class TwWebUtil {
	private Context context;
	private Dialog dialog;
	private View dialogView;
	/**
	 * mWebView is the inflated container holding the title and the actual WebView, which
	 * setWebView stores in webView.
	 */
	private View mWebView;
	private WebView webView;
	private static TwWebUtil twWebUtil;
	public static int webType;
	private String mUrl;
	private TwCallback callback;
	/**
	 * Last reported result: "01" after the success URL, "02" on dismissal.
	 */
	private String code;
	
	/**
	 * Replaces the shared instance when none exists or Tools.isDestroyedActivity reports its
	 * context as destroyed, so new dialogs never attach to a dead activity.
	 */
	public static TwWebUtil getWebUtil(Context context) {
		if (twWebUtil == null || Tools.isDestroyedActivity(twWebUtil.context)) {
			twWebUtil = new TwWebUtil(context);
		}
		return twWebUtil;
	}
	
	private Dialog getDialog(Context context){
		if(dialog == null){
			dialog = new Dialog(context, Resource.getStyle(context, "MyDialog"));
		}
		return dialog;
	}
	
	public TwWebUtil(Context context) {
		this.context = context;
	}
	
	/**
	 * Inflates a fresh layout on each call into the reused dialog and loads the URL through
	 * selectShowView and setWebView.
	 */
	public void doWebDialog(String url, String title, TwCallback callback) {
		mUrl = url;
		this.callback = callback;
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		dialog = getDialog(context);
		dialogView = layoutInflater.inflate(Resource.getLayout(context, "dialog_web"), null);
		mWebView = dialogView.findViewById(Resource.getId(context, "mWebView"));
		selectShowView(title);
		dialog.setContentView(dialogView);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		dialog.show();
		dialog.setCancelable(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Only ACTION_UP is handled, so one press acts once; with no history, or on a page
				// ending in "index.jsp", back closes the dialog instead of going back.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					if(webView.canGoBack() && !webView.getUrl().endsWith("index.jsp")){
						webView.goBack();// 返回前一个页面
					    return true;
					}else if(!webView.canGoBack() || webView.getUrl().endsWith("index.jsp")){
						TwWebUtil.this.dialog.dismiss();
						return true;
					}
				}
				return false;
			}
		});
		// Runs for every close, whether from back, the close icon or page JavaScript, and reports
		// "02" unless the success path has already cleared the callback.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				PopupWindowUtil.getPopupWindowUtil(context).showPopupWindow();
				if(TwWebUtil.this.callback != null){
					code = "02";
					TwWebUtil.this.callback.responseData(code);
				}
			}
		});
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
	
	private void selectShowView(String title){
		dialogView.findViewById(Resource.getId(context, "closeImg")).setOnClickListener(clickListener);
		((TextView)mWebView.findViewById(Resource.getId(context, "titleTxt"))).setText(title);
		setWebView();
	}
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (view.getId() == Resource.getId(context, "closeImg")) {
				dialog.dismiss();
			}
		}
	};
	
	@SuppressWarnings("deprecation")
	private void setWebView(){
		webView = (WebView)mWebView.findViewById(Resource.getId(context, "webView"));
		//WebSettings是一个对webview进行设置的类
		@SuppressWarnings("deprecation")
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		ws.setUseWideViewPort(false);
	
		webView.addJavascriptInterface(new jsOfMine(context), "exitListner");
		webView.setWebViewClient(new MyWebViewClient());
		
		webView.setWebChromeClient(new WebChromeClient(){
			// 覆盖 JavaScript 的 window.alert 方法  
			public boolean onJsAlert(WebView view, String url, String message,
			final JsResult result) {
				// Confirm confirms the JsResult and cancelling the dialog cancels it, so the page
				// never waits forever; returning true marks the alert as handled here.
				AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setPositiveButton(
					"\u786e\u8ba4", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						result.confirm();
					}
				});
			builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					result.cancel();
				}
			});
			builder.setTitle("\u63d0\u793a:");
			builder.setCancelable(true);
			builder.create();
			builder.show();
			return true;
			}
		});
		
		webView.setWebViewClient(new WebViewClient(){
			//点击 webview 里面的链接还是在当前的 webview打开
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The success page itself is never loaded: "01" is reported and the callback is
				// cleared so the later dismissal does not also send "02"; returning true stops the
				// WebView's own handling.
				if(url.indexOf("cardspaysuccess.jsp")!=-1){
					code = "01";
					if(TwWebUtil.this.callback != null){
						TwWebUtil.this.callback.responseData(code);
						TwWebUtil.this.callback = null;
					}
				}else{
					view.loadUrl(url);
				}
				return true;
			}
		});
		webView.loadUrl(mUrl);
	}
	/*
	 * 实现JavaScript和android的交互 通过addJavascriptInterface()将Java对象映射到JS对象
	 */
	public class jsOfMine{
		private Context context;
		    public jsOfMine(Context mContext) {  
		        this.context = mContext; 
		    }  
		/**
		 * Called from page JavaScript as exitListner.click(...); the argument is ignored and
		 * closing the dialog fires the dismiss listener above.
		 */
		@JavascriptInterface
		public void click(String no){
			dialog.dismiss();
		}
	}
	/*
	 * 页面加载过程的回调
	 */
	private class MyWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		// 页面加载完成
		@Override
		public void onPageFinished(WebView view, String url) { 
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
		}

		// 页面开始加载
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		// 页面加载出错时调用
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
}
