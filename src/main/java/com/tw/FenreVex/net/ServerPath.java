/*
 * Holds the server endpoint URLs in static fields that start empty and are filled by setUrl from
 * an XML asset. Requests read these fields directly, so setUrl has to run before any of them, or
 * they use an empty string as the address.
 */
package com.tw.FenreVex.net;

import android.content.Context;
import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 服务器地址
 */
public class ServerPath {
	/** 检验账号密码正确 **/
	public static String Check_Login_Path = "";

	/** 发送登录信息 **/
	public static String Send_Login_Info_Path = "";

	/** 获取订单 **/
	public static String Get_Order_Msg_Path = "";

	/** 登录地址 **/
	public static String Login_Path = "";

	/** 注册地址 **/
	public static String Register_Path = "";

	/** 激活游戏 **/
	public static String ActivateCode_Path = "";

	/** 获取下载地址 **/
	public static String Server_GetDownUrl_Path = "";

	/** 记录登录设备信息 **/
	public static String RecordUserAttrUrl = "";

	/** 发送游戏角色信息 **/
	public static String SendUserInfo_Url = "";

	/** 查询订单信息 **/
	public static String queryOrderInfo_Url = "";

	/**
	 * Streams the asset named xmlName with a pull parser and stores the text of each known start
	 * tag in the matching field; for example, <LoginUrl>x</LoginUrl> sets Login_Path to x. Unknown
	 * tags are skipped, a repeated tag keeps its last text, and a missing tag leaves its field
	 * unchanged.
	 */
	public static void setUrl(Context context, String xmlName) {
		try (InputStream inStream = context.getResources().getAssets().open(xmlName)) {

			XmlPullParser mParser = Xml.newPullParser();
			mParser.setInput(inStream, "UTF-8");

			int event = mParser.getEventType();

			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:

					if ("CheckLoginUrl".equals(mParser.getName()))
						Check_Login_Path = mParser.nextText();
					if ("SendLoginInfoUrl".equals(mParser.getName()))
						Send_Login_Info_Path = mParser.nextText();
					if ("GetOrderMsgUrl".equals(mParser.getName()))
						Get_Order_Msg_Path = mParser.nextText();
					if ("LoginUrl".equals(mParser.getName()))
						Login_Path = mParser.nextText();
					if ("RegisterUrl".equals(mParser.getName()))
						Register_Path = mParser.nextText();

					if ("ActivateCode".equals(mParser.getName()))
						ActivateCode_Path = mParser.nextText();
					if ("GetDownUrl".equals(mParser.getName()))
						Server_GetDownUrl_Path = mParser.nextText();
					if ("RecordUserAttrUrl".equals(mParser.getName()))
						RecordUserAttrUrl = mParser.nextText();
					if ("SendUserInfo_Url".equals(mParser.getName()))
						SendUserInfo_Url = mParser.nextText();
					if ("SdkQueryPayInfo".equals(mParser.getName()))
						queryOrderInfo_Url = mParser.nextText();

					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
				}
				event = mParser.next();
			}
		} catch (Exception e) {
			// Any error, such as a missing asset or an element holding child tags where nextText
			// expects text, is only printed, and fields parsed before it keep their new values.
			e.printStackTrace();
		}
	}
}
