/*
 * Performs the blocking HTTP calls behind each request type and returns the response body. Each
 * method builds its URL from RequestUrl constants, GameConstant values and the caller's payload,
 * then sends it through HttpUrlConnectionHelper as a GET or a POST. Every method catches
 * exceptions and returns null instead, except the parameterised version lookup, which returns an
 * empty string. All methods are static.
 */
package com.qualatec.twgame.net;

import com.qualatec.twgame.Param.GameConstant;
import com.qualatec.twgame.tools.LogUtils;

import java.io.File;
import java.util.Map;

public class RequestHelper {


    private static int CONNECTION_TIMEOUT_TIME = 5 * 1000;
    private static int SO_TIMEOUT_TIME = 5 * 1000;


    /**
     * Joins the version base URL, AppId, TwVersionCode and CId with File.separator, which is a
     * slash on Android, and ends with version.txt. For example, values a, 5 and c give
     * .../queryAdVersion/a/5/c/version.txt.
     */
    public static String getTwgameVersion() {

        String url = RequestUrl.GET_TWGAME_VERSION_URL;
        url += File.separator + GameConstant.AppId + File.separator + GameConstant.TwVersionCode + File.separator + GameConstant.CId + File.separator + RequestConstant.VERSION_POSTFIX;
        LogUtils.i("getTwpayVersion url is " + url);
        try {
            String response = HttpUrlConnectionHelper.sendGetRequest(url);
            LogUtils.i("getTwpayVersion :" + response);
            return response;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;

    }

    public static String getTwgameVersion(String param) {

        // The payload is appended unchanged after the question mark, so the caller must do any
        // encoding.
        String url = RequestUrl.GET_TWGAME_VERSION_URL + "?" + param;
        try {
            String response = HttpUrlConnectionHelper.sendGetRequest(url);
            LogUtils.i("getTwpayVersion :" + response);
            return response;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returns an empty string, not null, on failure, so a caller that checks only for null
        // will treat this as a response.
        return "";

    }


    /**
     * Uses the same path scheme under the file base URL, but ends in the given version code plus
     * .data; version 12, for example, gives .../12.data.
     */
    public static String getTwgameFile(String versionCode) {

        String url = RequestUrl.GET_TWGAME_FILE_URL;
        url += File.separator + GameConstant.AppId + File.separator + GameConstant.TwVersionCode + File.separator + GameConstant.CId + File.separator + versionCode + RequestConstant.VERSION_FILE_POSTFIX;
        LogUtils.i("getTwpayFile url is " + url);

        try {
            return HttpUrlConnectionHelper.sendGetRequest(url);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;

    }

    /**
     * Posts the map as the request parameters to the info endpoint.
     */
    public static String getTwgameInfo(Map<String, String> params){

        String url = RequestUrl.GET_TWGAME_INFO_URL;

        LogUtils.i("getTwpayInfo url is " + url);

        try {
            return HttpUrlConnectionHelper.sendPostRequest(url, params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;

    }

    /**
     * Takes a complete URL rather than a payload and fetches it with GET.
     */
    public static String getTwgameConfig(String url){


        LogUtils.i("getTwpayConfig url is " + url);

        try {
            return HttpUrlConnectionHelper.sendGetRequest(url);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;

    }

    // 获取abtest 信息
    public static String getTwgameABTest(Map<String, String> params) {
        String url = RequestUrl.GET_ABTEST_URL;
        LogUtils.i("getTwgameABTest url is " + url);

        try {
            return HttpUrlConnectionHelper.sendPostRequest(url, params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Also sends a plain GET to a URL built by the caller, and returns the body or null as is.
     */
    public static String uploadLogs(String url){

        try {
            return HttpUrlConnectionHelper.sendGetRequest(url);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;

    }


}
