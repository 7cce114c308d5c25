/*
 * Encrypts strings with AES in ECB mode, using the MD5 of the key string as a 16-byte key, so any
 * key text works and the same text always gives the same key. Ciphertext is Base64 with no line
 * breaks. Failures in either direction are logged and return an empty string.
 */
package com.qualatec.twOfflineSdk.tools;

import android.util.Base64;

import com.tw.velnelin.sdk.tool.DigestUtil;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 字符串加解密：AES（密钥为给定字符串的MD5），密文Base64；签名为 MD5(内容+密钥)。
 */
public class StringEncryptUtil {

    /** 支付记录上传使用的默认密钥 */
    public static final String RECORD_KEY = "QualatecRecordKey";

    public static String encryptStr(String text) {
        // Uses RECORD_KEY, so the output decrypts only when decryptStr is given that same key.
        return encryptStr(text, RECORD_KEY);
    }

    public static String encryptStr(String text, String key) {
        try {
            return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtils.e("encryptStr failed:" + e.getMessage());
            return "";
        }
    }

    /**
     * 解密失败时返回空字符串
     */
    public static String decryptStr(String cipherText, String key) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(cipherText, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            LogUtils.e("decryptStr failed:" + e.getMessage());
            return "";
        }
    }

    public static String createMd5Sign(String key, String text) {
        // Appends key after text before hashing, so swapping the argument order changes the
        // signature.
        return DigestUtil.encodeByMD5(text + key);
    }

    private static Cipher cipher(int mode, String key) throws Exception {
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"));
        return cipher;
    }
}
