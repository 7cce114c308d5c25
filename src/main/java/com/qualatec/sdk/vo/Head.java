/*
 * Request header the SDK sends, carrying app id, channel id and SDK version as public fields that
 * the accessors also expose.
 */
package com.qualatec.sdk.vo;

/** 
* sdk请求的head
*/
public class Head extends BaseVO{
	public Head(){}
	
	/**
	 * The primitive ids are boxed into the Long fields; the no-argument constructor leaves all
	 * three fields null.
	 */
	public Head(long appId,long channelId,String sdkVersion){
		this.appId=appId;
		this.channelId=channelId;
		this.sdkVersion=sdkVersion;
	}
	/**
	* appId : 游戏编号
	*/
	public Long appId;
	/**
	* channelId : 渠道编号
	*/
	public Long channelId;
	
	/**
	* sdkVersion : SDK版本号
	*/ 
	public String sdkVersion;
	
	public Long getAppId() {
		return appId;
	}

	public void setAppId(Long appId) {
		this.appId = appId;
	}

	public void setChannelId(Long channelId) {
		this.channelId = channelId;
	}

	public Long getChannelId() {
		return channelId;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}
}
