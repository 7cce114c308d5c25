/*
 * Groups static helpers used across the SDK: device and network queries through Android system
 * services, file, time and string helpers, lookups of tag text in assets XML files, and the saved
 * login state. The login user is kept Des-encrypted in two places, a file at FilePath.User_Path
 * and the "desUserStr" entry of the private "TwPaySdk" preferences. setLoginUserBean writes both,
 * and getLoginUserBean reads the file first and falls back to the preference. Layout choice for
 * activities and dialogs follows the shared TwPaySetting.isLandScape flag, which those helpers
 * read on each call.
 */
package com.tw.velnelin.sdk.tool;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Xml;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qualatec.twOfflineSdk.tools.FileUtil;
import com.qualatec.sdk.util.Des;
import com.tw.velnelin.sdk.TwPaySetting;
import com.tw.velnelin.sdk.bean.UserBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

public class Tools {

    /**
     * 判断网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            // Returns true as soon as any one network reports connected; a null service or a null
            // list both end in false.
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 获取IMEI号
     */
    public static String getMoblieImei(Context context) {
        String myImei = "";
        TelephonyManager telephonymanager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        try {
            myImei = telephonymanager.getDeviceId();
        } catch (SecurityException e) {
            // Android 10 on, or no phone-state permission: no IMEI, the empty string stays.
        }
        return myImei;
    }

    /**
     * 生成UUID
     */
    public static String genarateUUID() {
        // Only a null read makes a new random UUID, which is then written back so later calls
        // return the same value; a non-null read, even an empty one, is returned as it is.
        FileUtil fileUtil = new FileUtil();
        String uuid = fileUtil.readSDFile(FileUtil.UUID_Path);
        if (uuid == null) {
            uuid = java.util.UUID.randomUUID().toString();
            fileUtil.writeSDFile(FileUtil.UUID_Path, uuid);
        }
        return uuid;
    }

    /**
     * 获取手机分辨率
     */
    @SuppressWarnings("deprecation")
    public static String getDisplayMetrics(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        // Width first, then height, of the default display, for example "720 * 1280".
        return screenWidth + " * " + screenHeight;
    }

    /**
     * 获取设备信息
     *
     * @param context
     * @return 设备信息 大小为3的数组 0:imei 1:Imsi 2:mac
     */
    public static String[] getDeviceInfo(Context context) {
        // Slot 0 holds the device id as the TelephonyManager returns it, slot 1 is always the
        // empty string, and slot 2 holds the Wi-Fi MAC address.
        String[] deviceInfo = new String[3];
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        deviceInfo[0] = tm.getDeviceId();
        deviceInfo[1] = "";
        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        deviceInfo[2] = info.getMacAddress();
        return deviceInfo;
    }

    /**
     * 保存文件
     *
     * @param path bitmap 文件保存路径
     * @param mBitmap 保存的文件
     */
    public static File saveMyBitmap(String path, Bitmap mBitmap)
            throws IOException {

        // When the path does not exist, mkdirs creates every folder on it, the last one included;
        // the delete below then removes that empty last folder, so the parents remain and the
        // stream can create the file in its place.
        File f = new File(path);
        if (!f.exists()) {
            f.mkdirs();
        }
        // On an existing path this also removes the old file before the new PNG is written.
        if (f.exists()) {
            f.delete();
        }
        FileOutputStream fOut = null;
        try {
            // Only a failure to open the stream reaches the caller; flush and close failures below
            // are printed, and the file is still returned.
            fOut = new FileOutputStream(f);
            mBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
        } catch (FileNotFoundException e) {

            e.printStackTrace();
            throw e;
        }
        try {
            fOut.flush();
        } catch (IOException e) {

            e.printStackTrace();
        }
        try {
            fOut.close();
        } catch (IOException e) {

            e.printStackTrace();
        }
        return f;
    }

    /**
     * 根据路径得到图片名称
     *
     * @param path
     * @return
     */
    public static String getPath_picName(String path) {
        // Takes the text after the last slash, so "a/b/logo.png" gives "logo.png"; with no slash,
        // lastIndexOf gives -1 and the whole path comes back.
        return path.substring(path.lastIndexOf("/") + 1, path.length());
    }

    /**
     * 返回当前时间
     *
     * @return yyyyMMddHHmmss
     */
    public static String getDate() {

        // Fourteen digits in the device's default time zone, year first down to seconds, so these
        // strings sort in time order.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyyMMddHHmmss");
        Date currentTime = new Date();
        return simpleDateFormat.format(currentTime);
    }

    /**
     * 返回两个日期相差天数
     *
     * @param endTime   yyyyMMdd
     * @param startTime yyyyMMdd
     * @return
     */
    public static int getDatesDiff(String startTime, String endTime) {
        SimpleDateFormat myFormatter = new SimpleDateFormat("yyyyMMdd");
        // Both dates are read as midnight UTC, so no daylight-saving hour can shift the
        // difference; the calendars' own time zone does not matter, because only their absolute
        // millisecond values are compared.
        myFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date startDate = null;
        Date endDate = null;
        try {
            startDate = myFormatter.parse(startTime);
            endDate = myFormatter.parse(endTime);
        } catch (ParseException e) {

            e.printStackTrace();
        }

        GregorianCalendar fromCal = new GregorianCalendar();
        fromCal.setTime(startDate);
        GregorianCalendar toCal = new GregorianCalendar();
        toCal.setTime(endDate);

        // Divides by 86,400,000 ms per day; since both instants are UTC midnights the result is
        // exact, so an end date three days after the start gives 3 and an end before the start
        // gives a negative count.
        long days = (toCal.getTimeInMillis() - fromCal.getTimeInMillis()) / (1000 * 60 * 60 * 24);

        System.out.println("\n\ufffd\ufffd\ufffd" + (int) days + "\ufffd\ufffd");
        return (int) days;
    }

    /**
     * 验证Toast
     *
     * @param context
     * @param str
     */
    public static void showToast(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * 从xml中获取相应的字段
     *
     * @param context
     * @return
     */
    public static String getChannelFromAssets(Context context, String xmlname) {
        // Keeps the text of the last channelClass tag it meets; any read or parse error is
        // printed, and whatever was found before it, or null, is returned.
        String msg = null;
        try {
            InputStream is = context.getResources().getAssets().open(xmlname);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        if ("channelClass".equals(tagName)) {
                            // nextText leaves the parser on the tag's end, so the next() below
                            // moves past it.
                            msg = parser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * 获取版本号
     */
    public static int getCurrentVersionCode(Context context) {
        // Stays 0 when the package lookup fails.
        int currentVersionCode = 0;
        try {
            // 获取到了手机的版本号
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            currentVersionCode = info.versionCode;
        } catch (NameNotFoundException e) {

            e.printStackTrace(System.err);
        }
        return currentVersionCode;
    }

    /**
     * 获取程序名称
     */
    public static String getProgramName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        String applicationName = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            applicationName = packageManager
                    .getApplicationLabel(applicationInfo).toString();
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return applicationName;
    }

    /**
     * 获取包名
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 是否为已销毁的Activity（单例持有的界面已关闭时需重新创建）
     */
    public static boolean isDestroyedActivity(Context context) {
        // Any context that is not an Activity counts as not destroyed.
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }

    /**
     * 判断字符串是否为空
     *
     * @param str
     * @return true 不为空， false 为空
     */
    public static boolean checkStrIsOn(String str) {
        // Trims first, so null, "" and "   " all give false, while " a " gives true.
        String temp = str == null ? null : str.trim();
        return !(temp == null || temp.equals(""));
    }

    /**
     * Bean转化为Json格式字符串
     *
     * @param object
     * @return json格式字符串
     */
    public static String ToJson(Object object) {
        // A new Gson with default settings is built per call, so null fields are left out of the
        // JSON.
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    /**
     * 获取登陆实体类
     *
     * @param context
     * @return
     */
    public static UserBean getLoginUserBean(Context context) {
        // Starts from an empty bean so that the final check runs even when nothing is stored or
        // decryption fails.
        UserBean userBean = new UserBean();
        SharedPreferences settings = context.getSharedPreferences("TwPaySdk",
                Context.MODE_PRIVATE);
        FileUtil fileUtil = new FileUtil();
        // The SD-card file takes priority; the preference copy is read only when the file gives
        // null or an empty string.
        String desUserStr = fileUtil.readSDFile(FilePath.User_Path);
        if (desUserStr == null || desUserStr.length() == 0) {
            desUserStr = settings.getString("desUserStr", null);
        }
        if (desUserStr != null && desUserStr.length() != 0) {
            try {
                // A failure in decrypting or in toBean is printed and leaves the bean as it was
                // before this block.
                String userStr = Des.decrypt(desUserStr);
                userBean = userBean.toBean(userStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A bean is returned only when userId, token and userPwd are all non-blank after trimming;
        // otherwise the caller gets null, the same as when no user was stored.
        if (userBean.userId == null || userBean.userId.trim().length() <= 0
                || userBean.token == null
                || userBean.token.trim().length() <= 0
                || userBean.userPwd == null
                || userBean.userPwd.trim().length() <= 0) {
            return null;
        }
        return userBean;
    }

    /**
     * 设置登陆userbean
     *
     * @param context
     */
    public static void setLoginUserBean(Context context, UserBean userBean) {
        SharedPreferences settings = context.getSharedPreferences("TwPaySdk",
                Context.MODE_PRIVATE);
        Editor edit = settings.edit();
        // Once encrypted, this string is what getLoginUserBean decrypts and hands to toBean.
        String userStr = userBean.toString();
        String desUserStr = null;
        try {
            // If encryption fails, desUserStr stays null, and null is what both stores below
            // receive.
            desUserStr = Des.encrypt(userStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FileUtil fileUtil = new FileUtil();
        // The same value goes to the file and to the preference, so getLoginUserBean can fall back
        // to the preference when the file gives nothing.
        fileUtil.writeSDFile(FilePath.User_Path, desUserStr);
        edit.putString("desUserStr", desUserStr);
        // commit writes synchronously, so the value is stored by the time this method returns.
        edit.commit();
    }

    /**
     * 设置是否登陆
     *
     * @param context
     * @param login
     */
    public static void setLogined(Context context, boolean login) {
        SharedPreferences settings = context.getSharedPreferences("TwPaySdk",
                Context.MODE_PRIVATE);
        Editor edit = settings.edit();
        // Separate from the stored user bean: this flag alone is what getLogined reports.
        edit.putBoolean("login", login);
        edit.commit();
    }

    /**
     * 获取是否登陆信息
     *
     * @param context
     * @return
     */
    public static boolean getLogined(Context context) {
        SharedPreferences settings = context.getSharedPreferences("TwPaySdk",
                Context.MODE_PRIVATE);
        return settings.getBoolean("login", false);
    }

    /**
     * 验证手机号码
     *
     * @param phone
     */
    public static boolean checkPhone(String phone) {
        if (phone == null) {
            return false;
        }

        // Accepts exactly 11 digits starting with 1: "12345678901" passes, while a 10-digit string
        // or one with a space or plus sign fails; the anchors stop find from matching only part of
        // the input.
        Pattern p = Pattern.compile("^1\\d{10}$");
        Matcher m = p.matcher(phone);
        return m.find();
    }

    /**
     * 判断横竖屏
     *
     * @param activity
     */
    public static void setSDKScreen(Activity activity, int id, int landid) {
        // Reads the shared landscape flag on each call, so the orientation and the layout always
        // agree: landid with landscape, id with portrait.
        if (TwPaySetting.isLandScape) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            activity.setContentView(landid);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.setContentView(id);
        }
    }

    /**
     * Dialog设置横竖屏
     *
     * @param layoutInflater
     * @return
     */
    public static View setSDKDialogScreen(LayoutInflater layoutInflater,
                                          int id, int landid) {
        View view;
        if (TwPaySetting.isLandScape) {
            // Inflated with no parent, so the caller must attach the view, as a dialog does with
            // setContentView.
            view = layoutInflater.inflate(landid, null);
        } else {
            view = layoutInflater.inflate(id, null);
        }
        return view;
    }

    /**
     * Works like getChannelFromAssets but for any tag name: it returns the text of the last tag
     * named paramname, or null when none is found or reading fails.
     */
    public static String getValueFromAssetsByParamName(Context context,
                                                       String xmlname, String paramname) {
        String msg = null;
        try {
            InputStream is = context.getResources().getAssets().open(xmlname);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String tagName = parser.getName();
                        // A null paramname throws here at the first start tag, inside the try, so
                        // the method then returns null.
                        if (paramname.equals(tagName)) {
                            msg = parser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * 根据SIM卡运营商判断属于哪个运营商sdk
     *
     * @param context
     * @return
     */
    public static String getOperatorSign(Context context) {
        String sign = "";
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Maps the SIM operator code to one of three signs; any code not listed, an empty one
        // included, gives the empty string.
        String simOperator = tm.getSimOperator();
        if (simOperator.equals("46001")) {
            sign = "CUCC";
        } else if (simOperator.equals("46003")) {
            sign = "CTCC";
        } else if (simOperator.equals("46000") || simOperator.equals("46002")
                || simOperator.equals("46007")) {
            sign = "CMCC";
        } else {
            sign = "";
        }
        return sign;
    }

    /**
     * 获取本机号码
     *
     * @param context
     * @return
     */
    public static String getPhone(Context context) {
        // ANDROID获取本机号码
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getLine1Number();
    }
}
