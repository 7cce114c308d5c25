/*
 * Inherits the Des encryption methods; encodeByMD5 only forwards to DigestUtil.
 */
package com.tw.FenreVex.tools;

import com.qualatec.sdk.util.Des;
import com.tw.velnelin.sdk.tool.DigestUtil;

/**
 * 请求加密（Des）与MD5签名
 */
public class EncryptionTools extends Des {

	public static String encodeByMD5(String input) {
		return DigestUtil.encodeByMD5(input);
	}
}
