/*
 * Creates and caches one SDK implementation, whose class name comes from
 * Tools.getChannelFromAssets called with twOfflinePay.xml and channelClass. The first call loads
 * that class by reflection, and later calls return the same cached object until setmITwOfflineSDK
 * replaces it.
 */
package com.qualatec.twOfflineSdk.tools;

import android.content.Context;

import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取SDK 具体实现类的实例
 */

public class SDKConfig {

	private static Map<String,String> twOfflinePayConfigMap = new HashMap<String, String>();
	private static TwOfflineSDKImpl mITwOfflineSDK;
	
	public static TwOfflineSDKImpl getTwOfflineSDKInstance(Context mContext) throws Exception {
        if(mITwOfflineSDK==null){
            String className= Tools.getChannelFromAssets(mContext, "twOfflinePay.xml", "channelClass");
            System.out.println("className:"+className);
            System.out.println("mITwOffineSDK:"+mITwOfflineSDK);
            // Needs a public no-argument constructor. A missing class, a failing constructor or a
            // class that is not a TwOfflineSDKImpl throws out of this method and leaves the cache
            // null.
            mITwOfflineSDK = (TwOfflineSDKImpl) Class.forName(className).newInstance();
            System.out.println("mITwOffineSDK1:"+mITwOfflineSDK);
            return mITwOfflineSDK;
        }
		return mITwOfflineSDK;
	}
	
	public static void setmITwOfflineSDK(TwOfflineSDKImpl mITwOfflineSDK) {
		SDKConfig.mITwOfflineSDK = mITwOfflineSDK;
	}

}
