package com.qualatec.twOfflineSdk.tools;

import com.tw.velnelin.sdk.tool.DigestUtil;

import java.security.MessageDigest;

/**
 * 实名认证接口签名：SHA-256，16进制小写
 */
public class EncryptSign {

	public static String sign(String content) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		return DigestUtil.bytesToHexString(digest.digest(content.getBytes("UTF-8")));
	}
}
