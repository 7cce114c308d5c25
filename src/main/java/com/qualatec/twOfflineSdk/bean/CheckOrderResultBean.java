/*
 * Pairs a result code with a map of string keys to check results; each instance starts with an
 * empty map.
 */
package com.qualatec.twOfflineSdk.bean;

import java.util.HashMap;
import java.util.Map;

public class CheckOrderResultBean {
	public int code;
	public Map<String,CheckOrderResult> checkOrderMap= new HashMap<String, CheckOrderResult>();
}
