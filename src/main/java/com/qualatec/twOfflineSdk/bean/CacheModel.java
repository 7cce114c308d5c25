/*
 * Plain bean pairing a key string with a data string, both readable and writable through
 * accessors.
 */
package com.qualatec.twOfflineSdk.bean;

/**
 * 云缓存数据：key与数据
 */
public class CacheModel {
	private String key;
	private String data;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
