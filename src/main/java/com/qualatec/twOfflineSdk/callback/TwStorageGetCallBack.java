/*
 * Reports a cloud-storage read for a key: either its data or an error code.
 */
package com.qualatec.twOfflineSdk.callback;

public interface TwStorageGetCallBack {
		/** 获取数据成功 */
		public abstract String onSuccess(String key,String data);
		/** 获取数据失败 */
		public abstract String onError(String key,int errorCode);

}
