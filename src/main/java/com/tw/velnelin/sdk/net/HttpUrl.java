/*
 * Holds the SDK's server addresses as static strings that start empty and are filled when
 * initSetUrl parses an XML file from the app's assets. Any class can read the fields, so
 * initSetUrl has to run before the first request. An error while opening or parsing is printed and
 * swallowed, which leaves the fields as they were or only partly filled.
 */
package com.tw.velnelin.sdk.net;

import android.content.Context;
import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * 服务器地址，由 assets 下的 TWPayUrl.xml 设置
 */
public class HttpUrl {

	/** 网页地址（验证码图片、找回密码、用户中心） **/
	public static String web_url = "";

	/** 记录终端信息 **/
	public static String recordTerminal_url = "";

	/** 登录 **/
	public static String login_url = "";

	/** 手机注册 **/
	public static String phoneRegister_url = "";

	/** 一键注册 **/
	public static String oneKeyRegister_url = "";

	/** 获取短信验证码 **/
	public static String verifySMS_url = "";

	/** 获取支付方式 **/
	public static String payWay_url = "";

	/** 下单 **/
	public static String createOrder_url = "";

	/** 一键注册后设置密码 **/
	public static String initPassword_url = "";

	public static void initSetUrl(Context context, String xmlName) {
		try {
			InputStream inStream = context.getResources().getAssets().open(xmlName);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(inStream, "UTF-8");
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					String name = parser.getName();
					// Only a START_TAG whose name equals a field name sets that field, to the
					// element's text. Other tags are passed over, and a tag that appears twice
					// keeps its last value.
					if ("web_url".equals(name))
						web_url = parser.nextText();
					else if ("recordTerminal_url".equals(name))
						recordTerminal_url = parser.nextText();
					else if ("login_url".equals(name))
						login_url = parser.nextText();
					else if ("phoneRegister_url".equals(name))
						phoneRegister_url = parser.nextText();
					else if ("oneKeyRegister_url".equals(name))
						oneKeyRegister_url = parser.nextText();
					else if ("verifySMS_url".equals(name))
						verifySMS_url = parser.nextText();
					else if ("payWay_url".equals(name))
						payWay_url = parser.nextText();
					else if ("createOrder_url".equals(name))
						createOrder_url = parser.nextText();
					else if ("initPassword_url".equals(name))
						initPassword_url = parser.nextText();
				}
				// nextText has already moved to the matching END_TAG, so next() steps past it;
				// unmatched events advance only here.
				event = parser.next();
			}
			inStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
