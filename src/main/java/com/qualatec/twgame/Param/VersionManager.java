/*
 * Fetches the latest ad-config version and a list of CDN base URLs from a server, then either
 * downloads new config data or keeps the copy saved in SharedPreferences, and reports the end
 * through SyncTwgameCallback.syncFinished. getVersion sends the signed request built by getParams,
 * decrypts the reply, fills newVerCodeStr and newVerUrl, and hands off to readJsonStr. readJsonStr
 * compares the saved version with the new one and may call getNewVerData, which saves the download
 * through writeJsonStr. All state lives in static fields shared across calls, and isRun blocks a
 * second sync while one is in progress.
 */
package com.qualatec.twgame.Param;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualatec.twgame.net.HttpAsyncTaskUtil;
import com.qualatec.twgame.net.HttpTaskCallback;
import com.qualatec.twgame.net.RequestConstant;
import com.qualatec.twgame.tools.LogUtils;
import com.qualatec.twgame.tools.StringEncryptUtil;
import com.qualatec.twgame.tools.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VersionManager {
	public static final String VER_FILE_PATH = "GameAdVersion"; //保存版本的文件名
	public static final String VER_CODE = "NewVersionCode";
	public static final String VER_DATA = "NewVersionData";
	
	/**
	 * One-based attempt counter for the version request. Retries happen while it is below 3, so
	 * there are at most three attempts.
	 */
	public static int requestVerNum=1;
	/**
	 * Serves as both the attempt number and the one-based index into newVerUrl. Attempt n uses
	 * newVerUrl.get(n-1), so each retry moves on to the next CDN URL.
	 */
	public static int requestDataNum=1;
	/**
	 * Compared with the saved version using String.compareTo, which is lexicographic. For example,
	 * "9" sorts after "10".
	 */
	public static String newVerCodeStr = "";	//新版本号
	public static boolean isRun = false;		//是否正在运行
	public static List<String> newVerUrl = new ArrayList<String>();		//新版本地址
	/**
	 * Set only by getVersion. readJsonStr and cleanJsonStr dereference it, so getVersion must run
	 * before them.
	 */
	public static Context mContext;
	public static SyncTwgameCallback mSyncTwgameCallback;
	
	public static String md5Key = "YOUR_MD5_SIGN_KEY"; //请求签名的密钥串
	
	/**
	 * 获取最新版本号
	 * 
	 * @param context
	 * @param callback
	 */
	public static void getVersion(Context context, SyncTwgameCallback callback) {
		// A sync is already in progress, so this call is dropped and its callback is never
		// invoked.
		if(isRun){	//正在执行,直接返回
			return;
		}
		isRun = true;
		mContext = context;
		mSyncTwgameCallback = callback;
		LogUtils.i("融合SDK第"+requestVerNum+"次获取版本号");
		HttpAsyncTaskUtil.doRequest(RequestConstant.GET_TWGAME_INFO, getParams(), new HttpTaskCallback() {

			@Override
			public void responseData(String response) {
				LogUtils.i("response:"+response);
				
				// On the first two empty replies, isRun is reset so the recursive call passes the
				// guard. The third failure falls back to readJsonStr, which keeps the saved data
				// if there is any.
				if (response == null || response.equals("")) {	//请求失败
					if(requestVerNum<3){
						requestVerNum++;
						isRun = false;
						getVersion(mContext,mSyncTwgameCallback);
					}else{
						readJsonStr();
					}
					return;
				}
				try {
					JSONObject mJsonObject = new JSONObject(response);
					// Only code "0" counts as success. The data field is then decrypted and parsed
					// as a second JSON object.
					if(!mJsonObject.equals("") && mJsonObject.getString("code").equals("0")){	//请求成功
						String dataStr = StringEncryptUtil.decryptStr(mJsonObject.getString("data"), "YOUR_DATA_DECRYPT_KEY");
						LogUtils.i("解密后数据:"+dataStr);
						JSONObject dataObject=new JSONObject(dataStr);
						newVerCodeStr = dataObject.getString("adconfigversion");
						
						JSONArray cdnArray=dataObject.getJSONArray("cdn");
						// Each cdn entry is cast to String and appended to the shared newVerUrl
						// list.
						for(int i=0;i<cdnArray.length();i++){
							String cdnStr = (String) cdnArray.get(i);
							newVerUrl.add(cdnStr);
						}
						
						readJsonStr();
					}else{
						isRun = false;
						mSyncTwgameCallback.syncFinished();
					}
				} catch (JSONException e) {	//出错
					e.printStackTrace();
					isRun = false;
					mSyncTwgameCallback.syncFinished();
				}
				
			}
			
		});
		
	}
	
	/**
	 * The sign is an MD5 made with md5Key over userid, appid, channelid and sdkver concatenated in
	 * that order, matching the values put in the map.
	 */
	public static Map<String, String> getParams() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userid", GameConstant.getUserId());
		map.put("appid", GameConstant.AppId);
		map.put("channelid", GameConstant.CId);
		map.put("sdkver", GameConstant.SdkVerno);
		
		String str = GameConstant.getUserId()+GameConstant.AppId+GameConstant.CId+GameConstant.SdkVerno;
		LogUtils.i("getParams str:"+str);
		
		String sign = StringEncryptUtil.createMd5Sign(md5Key, str);
		map.put("sign", sign);
		
		return map;
	}
	
	
	
	//保存新的版本号和广告数据
	private static void writeJsonStr	(String NewDataStr){
		// Keys are suffixed with AppId and CId, so each app and channel pair has its own slots.
		// The version is saved with the data so readJsonStr can compare against it later. commit
		// writes synchronously.
		SharedPreferences sharedPreferences= mContext.getSharedPreferences(VER_FILE_PATH, Context.MODE_PRIVATE); 
		
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(VER_CODE+GameConstant.AppId+GameConstant.CId, newVerCodeStr);
		editor.putString(VER_DATA+GameConstant.AppId+GameConstant.CId, NewDataStr);
		editor.commit();
		LogUtils.i("保存新广告数据");
	}
	
	//清空广告文件数据
	public static void cleanJsonStr	(){
		// Overwrites both keys with empty strings rather than removing them.
		SharedPreferences sharedPreferences= mContext.getSharedPreferences(VER_FILE_PATH, Context.MODE_PRIVATE); 
		
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(VER_CODE+GameConstant.AppId+GameConstant.CId, "");
		editor.putString(VER_DATA+GameConstant.AppId+GameConstant.CId, "");
		editor.commit();
		LogUtils.i("清空本地广告数据!");
	}
	
	//读取保存的版本号和广告数据
	public static void readJsonStr(){
		SharedPreferences sharedPreferences= mContext.getSharedPreferences(VER_FILE_PATH, Context.MODE_PRIVATE); 
		String readCode = sharedPreferences.getString(VER_CODE+GameConstant.AppId+GameConstant.CId, "");
		
		if(StringUtils.isStrValid(readCode)){	//有保存过广告
			// Downloads only when a new version is known and sorts after the saved one. For
			// example, saved "5" and new "6" downloads. A new version of "" means the version
			// request failed, so the local data is used.
			if(StringUtils.isStrValid(newVerCodeStr) && newVerCodeStr.compareTo(readCode)>0){	//有新版本,获取新数据;否则,使用本地数据
				getNewVerData();
			}else{
				isRun = false;
				mSyncTwgameCallback.syncFinished();
				LogUtils.i("没有新版本数据,使用本地保存的数据!");
			}
		}else{	//未保存过广告
			// With nothing saved, a download is attempted even if no version was received.
			getNewVerData();
		}
		
	}
	
	
	
	private static void getNewVerData(){
		
		LogUtils.i("融合SDK第"+requestDataNum+"次获取新版本数据	!");
		// Stops once the attempt number passes the URL count. With two URLs the third attempt ends
		// here, and with an empty list the first attempt does.
		if(requestDataNum > newVerUrl.size()){
			isRun = false;
			mSyncTwgameCallback.syncFinished();
			return;
		}
		
		// The request target is the CDN base URL followed directly by the version string.
		HttpAsyncTaskUtil.doRequest(RequestConstant.GET_TWGAME_CONFIG, newVerUrl.get(requestDataNum-1)+newVerCodeStr, new HttpTaskCallback() {
			
			@Override
			public void responseData(String response) {
				if (response == null || response.equals("")) {	//请求失败
					// Retries with the next CDN URL, for up to three attempts. isRun stays true
					// throughout.
					if(requestDataNum<3){
						requestDataNum++;
						getNewVerData();
					}else{
						isRun = false;
						mSyncTwgameCallback.syncFinished();
					}
					return;
				}
				
				// The raw response body is saved without parsing.
				writeJsonStr(response);	//本地保存新数据
				isRun = false;
				mSyncTwgameCallback.syncFinished();
			}
		});
		
	}
	
}
