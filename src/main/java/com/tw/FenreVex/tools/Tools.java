/*
 * Reads per-app settings from an assets XML file into the static AppSetBean. getAppSetBean streams
 * the file with a pull parser and turns matching on at an app element whose id equals appId, then
 * off at that element's end. Each child element's name and text go to setAppSet, which copies
 * known names and ignores the rest.
 */
package com.tw.FenreVex.tools;

import android.content.Context;
import android.util.Xml;

import com.tw.FenreVex.bean.AppSetBean;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

/**
 * getChannelFromAssets、showToast、isNetworkAvailable 与登录界面的 Tools 相同
 */
public class Tools extends com.tw.velnelin.sdk.tool.Tools {

	/** 应用配置文件，每个应用一个 app 节点（id 为应用Id） */
	public static final String APP_SET_FILE = "twonlinepay.xml";

	/**
	 * 从assets的应用配置中读取该应用的参数到AppSetBean
	 */
	public static void getAppSetBean(Context context, String appId) {
		try {
			InputStream is = context.getResources().getAssets().open(APP_SET_FILE);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			boolean thisApp = false;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String tagName = parser.getName();
					if ("app".equals(tagName)) {
						// A null appId never matches, so nothing is copied. If several app
						// elements share the id, later values overwrite earlier ones.
						thisApp = appId != null && appId.equals(parser.getAttributeValue(null, "id"));
					} else if (thisApp) {
						// nextText needs a text-only element and moves to its end tag; a nested
						// child here throws and ends the whole read through the catch.
						setAppSet(tagName, parser.nextText());
					}
				} else if (eventType == XmlPullParser.END_TAG && "app".equals(parser.getName())) {
					thisApp = false;
				}
				eventType = parser.next();
			}
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void setAppSet(String name, String value) {
		if ("RePaySwitch".equals(name)) AppSetBean.setRePaySwitch(value);
		if ("TwAppId".equals(name)) AppSetBean.setTwAppId(value);
		if ("TwAppKey".equals(name)) AppSetBean.setTwAppKey(value);
		if ("TwAppVersion".equals(name)) AppSetBean.setTwAppVersion(value);
		if ("TwSdkVersion".equals(name)) AppSetBean.setTwSdkVersion(value);
		if ("ChannelId".equals(name)) AppSetBean.setChannelId(value);
		if ("ChannelAppId".equals(name)) AppSetBean.setChannelAppId(value);
		if ("ChannelAppKey".equals(name)) AppSetBean.setChannelAppKey(value);
		if ("ChannelSdkVersion".equals(name)) AppSetBean.setChannelSdkVersion(value);
	}
}
