/*
 * Flattens one JSON object into a string map by calling getString for each key. A failure is
 * logged, and any entries already copied stay in the returned map.
 */
package com.qualatec.twOfflineSdk.tools;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * JSON字符串工具
 */
public class JsonStrTool {

	/**
	 * 单层JSON对象转为键值对，值都取字符串；无法解析时返回空的map
	 */
	public static HashMap<String, String> toMap(String json) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			JSONObject object = new JSONObject(json);
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				map.put(key, object.getString(key));
			}
		} catch (Exception e) {
			LogUtils.w("toMap failed:" + json);
		}
		return map;
	}
}
