/*
 * Plain bean holding one application name, read and written through its accessors.
 */
package com.qualatec.sdk.orm.model;

/**
 * 应用信息
 */
public class AppInfo {

	private String appName;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}
}
