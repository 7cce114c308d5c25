/*
 * AsyncTask that performs one HTTP request, chosen by the integer passed to execute, and hands the
 * response text to an HttpTaskCallback on the UI thread. doInBackground maps each request code
 * either to a GET through sendGetRequest, with 30-second timeouts, or to a signed form POST
 * through postData, with 5-second timeouts. The request input is the string given to the first
 * constructor. Failures come back as an empty string, null, a status code as text, or the fixed
 * value from postReyunMsg.
 */
package com.qualatec.twOfflineSdk;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.tools.LogUtils;
import com.tw.velnelin.sdk.tool.DigestUtil;
import com.qualatec.twOfflineSdk.tools.StringUtils;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class TWHttpAsyncTask extends AsyncTask<Integer, Integer, String>{

	/**
	 * Request codes for execute(); each is paired with the URL constant that follows it.
	 */
	public static final int OPPO_GETQUERYORDER = 1001;
	public static final String OPPO_GETQUERYORDER_URL = "http://adapi.sdkvendor.example/ad-aggregation-api/ad/getOppo";
	
	public static final int TEST_PAY = 1002;
	public static final String TEST_PAY_URL = "http://192.168.141.40:8080/ad-admin/pvztest/notice";
	
	public static final int REYUN = 1003;
	public static final String REYUN_SWITCH_URL = "http://cert.sdkvendor.example/ad-api/yun/queryData";
	
	/**
	 * Invoked from onPostExecute with whatever doInBackground returned; it must not be null.
	 */
	private HttpTaskCallback callback;
	private HashMap<String, String> paramMap;
	/**
	 * Its meaning depends on the request: a trade id for the order query, a ready-made query
	 * string for the test pay, and a user id for the signed POST.
	 */
	private String param;
	
	// 超时时间 30秒
	private static int CONNECTION_TIMEOUT_TIME = 30 * 1000;
	// 超时时间 30秒
	private static int SO_TIMEOUT_TIME  = 30 * 1000;
	
	public TWHttpAsyncTask(String param, HttpTaskCallback callback){
		this.param = param;
		this.callback = callback; 
	}
	
	public TWHttpAsyncTask(HashMap<String, String> paramMap, HttpTaskCallback callback){
		this.paramMap = paramMap;
		this.callback = callback; 
	}
	
	@Override
	protected String doInBackground(Integer... params) {
		// execute must be given at least one code; with none, params[0] throws.
		LogUtils.i("HttpAsyncTask is doInBackground:"+params[0]);
		switch (params[0]) {
		case OPPO_GETQUERYORDER:
			return getOrderMsg(OPPO_GETQUERYORDER_URL,param);
		case TEST_PAY:
			// twOfflinePay.xml的testPayUrl有值时使用它，不访问固定的测试地址
			String testPayUrl = Tools.getValueFromAssetsByParamName(QualatecPayConfig.getGameContext(), "twOfflinePay.xml", "testPayUrl");
			return getTestPayMsg(StringUtils.isStrValid(testPayUrl) ? testPayUrl : TEST_PAY_URL,param);
		case REYUN:
			try {
				return postReyunMsg(REYUN_SWITCH_URL,param);
			} catch (ConnectException e) {
				// A ConnectException is printed, and control falls out of the switch to the
				// empty-string return, as it does for unknown codes.
				e.printStackTrace();
			}
		}
		return "";
	}
	@Override
	protected void onPostExecute(String result) {
		// Runs on the UI thread; result can be null when a GET fails, so the callback must handle
		// both null and empty text.
		callback.responseData(result);
	}
	
	
	
	public static String getOrderMsg(String url, String params) {
		String t  = "";
		
			try {
				// The trade id is appended without URL encoding, so A1 gives url?trade_id=A1.
				url += "?trade_id="+params;
				return sendGetRequest(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		return t;
		}
	
	public static String getTestPayMsg(String url, String params) {
		String t  = "";
		
			try {
				// params must already be an encoded query string: a=1&b=2 yields url?a=1&b=2.
				url += "?"+params;
				LogUtils.i("testPay url："+url);
				return sendGetRequest(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		return t;
		}
	
	public static String postReyunMsg(String url, String params) throws ConnectException {
		try{
	 
		HashMap<String, String> map = new HashMap<String, String>();

		map.put("userid", params);
		// The sign is the MD5 of the user id followed by the fixed suffix shown, and it is sent
		// next to the id as form fields.
		String sign = DigestUtil.encodeByMD5(params+"SIGN_SALT_PLACEHOLDER");
		LogUtils.i("sign:"+sign);
		
		map.put("sign", sign);
		
		LogUtils.i("reyun params is :"+(new Gson()).toJson(map));
		
		return postData(url,map);
		}catch (Exception e){
			e.printStackTrace();
		}
		// Any exception, including the ConnectException from postData, ends here, so this method
		// returns 1111 rather than throwing.
		return "1111";
		}
	
	public static String postData(String urlPath, HashMap<String, String> params) throws ConnectException {
		
		System.out.println(urlPath);
		
		HttpPost httpRequest = new HttpPost(urlPath);
		try
		{
			List<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
			
			Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
			while(iter.hasNext()){
				Map.Entry<String, String> entry = iter.next();
				
				// Each map entry becomes one form field; HashMap gives no field order.
				pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
				
			}
			
			httpRequest.setEntity(new UrlEncodedFormEntity(pairs, "utf-8"));
			DefaultHttpClient httpClient = new DefaultHttpClient();
			// Five-second connect and read timeouts, much shorter than the 30 seconds used by
			// sendGetRequest.
			httpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, 5 * 1000);
			httpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, 5 * 1000);
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			System.out.println("(response.getStatusLine().getStatusCode() is" + (httpResponse.getStatusLine().getStatusCode()));
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
			{
				return EntityUtils.toString(httpResponse.getEntity());
			} else {
				// A non-200 status is returned as text, so 404 becomes "404", and callers must
				// tell it apart from a body.
				return httpResponse.getStatusLine().getStatusCode()+"";
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Reached only after an exception above, which turns every failure into a
		// ConnectException.
		throw new ConnectException();
	}
	
	/**
	 * @param params 请求地址
	 * @return 响应内容，失败时为null
	 */
	public static String sendGetRequest(String params){
		LogUtils.i("sendGetRequest url:"+params);
		if(!StringUtils.isStrValid(params)){
			// An invalid address is only logged; execution continues.
			LogUtils.e("sendPostRequest params is not correct");
		}
		HttpGet httpGet = new HttpGet(params);
		try
		{
			DefaultHttpClient defaultHttpClient=new DefaultHttpClient();
			defaultHttpClient.getParams().setParameter(
					CoreConnectionPNames.CONNECTION_TIMEOUT, CONNECTION_TIMEOUT_TIME);
			defaultHttpClient.getParams().setParameter(
					CoreConnectionPNames.SO_TIMEOUT, SO_TIMEOUT_TIME);
			HttpResponse httpResponse =defaultHttpClient.execute(httpGet);
			int statusCode =  httpResponse.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK)
			{
				return EntityUtils.toString(httpResponse.getEntity());
			} else {
				LogUtils.w("Http Response StatusCode Error,Code["+statusCode+"]");
				// A non-200 status and any exception during the request both yield null.
				return null;
			}
		}
		catch (Exception e)
		{
			LogUtils.w("sendGetRequest catched exceptions");

		}
		return null;
	}

}
