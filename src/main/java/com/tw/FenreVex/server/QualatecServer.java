/*
 * Sends login, order, payment-query, role-info and device-record requests to the endpoints held in
 * ServerPath. The login, order and query methods share one path: check the network, encrypt the
 * AppSetBean header and the request JSON, sign both with an MD5 over the two ciphertexts and the
 * app key, and post them as form fields. The four instance methods return the response text, or
 * null when the network is down or an exception is thrown, so ServerPath.setUrl and the AppSetBean
 * settings must be in place before any call.
 */
package com.tw.FenreVex.server;

import android.content.Context;

import com.tw.FenreVex.bean.AppSetBean;
import com.tw.FenreVex.net.ServerPath;
import com.tw.FenreVex.tools.EncryptionTools;
import com.tw.FenreVex.tools.HttpClientUtil;
import com.tw.FenreVex.tools.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QualatecServer {
	/**
	 * 登录
	 */
	public String loginQualatec(Context context, JSONObject loginRequestData) {
		// No network gives the same null as a failed request, so the caller cannot tell the two
		// apart.
		if (!checkNet(context))
			return null;
		String resultJson = null;
		Map<String, String> params = new HashMap<String, String>();
		try {
			// The login request, plain or encrypted, carries the player's credentials: it is not
			// logged.
			System.out.println("twLogin:" + ServerPath.Send_Login_Info_Path
					+ AppSetBean.buildHead());

			String head = EncryptionTools.encrypt(AppSetBean.buildHead());
			String loginInfo = EncryptionTools.encrypt(loginRequestData
					.toString());

			params.put("head", head);
			params.put("loginInfo", loginInfo);

			System.out.println("head---" + head);

			// The signature covers the encrypted texts, joined in the order head, body, key: with
			// head H, body L and key K it is the MD5 of HLK.
			String md5 = EncryptionTools.encodeByMD5(head + loginInfo + AppSetBean.getTwAppKey());
			params.put("md5", md5);

			resultJson = HttpClientUtil.post(ServerPath.Send_Login_Info_Path,
					params);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return resultJson;
	}

	/**
	 * 下单
	 */
	public String pay(Context context, JSONObject requestData) {
		if (!checkNet(context))
			return null;
		String resultJson = null;
		Map<String, String> params = new HashMap<String, String>();
		try {
			System.out.println("twGetOrd:" + ServerPath.Get_Order_Msg_Path
					+ AppSetBean.buildHead() + requestData);
			String head = EncryptionTools.encrypt(AppSetBean.buildHead());
			String payRequestData = EncryptionTools.encrypt(requestData
					.toString());
			params.put("head", head);
			params.put("payRequestData", payRequestData);

			String md5 = EncryptionTools.encodeByMD5(head + payRequestData + AppSetBean.getTwAppKey());
			params.put("md5", md5);

			resultJson = HttpClientUtil.post(ServerPath.Get_Order_Msg_Path,
					params);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return resultJson;
	}

	/**
	 * 查询支付结果
	 */
	public String queryResultPay(Context context, JSONObject requestData) {
		if (!checkNet(context))
			return null;
		String resultJson = null;
		Map<String, String> params = new HashMap<String, String>();
		try {
			System.out.println("twGetOrd:" + ServerPath.queryOrderInfo_Url
					+ AppSetBean.buildHead() + requestData);
			String head = EncryptionTools.encrypt(AppSetBean.buildHead());
			String payRequestData = EncryptionTools.encrypt(requestData
					.toString());
			params.put("head", head);
			params.put("payRequestData", payRequestData);

			String md5 = EncryptionTools.encodeByMD5(head + payRequestData + AppSetBean.getTwAppKey());
			params.put("md5", md5);

			// Same as pay except for the endpoint; the body still goes under payRequestData.
			resultJson = HttpClientUtil.post(ServerPath.queryOrderInfo_Url,
					params);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return resultJson;
	}

	/**
	 * 绑定游戏角色信息
	 */
	public String sendUserInfo(Context context, JSONObject paramsJson) {
		if (!checkNet(context))
			return null;
		String resultJson = null;
		try {
			System.out.println("twSendUserInfo:" + ServerPath.SendUserInfo_Url
					+ paramsJson);

			// Unlike the other requests, this one posts the encrypted JSON as a single body, with
			// no header and no MD5 signature.
			String sendUserInfoRequestData = EncryptionTools.encrypt(paramsJson
					.toString());

			resultJson = HttpClientUtil.post(ServerPath.SendUserInfo_Url,
					sendUserInfoRequestData);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return resultJson;
	}

	/**
	 * 记录终端信息
	 */
	public static void recordTerminal(Context context, String userAttr) {
		// Runs without the network check and discards the response; the head and md5 fields are
		// sent as null.
		try {
			Map<String, String> params = new HashMap<String, String>();
			params.put("head", null);
			params.put("recordUserAttr", EncryptionTools.encrypt(userAttr));
			params.put("md5", null);
			HttpClientUtil.post(ServerPath.RecordUserAttrUrl, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean checkNet(Context context) {
		if (!Tools.isNetworkAvailable(context))
			return false;
		return true;
	}
}
