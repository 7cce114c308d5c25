/*
 * Static helpers for an offline SDK that read asset files and XML tag values, show a timed
 * fullscreen splash image, keep a device id, a first-seen date and an order string in files, do
 * discount price math, and read app metadata and version codes. The file-backed methods pick
 * between two path sets by whether the SDK channel id is "1030". The shortest splash overload
 * reads its delay from the twSetting.xml asset through getValueFromAssetsByParamName, then hands
 * off to the float overload. The device-id methods pair those files with the shared-preferences
 * helpers, keyed by ANDROID_ID. The static Gson and ImageView are shared by every caller.
 */
package com.qualatec.twOfflineSdk.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Xml;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.activity.SplashDialog;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.callback.EventCode;
import com.qualatec.twOfflineSdk.callback.TwOfflineCallback;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

public class Tools {
    public static boolean isVerifyShow = false;
    public static Gson gson = null;
    /**
     * When set, both splash methods show this view instead of creating a new ImageView, so a
     * caller can supply its own view before calling them.
     */
    public static ImageView mImageView;

    /**
     * Builds the Gson once on first use; ToJson and ToObject reuse it afterwards.
     */
    public static Gson getGsonObj() {
        if (gson == null)
            gson = new Gson();
        return gson;
    }

    public static InputStream getInputStreamFromAssetsByFileName(Context context, String assetsfileName) {
        // 打开assets目录下的某个文件。
        if (context == null || !StringUtils.isStrValid(assetsfileName))
            LogUtils.e("getInputStreamFromAssetsByFileName方法参数不正确");
        // Null is returned when the asset cannot be opened. The caller owns and must close a
        // non-null stream.
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(assetsfileName);
        } catch (Exception e) {
            LogUtils.e("打开assets目录下的" + assetsfileName + "文件出错" + e.getMessage());
        }
        return inputStream;
    }

    public static String getContentFromAssetsByFileName(Context context, String assetsfileName) {
        // 打开assets目录下的某个文件，并读取文件内容
        if (context == null || !StringUtils.isStrValid(assetsfileName))
            LogUtils.e("getContentFromAssetsByFileName方法参数不正确");
        String result = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getAssets().open(assetsfileName), "UTF-8");
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            // readLine strips line terminators, so the lines are joined with no separators: an
            // asset holding "a" and "b" on two lines yields "ab".
            while ((line = bufReader.readLine()) != null) {
                result += line;
            }
            inputReader.close();
            bufReader.close();
        } catch (Exception e) {
            LogUtils.e("打开assets目录下的" + assetsfileName + "文件出错:" + e.getMessage());
        }
        return result;

    }

    public static String getValueFromAssetsByParamName(Context context, String assetsfileName, String paramName) {
        String channel = "";
        try (InputStream inputStream = context.getAssets().open(assetsfileName)) {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(inputStream, "UTF-8");
            int type = xmlPullParser.getEventType();

            // The scan does not stop at the first match, so if the tag appears more than once the
            // text of the last one wins.
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (paramName.equals(xmlPullParser.getName())) {
                            // nextText leaves the parser on the matching END_TAG, so the following
                            // next() carries on after this element.
                            channel = xmlPullParser.nextText();
                        }
                        break;
                    default:
                        break;
                }
                type = xmlPullParser.next();
            }
        } catch (Exception e) {
        }
        return channel;

    }

    /**
     * 全屏显示渠道logo闪屏，dellayTime秒后关闭并通过TwOfflineCallback回调。同时支持横竖屏显示
     */
    public static void setChanenlLogo(final Context context,
                                      final float dellayTime,
                                      final boolean isShowLandscape, //是否横屏显示渠道logo
                                      final int showLandscapeId,
                                      final int showPORTRAITId, final TwOfflineCallback callback) {
        // Casting to Activity throws for any other Context; the catch below still fires the
        // callback, so the caller is not left waiting for the splash.
        try {
            ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            final SplashDialog dialog = new SplashDialog(context);
            // A view supplied in Tools.mImageView takes priority over a new one.
            final ImageView mImageView = Tools.mImageView != null ? Tools.mImageView : new ImageView(context);
            if (isShowLandscape) {
                setBackground(context, showLandscapeId, mImageView);
            } else {
                setBackground(context, showPORTRAITId, mImageView);
            }

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            View decorView = dialog.getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(option);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            Window window = dialog.getWindow();
            // On Android 9 and later the window may draw into the display cutout along the short
            // edges, so the image fills past a notch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(lp);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            dialog.setContentView(mImageView);
            dialog.show();
            // A Handler made without a Looper binds to the calling thread's Looper, so this method
            // must run on a thread that has one, normally the main thread.
            Handler mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // The callback fires before the dialog is dismissed; both happen once, when
                    // the single delayed message arrives.
                    callback.onResponse(EventCode.SPLASH_EVENT_CODE, null);
                    dialog.dismiss();
                    LogUtils.i("TwSplash dialog dismissed");
                }
            };
            // A positive delay is taken as seconds and turned into milliseconds, while zero or a
            // negative value falls back to 1000 ms. For example, 2.5 gives 2500 ms and -1 gives
            // 1000 ms; the int cast drops fractions of a millisecond.
            int dellayInt = 1000;
            if (dellayTime != 0 && dellayTime > 0)
                dellayInt = (int) (dellayTime * 1000);
            LogUtils.i("dellayTime:" + dellayInt);
            mHandler.sendEmptyMessageDelayed(0, dellayInt);
        } catch (Exception e) {
            callback.onResponse(EventCode.SPLASH_EVENT_CODE, null);
        }
    }


    /**
     * Same flow as the float overload but with whole seconds, and it leaves out the immersive
     * system UI flags and the cutout setup. For example, 3 gives 3000 ms and 0 gives 1000 ms.
     */
    public static void setChanenlLogo(final Context context,
                                      final int dellayTime,
                                      final boolean isShowLandscape, final int showLandscapeId,
                                      final int showPORTRAITId, final TwOfflineCallback callback) {
        try {


            ((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            final SplashDialog dialog = new SplashDialog(context);
            final ImageView mImageView = Tools.mImageView != null ? Tools.mImageView : new ImageView(context);
            if (isShowLandscape) {
                setBackground(context, showLandscapeId, mImageView);
            } else {
                setBackground(context, showPORTRAITId, mImageView);
            }

            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.setContentView(mImageView);
            dialog.show();
            Handler mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    callback.onResponse(EventCode.SPLASH_EVENT_CODE, null);
                    dialog.dismiss();
                    LogUtils.i("TwSplash dialog dismissed");
                }
            };
            int dellayInt = 1000;
            if (dellayTime != 0 && dellayTime > 0)
                dellayInt = dellayTime * 1000;
            LogUtils.i("dellayTime:" + dellayInt);
            mHandler.sendEmptyMessageDelayed(0, dellayInt);
        } catch (Exception e) {
            callback.onResponse(EventCode.SPLASH_EVENT_CODE, null);
        }

    }

    /**
     * Decodes the raw resource with RGB_565, which takes 2 bytes per pixel instead of 4 for
     * ARGB_8888 but has no alpha channel, and sets it as the view's background.
     */
    private static void setBackground(final Context context, int resId, ImageView mImageView) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inScaled = true;
        opt.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(resId);
        Bitmap bmp = BitmapFactory.decodeStream(is, null, opt);
        try {
            // The stream is closed after decoding, and any close error is ignored.
            is.close();
        } catch (Exception e) {
        }
        BitmapDrawable bd = new BitmapDrawable(context.getResources(), bmp);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mImageView.setBackgroundDrawable(bd);
    }

    public static void setChanenlLogo(final Context context,
                                      final boolean isShowLandscape, //是否横屏显示渠道logo
                                      final int showLandscapeId,
                                      final int showPORTRAITId, final TwOfflineCallback callback) {
        // If the tag is missing or is not a number, parseFloat throws and the delay stays at 1
        // second.
        String delayTimeStr = Tools.getValueFromAssetsByParamName(context, "twSetting.xml", "splashTwDelayTime");
        float dellayTime = 1;
        try {
            dellayTime = Float.parseFloat(delayTimeStr);
        } catch (Exception e) {
        }
        setChanenlLogo(context, dellayTime, isShowLandscape, showLandscapeId, showPORTRAITId, callback);
    }


    public static String ToJson(Object o) {
        return getGsonObj().toJson(o);
    }

    /**
     * The result must be cast by the caller to the requested type.
     */
    public static Object ToObject(String json, Class type) {
        return getGsonObj().fromJson(json, type);
    }

    public static String getChannelFromAssets(Context context, String assetsfileName, String channelName) {
        String channel = null;
        // Unlike getValueFromAssetsByParamName, this answers null when the tag is absent or the
        // asset fails, and the last matching tag wins.
        try (InputStream inputStream = context.getResources().getAssets().open(assetsfileName)) {
            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(inputStream, "UTF-8");
            int type = xmlPullParser.getEventType();

            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (channelName.equals(xmlPullParser.getName())) {
                            channel = xmlPullParser.nextText();
                        }
                        break;
                    default:
                        break;
                }
                type = xmlPullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return channel;
    }

    /**
     * The first call stores ANDROID_ID in the channel's file, so later calls return the stored
     * value even if ANDROID_ID changes, for as long as the file can be read.
     */
    public static String genarateUUID(Context context) {
        String uuidPath = "";
        if (TwOfflineSDK.getChannelId().equals("1030")) {
            uuidPath = FilePath.HW_UUID_Path;
        } else {
            uuidPath = FilePath.UUID_Path;
        }
        String deviceId = FileUtil.readSDFile(uuidPath);
        if (deviceId == null) {
            deviceId = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
            FileUtil.writeSDFile(uuidPath, deviceId);
        }
        return deviceId;
    }

    /**
     * Same as the Context overload, but it only needs the game context from the pay config when
     * the file is absent; that context must already be set by then.
     */
    public static String genarateUUID() {
        String uuidPath = "";
        if (TwOfflineSDK.getChannelId().equals("1030")) {
            uuidPath = FilePath.HW_UUID_Path;
        } else {
            uuidPath = FilePath.UUID_Path;
        }
        String deviceId = FileUtil.readSDFile(uuidPath);
        if (deviceId == null) {
            Context context = QualatecPayConfig.getGameContext();
            deviceId = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
            FileUtil.writeSDFile(uuidPath, deviceId);
        }
        return deviceId;
    }

    public static String getAndroidId(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
    }

    /**
     * With a stored file id, that id is returned and also copied into preferences under the
     * ANDROID_ID key. Without one, an id saved earlier under that key is preferred, and otherwise
     * ANDROID_ID itself is returned. This method never writes the file.
     */
    public static String genarateDeviceIDnew(Context context) {
        String uuidPath = "";
        if (TwOfflineSDK.getChannelId().equals("1030")) {
            uuidPath = FilePath.HW_UUID_Path;
        } else {
            uuidPath = FilePath.UUID_Path;
        }
        String uuid = FileUtil.readSDFile(uuidPath);
        LogUtils.i("uuidPath:" + uuidPath);
        String Android_id = getAndroidId(context);
        if (Android_id != null)
            LogUtils.i("Android_id:" + Android_id);
        if (uuid == null) {
            if (Android_id != null) {
                String olduuid = getData(Android_id, context);
                // getData answers "" for a missing key, so the validity check is what tells a
                // saved id from no entry.
                if (StringUtils.isStrValid(olduuid)) {
                    LogUtils.i("oldUuid:" + olduuid);
                    return olduuid;
                }
            }
            LogUtils.i("new uuid:" + Android_id);
            return Android_id;
        } else {
            if (Android_id != null)
                storeData(Android_id, uuid, context);
            LogUtils.i("xxx uuid:" + uuid);
            return uuid;
        }

    }

    /**
     * The day of the first call is stored as yyyyMMdd, and later calls return that stored string
     * instead of today's date.
     */
    public static String genarateDate() {
        String datePath = "";
        if (TwOfflineSDK.getChannelId().equals("1030")) {
            datePath = FilePath.HW_DATE_Path;
        } else {
            datePath = FilePath.DATE_Path;
        }
        String date = FileUtil.readSDFile(datePath);
        if (date == null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            date = simpleDateFormat.format(curDate);
            FileUtil.writeSDFile(datePath, date);
        }
        return date;
    }

    /**
     * Answers whatever FileUtil.readSDFile gives for the channel's order file, so callers must
     * handle a missing order.
     */
    public static String getOrder() {
        String orderPath = "";
        if (TwOfflineSDK.getChannelId().equals("1030")) {
            orderPath = FilePath.HW_ORDER_PATH;
        } else {
            orderPath = FilePath.ORDER_PATH;
        }
        return FileUtil.readSDFile(orderPath);
    }

    public static void setOrder(String order) {
        String orderPath = "";
        if (TwOfflineSDK.getChannelId().equals("1030")) {
            orderPath = FilePath.HW_ORDER_PATH;
        } else {
            orderPath = FilePath.ORDER_PATH;
        }
        FileUtil.writeSDFile(orderPath, order);
    }

    /**
     * 1、selloff 为null 时不打折 2、小于1元不打折
     *
     * @param selloff   折扣百分比
     * @param roundDown 如果true，则将结果向下取整数
     */
    public static float getPriceBySellOff(float price, String selloff, boolean roundDown) {
        // selloff is an integer percent and must parse as one, or parseInt throws
        // NumberFormatException. For example, price 9.99 with "80" gives 7.992, which roundDown
        // floors to 7.0. A price under 1 or a null selloff returns the price unchanged.
        if (selloff != null && price >= 1) {
            price = price * Integer.parseInt(selloff) / 100;
            if (roundDown) {
                price = (float) Math.floor(price);
            }
        }
        return price;
    }

    /**
     * 1、payway 为null 时不打折 2、小于1元不打折,
     * 3、goodsId 在PayWay的noselloffgoods中时不打折
     *
     * @param roundDown 如果true，则将结果向下取整数
     */
    public static float getPriceByPayWay(float price, PayWay payway, String goodsId, boolean roundDown) {
        // No discount applies if payway, its selloff or its noselloffgoods list is null, if
        // goodsId is listed there, or if the price is below 1. For example, 10 with selloff "90"
        // gives 9.0.
        if (payway != null && payway.getSelloff() != null && payway.getNoselloffgoods() != null
                && !payway.getNoselloffgoods().contains(goodsId) && price >= 1) {
            price = price * Integer.parseInt(payway.getSelloff()) / 100;
            if (roundDown) {
                price = (float) Math.floor(price);
            }
        }
        return price;
    }

    /**
     * 1、payway 为null 时不打折，返回"100"
     * 2、goodsId 在PayWay的noselloffgoods中时不打折，返回"100"
     */
    public static String getSellOffByGoodsId(PayWay payway, String goodsId) {

        // The conditions match getPriceByPayWay except for the price floor, and "100" stands for
        // full price, since 100 percent leaves the price as it is.
        if (payway != null && payway.getSelloff() != null && payway.getNoselloffgoods() != null
                && !payway.getNoselloffgoods().contains(goodsId)) {
            return payway.getSelloff();
        }
        return "100";
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static void storeData(String key, String value, Context context) {
        // storeData and getData share one private preferences file. apply() commits to memory at
        // once and writes to disk asynchronously.
        SharedPreferences sharedPref = context.getSharedPreferences("qualatec", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static String getData(String key, Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("qualatec", Context.MODE_PRIVATE);
        return sharedPref.getString(key, "");
    }


    public static void setLocaleLanguage(Context context) {
        // The current language is only logged; the app locale is then always set to simplified
        // Chinese, whatever the device language is.
        String lang = context.getResources().getConfiguration().locale.getLanguage();
        LogUtils.i("language:" + lang);
        changeAppLanguage(context, Locale.SIMPLIFIED_CHINESE, true);
    }


    public static void changeAppLanguage(Context context, Locale locale, boolean persistence) {

        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();

        // From API 17 setLocale is used, which also sets the layout direction; older versions
        // assign the field directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            configuration.setLocale(locale);
        else
            configuration.locale = locale;

        // This updates the shared Resources in place, so strings looked up from it afterwards use
        // the new locale.
        resources.updateConfiguration(configuration, dm);
    }

    public static String getMetaData(String key, Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            // metaData is null when the manifest declares none, which answers null.
            return metaData == null ? null : metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int getAPPLocalVersion(Context context) {
        PackageManager pm = context.getPackageManager();

        int versionCode = 0;
        try {
            PackageInfo packg = pm.getPackageInfo(getPackageName(context), 0);
            // Uses the int versionCode field and answers 0 if the package lookup fails.
            versionCode = packg.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static int getVersionCodeFromApk(Context context, String apkPath) {
        int versionCode = 0;

        try {
            PackageManager pm = context.getPackageManager();

            PackageInfo packInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            // getPackageArchiveInfo answers null for a path it cannot parse, and the resulting
            // exception is swallowed, so the method answers 0.
            versionCode = packInfo.versionCode;

        } catch (Exception e) {

        }

        return versionCode;
    }

    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks answers only the caller's own tasks since Android 5.0, so the importance
        // of the app's own process decides.
        if (am.getRunningAppProcesses() == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            String currentPackageName = process.processName;
            // Only a process whose name equals the package name counts, which is the app's default
            // process; if none matches, the method answers false.
            if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }

        return false;
    }


}
