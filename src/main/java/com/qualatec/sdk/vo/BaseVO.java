/*
 * Base class for request and response objects. toJson serializes the runtime subclass with Gson,
 * encode DES-encrypts that JSON, and decode decrypts it and parses it into a new object of the
 * same class. encode and decode return null on any failure.
 */
package com.qualatec.sdk.vo;

import com.google.gson.Gson;
import com.qualatec.sdk.util.Des;

/**
 * 请求与返回对象的基类：JSON互转，encode/decode 为 JSON 的 DES 密文
 */
public class BaseVO {

	public String toJson() {
		return new Gson().toJson(this);
	}

	public Object formJson(String json) {
		return new Gson().fromJson(json, getClass());
	}

	public String encode() {
		try {
			return Des.encrypt(toJson());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public Object decode(String content) {
		try {
			return formJson(Des.decrypt(content));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
