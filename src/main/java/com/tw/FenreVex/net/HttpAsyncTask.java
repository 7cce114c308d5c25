package com.tw.FenreVex.net;

import android.content.Context;
import android.os.AsyncTask;

import com.bun.miitmdid.R;
import com.tw.FenreVex.callback.MyCallBack;
import com.tw.FenreVex.server.QualatecServer;

import org.json.JSONObject;

/**
 * The request kind is chosen by the first Integer passed to execute; an unmatched value returns
 * null, which is still delivered to the callback.
 */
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
		QualatecServer tSever = new QualatecServer();
		// The case labels are resource ids from two different R classes; they must stay distinct,
		// or the switch will not compile.
		switch (params[0]) {
		// 登录
		case R.anim.abc_fade_in:
			return tSever.loginQualatec(context, data);
		// 发送角色信息
		case R.attr.actionBarDivider:
			return tSever.sendUserInfo(context, data);
		// 下单
		case R.bool.abc_action_bar_embed_tabs:
			return tSever.pay(context, data);
		// 查询支付结果
		case com.qualatec.test.R.color.abc_background_cache_hint_selector_material_dark:
			return tSever.queryResultPay(context, data);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		// Runs on the main thread and is always called, with null when the network is down, a
		// request failed or the kind was unknown.
		mCallBack.responseData(result);
	}
}
