/*
 * Shows a captcha dialog for a login identity and passes the entered code to a callback.
 * showIndentifyCodeDialog stores the callback in a field, builds a signed image URL and opens the
 * dialog; PicDownTask loads the image into the dialog's ImageView, and the refresh icon loads the
 * same URL again. The click listeners read the callback and dialog fields when clicked, so a
 * second call while a dialog is open makes the first dialog's confirm button use the newer
 * callback and dismiss the newer dialog.
 */
package com.tw.velnelin.sdk.tool;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.tw.velnelin.sdk.TwPaySetting;
import com.tw.velnelin.sdk.callback.TwCallback;
import com.tw.velnelin.sdk.net.HttpUrl;
import com.tw.velnelin.sdk.net.PicDownTask;

/**
 * 验证码处理类
 *
 */
public class IndentifyCodeTools {

	private Context context;
	private Dialog dialog;
	private TwCallback callback;

	public IndentifyCodeTools(Context context) {
		this.context = context;
	}

	/**
	 * 获取验证码，并且显示Dialog
	 * 
	 * @param loginIdentity
	 * @param callback
	 */
	public void showIndentifyCodeDialog(final String loginIdentity,
			TwCallback callback) {
		this.callback = callback;
		String urlStr = getIndentifyCodeUrl(loginIdentity);
		showDialog(loginIdentity, urlStr);
	}

	/**
	 * 获取验证码的url地址
	 * 
	 * @param loginIdentity
	 * @return
	 */
	private String getIndentifyCodeUrl(final String loginIdentity) {
		StringBuffer urlTemp = new StringBuffer(HttpUrl.web_url);
		// The digest covers appId, the raw loginIdentity and appKey joined with no separator,
		// while the query carries loginIdentity Uri-encoded.
		String md5 = DigestUtil.encodeByMD5(TwPaySetting.appId+loginIdentity+TwPaySetting.appKey);
		urlTemp.append("/sdk-api/identify/genIdentifyCodeImg").append("?appId=").append(TwPaySetting.appId).
				append("&loginIdentity=").append(Uri.encode(loginIdentity)).
				append("&md5=").append(md5);
		return urlTemp.toString();
	}

	/**
	 * 显示验证码的Dialog
	 * 
	 * @param loginIdentity
	 * @param indentifyCodeUrl
	 */
	private void showDialog(final String loginIdentity,
			final String indentifyCodeUrl) {
		// Style, layouts and views are looked up by name at run time, and any name missing from
		// the app's resources gives id 0.
		dialog = new Dialog(context, Resource.getStyle(context,"MyDialog"));
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = null;
		if (TwPaySetting.isLandScape) {
			view = inflater.inflate(Resource.getLayout(context,"indentify_dialog_land"),null);
		} else {
			view = inflater.inflate(Resource.getLayout(context,"indentify_dialog"),null);
		}
		final ImageView imgView = (ImageView) view.findViewById(Resource.getId(context,"indentifyImg"));
		ImageView refreshImg = (ImageView) view.findViewById(Resource.getId(context,"indentifyImgRefresh"));
		final EditText indentifyEdt = (EditText) view.findViewById(Resource.getId(context,"indentifyEdt"));
		Button button = (Button) view.findViewById(Resource.getId(context,"sureBtn"));
		new PicDownTask(null, imgView, null).execute(indentifyCodeUrl);
		refreshImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new PicDownTask(null, imgView, null).execute(indentifyCodeUrl);
			}
		});
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String code = indentifyEdt.getText().toString().trim();
				// The code is trimmed first and needs more than 3 characters: "abcd" is sent and
				// closes the dialog, while "abc" only shows the error toast and the dialog stays
				// open.
				if (code.length()>3) {
					callback.responseData(code);
					dialog.dismiss();
				} else {
					Tools.showToast(context, Resource.getString(context,"indentifyCode_error"));
				}
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}
}
