/*
 * Real-name verification helpers: fetching whether a verification dialog should appear, storing
 * identity data, deriving an age from an ID number, and gating payments by age. showCertification
 * downloads a per-app, per-channel config, parses it with Gson and either opens TwVerifyNoteDialog
 * or reports a negative result through CertificationCallback. Identity data is kept in two
 * SharedPreferences files. VERIFY_FILE holds status, ID number and age; VERIFY_FILE_NEW holds pi,
 * si, ID card and a timestamp. isPayAllowed reads the stored ID number, recomputes and saves the
 * age, applies single-payment limits locally and then asks a server for the month's total to apply
 * monthly limits. Getters swallow exceptions and fall back to "", false, 0L or 100.
 */
package com.qualatec.twOfflineSdk.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.bean.CertificationBean;
import com.qualatec.twOfflineSdk.callback.CertificationCallback;
import com.qualatec.twOfflineSdk.callback.HttpTaskCallback;
import com.qualatec.twOfflineSdk.callback.PayAllowedCallback;
import com.qualatec.twOfflineSdk.net.HttpAsyncTaskUtil;
import com.qualatec.twOfflineSdk.net.RequestConstant;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;
import com.qualatec.twOfflineSdk.ui.TwVerifyNoteDialog;

import java.util.Calendar;
import java.util.UUID;

/**
 * 实名认证工具方法
 */
public class CertificationUtil {

    /**
     * Keys of the first preferences file, read and written by saveVerify, saveVerifyNumber,
     * getVerifyNumber, saveAge, getAge and isVerify.
     */
    private static final String VERIFY_FILE = "VERIFY_FILE";
    private static final String VERIFY_NAME = "VERIFY_NAME";
    private static final String VERIFY_NUMBER = "VERIFY_NUMBER";
    private static final String VERIFY_AGE = "VERIFY_AGE";
    private static final String VERIFY_STATUS = "VERIFY_STATUS";

    /**
     * Keys of the second preferences file, used by saveMsg and the pi, si, idCard and time
     * accessors.
     */
    private static final String VERIFY_FILE_NEW = "VERIFY_FILE_NEW";
    private static final String VERIFY_PI = "VERIFY_PI";
    private static final String VERIFY_SI = "VERIFY_SI";
    private static final String VERIFY_IDCARD = "VERIFY_IDCARD";
    private static final String VERIFY_TIME = "VERIFY_TIME";


    public static int isTheadRun = 0;

    public static boolean isVerifyShow = false;


    /**
     * 展示身份证窗口
     *
     * @param context
     * @param callback
     * @param isOnlyRemind
     */
    public static void showCertification(final Activity context, final CertificationCallback callback, boolean isOnlyRemind, final TwOfflineSDKImpl twSdkImlp) {
        // The isOnlyRemind argument does not take part in this method; the dialog's behavior comes
        // only from the downloaded config.
        LogUtils.i("是否展示身份证窗口请求：");
        // The URL path is built from the configured application id and channel id, so each app and
        // channel pair gets its own config file.
        StringBuilder sb = new StringBuilder();
        sb.append("http://files.vendor.example/newcertification/").append(QualatecPayConfig.getPayConfig().getApplicationId()).append("/").append(QualatecPayConfig.getPayConfig().getChannelsId()).append(".txt");
        String url = sb.toString();
        LogUtils.i("获取是否展示身份证窗口url:" + url);
        HttpAsyncTaskUtil.doRequest(RequestConstant.VERIFY_FLAG, url, new HttpTaskCallback() {
            @Override
            public void responseData(String returnObject) {
                // An invalid or empty reply ends the flow with verifyFinished(false, false) and no
                // dialog, so the caller still gets exactly one answer.
                if (!StringUtils.isStrValid(returnObject)) {
                    callback.verifyFinished(false, false);
                    LogUtils.i("获取是否展示身份证窗口 returnObject is null");
                    return;
                }
                LogUtils.i("获取是否展示身份证窗口:" + returnObject);
                try {
                    Gson gson = new Gson();
                    CertificationBean bean = gson.fromJson(returnObject, CertificationBean.class);
                    // A show value of 1 opens the dialog; a must value of 1 is passed on as the
                    // flag that makes entering an ID number required.
                    if (bean.show == 1) {
                        LogUtils.i("展示身份证窗口：");
                        boolean idRemind = (bean.must == 1);//必须输入身份证号码
                        TwVerifyNoteDialog.getTwVerifyNoteDialog(context).queryAuthentication(idRemind, callback, twSdkImlp);
                    } else {
                        callback.verifyFinished(false, false);
                    }
                } catch (Exception e) {
                    // JSON parse failures, or a null bean, land here and report the same negative
                    // result as a hidden dialog.
                    LogUtils.i("展示身份证窗口error：" + e.getMessage());
                    e.printStackTrace();
                    callback.verifyFinished(false, false);
                }
            }
        });
    }

    public static void openCertification(final Activity context, final CertificationCallback callback) {
    }

    /**
     * 保存实名认证的状态
     *
     * @param context
     * @param isVerify
     */
    public static void saveVerify(Context context, boolean isVerify) {
        // commit writes to disk synchronously, so the status is stored before the method returns.
        SharedPreferences preferences = context.getSharedPreferences(
                VERIFY_FILE, Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putBoolean(VERIFY_STATUS, isVerify);
        editor.commit();
        LogUtils.i("保存实名认证的状态!" + isVerify);
    }

    /**
     * Writes all four keys of the second file in one editor, so they are saved together; apply
     * writes them asynchronously.
     */
    public static void saveMsg(Context context,  String pi,String idCard,String si,long time){
        SharedPreferences preferences = context.getSharedPreferences(
                VERIFY_FILE_NEW, Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putString(VERIFY_PI,pi);
        editor.putString(VERIFY_IDCARD,idCard);
        editor.putString(VERIFY_SI,si);
        editor.putLong(VERIFY_TIME,time);
        editor.apply();
        LogUtils.i("保存信息!完成");
    }

    /**
     * 保存实名认证时的身份证号
     *
     * @param context
     * @param number
     */
    public static void saveVerifyNumber(Context context, String number) {
        // This stored number is what isPayAllowed later reads to work out the user's age.
        SharedPreferences preferences = context.getSharedPreferences(
                VERIFY_FILE, Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putString(VERIFY_NUMBER, number);
        editor.commit();
        LogUtils.i("保存实名认证的号码!" + number);
    }
    public static String getVerifyNumber(Context context){
        // Yields "" when the key is missing or any exception occurs, never null.
        String result = "";
        try{
            SharedPreferences preferences = context.getSharedPreferences(
                    VERIFY_FILE, Context.MODE_PRIVATE);
            String number = preferences.getString(VERIFY_NUMBER, "");
            result = number;
        }catch(Exception e){
        }
        return result;
    }
    /**
     * Unlike the commit-based setters, this one uses apply, so the write happens in the
     * background.
     */
    public static void saveVerifyPi(Context context, String pi) {
        SharedPreferences preferences = context.getSharedPreferences(VERIFY_FILE_NEW, Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putString(VERIFY_PI, pi);
        editor.apply();
        LogUtils.i("保存实名认证的号码!" + pi);
    }

    public static String getVerifyPi(Context context){
        // Returns "" when nothing is stored, which sendToServerMsg relies on.
        String result = "";
        try{
            SharedPreferences preferences = context.getSharedPreferences(VERIFY_FILE_NEW, Context.MODE_PRIVATE);
            String pi = preferences.getString(VERIFY_PI, "");
            result = pi;
            LogUtils.i("get Pi的号码!" + pi);
        }catch(Exception e){
        }
        return result;
    }

    public static void saveVerifyIdCard(Context context, String cid){
        // Stored in the second file, separate from VERIFY_NUMBER in the first file, which
        // isPayAllowed reads.
        SharedPreferences preferences = context.getSharedPreferences(VERIFY_FILE_NEW, Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putString(VERIFY_IDCARD, cid);
        editor.commit();
        LogUtils.i("保存实名认证的号码!" + cid);
    }
    public static String getVerifyIdCard(Context context){
        String result = "";
        try{
            SharedPreferences preferences = context.getSharedPreferences(VERIFY_FILE_NEW, Context.MODE_PRIVATE);
            String cId = preferences.getString(VERIFY_IDCARD, "");
            result = cId;
            LogUtils.i("get cid的号码!" + cId);
        }catch(Exception e){
        }
        return result;
    }

    public static void saveVerifySi(Context context, String si) {
        SharedPreferences preferences = context.getSharedPreferences(VERIFY_FILE_NEW, Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putString(VERIFY_SI, si);
        editor.commit();
        LogUtils.i("保存实名认证的号码!" + si);
    }

    public static String getVerifySi(Context context){
        String result = "";
        try{
            SharedPreferences preferences = context.getSharedPreferences(VERIFY_FILE_NEW, Context.MODE_PRIVATE);
            String si = preferences.getString(VERIFY_SI, "");
            result = si;
            LogUtils.i("get Si的号码!" + si);
        }catch(Exception e){
        }
        return result;
    }

    /**
     * ti is unboxed for putLong, so a null argument throws NullPointerException.
     */
    public static void saveVerifyTime(Context context, Long ti) {
        SharedPreferences preferences = context.getSharedPreferences(VERIFY_FILE_NEW, Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putLong(VERIFY_TIME, ti);
        editor.commit();
        LogUtils.i("保存实名认证的号码!" + ti);
    }
    public static Long getVerifyTime(Context context){
        Long result = 0L;
        try{
            // Unlike the other readers, this opens the file with MODE_MULTI_PROCESS. On platforms
            // that honor that flag, the file is reloaded from disk on this call.
            SharedPreferences preferences = context.getSharedPreferences(VERIFY_FILE_NEW, Context.MODE_MULTI_PROCESS);
            Long time = preferences.getLong(VERIFY_TIME, 0L);
            result = time;
            LogUtils.i("get Time的号码!" + time);
        }catch(Exception e){
        }
        return result;
    }
    /**
     * 保存实名认证时的年龄
     *
     * @param context
     * @param age
     */
    public static void saveAge(Context context, int age) {
        // Written by isPayAllowed each time a valid ID number is stored, and read back right after
        // through getAge.
        SharedPreferences preferences = context.getSharedPreferences(
                VERIFY_FILE, Context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.putInt(VERIFY_AGE, age);
        editor.commit();
        LogUtils.i("保存实名认证的年龄!" + age);
    }

    /**
     * 获取实名认证时的年龄 默认100
     *
     * @param context
     * @return
     */
    public static int getAge(Context context) {
        // A default of 100 means a missing age counts as an adult in isPayAllowed.
        int age = 100;
        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    VERIFY_FILE, Context.MODE_PRIVATE);
            age = preferences.getInt(VERIFY_AGE, 100);
        } catch (Exception e) {

        }
        return age;
    }

    /**
     * 判断是否实名认证过
     *
     * @param context
     * @return
     */
    public static boolean isVerify(Context context) {
        boolean result = false;
        try {
            SharedPreferences preferences = context.getSharedPreferences(
                    VERIFY_FILE, Context.MODE_PRIVATE);
            result = preferences.getBoolean(VERIFY_STATUS, false);
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * 判断是否为未成年人
     *
     * @param cardno
     * @return
     */
    public static boolean isYoung(String cardno) {
        // A null cardno throws from length() in getAgeByCertificateNo, outside its try, and ends
        // here as false. Malformed numbers instead come back as 100 and also give false.
        try {
            int year = getAgeByCertificateNo(cardno);
            LogUtils.i("用户年龄是：" + year);
            return year < 18;
        } catch (Exception e) {
        }
        return false;
    }

    public static int getAgeByCertificateNo(String certificateNo) {
        // A 15-character number carries a two-digit year; every other length is read as the
        // 18-character layout with a four-digit year.
        int cardLen = 2;
        if (certificateNo.length() == 15) {
            cardLen = 2;
        } else {
            cardLen = 4;
        }
        int ageNum = -1;
        try {
            // Builds "yyyy-MM-dd" from the digits: for 15 characters it uses positions 6-7 with
            // "19" in front, then 8-9 and 10-11. Otherwise it uses positions 6-9, 10-11 and 12-13.
            String date = (cardLen == 2 ? "19" : "")
                    + certificateNo.substring(6, 6 + cardLen).toString() + "-"
                    + certificateNo.substring(6 + cardLen, 8 + cardLen) + "-"
                    + certificateNo.substring(8 + cardLen, 10 + cardLen);
            Calendar cal = Calendar.getInstance();
            Calendar birth = Calendar.getInstance();
            // The month has 1 subtracted because Calendar months are zero-based.
            birth.set(Integer.parseInt(date.substring(0, date.indexOf("-"))),
                    Integer.parseInt(date.substring(date.indexOf("-") + 1,
                            date.lastIndexOf("-"))) - 1,
                    Integer.parseInt(date.substring(date.lastIndexOf("-") + 1,
                            date.length())));
            // First the plain difference in years; it overcounts by one when this year's birthday
            // has not yet come.
            int age = cal.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            // Moves the birthday into the current year; if today is still before it, one year is
            // taken off. For example, a difference of 14 with the birthday still ahead gives 13.
            birth.set(cal.get(Calendar.YEAR), Integer.parseInt(date.substring(
                    date.indexOf("-") + 1, date.lastIndexOf("-"))) - 1,
                    Integer.parseInt(date.substring(date.lastIndexOf("-") + 1,
                            date.length())));
            int isadd = cal.before(birth) ? 1 : 0;
            ageNum = age - isadd;
        } catch (Exception e) {
            // Any short string or non-digit in the date slices yields 100, which every age check
            // here treats as an adult.
            ageNum = 100;
        }
        return ageNum;

    }

    /**
     * 根据 身份证的号码算出当前身份证持有者的年龄
     *
     * @param idCard
     * @return
     */
    public Integer getPersonAgeFromIdCard(String idCard) {
        // Assumes the 18-character layout and has no try, so a shorter or non-numeric idCard
        // throws to the caller.
        Integer birth_year = Integer.parseInt(idCard.substring(6, 10));
        Integer birth_month = Integer.parseInt(idCard.substring(10, 12));
        Integer birth_day = Integer.parseInt(idCard.substring(12, 14));

        // 得到当前时间的年、月、日
        Calendar cal = Calendar.getInstance();
        Integer year = cal.get(Calendar.YEAR);
        Integer month = cal.get(Calendar.MONTH) + 1;
        Integer day = cal.get(Calendar.DATE);

        Integer age = year - birth_year;
        Integer month_age = month - birth_month;
        Integer day_age = day - birth_day;

        Integer age_num = 0;// 计算去除本月剩余时间相应的年的时间的大小

        // Born in the current year gives 0 whatever the month and day.
        if (age == 0) {
            // 当前用户还在出生的那年
            age_num = 0;
            // 不是当年
        } else {
            // A birth month later than the current month means the birthday is still ahead, so one
            // year is taken off. The same happens for the same month when the birth day is later,
            // for example month_age 0 and day_age -5.
            if (month_age < 0) {
                age_num = age - 1;
                // 月未到
            } else {
                // 月份相等 日还没到达 算去除本月剩余时间的大小
                if (month_age == 0 && day_age < 0) {
                    age_num = age - 1;
                } else {
                    age_num = age;
                }
            }
        }
        return age_num;
    }


    /**
     * 判断是否能支付
     *
     * @return
     */
    public static void isPayAllowed(final Context context, final float money, final PayAllowedCallback callback) {


        // These channel ids skip every age check and are allowed at once.
        if (TwOfflineSDK.getChannelId().equals("22") || TwOfflineSDK.getChannelId().equals("1030") ||
                TwOfflineSDK.getChannelId().equals("1027") || TwOfflineSDK.getChannelId().equals("1013") ||
                TwOfflineSDK.getChannelId().equals("16") || TwOfflineSDK.getChannelId().equals("23") ||
                TwOfflineSDK.getChannelId().equals("24") || TwOfflineSDK.getChannelId().equals("25") ||
                TwOfflineSDK.getChannelId().equals("59") || TwOfflineSDK.getChannelId().equals("78") ||
                TwOfflineSDK.getChannelId().equals("89") || TwOfflineSDK.getChannelId().equals("102") ||
                TwOfflineSDK.getChannelId().equals("106") || TwOfflineSDK.getChannelId().equals("187") ||
                TwOfflineSDK.getChannelId().equals("132") || TwOfflineSDK.getChannelId().equals("260") ||
                TwOfflineSDK.getChannelId().equals("1017")) {
            callback.payAllowed(true);
        } else {
            try {

                // The ID number and user id both come from local storage; neither is taken as an
                // argument.
                final String certificateNo = CertificationUtil.getVerifyNumber(context);
                final String userId = Tools.getData("userid", context);
                LogUtils.i("money:" + money);
                LogUtils.i("certificateNo:" + certificateNo);
                LogUtils.i("userId:" + userId);
                // Recomputes the age from the stored number and saves it, so getAge below reflects
                // the current number. Without a number, a previously saved age or the default 100
                // is used.
                if (StringUtils.isStrValid(certificateNo)) {
                    LogUtils.i("certificateNo isStrValid:" + certificateNo);
                    CertificationUtil.saveAge(context, CertificationUtil.getAgeByCertificateNo(certificateNo));
                }

                int age = CertificationUtil.getAge(context);
                LogUtils.i("age0 :" + age);
                // A stored age of 0 is treated as 99, an adult.
                if (age == 0) {
                    age = 99;
                }
                LogUtils.i("age :" + age);
                // Without a valid user id, payment is allowed whatever the age.
                if (StringUtils.isStrValid(userId)) {
                    LogUtils.i("isPayAllowed age:" + age);
                    // Under 8 is refused for any amount. context must be an Activity, since it is
                    // cast for runOnUiThread so the Toast shows on the UI thread.
                    if (age < 8) {//不满8周岁
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, "未满8周岁的用户，不允许付费！", Toast.LENGTH_LONG).show();
                            }
                        });
                        callback.payAllowed(false);
                        return;
                    } else if (age >= 8 && age < 16) {//8周岁以上未满16周岁
                        if (money > 50f) {
                            callback.payAllowed(false);
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, "8周岁以上未满16周岁的用户，单笔充值不得超过50元人民币！", Toast.LENGTH_LONG).show();
                                }
                            });
                            return;
                        }
                    } else if (age >= 16 && age < 18) {//16周岁以上未满18周岁
                        if (money > 100f) {
                            callback.payAllowed(false);
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, "16周岁以上未满18周岁的用户，单笔不能超过100元人民币！", Toast.LENGTH_LONG).show();
                                }
                            });
                            return;
                        }
                    }
                } else {
                    LogUtils.w("certificateNo or userid is wrong!");
                    callback.payAllowed(true);
                    return;
                }
                // Reached by adults and by minors within the single-payment limit; both go on to
                // the monthly total query.
                StringBuilder sb = new StringBuilder();
                sb.append("https://api.vendor.example/ad-aggregation-api/pvz/querrypay?identityCard=").append(certificateNo);
                sb.append("&userId=").append(userId);
                String url = sb.toString();
                // The log masks the ID number inside the URL.
                LogUtils.i("查询用户月累积金额url:" + url.replace(certificateNo, StringUtils.maskIdCard(certificateNo)));
                final int finalAge = age;
                // The result arrives later in responseData, so isPayAllowed returns before the
                // callback fires on this path.
                HttpAsyncTaskUtil.doRequest(14, url, new HttpTaskCallback() {
                    @Override
                    public void responseData(String returnObject) {
                        if (StringUtils.isStrValid(returnObject)) {
                            try {
                                // The reply is expected to be a bare number, the amount already
                                // paid this month.
                                float monthTotal = Float.parseFloat(returnObject);
                                LogUtils.i("用户此月累积付费金额为:" + monthTotal);
                                if (finalAge >= 8 && finalAge < 16) {//8周岁以上未满16周岁
                                    // For example, age 12 paying 30 with 180 already paid gives
                                    // 210, which is over 200, so the payment is refused.
                                    if (money + monthTotal > 200f) {
                                        callback.payAllowed(false);
                                        ((Activity) context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(context, "8周岁以上未满16周岁的用户，每月累积不能超过200元人民币！", Toast.LENGTH_LONG).show();
                                            }
                                        });
                                        return;
                                    }
                                } else if (finalAge >= 16 && finalAge < 18) {//16周岁以上未满18周岁
                                    // Age 16 to 17: a monthly cap of 400 including the current
                                    // payment.
                                    if (money + monthTotal > 400f) {
                                        callback.payAllowed(false);
                                        ((Activity) context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(context, "16周岁以上未满18周岁的用户，每月累积不能超过400元人民币！", Toast.LENGTH_LONG).show();
                                            }
                                        });
                                        return;
                                    }
                                }
                                // Adults, and minors under their monthly cap, end up here.
                                callback.payAllowed(true);
                            } catch (Exception e) {
                                LogUtils.w("returnObject is null" + e.getMessage());
                                // An unparseable reply allows the payment rather than blocking it.
                                callback.payAllowed(true);
                            }
                        } else {
                            LogUtils.w("returnObject is null");
                            callback.payAllowed(true);
                        }
                    }
                });

            } catch (Exception e) {
                // Any exception before the request is sent also allows the payment.
                LogUtils.w("certificateNo or userid is wrong!" + e.getMessage());
                callback.payAllowed(true);
            }
        }
    }

        /**
         * Refreshes the locally stored si value once more than 100 seconds have passed since the
         * stored time, and records the current time with it.
         */
        public static void sendToServerMsg(Activity activity){
            final String pi = getVerifyPi(activity);
            LogUtils.i("pi values is:" + pi);
            // getVerifyPi returns "" rather than null when nothing is stored, so this check passes
            // then too.
            if(pi != null){
                long time = getVerifyTime(activity);
                long current = System.currentTimeMillis();
                // 100 * 1000 ms is 100 seconds. With no stored time, getVerifyTime returns 0, so
                // the first call always refreshes.
                if((current - time) > 100 * 1000){
                    UUID uuid = UUID.randomUUID();
                    // The 36-character UUID string loses its four dashes, leaving 32 hex
                    // characters.
                    String si = uuid.toString().replaceAll("-", "");
                    saveVerifySi(activity, si);
                    saveVerifyTime(activity,current);
                }
            }
        }

}
