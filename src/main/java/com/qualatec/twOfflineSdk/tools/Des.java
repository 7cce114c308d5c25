/*
 * Adds encryption as a second name for the inherited encrypt, so both names give the same
 * ciphertext.
 */
package com.qualatec.twOfflineSdk.tools;

/**
 * 支付配置、支付记录与用户登录请求的DES加解密，与登录界面共用 com.qualatec.sdk.util.Des。
 */
public class Des extends com.qualatec.sdk.util.Des {

    public static String encryption(String content) throws Exception {
        return encrypt(content);
    }
}
