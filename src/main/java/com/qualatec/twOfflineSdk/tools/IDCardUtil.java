/*
 * Validates identity card numbers. A 15-digit number passes when its six-digit birth date,
 * prefixed with 19, is a real date not in the future. An 18-digit number needs a valid eight-digit
 * birth date and a matching check character.
 */
package com.qualatec.twOfflineSdk.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 居民身份证号校验：18位（含校验位）与15位
 */
public class IDCardUtil {

    private static final int[] WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODE = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isValid(String idCard) {
        if (idCard == null) {
            return false;
        }
        if (idCard.matches("\\d{15}")) {
            return isDate("19" + idCard.substring(6, 12));
        }
        if (!idCard.matches("\\d{17}[\\dXx]") || !isDate(idCard.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Weighted sum of the first 17 digits. sum mod 11 indexes CHECK_CODE, and the last
            // character is compared case-insensitively; for example, a remainder of 2 requires X
            // or x.
            sum += (idCard.charAt(i) - '0') * WEIGHT[i];
        }
        return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODE[sum % 11];
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            return format.parse(yyyyMMdd).getTime() <= System.currentTimeMillis();
        } catch (ParseException e) {
            return false;
        }
    }
}
