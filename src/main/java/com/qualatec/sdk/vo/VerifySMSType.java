/*
 * Enum with a single constant; its name is the serialized SMS type value.
 */
package com.qualatec.sdk.vo;

/**
 * 短信验证码类型
 */
public enum VerifySMSType {
	register
}
