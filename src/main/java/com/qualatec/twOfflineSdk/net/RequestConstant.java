/*
 * Defines the integer request codes that HttpAsyncTask switches on, and the file-name suffixes
 * used to build version, data and mccc URLs.
 */
package com.qualatec.twOfflineSdk.net;

public class RequestConstant {
    /**
     * Every code must stay distinct because each one is a case label in the same switch; a
     * duplicate would not compile.
     */
    public final static int UPLOAD_RECORD = 1;
    public final static int GET_TWPAY_VERSION = 2;
    public final static int GET_TWPAY_FILE = 3;
    public final static int TwCache_Set_flag = 4;
    public static final int TwCache_Get_flag = 5;
    public static final int REDEEM_FLAG = 6;
    public static final int MCCC_FLAG = 7;
    public static final int VERIFY_FLAG = 8;
    public static final int UPLOAD_USERINFO = 9;
    public static final int VERIFY_INFO = 10;
    public static final int UPLOAD_ABTEST = 11;
    public static final int APK_VERSIONCODE = 12;
    public static final int PAY_RECORD = 13;
    public static final int QUERY_PAY_RECORD = 14;
    public static final int UPLOAD_USERINFO_TGA = 15;
    public static final int QUERY_AUTHENTICATION = 16;
    public static final int NEW_VERIFY_FLAG = 17;
    public static final int TIME_SENDTO_SERVER = 18;
    public static final int QUERY_SYSTEMTIME = 19;
    public static final int REGISTER_PHONE = 20;
    public static final int USER_OPENID = 21;
    public static final int QUERY_PAYMENT = 22;
    /**
     * VERSION_POSTFIX and MCCC_POSTFIX are whole file names, while VERSION_FILE_POSTFIX is an
     * extension appended after a caller-supplied name.
     */
    public final static String VERSION_POSTFIX = "version.txt";
    public final static String MCCC_POSTFIX = "mccc.txt";
    public final static String VERSION_FILE_POSTFIX = ".data";
}
