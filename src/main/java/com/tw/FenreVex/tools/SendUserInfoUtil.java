/*
 * Checks and uploads a game role's details. CheckRoleInfo tests the intent extras named in
 * ROLE_KEYS and reports a failure through the host callback. SendUserInfo converts the intent to a
 * GameRoleBean, adds appId and userId, and posts the result in the background.
 */
package com.tw.FenreVex.tools;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.tw.FenreVex.PayKey;
import com.tw.FenreVex.ResultCode;
import com.tw.FenreVex.bean.Constants;
import com.tw.FenreVex.bean.GameRoleBean;
import com.tw.FenreVex.bean.RoleKeyCode;
import com.tw.FenreVex.callback.MyCallBack;
import com.tw.FenreVex.callback.TWCallback;
import com.tw.FenreVex.net.HttpAsyncTask;

import org.json.JSONObject;

/**
 * 角色信息：检查是否完整，并发送到服务器
 */
public class SendUserInfoUtil {

	private static final String[] ROLE_KEYS = { RoleKeyCode.ServerId, RoleKeyCode.ServerName,
			RoleKeyCode.RoleId, RoleKeyCode.RoleName, RoleKeyCode.RoleLevel, RoleKeyCode.Balance,
			RoleKeyCode.PartyId, RoleKeyCode.PartyName, RoleKeyCode.VipLevel,
			RoleKeyCode.RoleCreateTime, RoleKeyCode.RoleLevelTime };

	public SendUserInfoUtil() {
	}

	/**
	 * 缺少任一角色字段时回调发送角色信息失败
	 */
	public boolean CheckRoleInfo(Context context, Intent intent, TWCallback callback) {
		// Stops at the first empty field, so only that key is logged and the callback fires once;
		// a missing extra and an empty one count the same.
		for (String key : ROLE_KEYS) {
			if (TextUtils.isEmpty(intent.getStringExtra(key))) {
				Log.e(Constants.qualatecLogName, "角色信息缺少字段:" + key);
				CallBackUtil.sendUserInfoCallBack(ResultCode.SendUserInfoError, callback);
				return false;
			}
		}
		return true;
	}

	public void SendUserInfo(Context context, Intent intent, String appId, String userId) {
		try {
			// Round-trips the bean through Gson into a JSONObject so that extra keys can sit
			// alongside its fields.
			JSONObject data = new JSONObject(new Gson().toJson(new GameRoleBean(intent)));
			data.put("appId", appId);
			data.put("userId", userId);
			new HttpAsyncTask(context, new MyCallBack() {
				@Override
				public void responseData(Object object) {
					// The reply is only logged; the host gets no result from this upload.
					Log.i(Constants.qualatecLogName, "发送角色信息返回:" + object);
				}
			}, data).execute(PayKey.SendUserInfoKey);
		} catch (Exception e) {
			// Any failure while building the request is printed and swallowed, so the caller sees
			// no error.
			e.printStackTrace();
		}
	}
}
