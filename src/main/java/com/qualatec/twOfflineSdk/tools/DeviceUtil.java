/*
 * Gathers device and app facts from the platform: process name, version, signing certificate
 * digest, telephony ids, network state, orientation and local IPv4 address. Most methods are
 * static wrappers over Tools, PackageManager or TelephonyManager. Several methods return a
 * fallback value instead of throwing: an empty string for a missing package or signature, and null
 * when no address is found.
 */
package com.qualatec.twOfflineSdk.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;

import com.tw.velnelin.sdk.tool.DigestUtil;
import com.tw.velnelin.sdk.tool.Tools;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备与应用信息
 */
public class DeviceUtil {

    /**
     * 应用进程名，取不到时为包名
     */
    public static String getAppProcessName(Context context) {
        String processName = context.getApplicationInfo().processName;
        return processName != null ? processName : context.getPackageName();
    }

    /**
     * 应用版本号（versionCode）
     */
    public static String getAppVersion(Context context) {
        return String.valueOf(Tools.getCurrentVersionCode(context));
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * @return 大小为3的数组 0:imei 1:imsi 2:mac
     */
    public static String[] getDeviceInfo(Context context) {
        // Takes the array Tools builds and overwrites slot 1 with the TelephonyManager IMSI, so
        // slot 1 never keeps the value from Tools. Slots 0 and 2 stay as Tools returned them, and
        // the array must have at least two entries.
        String[] deviceInfo = Tools.getDeviceInfo(context);
        deviceInfo[1] = getIMSI(context);
        return deviceInfo;
    }

    public static String getImei(Context context) {
        return Tools.getMoblieImei(context);
    }

    public static String getIMSI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns whatever the platform gives, which is null when the subscriber id is
        // unavailable.
        return tm.getSubscriberId();
    }

    /**
     * 应用签名的MD5，没有签名时为空字符串
     */
    public static String getSignature(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // Only the first certificate is hashed. Its encoded bytes go through MD5 to give 16
            // bytes, and DigestUtil.bytesToHexString turns those into a string.
            return DigestUtil.bytesToHexString(java.security.MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray()));
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean haveInternet(Context context) {
        return Tools.isNetworkAvailable(context);
    }

    public static boolean isLandScape(Context context) {
        // Only landscape is tested, so square or undefined orientations count as portrait.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static View setSDKDialogScreen(boolean land, LayoutInflater inflater, int portLayout, int landLayout) {
        // Inflating with a null parent drops the root layout_ attributes of the chosen layout
        // until the view is attached.
        return inflater.inflate(land ? landLayout : portLayout, null);
    }

    /**
     * 本机IPv4地址，没有网络时为null
     */
    public static String getLocalIpAddress() {
        try {
            // Walks interfaces and their addresses in enumeration order and returns the first
            // non-loopback IPv4 address, so with several active interfaces the result depends on
            // that order.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
