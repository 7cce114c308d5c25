/*
 * Holds the int error codes for cloud storage, running from 1000 (no error) to 1005. Here 1000
 * means no error, though ReturnCode uses the same value for a pay failure.
 */
package com.qualatec.twOfflineSdk.callback;

public class TwStorageErrorCode {

	/** 云存储错误码 */
	/* 云存储正常 */
	public static final int ERROR_NO_ERROR = 1000;
	/* 不存在 */
	public static final int ERROR_NO_SUCH_KEY = 1001;
	/* 错误的请求 */
	public static final int ERROR_MALFORMED_REQUEST = 1002;
	/* 版本冲突，需要交给使用者进行重新请求等处理 */
	public static final int ERROR_CONFLICT = 1003;
	/* 服务不可用 */
	public static final int ERROR_SERVICE_NOT_AVAILABLE = 1004;
	/* 网络错误 */
	public static final int ERROR_NETWORK_FAILURE = 1005;
}
