/*
 * Builds absolute locations on shared external storage for user, third-party user, identifier,
 * date, order and payment text files, for payment logo folders, and for log and crash folders.
 * Each string joins the storage root's path with a fixed suffix once, when the class is first
 * initialized, so a later change of that root is not picked up. The HW_ fields mirror the plain
 * fields under a separate folder tree.
 */
package com.qualatec.twOfflineSdk.tools;

import android.os.Environment;

public class FilePath {
	/**
	 * Adding the File from getExternalStorageDirectory to a String uses its path text. Folder
	 * paths end in "/" so names can be appended; file paths do not.
	 */
	public static String HW_Pic_Path = Environment
			.getExternalStorageDirectory() + "/.qualatec/com.huawei.android.hms.agent.game/payTypeLogo/";

	public static String HW_User_Path = Environment
			.getExternalStorageDirectory()
			+ "/.com/com.huawei.android.hms.agent.game/userMsg/twPvzUserTxt.txt";

	public static String HW_ThirdUser_Path = Environment
			.getExternalStorageDirectory()
			+ "/.com/com.huawei.android.hms.agent.game/userMsg/twThirdUserTxt.txt";

	public static String HW_UUID_Path = Environment
			.getExternalStorageDirectory()
			+ "/.com/com.huawei.android.hms.agent.game/userMsg/twUuidTxt.txt";

	public static String HW_DATE_Path = Environment
			.getExternalStorageDirectory()
			+ "/.com/com.huawei.android.hms.agent.game/userMsg/twDateTxt.txt";
	public static String HW_ORDER_PATH = Environment
			.getExternalStorageDirectory()
			+ "/.com/com.huawei.android.hms.agent.game/userMsg/twOrderTxt.txt";

	public static String HW_TWPAY_Path = Environment
			.getExternalStorageDirectory() + "/.com/com.huawei.android.hms.agent.game/userMsg/twpay/";

	/**
	 * These fields are public and not final, so any caller can reassign one, and every later
	 * reader then sees the new value.
	 */
	public static String Pic_Path = Environment
			.getExternalStorageDirectory() + "/.qualatec/game/payTypeLogo/";

	public static String User_Path = Environment
			.getExternalStorageDirectory()
			+ "/.com/game/userMsg/twPvzUserTxt.txt";

	public static String ThirdUser_Path = Environment
			.getExternalStorageDirectory()
			+ "/.com/game/userMsg/twThirdUserTxt.txt";

	public static String UUID_Path = Environment
			.getExternalStorageDirectory()
			+ "/.com/game/userMsg/twUuidTxt.txt";

	public static String DATE_Path = Environment
			.getExternalStorageDirectory()
			+ "/.com/game/userMsg/twDateTxt.txt";

	public static String ORDER_PATH = Environment
			.getExternalStorageDirectory()
			+ "/.com/game/userMsg/twOrderTxt.txt";

	public static String TWPAY_Path = Environment
			.getExternalStorageDirectory() + "/.com/game/userMsg/twpay/";

	/**
	 * Log and crash output sits outside the hidden ".com" and ".qualatec" folders.
	 */
	public static String LOG_Path = Environment
			.getExternalStorageDirectory() + "/twgame/twLog/";

	/**
	 * Shares the twgame root with LOG_Path, in a sibling folder.
	 */
	public static String CRASH_Path = Environment
			.getExternalStorageDirectory() + "/twgame/twCrash/";

}
