/*
 * Static helpers for the ad SDK: debug toasts, config and device lookups, a timestamp for report
 * URLs, a shared-preferences write, and one loading dialog held in a static field.
 * startProgressDialog and stopProgressDialog share that field, so only one dialog is tracked at a
 * time. A timed close acts only if its own dialog is still the current one.
 */
package com.qualatec.twgame.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.Toast;

import com.qualatec.twOfflineSdk.tools.DeviceUtil;
import com.qualatec.twOfflineSdk.tools.SimUtils;
import com.qualatec.twgame.Param.GameConstant;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 广告SDK的静态工具；运营商标识用登录部分的 Tools.getOperatorSign
 */
public class Tools extends com.tw.velnelin.sdk.tool.Tools {

    private static Dialog progressDialog;

    /**
     * 调试提示：只在 TwGameSetting.xml 的 Debug 为 true 时显示
     */
    public static void showToast(Context context, String str) {
        // The null check means callers without a context get no toast instead of a crash.
        if (GameConstant.isDebugMode() && context != null) {
            Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 读取assets下xml文件中的参数，没有时为空字符串
     */
    public static String getValueFromAssetsByParamName(Context context, String xmlname, String paramname) {
        String value = com.tw.velnelin.sdk.tool.Tools.getValueFromAssetsByParamName(context, xmlname, paramname);
        // Null from the base lookup becomes an empty string, so callers can compare or concatenate
        // without null checks.
        return value == null ? "" : value;
    }

    public static String getVerName(Context context) {
        return DeviceUtil.getVersionName(context);
    }

    public static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
    }

    public static String getProvinceSign(Context context) {
        return new SimUtils(context).getArea();
    }

    public static String getImei(Context context) {
        return DeviceUtil.getImei(context);
    }

    public static void storeData(String key, String value, Context context) {
        // apply() saves in the background without blocking the caller.
        context.getSharedPreferences("qualatec", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * 日志时间，放在上报url中，不含空格
     */
    public static String getTime() {
        // Fourteen digits with no separators; for example, 14:05:09 on a given day ends in 140509.
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    /**
     * 拉取广告时的加载框，seconds秒后自动关闭
     */
    public static void startProgressDialog(Activity activity, int seconds) {
        // Closes any dialog already showing, so a second call does not leave the first one on
        // screen.
        stopProgressDialog();
        Dialog dialog = new Dialog(activity, Resource.getStyle(activity, "CustomProgressDialog"));
        dialog.setContentView(Resource.getLayout(activity, "game_progressdialog"));
        dialog.setCancelable(false);
        ImageView imageView = dialog.findViewById(Resource.getId(activity, "loadingImageView"));
        ((AnimationDrawable) imageView.getBackground()).start();
        dialog.show();
        progressDialog = dialog;
        // The close is posted to the main looper, so it runs on the UI thread after seconds*1000
        // ms; the long literal keeps large second counts from overflowing int.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // This compares by identity so that a newer dialog is left alone. For example,
                // with start(5) and another start(5) two seconds later, the first timer fires at 5
                // s, finds a different dialog and does nothing.
                if (progressDialog == dialog) {
                    stopProgressDialog();
                }
            }
        }, seconds * 1000L);
    }

    public static void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
