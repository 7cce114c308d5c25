/*
 * Runs as a background thread that sends a heartbeat with the pi and si values to
 * RequestConstant.TIME_SENDTO_SERVER through HttpAsyncTaskUtil, then waits one minute and repeats
 * for as long as the thread runs. Each response increments sendCount and logs it.
 */
package com.qualatec.twOfflineSdk.tools;

import android.app.Activity;

import com.google.gson.Gson;
import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;
import com.qualatec.twOfflineSdk.net.RequestConstant;

import java.util.HashMap;
import java.util.Map;

public class MyRunnable extends Thread {

	Gson gson = new Gson();
	private int sendCount = 0;
	private Activity context;
	private String pi;
	private String si;

	public MyRunnable(Activity context, String pi, String si) {
		this.pi = pi;
		this.si = si;
		this.context = context;
	}

	@Override
	public void run() {
		while (true) {
			try {
				if (this.pi == null || this.si == null
						|| this.si.length() <= 0) {
					continue;
				}
				HashMap<String, String> paramMap = new HashMap<String, String>();
				paramMap.put("pi", this.pi);
				paramMap.put("si", this.si);
				LogUtils.i("心跳参数发送：" + gson.toJson(paramMap));
				// 18: 心跳请求
				HttpAsyncTaskUtil.doRequest(RequestConstant.TIME_SENDTO_SERVER,
						paramMap, new HttpTaskCallback() {
							@Override
							public void responseData(String response) {
								// Post-increment logs the count before adding one, so the first
								// response prints 0.
								LogUtils.i("心跳发送数据给服务器，第" + (sendCount++) + "次");
							}
						});
				// 60 * 1000 ms is one minute between requests. An interrupt only ends this wait
				// early, because the catch below lets the loop carry on.
				Thread.sleep(60 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	}
}
