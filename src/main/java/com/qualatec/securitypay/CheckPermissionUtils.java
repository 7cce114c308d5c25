/*
 * Debugging aid that uses Dexposed to intercept every method named requestPermissions on Activity.
 * When the support library is present, it also intercepts them on ActivityCompat. Before each
 * intercepted call it logs the current call stack, so the code that asked for a permission can be
 * traced in logcat.
 */
package com.qualatec.securitypay;

import android.app.Activity;
import android.util.Log;

import de.robv.android.xposed.DexposedBridge;
import de.robv.android.xposed.XC_MethodHook;

public class CheckPermissionUtils {

    private static final String TAG = "QualatecOfflineSDK";

    /**
     * Private so the class is used only through its static methods.
     */
    private CheckPermissionUtils() {

    }

    public static void checkPermission() {
        DexposedBridge.hookAllMethods(Activity.class, "requestPermissions",
                new XC_MethodHook() {

                    @Override
                    protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
                        super.beforeHookedMethod(param);
                        printStack();
                    }


                });

        // The support class is looked up by name so this still runs in apps built without it. A
        // failed lookup is ignored, and then only the Activity hook is installed.
        Class<?> clz = null;
        try {
            clz = Class.forName("android.support.v4.app.ActivityCompat");
        } catch (Exception e) {

        }

        if (clz != null) {
            DexposedBridge.hookAllMethods(clz, "requestPermissions", new XC_MethodHook() {

                @Override
                protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
                    super.beforeHookedMethod(param);
                    printStack();
                }
            });
        }
    }


    private static void printStack() {
        // The stack is taken inside the hook callback, so its top frames belong to this helper and
        // the hook machinery, and the frames below them are the caller of requestPermissions.
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        // The markers are logged at error level and each frame at debug level, so a filter set to
        // error shows only the markers.
        Log.e(TAG, "--------------------start-----------------------");
        for (StackTraceElement st : stackTraceElements) {
            Log.d(TAG, st.toString());
        }
        Log.e(TAG, "--------------------end------------------------");
    }
}
