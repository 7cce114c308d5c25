/*
 * Fixed external-storage paths for user, third-party user, UUID and date text files, a game
 * folder, the ad log folder and payment-logo images. Each path is resolved once at class load from
 * Environment.getExternalStorageDirectory().
 */
package com.qualatec.twgame.tools;

import android.os.Environment;

public class FilePath {
    public static String User_Path = Environment.getExternalStorageDirectory() + "/.com/game/userMsg/twUserTxt.txt";// 用户信息存储
    public static String ThirdUser_Path = Environment.getExternalStorageDirectory() + "/.com/game/userMsg/twThirdUserTxt.txt";// 用户信息存储
    public static String UUID_Path = Environment.getExternalStorageDirectory() + "/.com/game/userMsg/twUuidTxt.txt";// uuid信息存储
    public static String DATE_Path = Environment.getExternalStorageDirectory() + "/.com/game/userMsg/twDateTxt.txt";// 日期信息存储

    public static String TWGAME_Path = Environment.getExternalStorageDirectory() + "/.com/game/userMsg/twgame/";

    /**
     * LogUtils appends every logged message to files under this folder.
     */
    public static String TWGAME_ADLOG_Path = Environment.getExternalStorageDirectory() + "/twgame/twADLog/";


    public static String Pic_Path = Environment.getExternalStorageDirectory() + "/.qualatec/game/payTypeLogo/";

}
