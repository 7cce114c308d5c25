/*
 * Starts HttpAsyncTask requests. Each overload builds a task around a string or map parameter and
 * runs it with the request code. On Honeycomb and later it uses the shared thread-pool executor,
 * so requests can run in parallel; on older releases it uses plain execute.
 */
package com.qualatec.twOfflineSdk.net;

import android.os.AsyncTask;
import android.os.Build;

import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.tools.LogUtils;

import java.util.HashMap;

public class HttpAsyncTaskUtil {
    public HttpAsyncTaskUtil() {
    }

    public static void doRequest(int requestType, String strParam, final HttpTaskCallback callback) {
        try {
            HttpAsyncTask task = new HttpAsyncTask(strParam, callback);
            // Build.VERSION.SDK holds the API level as a string, so it is parsed before being
            // compared with the Honeycomb level.
            if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB) {
                task.execute(requestType);
            } else {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestType);
            }
        } catch (Exception e) {
            LogUtils.w("doRequest failed " + requestType);
            callback.responseData(null);
        }
    }

    /**
     * Same as the string overload but stores the map, for request codes whose helper reads
     * mapParam.
     */
    public static void doRequest(int requestType, HashMap<String, String> mapParam, final HttpTaskCallback callback) {
        try {
            HttpAsyncTask task = new HttpAsyncTask(mapParam, callback);
            if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB) {
                task.execute(requestType);
            } else {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestType);
            }
        } catch (Exception e) {
            LogUtils.w("doRequest failed " + requestType);
            callback.responseData(null);
        }
    }
}
