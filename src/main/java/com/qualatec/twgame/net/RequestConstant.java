/*
 * Integer codes that pick a request in HttpAsyncTask, plus the file suffixes used when building
 * version and data-file URLs.
 */
package com.qualatec.twgame.net;

public class RequestConstant {
    // 上传支付记录
    public static final int UPLOAD_RECORD = 1;
    //拉取游戏版本号
    public static final int GET_TWGAME_VERSION = 2;
    //拉取游戏配置文件
    public static final int GET_TWGAME_FILE = 3;
    public static final int GET_TWGAME_DATA = 4;
    public static final int UPLOAD_TWGAME_LOGS = 5;
    public static final int UPLOAD_TWGAME_APPINFO = 6;
    public static final int GET_TWGAME_INFO = 7;
    public static final int GET_TWGAME_CONFIG = 8;
    public static final int GET_ABTEST_INFO = 9;
    public static final int UPLOAD_LOGS = 10;

    /**
     * VERSION_POSTFIX ends the version-file path, and VERSION_FILE_POSTFIX follows the version
     * code in the data-file name.
     */
    public static final String VERSION_POSTFIX = "version.txt";
    public static final String VERSION_FILE_POSTFIX = ".data";


}
