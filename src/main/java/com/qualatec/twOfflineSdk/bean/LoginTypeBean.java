package com.qualatec.twOfflineSdk.bean;

/**
 * 渠道登录方式
 */
public class LoginTypeBean {
}
