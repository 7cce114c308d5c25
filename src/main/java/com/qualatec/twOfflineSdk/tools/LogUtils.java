/*
 * Sends messages to Android's Log at five levels, each gated by comparing LEVEL with that level's
 * constant, and puts the caller's method name, built by getLogInfo, in front of every message.
 * Each public method looks up the calling frame itself before formatting, so the prefix names the
 * method that called the logger and not the logger. The two-argument forms use the given tag, or
 * TAG when it is null or empty. d(tag,msg), i(msg), w(msg), e(msg) and e(tag,msg) also pass the
 * bare message to FileUtil.writeLogToSDFile at FilePath.LOG_Path, while v(...), d(msg), i(tag,msg)
 * and w(tag,msg) write only to Log.
 */
package com.qualatec.twOfflineSdk.tools;

import android.text.TextUtils;
import android.util.Log;

/**
 * 日志输出打印工具：<br>
 * 通过Log的形式输出，部分级别同时记录到本地日志文件中
 *
 */
public class LogUtils {
    private static final String TAG = "QualatecOfflineSDK";
    /**
     * Lowest level that still gets through: a call is logged when LEVEL is at most that call's
     * constant. With 1 every level is logged; with 4 only w and e are.
     */
    private static int LEVEL = 1;
    private static final int VERBOSE = 1;
    private static final int DEBUG = 2;
    private static final int INFO = 3;
    private static final int WARN = 4;
    private static final int ERROR = 5;
    private static final String SEPARATOR = ",";

    public static void v(String msg) {
        if (LEVEL <= VERBOSE) {
            // Frame index 3 is taken as the code that called v. Putting another method between the
            // caller and this lookup would shift which frame gets named, so the lookup stays
            // directly inside each public method.
            StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            String logInfo = getLogInfo(caller);
            Log.v(TAG, logInfo + msg);
        }
    }

    public static void v(String tag, String msg) {
        if (LEVEL <= VERBOSE) {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            String logInfo = getLogInfo(caller);
            // TextUtils.isEmpty treats null and "" alike, so both fall back to TAG.
            if (!TextUtils.isEmpty(tag)) {
                Log.v(tag, logInfo + msg);
            } else {
                Log.v(TAG, logInfo + msg);
            }
        }
    }

    public static void d(String msg) {
        if (LEVEL <= DEBUG) {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            String logInfo = getLogInfo(caller);
            Log.d(TAG, logInfo + msg);
        }
    }

    public static void d(String tag, String msg) {
        if (LEVEL <= DEBUG) {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            String logInfo = getLogInfo(caller);
            if (!TextUtils.isEmpty(tag)) {
                Log.d(tag, logInfo + msg);
            } else {
                Log.d(TAG, logInfo + msg);
            }
            // Only the raw msg goes to the file; the method-name prefix and the tag appear only in
            // Logcat.
            FileUtil.writeLogToSDFile(FilePath.LOG_Path, msg);
        }
    }

    public static void i(String msg) {
        if (LEVEL <= INFO) {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            String logInfo = getLogInfo(caller);

            Log.i(TAG, logInfo + msg);
            FileUtil.writeLogToSDFile(FilePath.LOG_Path, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (LEVEL <= INFO) {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            String logInfo = getLogInfo(caller);
            if (!TextUtils.isEmpty(tag)) {
                Log.i(tag, logInfo + msg);
            } else {
                Log.i(TAG, logInfo + msg);
            }
        }
    }

    public static void w(String msg) {
        if (LEVEL <= WARN) {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            String logInfo = getLogInfo(caller);
            Log.w(TAG, logInfo + msg);
            FileUtil.writeLogToSDFile(FilePath.LOG_Path, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (LEVEL <= WARN) {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            String logInfo = getLogInfo(caller);
            if (!TextUtils.isEmpty(tag)) {
                Log.w(tag, logInfo + msg);
            } else {
                Log.w(TAG, logInfo + msg);
            }
        }
    }

    public static void e(String msg) {
        if (LEVEL <= ERROR) {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            String logInfo = getLogInfo(caller);
            Log.e(TAG, logInfo + msg);
            FileUtil.writeLogToSDFile(FilePath.LOG_Path, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (LEVEL <= ERROR) {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
            String logInfo = getLogInfo(caller);
            if (!TextUtils.isEmpty(tag)) {
                Log.e(tag, logInfo + msg);
            } else {
                Log.e(TAG, logInfo + msg);
            }
            FileUtil.writeLogToSDFile(FilePath.LOG_Path, msg);
        }
    }

    /**
     * Builds a prefix such as "[ methodName=onCreate, ] " from the frame's method name. The
     * thread, file, class and line values it reads do not appear in the result.
     */
    public static String getLogInfo(StackTraceElement caller) {
        String threadName = Thread.currentThread().getName();
        long threadId = Thread.currentThread().getId();
        String fileName = caller.getFileName();
        String className = caller.getClassName();
        String methodName = caller.getMethodName();
        int lineNumber = caller.getLineNumber();

        StringBuilder sb = new StringBuilder();
        sb.append("methodName=" + methodName);
        StringBuilder builder = new StringBuilder();
        builder.append("[ ").append(sb.toString()).append(", ] ");
        return builder.toString();
    }
}
