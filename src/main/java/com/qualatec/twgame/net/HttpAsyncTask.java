/*
 * Runs one network request off the main thread. The integer type code passed to execute selects
 * which RequestHelper method runs, and that method's string result goes to the callback on the
 * main thread. The constructor chosen decides which payload is set, either a plain string or a map
 * of form fields, and the other payload stays null.
 */
package com.qualatec.twgame.net;

import android.os.AsyncTask;

import com.qualatec.twgame.tools.LogUtils;

import java.util.Map;

public class HttpAsyncTask extends AsyncTask<Integer, Integer, String> {

    private String param;

    private Map<String, String> mapParam;

    private HttpTaskCallback callback;

    /**
     * String payload for the version, file, config and log-upload requests.
     */
    public HttpAsyncTask(String param, HttpTaskCallback callback) {
        this.param = param;
        this.callback = callback;
    }

    /**
     * Map payload for the info and A/B-test POST requests.
     */
    public HttpAsyncTask(Map<String, String> param, HttpTaskCallback callback) {
        this.mapParam = param;
        this.callback = callback;
    }


    @Override
    protected String doInBackground(Integer... integers) {

        LogUtils.i("HttpAsyncTask is doInBackground:" + integers[0]);

        // Only the first type code is read, and any extra arguments are ignored.
        switch (integers[0]) {

            case RequestConstant.GET_TWGAME_VERSION:
                return RequestHelper.getTwgameVersion(param);
            case RequestConstant.GET_TWGAME_FILE:
                return RequestHelper.getTwgameFile(param);
            case RequestConstant.GET_TWGAME_INFO:
                return RequestHelper.getTwgameInfo(mapParam);
            case RequestConstant.GET_TWGAME_CONFIG:
                return RequestHelper.getTwgameConfig(param);
            case RequestConstant.GET_ABTEST_INFO:
                return RequestHelper.getTwgameABTest(mapParam);
            case RequestConstant.UPLOAD_LOGS:
                return RequestHelper.uploadLogs(param);
            // Any code without a branch here logs a warning and yields null.
            default:
                LogUtils.w("没有此请求！");
                break;
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {
        // Runs on the main thread, and s may be null or empty when the request failed, so
        // callbacks must accept both.
        callback.responseData(s);
    }
}
