/*
 * Stores a real-name verification flag and number in the private SharedPreferences file
 * VERIFY_FILE, and derives age and sex from an identity-card number. The save methods write with
 * commit, and the getters fall back to false or "" when the key is absent or the read throws. Both
 * certificate parsers first check IDCardUtil.isValid, then read fixed character positions for 15-
 * and 18-character numbers.
 */
package com.qualatec.twgame.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

public class CertificationUtil {
    public static boolean isVerifyShow = false;

    private static final String VERIFY_FILE = "VERIFY_FILE";
    private static final String VERIFY_STATUS = "VERIFY_STATUS";
    private static final String VERIFY_NAME = "VERIFY_NAME";
    private static final String VERIFY_NUMBER = "VERIFY_NUMBER";

    /**
     * 保存实名认证情况
     */
    public static void saveVerify(Context mContext, boolean verifyStatus) {
        SharedPreferences sp = mContext.getSharedPreferences(VERIFY_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(VERIFY_STATUS, verifyStatus);
        // commit writes synchronously and blocks until the value is stored, so an immediate
        // isVerify call sees it.
        editor.commit();
        LogUtils.i("保存实名认证的状态!" + verifyStatus);
    }

    /**
     * 保存实名认证的号码
     */
    public static void saveVerifyNumber(Context mContext, String number) {
        SharedPreferences sp = mContext.getSharedPreferences(VERIFY_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(VERIFY_NUMBER, number);
        editor.commit();
        LogUtils.i("保存实名认证的号码!");
    }

    /**
     * 获取实名认证的号码
     */
    public static String getVerifyNumber(Context mContext) {
        // Stays "" when nothing was saved, or when reading preferences throws, for example with a
        // null context.
        String number = "";
        try {
            SharedPreferences sp = mContext.getSharedPreferences(VERIFY_FILE, Context.MODE_PRIVATE);
            number = sp.getString(VERIFY_NUMBER, "");
        } catch (Exception e) {
        }
        return number;
    }

    /**
     * 获取用户实名制状态
     */
    public static boolean isVerify(Context mContext) {
        boolean verifyStatus = false;
        try {
            SharedPreferences sp = mContext.getSharedPreferences(VERIFY_FILE, Context.MODE_PRIVATE);
            verifyStatus = sp.getBoolean(VERIFY_STATUS, false);
        } catch (Exception e) {
        }
        return verifyStatus;
    }

    public static int getAgeByCertificateNo(String certificateNo) {
        // An invalid number yields 0, which callers cannot tell apart from a computed age of 0.
        if (!IDCardUtil.isValid(certificateNo)) {
            LogUtils.w("证件号码不规范!");
            return 0;
        }
        // An 18-character number holds a four-digit year from index 6. A 15-character one holds
        // two digits, so "19" is prefixed: "85" becomes "1985", and month and day start at index 8
        // instead of 10.
        int year_span = 4;
        if (certificateNo.length() == 15) {
            year_span = 2;
        }

        StringBuilder sb = new StringBuilder();
        if (year_span == 2) {
            sb.append("19");
        }
        String year = sb.append(certificateNo.substring(6, 6 + year_span)).toString();
        String month = certificateNo.substring(6 + year_span, 6 + year_span + 2);
        String day = certificateNo.substring(6 + year_span + 2, 6 + year_span + 4);

        String birthDay = year + "-" + month + "-" + day;

        Calendar birthCalendar = Calendar.getInstance();
        Calendar nowCalendar = Calendar.getInstance();

        // Calendar months are zero-based, hence month minus 1.
        birthCalendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));

        int age = nowCalendar.get(Calendar.YEAR) - birthCalendar.get(Calendar.YEAR);

        // 今年的生日还没到则减一岁
        birthCalendar.set(nowCalendar.get(Calendar.YEAR), Integer.parseInt(month) - 1, Integer.parseInt(day));
        // On the birthday itself, birthCalendar keeps the clock time of its own getInstance call,
        // made just before nowCalendar, so now is not before it and nothing is subtracted. A year
        // span of 24 drops to 23 only while this year's birthday is still ahead.
        int beforeBirthday = nowCalendar.before(birthCalendar) ? 1 : 0;

        age = age - beforeBirthday;

        return age;
    }

    public static String getSexByCertificateNo(String certificateNo) {
        if (!IDCardUtil.isValid(certificateNo)) {
            LogUtils.w("证件号码不规范!");
            return "";
        }
        // The sex digit sits at index 16 in 18-character numbers and at index 14 in 15-character
        // ones. An odd digit such as 7 gives "M"; an even one such as 4 gives "F".
        int idx_sex_start = 16;
        String sex = "";
        if (certificateNo.length() == 15) {
            idx_sex_start = 14;
        }
        String idx_sex = certificateNo.substring(idx_sex_start, idx_sex_start + 1);
        int sexNo = Integer.parseInt(idx_sex);
        if (sexNo % 2 == 1) {
            sex = "M";
        } else {
            sex = "F";
        }
        return sex;
    }

}
