package com.tw.velnelin.sdk.tool;

import android.os.Environment;

/**
 * 文件路径设置类
 */
public class FilePath {

	// 图片保存到SD卡根目录地址
	public static String Pic_Path = Environment.getExternalStorageDirectory()
			+ "/.qualatec/game/payTypeLogo/";
	
	//用户数据保存在SD卡根目录地址
	public static String User_Path = Environment.getExternalStorageDirectory()
			+ "/.com/game/userMsg/twUserTxt.txt";

}
