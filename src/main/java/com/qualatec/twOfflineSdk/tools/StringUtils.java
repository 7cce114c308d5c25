/*
 * Small string helpers: a null-or-empty test and masking for identity card numbers.
 */
package com.qualatec.twOfflineSdk.tools;

public class StringUtils {

    /**
     * 字符串是否有效：不为null且不为空
     */
    public static boolean isStrValid(String str) {
        return str != null && str.length() > 0;
    }

    /**
     * 身份证号脱敏：只留最后4位，用于日志
     */
    public static String maskIdCard(String idCard) {
        // A digit is masked only when four word characters follow it, so the final four stay
        // visible.
        return idCard.replaceAll("\\d(?=\\w{4})", "*");
    }
}
