/*
 * Runs one QualatecServer request on a background thread and passes its result to the callback on
 * the UI thread, as AsyncTask does with doInBackground and onPostExecute.
 */
package com.tw.FenreVex.net;

import android.content.Context;
import android.os.AsyncTask;

import com.tw.FenreVex.PayKey;
import com.tw.FenreVex.callback.MyCallBack;
import com.tw.FenreVex.server.QualatecServer;

import org.json.JSONObject;

public class HttpAsyncTask extends AsyncTask<Integer, Integer, Object> {

	private MyCallBack mCallBack;
	private JSONObject data;
	private Context context;

	public HttpAsyncTask(Context context, MyCallBack onBack, JSONObject data) {
		this.mCallBack = onBack;
		this.data = data;
		this.context = context;
	}

	@Override
	protected Object doInBackground(Integer... params) {
		QualatecServer server = new QualatecServer();
		// Only the first execute argument is used; executing with none throws, and a key that
		// matches no case yields null.
		switch (params[0]) {
		// 登录
		case PayKey.SendLoginKey:
			return server.loginQualatec(context, data);
		// 发送角色信息
		case PayKey.SendUserInfoKey:
			return server.sendUserInfo(context, data);
		// 下单
		case PayKey.GetOrderKey:
			return server.pay(context, data);
		// 查询支付结果
		case PayKey.QueryResultrKey:
			return server.queryResultPay(context, data);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		// The callback also receives null when the network is down or the request threw before a
		// response was assigned.
		mCallBack.responseData(result);
	}
}
