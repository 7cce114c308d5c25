/*
 * Stores billing, consume and launch events as JSON rows in the local ALL_RECORD table and uploads
 * the unsynced ones. Each add method builds a record, inserts it synchronously, then calls
 * uploadRecord. uploadRecord reads the unsynced rows through getAllRecords, which also trims the
 * table. It merges up to ten of them into the static pending map, wraps them with device and
 * config fields, and sends the payload twice: once string-encrypted to the abtest endpoint and
 * once DES-encrypted to the record endpoint. When the record endpoint answers "0000", the pending
 * map is marked synced in the database and then emptied.
 */
package com.qualatec.twOfflineSdk.record;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;
import com.qualatec.twOfflineSdk.net.RequestConstant;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.Des;
import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.qualatec.twOfflineSdk.tools.StringEncryptUtil;
import com.qualatec.twOfflineSdk.tools.StringUtils;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordManager {
	/**
	 * Caps how many new rows each uploadRecord call adds to the pending batch.
	 */
	public static final int UPLOAD_MAXCOUNTS = 10;
	/**
	 * Row count above which getAllRecords deletes the surplus rows.
	 */
	public static final int PAY_TABLE_MAXCOUNTS = 200;

	private Context context;
	/**
	 * Pending upload batch, keyed by row _id. It is static, so all instances share it, and it is
	 * only replaced after a "0000" reply.
	 */
	private static HashMap<String, JSONObject> records = new HashMap<String, JSONObject>();
	/**
	 * Order numbers already recorded, shared across instances and never removed. addPayRecord uses
	 * it to drop repeats.
	 */
	private static HashMap<String, String> orders = new HashMap<String, String>();

	public RecordManager(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * <p>
	 * description:添加未同步的计费记录到数据库中
	 * <p>
	 * @param record 消费记录的json数据
	 * @param synchronous true:同步运行 	false：异步运行
	 */
	public void addRecord( final JSONObject record ,final boolean synchronous ) {
		if( null == record ) {
			LogUtils.w("addRecord record is null ");
			return ;
		}
		// The synchronous branch inserts on the caller's thread. The other branch starts a new
		// thread per call and returns at once, so the row may not exist yet when the caller
		// continues.
		if( synchronous ){
			RecordDbHelper dbhelper = new RecordDbHelper( context );
			SQLiteDatabase db = null;
			try {
				db = dbhelper.getWritableDatabase();
				ContentValues cv = new ContentValues();
				cv.put( "record" , record.toString() );
				db.insert("ALL_RECORD", null, cv);					
			} catch( Exception e ) {
				LogUtils.e("addRecord catched Exception: " + e.getMessage() );
			} finally {
				if ( null != db ){ db.close(); }
			}
		}else{	
			Thread t = new Thread(){
				@Override
				public void run() {
					RecordDbHelper dbhelper = new RecordDbHelper( context );
					SQLiteDatabase db = null;				
					try {	
						db = dbhelper.getWritableDatabase();
						ContentValues cv = new ContentValues();
						cv.put( "record" , record.toString() );
						db.insert("ALL_RECORD", null, cv);					
					} catch( Exception e ) {
						LogUtils.e("addRecord catched Exception: " + e.getMessage() );
					} finally {
						if ( null != db ){ db.close(); }
					}
				}
			};
			t.start();
		}
			
	}

	/**
	 * <p>
	 * description:获取表中所有未同步的记录，并删除超出PAY_TABLE_MAXCOUNTS条的旧记录
	 * <p>
	 */
	public synchronized HashMap<String, JSONObject>  getAllRecords() {
		HashMap<String, JSONObject> records = new HashMap<String, JSONObject>();

		RecordDbHelper dbhelper = new RecordDbHelper( context );
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbhelper.getWritableDatabase();
			String SQL = "SELECT * FROM " + "ALL_RECORD";
			cursor = db.rawQuery( SQL, null );
			int[] idlist = null;
			int i = 0;
			if ( cursor != null && cursor.moveToFirst()) {
				// With 205 rows, maxCounts is 5, so the _ids of the first five rows the cursor
				// returns are queued for deletion, synced or not. At 200 or fewer it is zero or
				// negative and idlist stays null.
				int maxCounts = cursor.getCount() - PAY_TABLE_MAXCOUNTS;
				if (maxCounts > 0)
					idlist = new int[maxCounts];
				do {
					JSONObject record = new JSONObject(cursor.getString(1));
					// A sync value of 0 marks a row that has not been confirmed by the server.
					if(cursor.getInt(2) == 0){//未同步数据
						records.put(cursor.getString(0), record);
					}
					if (i < maxCounts) {
						int id = cursor.getInt(0);
						idlist[i] = id;
					}
					i++;
                }while ( cursor.moveToNext());				
			}
			// 删除超出上限的旧记录
			if ( idlist != null && idlist.length > 0){
				// The first id opens the IN list, and each following id is appended after a comma.
				String sql = "DELETE FROM ALL_RECORD WHERE _id IN (" + idlist[0];
				for (int j = 1; j < idlist.length; j++) {
					sql += ("," + idlist[j]);
				}
				sql += ")";
				db.execSQL(sql);
			}
		} catch( Exception e ) {
			LogUtils.e("getAllRecords catched Exception: " + e.getMessage() );
		} finally {
			if ( null != cursor ){ cursor.close(); }
			if ( null != db ){ db.close(); }
		}

		return records;
	}

	/**
	 * <p>
	 * description:将已上传的计费记录标记为已同步
	 * <p>
	 * 
	 * @param records 已上传的记录，key为记录id
	 */
	public void updateSyncRecords( HashMap<String, JSONObject>records ) {
		if( records==null || records.isEmpty() ){
			LogUtils.w("records is null or empty");
			return ;
		}
		RecordDbHelper dbhelper = new RecordDbHelper( context );
		SQLiteDatabase db = null;
		try {
			db = dbhelper.getWritableDatabase();
			String[] ids = records.keySet().toArray(new String[0]);
			String sql = "UPDATE ALL_RECORD SET sync=1 WHERE _id IN (" + ids[0];
			for ( int i = 1; i < ids.length; i++) {
				sql +=( "," + ids[i]);
			}
			sql += ")";
			db.execSQL(sql);
		} catch( Exception e ) {
			LogUtils.e("updateSyncRecords catched Exception: " + e.getMessage() );
		} finally {
			if ( null != db ){ db.close(); }
		}
	}
	
	/**
	 * <p>
	 * description:为每次计费记录添加一条记录
	 * <p>
	 * @param context
	 * @param record
	 * @param synchronous
	 */
	public void addRecord(Context context, 
			JSONObject record ,final boolean synchronous) {
		if(context==null || record==null){
			LogUtils.w("addRecord context is null or record is null ");
			return ;
		}
		// This overload writes through a new instance bound to the given context rather than this
		// instance's context.
		new RecordManager(context).addRecord(record, synchronous);
	}
	
	/**
	 * <p>
	 * description:获取所有添加的计费记录
	 * <p>
	 * @param context
	 */
	public HashMap<String, JSONObject>  getAllRecords(Context context) {
		if(null==context){
			LogUtils.w("getAllRecords context is null ");
			// A null context gives null, not an empty map.
			return null ;
		}
		return getAllRecords();
	}
	
	/**
	 * <p>
	 * description:为平台打点添加一条记录
	 * <p>
	 */
	public void addLaunchRecord(){
		JSONObject record = new JSONObject();
		String payRequestTime = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		payRequestTime = sdf.format(new Date());
		try {
			// A launch marker uses zeros for every field, a timestamp, and payStat "9999".
			record.put("payTypeId", "0");
			record.put("goodsId", "0");
			record.put("goodsNum", "0");
			record.put("money", "0");
			record.put("currencyUnit", "0");
			record.put("orderNumber", "0");
			record.put("payRequestTime", payRequestTime);
			record.put("payStat", "9999");	
		} catch (JSONException e) {
			e.printStackTrace();return;
		}
		this.addRecord(context, record, true);
		uploadRecord();
	}
	
	/**
	 * <p>
	 * description:为计费添加一条记录
	 * <p>
	 * @param number
	 * @param payWay
	 * @param goods
	 * @param orderNo
	 */
	public void addPayRecord(String number, PayWay payWay,
			Goods goods, String orderNo,String payMoney) {
		// The repeat check runs before validation. The order number is registered before the
		// record is built, so later calls with the same order return silently even if this call
		// fails afterwards.
		if (orders.containsKey(orderNo)){
			return;
		}else if (!StringUtils.isStrValid(orderNo)){
			LogUtils.w("orderNumber is null");
			return;
		}else if (!StringUtils.isStrValid(number)){
			LogUtils.w("payStat is null");
			return;
		}else {
			orders.put(orderNo, number);
		}

		JSONObject record = new JSONObject();
		String payRequestTime = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		payRequestTime = sdf.format(new Date());

		try {
			record.put("payTypeId", payWay.getId());
			record.put("goodsId", goods.getGoodsId());
			record.put("goodsNum", "1");// 获取一个道具
			//  默认money为 商品计费价格price
			record.put("money", goods.getPrice());
			record.put("currencyUnit", payWay.getCurrencyUnit());
			record.put("orderNumber", orderNo);
			record.put("payRequestTime", payRequestTime);
			record.put("payStat", number);
			/* 如果没有传payMoney或传入payMoney为null 则默认使用商品的计费价格price */
			record.put("payMoney", payMoney==null?goods.getPrice():payMoney);

			if(!StringUtils.isStrValid(record.getString("payStat"))){
				LogUtils.w("payStat is null");
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return ;
		}		
		// The insert is synchronous so that the getAllRecords call inside uploadRecord already
		// sees this row.
		addRecord(context.getApplicationContext(), record, true);
		uploadRecord();
	}
	
	/**
	 * <p>
	 * description:记录消费记录在数据库中
	 * <p>
	 * @param goods
	 * @param orderNo
	 */
	public void addConsumeRecord(Goods goods, 
			String orderNo){		
		if(!StringUtils.isStrValid(orderNo)){
			LogUtils.w("orderNumber is null");
			return;
		}
		
		JSONObject record = new JSONObject();
		String payRequestTime = "";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		payRequestTime = sdf.format(new Date());		
		try {
			record.put("payTypeId","0");
			record.put("goodsId", goods.getGoodsId());
			record.put("goodsNum", "1");// 获取一个道具
			record.put("money", goods.getPrice());
			record.put("currencyUnit", "0");
			record.put("orderNumber", orderNo);
			record.put("payRequestTime", payRequestTime);
			//payStat为8888表示消费
			record.put("payStat", "8888");	
			record.put("payMoney", goods.getPrice());
			if(!StringUtils.isStrValid(record.getString("payStat"))){
				LogUtils.w("payStat is null");
				return;
			}		
			
		} catch (JSONException e) {
			e.printStackTrace();
			return ;
		}
		addRecord(context.getApplicationContext(), record, true);
		uploadRecord();
	}
	
	
	/**
	 * <p>
	 * description:上传所有未上传的计费记录
	 * <p>
	 */
	public void uploadRecord() {
		//  抓取所有记录
		HashMap<String, JSONObject>  allrecords = getAllRecords( context );
		//  只取前UPLOAD_MAXCOUNTS条, 之后的留待下次上传
		int i = 0;
		// HashMap iteration order is unspecified, so which ten rows are taken varies. Entries left
		// in the static map from an unconfirmed earlier upload stay, so the batch can exceed ten.
		for ( String key : allrecords.keySet() ){
			if ( i < UPLOAD_MAXCOUNTS ){
				records.put(key, allrecords.get(key));
			}
			else{
				break;
			}
			i++;
		}
		LogUtils.i("records length:"+records.size());
		JSONArray jRecords = new JSONArray();
		for (JSONObject jRecord : records.values()) {
			jRecords.put(jRecord);
		}
		// Nothing is sent when neither the database nor the pending map holds unsynced records.
		if (jRecords.length() == 0) {
			LogUtils.w("jRecords.length() == 0"); // 无记录需要上传
			return;
		}

		String[] _deviceInfo = DeviceUtil.getDeviceInfo(context);
		if(_deviceInfo==null){
			// Three empty slots keep the index reads below valid when device info is unavailable:
			// 0 for imei, 1 for imsi, 2 for mac.
			_deviceInfo =new String[]{"","",""};
		}
		String iccid = "";
		String province = "";
		String operators = "";
		String sign = "";
		JSONObject record = new JSONObject();
		try {
			record.put("op", "200301");
			record.put("merchantId", QualatecPayConfig.getPayConfig().getMerchantId());
			record.put("applicationId", QualatecPayConfig.getPayConfig().getApplicationId());
			record.put("sdkVersion", QualatecPayConfig.getPayConfig().getVersionCode());
			
			if(null != QualatecPayConfig.getSimState()){
				iccid = null != QualatecPayConfig.getSimState().getIccid()?QualatecPayConfig.getSimState().getIccid():"";
				province = null != QualatecPayConfig.getSimState().getProvince()?QualatecPayConfig.getSimState().getProvince():"";
				operators = null != QualatecPayConfig.getSimState().getOperator()?QualatecPayConfig.getSimState().getOperator():"";
			}
			
			record.put("iccid", iccid);
			record.put("province", province);
			record.put("operators", operators);	
			record.put("records", jRecords);
			// If the first device field is not a valid string, the Android id is sent as imei
			// instead.
			if(!StringUtils.isStrValid(_deviceInfo[0])){
				String androidId = Tools.getAndroidId(context);
				LogUtils.i("uploadRecord androidId:"+androidId);
				record.put("imei", androidId);
			}else{
				record.put("imei", _deviceInfo[0]);
			}
			record.put("imsi", _deviceInfo[1]);
			record.put("channelsId", QualatecPayConfig.getPayConfig().getChannelsId());
			record.put("mac", _deviceInfo[2]);
			
			sign = DeviceUtil.getSignature(context);
			record.put("publicKey", sign);
			
			record.put("idfa", Tools.getData("userid", context));	
			record.put("appVersion", DeviceUtil.getAppVersion(context));
			record.put("package_name", Tools.getPackageName(context));
			LogUtils.i("uploadRecord mj:"+record.toString());
			// Without a stored "userid" value, the upload is abandoned and the records stay
			// pending for a later call.
			if(!StringUtils.isStrValid(record.getString("idfa"))){
				LogUtils.w("idfa is null");
				return;
			}
		} catch (Exception e) {
			LogUtils.w("数据上传失败11:" + e.getMessage());
			return;
		}
		// 提交abtest记录
		try {
			// The abtest upload only logs its response and has no effect on the sync state.
			String ecodeStr = StringEncryptUtil.encryptStr(record.toString());
			LogUtils.i("uploadRecord encrypt2:" + ecodeStr);
			HashMap<String,String> params = new HashMap<String,String>();
			params.put("mj",ecodeStr);
			HttpAsyncTaskUtil.doRequest(RequestConstant.UPLOAD_ABTEST, params, new HttpTaskCallback() {
				@Override
				public void responseData(String responseBody) {
					LogUtils.i("提交abtest记录:"+responseBody);
				}
			});
		}catch(Exception e) {
			LogUtils.w("数据上传失败:" + e.getMessage());
		}

        // 发计费记录 返回0000 则为成功移除已提交记录	
		try {
			// Only this DES-encrypted upload's response decides whether the batch is marked
			// synced.
			String encryption = Des.encryption(record.toString());
			HttpAsyncTaskUtil.doRequest(RequestConstant.UPLOAD_RECORD, encryption, new HttpTaskCallback() {
				
				@Override
				public void responseData(String response) {
					if (response != null) {
						processSyncPayRecordResult(response);
					} else {
						LogUtils.i("processSyncPayRecordResult response is null");
					}
				}
			});
		} catch (Exception e) {
			LogUtils.w("数据上传失败:" + e.getMessage());
		}
	}
	
	/**
	 * <p>
	 * description:发计费记录 返回0000 则为成功移除已提交记录	
	 * <p>
	 * @param response
	 */
	private boolean processSyncPayRecordResult(String response) {
		boolean bAuthed = false;
		LogUtils.i("processSyncPayRecordResult:"+response);
		try {
			// Only the exact reply "0000" counts as success: the batch is marked synced and the
			// static map is replaced with an empty one. Any other reply keeps the batch for the
			// next upload.
			if ("0000".equals(response)) {
				updateSyncRecords(records);
				records = new HashMap<String, JSONObject>();
				bAuthed = true;
			} else {
				LogUtils.w("processSyncPayRecordResult failed:"+response);
				bAuthed = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bAuthed;
	}
	
}
