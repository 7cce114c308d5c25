/*
 * Posts form maps with UTF-8 on the caller's thread to addresses read from HttpUrl, which stay
 * empty until HttpUrl.initSetUrl has run. recordTerminal prints any failure and drops it, while
 * initNewPwd returns the reply text and lets exceptions reach its caller.
 */
package com.tw.velnelin.sdk.net;

import com.qualatec.sdk.util.HttpClientUtil2;

import java.util.HashMap;

/**
 * 同步请求（在调用者的线程中执行）
 */
public class HttpDataNet {

	/**
	 * 上传终端信息，不关心返回
	 */
	public void recordTerminal(HashMap<String, String> map) {
		try {
			HttpClientUtil2.post(HttpUrl.recordTerminal_url, map, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置新密码，返回服务器的原始应答（ReturnObject 的密文），失败时为 null
	 */
	public String initNewPwd(HashMap<String, String> map) throws Exception {
		return HttpClientUtil2.post(HttpUrl.initPassword_url, map, "UTF-8");
	}
}
