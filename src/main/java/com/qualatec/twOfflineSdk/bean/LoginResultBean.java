/*
 * Holds a login result code with the user's id, nickname and token as public fields, unset until
 * filled.
 */
package com.qualatec.twOfflineSdk.bean;

public class LoginResultBean {
	public int code;

	public String userId;
	public String nickName;
	public String token;

}
