/*
 * Carries terminal parameters for a request through setters only, and is read out through
 * BaseVO.toJson or encode, whose Gson serialization includes the private fields. The ids here are
 * Long, unlike the Integer ids in PayRequestInfo.
 */
package com.qualatec.sdk.orm.model;

import com.qualatec.sdk.vo.BaseVO;

/**
 * 终端信息（手机参数）
 */
public class UserTerminal extends BaseVO {

	private Long appId;
	private Long channelId;
	private String sdkVersion;
	private String imei;
	private Long userId;

	public void setAppId(Long appId) {
		this.appId = appId;
	}

	public void setChannelId(Long channelId) {
		this.channelId = channelId;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}
}
