/*
 * Works out which of the SDK's runtime permissions the host app both declares in its manifest and
 * has not yet been granted, and asks the user for just those. permissions holds the wanted list
 * and can be extended with addPermission before a check; checkAndRequestPermissions refills the
 * shared requestPermissions list and REQUEST_PERMISSIONS_SIZE on each call. When nothing is
 * missing the callback fires at once; otherwise the answer reaches the Activity's
 * onRequestPermissionsResult under REQUEST_PERMISSIONS_CODE, and the callback is not called here.
 * hasNecessaryPMSGranted is a separate yes/no check on two fixed permissions.
 */
package com.qualatec.twOfflineSdk.tools;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.qualatec.twOfflineSdk.callback.CheckPermissionCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionManager {

    /**
     * 请求权限码
     */
    public static final int REQUEST_PERMISSIONS_CODE = 100;

    /**
     * SDK需要用到的权限字符串数组
     */
    public static  String[] permissions = {
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };


    /**
     * 保存需要主动申请的权限
     */
    public static final ArrayList<String> requestPermissions = new ArrayList<String>();


    /**
     * 保存需要主动申请的权限数量
     */
    public static int REQUEST_PERMISSIONS_SIZE;

    /**
     * 获得应用清单中声明的权限
     *
     * @param activity 上下文
     * @return 声明的权限，获取失败时返回null
     */
    private static String[] getPermission(Context activity) {
        try {
            // GET_PERMISSIONS fills requestedPermissions with the uses-permission entries of this
            // app's own manifest.
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 增加权限
     * @param permission 要增加的权限
     */
    public static void addPermission(String permission){
        // Arrays.asList gives a fixed-size view, so it is copied into an ArrayList before adding.
        // The result replaces permissions with a new array one element longer, and a permission
        // already present is added again.
        List<String> permissionList = Arrays.asList(permissions);
        List<String> newPerimssionList = new ArrayList<String>(permissionList);
        newPerimssionList.add(permission);
        permissions = newPerimssionList.toArray(new String[newPerimssionList.size()]);
        LogUtils.i("permissions:"+permissions.toString()+",permissions.length:"+permissions.length);
    }

    /**
     * 动态申请权限
     *
     * @param activity 发起申请的Activity
     * @param callback 无需申请时的回调
     */
    public static void checkAndRequestPermissions(Activity activity, CheckPermissionCallback callback) {
        // Up to API 22 (LOLLIPOP_MR1) permissions are granted at install time, so there is nothing
        // to ask for at runtime and the callback runs straight away.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            callback.checkFinished();
            return;
        }
        String[] declaredPermissions = getPermission(activity);
        LogUtils.i("需要获取permissions length:" + permissions.length);
        requestPermissions.clear();
        for (String permission : permissions) {
            // A wanted permission counts only if the manifest also declares it; undeclared ones
            // are neither checked nor requested. For example, with WRITE_EXTERNAL_STORAGE already
            // granted and READ_PHONE_STATE declared but not granted, only READ_PHONE_STATE is
            // requested.
            for (String declaredPermission : declaredPermissions) {
                if (permission.equals(declaredPermission)) {
                    if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        // The list is static and cleared before each check, so only what is
                        // still missing is asked for.
                        requestPermissions.add(permission);
                        LogUtils.i("requestPermissions " + permission);
                    } else {
                        LogUtils.i("已经有权限了！");
                    }
                }
            }
        }

        // Kept as a static so the number of requested permissions stays readable after this method
        // returns.
        REQUEST_PERMISSIONS_SIZE = requestPermissions.size();
        if (requestPermissions.size() == 0) {
            LogUtils.i("权限都已经有了");
            callback.checkFinished();
        } else {
            LogUtils.i("有权限需要申请，主动申请");
            String[] requestPermissionsArray = new String[requestPermissions.size()];
            requestPermissions.toArray(requestPermissionsArray);
            // Asynchronous: this returns at once, and the user's answer arrives later in the
            // Activity with code 100.
            ActivityCompat.requestPermissions(activity, requestPermissionsArray, REQUEST_PERMISSIONS_CODE);
        }
    }


    /**
     * 检测SDK所依赖的权限是否获得正常
     */
    public static boolean hasNecessaryPMSGranted(Activity activity) {

        //判断读取手机状态权限
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            LogUtils.i("READ_PHONE_STATE true");
        } else {
            return false;
        }

        if (ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            LogUtils.i("WRITE_EXTERNAL_STORAGE true");
        } else {
            return false;
        }
        // Reached only when both fixed permissions are granted; the method stops at the first one
        // missing, and entries added through addPermission are not checked here.
        return true;
    }
}
