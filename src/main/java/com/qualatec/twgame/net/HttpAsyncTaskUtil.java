/*
 * Starts an HttpAsyncTask for a request type with either a string or a map payload, and the
 * callback gets the response when the task finishes.
 */
package com.qualatec.twgame.net;

import android.os.AsyncTask;
import android.os.Build;

import java.util.Map;

/**
 * 异步处理网络请求，失败时回调空结果
 */
public class HttpAsyncTaskUtil {
    public static void doRequest(int type, String msg, HttpTaskCallback cb)
    {
        try {
            HttpAsyncTask task = new HttpAsyncTask(msg, cb);
            // Below API 11 the plain execute is used; from 11 on, the thread-pool executor lets
            // several requests run at once instead of one after another.
            if(Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB) {
                task.execute(type);
            } else {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,type);
            }

        }catch (Exception ex){
            System.err.println("doRequest failed " + type);
            // Only failures while creating or starting the task land here, and the callback then
            // gets null at once on the caller's thread.
            cb.responseData(null);
        }

    }

    public static void doRequest(int type, Map<String, String> msg, HttpTaskCallback cb) {
        try {
            HttpAsyncTask task = new HttpAsyncTask(msg, cb);
            if(Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.HONEYCOMB) {
                task.execute(type);
            } else {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, type);
            }
        } catch (Exception ex) {
            System.err.println("doRequest failed " + type);
            // Same failure rule as the string-payload overload.
            cb.responseData(null);
        }
    }

}
