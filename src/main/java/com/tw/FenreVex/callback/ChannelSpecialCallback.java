/*
 * Channel account events reach the host as a code and a message.
 */
package com.tw.FenreVex.callback;

/**
 * 渠道特有功能回调
 */
public interface ChannelSpecialCallback {
	void logoutAccount(int code, String msg);

	void switchAccount(int code, String msg);

	void otherHandler(int code, String msg);
}
