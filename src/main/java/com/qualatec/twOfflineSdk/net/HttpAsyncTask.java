/*
 * Runs one SDK network request on a background thread and hands the response string back on the UI
 * thread. A constructor stores either a string or a map parameter. The caller passes a
 * RequestConstant code to execute, and doInBackground switches on that code to pick one
 * HttpUrlConnectionHelper call. onPostExecute then forwards the result to the callback. Each
 * request type reads only the parameter its helper needs, so the caller must pair the code with
 * the matching constructor.
 */
package com.qualatec.twOfflineSdk.net;

import android.os.AsyncTask;

import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.LogUtils;

import java.util.HashMap;

public class HttpAsyncTask extends AsyncTask<Integer, Integer, String> {
    /**
     * Each constructor sets exactly one of stringParam or mapParam; the other stays null for the
     * task's life.
     */
    private HttpTaskCallback callback;
    private String stringParam = null;
    private HashMap<String, String> mapParam = null;

    public HttpAsyncTask(String strParam, final HttpTaskCallback callback) {
        stringParam = strParam;
        this.callback = callback;
    }

    public HttpAsyncTask(HashMap<String, String> mapParam, final HttpTaskCallback callback) {
        this.mapParam = mapParam;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Integer... params) {
        // params[0] is the request code; any further elements are ignored.
        LogUtils.i("HttpAsyncTask is doInBackground:" + params[0]);
        // Read before the switch because the certification cases below choose their host from it.
        String appId = QualatecPayConfig.getPayConfig().getApplicationId();
        String uploadStr = null;
        switch (params[0]) {
            case RequestConstant.UPLOAD_RECORD:
                uploadStr = HttpUrlConnectionHelper.uploadRecord(stringParam, RequestUrl.UPLOAD_RECORD_URL);
                break;

            case RequestConstant.GET_TWPAY_VERSION:
                uploadStr = HttpUrlConnectionHelper.getTwpayVersion();
                break;

            case RequestConstant.GET_TWPAY_FILE:
                uploadStr = HttpUrlConnectionHelper.getTwpayFile(stringParam);
                break;
            case RequestConstant.TwCache_Set_flag:
                uploadStr = HttpUrlConnectionHelper.twCacheSet(mapParam);
                break;
            case RequestConstant.TwCache_Get_flag:
                uploadStr = HttpUrlConnectionHelper.twCacheGet(mapParam);
                break;
            case RequestConstant.REDEEM_FLAG:
                uploadStr = HttpUrlConnectionHelper.redeem(mapParam);
                break;
            case RequestConstant.MCCC_FLAG:
                uploadStr = HttpUrlConnectionHelper.mccc(mapParam);
                break;
            case RequestConstant.VERIFY_FLAG:
            // VERIFY_FLAG and VERIFY_INFO fall through to the same GET, with stringParam taken as
            // the complete URL.
            case RequestConstant.VERIFY_INFO:
                uploadStr = HttpUrlConnectionHelper.getVerify(stringParam);
                break;
            case RequestConstant.UPLOAD_USERINFO:
                uploadStr = HttpUrlConnectionHelper.getUploadUInfo(stringParam);
                break;
            case RequestConstant.UPLOAD_ABTEST:
                uploadStr = HttpUrlConnectionHelper.uploadAbtest(mapParam, RequestUrl.UPLOAD_ABTEST_URL);
                break;
            case RequestConstant.APK_VERSIONCODE:
                uploadStr = HttpUrlConnectionHelper.getApkVersionCode(stringParam);
                break;
            case RequestConstant.QUERY_SYSTEMTIME:
            // These four codes share one plain GET in which stringParam is the whole URL, so the
            // code itself does not change what is sent.
            case RequestConstant.PAY_RECORD:
            case RequestConstant.QUERY_PAY_RECORD:
            case RequestConstant.QUERY_PAYMENT:
                uploadStr = HttpUrlConnectionHelper.sendGetRequest(stringParam);
                break;
            case RequestConstant.UPLOAD_USERINFO_TGA:
                uploadStr = HttpUrlConnectionHelper.uploadInfoTGA(stringParam,
                        "https://logs.example/pvz2h5logs/tologs");
                break;
            case RequestConstant.QUERY_AUTHENTICATION:
                uploadStr = HttpUrlConnectionHelper.getQueryAuthentication(mapParam);
                break;
            case RequestConstant.NEW_VERIFY_FLAG:
                String url;
                // Application id "109" selects the cert host and every other id selects the user
                // host; getQueryAuthentication applies the same rule.
                if (appId.equals("109")) {
                    url = "https://cert.example/ad-api/cert/sendCert";
                } else {
                    url = "https://user.example/ad-api/cert/sendCert";
                }
                uploadStr = HttpUrlConnectionHelper.getNewVerify(url, mapParam);
                break;
            case RequestConstant.TIME_SENDTO_SERVER:

                // url is the variable declared in the NEW_VERIFY_FLAG case; cases in one switch
                // share a scope, so it is assigned here rather than redeclared.
                if (appId.equals("109")) {
                    url = "https://cert.example/ad-api/cert/updatebehaviorCert";
                } else {
                    url = "https://user.example/ad-api/cert/updatebehaviorCert";
                }
                HttpUrlConnectionHelper.sendToServer(url, mapParam);
                // sendToServer returns nothing, so the callback gets an empty string once the post
                // has finished, whatever the server answered.
                uploadStr = "";
                break;
            case RequestConstant.REGISTER_PHONE:
                uploadStr = HttpUrlConnectionHelper.sendPhoneNumber(mapParam);
                break;
            case RequestConstant.USER_OPENID:
                uploadStr = HttpUrlConnectionHelper.getUserOpenId(stringParam);
                break;
            default:
                // An unknown code leaves uploadStr null, and the callback then receives null.
                LogUtils.w("没有此请求！");

        }
        return uploadStr;
    }

    @Override
    protected void onPostExecute(String result) {
        LogUtils.i("onPostExecute");
        callback.responseData(result);
    }
}
