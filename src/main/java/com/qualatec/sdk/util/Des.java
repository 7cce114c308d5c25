/*
 * Encrypts and decrypts strings with DES in ECB mode. The plaintext is UTF-8 encoded and
 * encrypted, then the cipher bytes become a string through DigestUtil.bytesToHexString. decrypt
 * reverses each step through hexStringToBytes.
 */
package com.qualatec.sdk.util;

import com.tw.velnelin.sdk.tool.DigestUtil;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES加解密（ECB/PKCS5Padding），密文为16进制字符串；客户端与服务端使用同一密钥。
 */
public class Des {

	private static final String KEY = "QtDesKey";

	public static String encrypt(String content) throws Exception {
		return DigestUtil.bytesToHexString(cipher(Cipher.ENCRYPT_MODE).doFinal(content.getBytes("UTF-8")));
	}

	public static String decrypt(String content) throws Exception {
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(DigestUtil.hexStringToBytes(content)), "UTF-8");
	}

	private static Cipher cipher(int mode) throws Exception {
		// A new Cipher is created on each call, so encrypt and decrypt share no Cipher state.
		// doFinal throws if decrypt input does not carry valid PKCS5 padding.
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(KEY.getBytes("UTF-8"), "DES"));
		return cipher;
	}
}
