/*
 * Sends a message to Logcat and appends it to a file under FilePath.TWGAME_ADLOG_Path through
 * FileLogUtil.writeLogToSDFile, with one method pair per level from v to e. Each call is gated by
 * LEVEL: a message passes when LEVEL is at or below the method's level, and LEVEL starts at
 * VERBOSE, so every level passes. One-argument forms use the tag "QualatecGameSDK"; two-argument
 * forms use the caller's tag unless it is null or empty. getLogInfo separately formats thread and
 * stack-frame details into a bracketed prefix string.
 */
package com.qualatec.twgame.tools;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {
    /**
     * VERBOSE is a compile-time constant, so this forward reference is inlined and LEVEL starts at
     * 1. Setting LEVEL to WARN (4) would drop v, d and i calls while w and e still log.
     */
    private static int LEVEL = LogUtils.VERBOSE;
    private static final int VERBOSE = 1;
    private static final int DEBUG = 2;
    private static final int INFO = 3;
    private static final int WARN = 4;
    private static final int ERROR = 5;
    private static final String TAG = "QualatecGameSDK";
    private static final String SEPARATOR = ",";

    public static void v(String msg) {
        if (LEVEL <= VERBOSE) {
            StackTraceElement element = Thread.currentThread().getStackTrace()[3];
            Log.v(TAG, msg);
            FileLogUtil.writeLogToSDFile(FilePath.TWGAME_ADLOG_Path, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (LEVEL <= VERBOSE) {
            StackTraceElement element = Thread.currentThread().getStackTrace()[3];
            // TextUtils.isEmpty treats null and "" alike, so either one falls back to TAG.
            if (!TextUtils.isEmpty(tag))
                Log.v(tag, msg);
            else
                Log.v(TAG, msg);
            FileLogUtil.writeLogToSDFile(FilePath.TWGAME_ADLOG_Path, msg);
        }
    }

    public static void d(String msg) {
        if (LEVEL <= DEBUG) {
            StackTraceElement element = Thread.currentThread().getStackTrace()[3];
            Log.d(TAG, msg);
            FileLogUtil.writeLogToSDFile(FilePath.TWGAME_ADLOG_Path, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (LEVEL <= DEBUG) {
            StackTraceElement element = Thread.currentThread().getStackTrace()[3];
            if (!TextUtils.isEmpty(tag))
                Log.d(tag, msg);
            else
                Log.d(TAG, msg);
            FileLogUtil.writeLogToSDFile(FilePath.TWGAME_ADLOG_Path, msg);
        }
    }

    public static void i(String msg) {
        if (LEVEL <= INFO) {
            StackTraceElement element = Thread.currentThread().getStackTrace()[3];
            // Only the Logcat write is skipped for a null message; the file write below still
            // receives it.
            if (msg != null)
                Log.i(TAG, msg);
            FileLogUtil.writeLogToSDFile(FilePath.TWGAME_ADLOG_Path, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (LEVEL <= INFO) {
            StackTraceElement element = Thread.currentThread().getStackTrace()[3];
            if (!TextUtils.isEmpty(tag))
                Log.i(tag, msg);
            else
                Log.i(TAG, msg);
            FileLogUtil.writeLogToSDFile(FilePath.TWGAME_ADLOG_Path, msg);
        }
    }

    public static void w(String msg) {
        if (LEVEL <= WARN) {
            StackTraceElement element = Thread.currentThread().getStackTrace()[3];
            Log.w(TAG, msg);
            FileLogUtil.writeLogToSDFile(FilePath.TWGAME_ADLOG_Path, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (LEVEL <= WARN) {
            StackTraceElement element = Thread.currentThread().getStackTrace()[3];
            if (!TextUtils.isEmpty(tag))
                Log.w(tag, msg);
            else
                Log.w(TAG, msg);
            FileLogUtil.writeLogToSDFile(FilePath.TWGAME_ADLOG_Path, msg);
        }
    }

    public static void e(String msg) {
        if (LEVEL <= ERROR) {
            StackTraceElement element = Thread.currentThread().getStackTrace()[3];
            Log.e(TAG, msg);
            FileLogUtil.writeLogToSDFile(FilePath.TWGAME_ADLOG_Path, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (LEVEL <= ERROR) {
            StackTraceElement element = Thread.currentThread().getStackTrace()[3];
            if (!TextUtils.isEmpty(tag))
                Log.e(tag, msg);
            else
                Log.e(TAG, msg);
            FileLogUtil.writeLogToSDFile(FilePath.TWGAME_ADLOG_Path, msg);
        }
    }


    /**
     * Thread name and ID come from the calling thread, while file, class, method and line come
     * from the given frame. The output looks like "[
     * threadID=1,threadName=main,fileName=A.java,className=p.A,methodName=run,lineNumber=42 ] ",
     * with SEPARATOR between fields and a trailing space.
     */
    public static String getLogInfo(StackTraceElement stackTraceElement) {
        String threadName = Thread.currentThread().getName();

        long threadID = Thread.currentThread().getId();

        String fileName = stackTraceElement.getFileName();   // 获得文件名

        String className = stackTraceElement.getClassName();   // 包名+类名

        String methodName = stackTraceElement.getMethodName();  // 方法名称

        int lineNumber = stackTraceElement.getLineNumber();   // 当前行号

        StringBuilder stringBuilder = new StringBuilder();

        String log_threadId = "threadID=" + threadID;

        String log_threadName = "threadName=" + threadName;

        String log_fileName = "fileName=" + fileName;

        String log_className = "className=" + className;

        String log_methodName = "methodName=" + methodName;

        String log_lineNumber = "lineNumber=" + lineNumber;

        stringBuilder.append("[ ").append(log_threadId).append(SEPARATOR).append(log_threadName).append(SEPARATOR).append(log_fileName).append(SEPARATOR)

                .append(log_className).append(SEPARATOR).append(log_methodName).append(SEPARATOR).append(log_lineNumber).append(" ] ");

        return stringBuilder.toString();
    }
}
