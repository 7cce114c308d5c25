/*
 * Runs one form POST off the main thread. doInBackground maps the request type to a URL, posts the
 * params with HttpClientUtil2 and decodes the reply into a ReturnObject. onPostExecute then passes
 * that result, or null, to the callback on the main thread.
 */
package com.tw.velnelin.sdk.net;

import android.os.AsyncTask;

import com.qualatec.sdk.util.HttpClientUtil2;
import com.qualatec.sdk.vo.ReturnObject;
import com.tw.velnelin.sdk.callback.TwCallback;

import java.util.HashMap;

/**
 * 后台提交表单，execute 的参数为请求类型：0 记录终端, 1 登录, 2 手机注册, 3 一键注册,
 * 4 短信验证码, 5 支付方式, 6 下单；回调得到 ReturnObject，失败时为 null
 */
public class HttpAsyncTask extends AsyncTask<Integer, Integer, Object> {

	private TwCallback callback;
	private HashMap<String, String> params;

	public HttpAsyncTask(TwCallback callback, HashMap<String, String> params) {
		this.callback = callback;
		this.params = params;
	}

	@Override
	protected Object doInBackground(Integer... types) {
		String url;
		// Only types[0] is read. An unknown type returns null without a network call, and an empty
		// execute() throws before the try block.
		switch (types[0]) {
		case 0:
			url = HttpUrl.recordTerminal_url;
			break;
		case 1:
			url = HttpUrl.login_url;
			break;
		case 2:
			url = HttpUrl.phoneRegister_url;
			break;
		case 3:
			url = HttpUrl.oneKeyRegister_url;
			break;
		case 4:
			url = HttpUrl.verifySMS_url;
			break;
		case 5:
			url = HttpUrl.payWay_url;
			break;
		case 6:
			url = HttpUrl.createOrder_url;
			break;
		default:
			return null;
		}
		try {
			String answer = HttpClientUtil2.post(url, params, "UTF-8");
			if (answer == null) {
				return null;
			}
			// Decoding errors are caught below, so a malformed reply reaches the callback as null,
			// the same as a network failure.
			return new ReturnObject().decode(answer);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		callback.responseData(result);
	}
}
