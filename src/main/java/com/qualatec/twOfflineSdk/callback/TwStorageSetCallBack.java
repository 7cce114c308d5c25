package com.qualatec.twOfflineSdk.callback;

/**
 * A conflict gets its own method, separate from onError, and brings the current data and version.
 */
public interface TwStorageSetCallBack {

		/** 更新数据成功 key */
		public abstract String onSuccess(String key);
		/** 更新数据失败 key , error code */
		public abstract String onError(String key,int errorCode);
		/** 数据产生冲突冲突 key , 现云存储数据 data(交给使用者处理) */
		public abstract String onConflict(String key,String ConflictData,String version);
}
