/*
 * Static entry point that sends a game's ad requests (video, interstitial, splash and native) to
 * platform adapters chosen by a remote config. initGame fills GameConstant from an assets XML
 * file, waits for VersionManager to sync, then requests an A/B test config. That response triggers
 * getSdkList, which decrypts the ad config saved in SharedPreferences into mag, loads one adapter
 * per registered dsp id by reflection into sdkList, and lets PositionManager build the position
 * map. The show calls look a position up by its id string, gate it by weekday and display rate
 * (some also by time window and cooldown flags), and hand it to the adapter whose game type equals
 * the position's dsp id; video, interstitial and native requests try the position's dsp_params
 * group before the adapter's plain path. Exposures start cooldowns through setDisplayTime, and all
 * state sits in static fields shared by every caller.
 */
package com.qualatec.twgame.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qualatec.twgame.Param.GameConstant;
import com.qualatec.twgame.Param.GameSetting;
import com.qualatec.twgame.Param.PositionManager;
import com.qualatec.twgame.Param.SyncTwgameCallback;
import com.qualatec.twgame.Param.UploadLogs;
import com.qualatec.twgame.Param.VersionManager;
import com.qualatec.twgame.bean.AbTestResponseVo;
import com.qualatec.twgame.bean.AggregationAdvertisingConfig;
import com.qualatec.twgame.bean.DspParamVo;
import com.qualatec.twgame.bean.DspVo;
import com.qualatec.twgame.bean.Dsp_params;
import com.qualatec.twgame.bean.NativeData;
import com.qualatec.twgame.bean.PositionVo;
import com.qualatec.twgame.bean.Psets;
import com.qualatec.twgame.callback.ADTypeCallback;
import com.qualatec.twgame.callback.BannerCallback;
import com.qualatec.twgame.callback.GroupCallback;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.NativeCallback;
import com.qualatec.twgame.callback.NativeViewCallback;
import com.qualatec.twgame.callback.QueryMediaStateCallback;
import com.qualatec.twgame.callback.ScreenCallback;
import com.qualatec.twgame.callback.SplashCallback;
import com.qualatec.twgame.net.HttpAsyncTaskUtil;
import com.qualatec.twgame.net.HttpTaskCallback;
import com.qualatec.twgame.net.RequestConstant;
import com.qualatec.twgame.tools.LogUtils;
import com.qualatec.twgame.tools.SDKConfig;
import com.qualatec.twgame.tools.StringEncryptUtil;
import com.qualatec.twgame.tools.StringUtils;
import com.qualatec.twgame.tools.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 游戏sdk接口的实现
 */
public class TwGameSDKImpl {
    /**
     * Set by initGame and used for every toast, runOnUiThread call, progress dialog and log upload
     * in this class, so initGame must run before any other entry point.
     */
    public static Activity mContext;
    /**
     * Adapters built by getSdkList, at most one per dsp id; stays null until the A/B test response
     * arrives. getSdkList assigns a fresh list before it sets mag, so whenever mag is non-null
     * this list is non-null too.
     */
    private static List<ITwGameSDKBase> sdkList;
    private static GameSetting gameSetting = new GameSetting();
    /**
     * Assigned only when a native result parses with NATIVEDATA_CODE_TRUE. The two-argument
     * onClickNativeAD and onExposuredNativeAD read it instead of taking a position, and it holds 0
     * until the first success.
     */
    private static int cur_nativePostion;  //当前加载原生广告位
    /**
     * Parsed ad config from getSdkList; the show methods treat a null value the same as a day
     * outside the configured weekdays.
     */
    public static AggregationAdvertisingConfig mag;
    /**
     * Last parsed A/B test response; a later response that fails to parse leaves the previous
     * value in place, because the assignment never completes.
     */
    public static AbTestResponseVo abTestVo;


    /**
     * 初始化接口
     */
    public static void initGame(final Activity activity, final String userId) {
        // mContext must be assigned first: getAbtestParams and the adapter init inside getSdkList
        // read the static field rather than the activity parameter.
        mContext = activity;
        LogUtils.i("initGame 接口 userId:" + userId);
        Tools.showToast(activity, "initGame接口 userId:" + userId);
        // initData fills AppId, CId and SdkVerno, which the A/B request parameters and the
        // SharedPreferences key in getAdData both read, so it has to come before the request.
        initData(activity, userId);
        // getAbtest starts only from syncFinished. If that callback never fires, mag and sdkList
        // stay null, queryMediaState answers false and the show methods fail at their first gate.
        VersionManager.getVersion(activity, new SyncTwgameCallback() {
            @Override
            public void syncFinished() {
                getAbtest(userId, activity);
            }
        });
    }

    public static boolean isFirstShowScreen = true;
    /**
     * Guard against overlapping interstitial requests. showScreenView sets it at entry, and every
     * failure path and every interstitial callback clears it, so it only covers the span until the
     * first callback arrives.
     */
    public static boolean isScreenShow = false;
    /**
     * Global cooldown: while true, every position that checks it is refused, whatever its group.
     * setDisplayTime sets it on each exposure and a delayed task clears it after showTime.
     */
    private static boolean isTimeShow = false;
    /**
     * Global cooldown length in milliseconds; replaced on each exposure by the config default time
     * in seconds times 1000, and left unchanged when that value is missing or not a number.
     */
    public static long showTime = 10 * 1000;
    /**
     * Group cooldown length in milliseconds, replaced from the exposed position's display time in
     * seconds; a value of "30" becomes 30000.
     */
    public static long psetShowTime = 10 * 1000;
    /**
     * Group cooldown flags keyed by the position's Psets object. A true entry refuses every
     * position whose Psets is equal to it under Psets.equals and hashCode.
     */
    private static Map<Psets, Boolean> showMap = new HashMap<>();
    public static Map<String, String> bannerMap = new HashMap<>();


    private static void getAbtest(final String userId, final Activity activity) {
        // The HTTP reply is handled asynchronously in responseData; nothing after this call in
        // getAbtest waits for it.
        HttpAsyncTaskUtil.doRequest(RequestConstant.GET_ABTEST_INFO, getAbtestParams(userId), new HttpTaskCallback() {
            @Override
            public void responseData(String resultStr) {
                LogUtils.i(resultStr);
                try {
                    // Gson returns null for an empty body and throws for malformed JSON; both
                    // cases end at the null check below unless an earlier response already set
                    // abTestVo.
                    abTestVo = new Gson().fromJson(resultStr, AbTestResponseVo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.w("abtest解析失败");
                }

                // Without an A/B config, the adapters and positions are not built at all, so a
                // failed request leaves the SDK without ads until getAbtest runs again.
                if (abTestVo == null) {
                    LogUtils.w("abtest配置获取失败");
                    return;
                }
                LogUtils.i("abtest配置获取成功 code：" + abTestVo.getCode());
                // getSdkList also assigns sdkList itself and replaces any earlier list, so
                // repeated responses rebuild the adapters and call their init again.
                sdkList = getSdkList(activity);

                // mag is null here when the stored ad data was empty or could not be parsed; the
                // position map is then not rebuilt and lookups see whatever PositionManager held
                // before.
                if (mag != null && abTestVo != null) {
                    //加工广告配置信息
                    PositionManager.parsePosition(mag, abTestVo);
                    PositionManager.getPositionVoMap();
                    LogUtils.i("parsePosition成功");
                } else {
                    LogUtils.w("mag is null or abTestVo is null  ");
                }
            }
        });
    }

    /**
     * Builds the form parameters for the A/B request, signed with VersionManager.md5Key, so it
     * must run after the version sync and after initData.
     */
    private static Map<String, String> getAbtestParams(String userId) {
        LogUtils.i("getAbtestParams userID:" + userId);
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("appid", GameConstant.AppId);
        params.put("channelid", GameConstant.CId);
        params.put("sdkver", GameConstant.SdkVerno);
        String gameVer = Tools.getVerName(mContext);
        params.put("gameVer", gameVer);
        // The signed text joins the values with no separator in the order userId, AppId, CId,
        // SdkVerno, game version; userId "u1", AppId "a", CId "c", SdkVerno "1" and version "2.0"
        // give "u1ac12.0". Changing any value or the order changes the sign.
        String str = userId + GameConstant.AppId + GameConstant.CId + GameConstant.SdkVerno + gameVer;
        LogUtils.i("getAbtestParams str:" + str);
        String sign = StringEncryptUtil.createMd5Sign(VersionManager.md5Key, str);
        params.put("sign", sign);
        return params;
    }

    /**
     * Copies the settings file from assets plus device values into the static GameConstant fields
     * that later requests, log uploads and storage keys read.
     */
    private static void initData(Activity activity, String userId) {
        //从TwGameSetting.xml获取配置
        String twAppId = Tools.getValueFromAssetsByParamName(activity, "TwGameSetting.xml", "TwAppId");
        String twChannelId = Tools.getValueFromAssetsByParamName(activity, "TwGameSetting.xml", "TwChannelId");
        String twVersionCode = Tools.getValueFromAssetsByParamName(activity, "TwGameSetting.xml", "TwVersion");
        String sdkverno = Tools.getValueFromAssetsByParamName(activity, "TwGameSetting.xml", "SdkVerno");
        String type = Tools.getValueFromAssetsByParamName(activity, "TwGameSetting.xml", "Type");
        String devId = Tools.getValueFromAssetsByParamName(activity, "TwGameSetting.xml", "DevId");
        String adpid = Tools.getValueFromAssetsByParamName(activity, "TwGameSetting.xml", "AdpId");
        String debugMode = Tools.getValueFromAssetsByParamName(activity, "TwGameSetting.xml", "Debug");

        GameConstant.SdkVerno = sdkverno;
        GameConstant.TwVersionCode = twVersionCode;
        GameConstant.Type = type;
        GameConstant.DevId = devId;
        // TId comes from the device rather than from the settings file, so it is the same for
        // every game on the device.
        GameConstant.TId = Tools.getAndroidId(activity);
        GameConstant.AdpId = adpid;

        GameConstant.AppId = twAppId;
        GameConstant.CId = twChannelId;
        GameConstant.Mobileoper = Tools.getOperatorSign(activity);
        GameConstant.AreaCode = Tools.getProvinceSign(activity);
        // An invalid userId leaves GameConstant's user id as it was, yet the raw value is still
        // stored under "userid" below.
        if (StringUtils.isStrValid(userId)) {
            GameConstant.setUserId(userId);
        }

        // Debug mode is on only for the exact text "true"; "True", "1" or any other value turn it
        // off.
        GameConstant.setDebugMode(debugMode.equals("true"));

        // Stores the userId exactly as passed, even when it failed the validity check above.
        Tools.storeData("userid", userId, activity);

        LogUtils.i("initData:" +
                "\nSdkverno:" + sdkverno + ",TwVersionCode:" + twVersionCode + ",type:" + type
                + ",DevId:" + devId
                + ",AdpId:" + adpid + ",AppId:" + twAppId
                + ",twChannelId:" + twChannelId + ",TId:" + GameConstant.TId
                + ",Mobileoper:" + GameConstant.Mobileoper + ",AreaCode:" + GameConstant.AreaCode
                + ",userId:" + GameConstant.getUserId() + ",debugMode:" + (GameConstant.isDebugMode() == true ? "true" : "false"));
    }


    /**
     * Turns the encrypted config saved in SharedPreferences into mag and an adapter list; an empty
     * or missing entry yields an empty list, not null.
     */
    private static List<ITwGameSDKBase> getSdkList(Activity activity) {
        // Assigning the field first means mag is only ever set after sdkList is non-null, which
        // the show methods rely on when they iterate sdkList after checking mag.
        sdkList = new ArrayList<ITwGameSDKBase>();
        String encryStr = getAdData(activity).trim();
        LogUtils.i("encryStr is:===" + encryStr);
        // An empty list makes queryMediaState answer false through its size check, while mag keeps
        // whatever an earlier call parsed.
        if (!StringUtils.isStrValid(encryStr)) {
            return sdkList;
        }
        // The stored value is encrypted, and decryptStr turns it into the JSON text that Gson
        // reads below.
        String str = StringEncryptUtil.decryptStr(encryStr, "12345678123456781234567812345678");
        LogUtils.i("融合sdk:readScreenData:" + str);
        try {
            if (!str.equals("")) {
                mag = new Gson().fromJson(str, AggregationAdvertisingConfig.class);
                // getDspPlatform replaces whatever dsps the JSON carried with entries derived from
                // the positions, so only dsp ids used by some position and registered in SDKConfig
                // get an adapter.
                getDspPlatform();

                Map<String, DspParamVo> map = mag.getDsps();
                //遍历dsps
                for (DspParamVo dspParamVo : map.values()) {
                    System.out.println("key = " + dspParamVo.dsp_id);
                    if (StringUtils.isStrValid(dspParamVo.getDsp_class())) {
                        try {
                            // The class needs a public no-argument constructor and must implement
                            // ITwGameSDKBase; otherwise the cast or newInstance throws and only
                            // this adapter is skipped.
                            ITwGameSDKBase mITwGameSDK = (ITwGameSDKBase) (Class.forName(dspParamVo.getDsp_class()).newInstance());
                            if (mITwGameSDK != null) {
                                // The show methods match adapters by comparing getGameType with
                                // the position's dsp id, so this value is what links a position to
                                // its adapter.
                                mITwGameSDK.setGameType(dspParamVo.getDsp_id());
                                //初始化广告平台
                                mITwGameSDK.init(mContext);
                                sdkList.add(mITwGameSDK);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A parse failure clears the stored JSON through VersionManager, and the method
            // returns whatever adapters were already added.
            VersionManager.cleanJsonStr();
            e.printStackTrace();
        }
        return sdkList;
    }

    /**
     * Rebuilds mag's dsps from the position lists: every dsp id named by a position and known to
     * SDKConfig gets one DspParamVo holding its adapter class name.
     */
    private static void getDspPlatform() {
        if (mag == null || mag.getPosition() == null || mag.getPosition().size() == 0) {
            return;
        }
        Map<String, DspParamVo> dspMap = new HashMap<>();
        // The empty map is attached before it is filled, so mag.getDsps() returns it even if no
        // dsp id has a registered class.
        mag.setDsps(dspMap);

        //遍历Map
        Iterator<List<DspVo>> itr = mag.getPosition().values().iterator();
        while (itr.hasNext()) {
            List<DspVo> dsps = itr.next();
            for (DspVo dspVo : dsps) {
                // Dsp ids with no entry in SDKConfig's class table are skipped, so positions that
                // name them find no adapter later.
                String className = SDKConfig.getClassType().get(dspVo.getDsp_id());
                if (className != null) {
                    DspParamVo dspParamVo = new DspParamVo();
                    dspParamVo.setDsp_id(dspVo.getDsp_id());
                    dspParamVo.setDsp_class(className);
                    // Keyed by dsp id, so a platform used by five positions still yields one entry
                    // and one adapter; the later put simply replaces the earlier one.
                    dspMap.put(dspVo.getDsp_id(), dspParamVo);
                }
            }
        }
    }

    /**
     * Returns the stored encrypted ad config, or "" when the context is null or nothing is stored.
     */
    public static String getAdData(Context context) {
        String NewAdData = "";
        if (context == null) {
            return NewAdData;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("GameAdVersion",
                Activity.MODE_PRIVATE);// 私有数据
        // The key includes AppId and CId, so data stored under one app and channel pair is not
        // seen after initData loads a different pair.
        NewAdData = sharedPreferences.getString("NewVersionData" + GameConstant.AppId + GameConstant.CId, "");
        return NewAdData;
    }

    /**
     * Any exception from isWeekDay, such as a null weekday string or a non-numeric entry, counts
     * as "do not show".
     */
    private static boolean isShowDay(AggregationAdvertisingConfig mag) {
        try {
            if (isWeekDay(mag.getWeekdays())) {
                LogUtils.i("在有效的日期内,展示广告!");
                return true;
            } else {
                LogUtils.i("不在规定的星期不展示!");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True when now lies between today's effTime and today's expTime, both ends included. Because
     * both use today's date, a window like "22:00:00" to "02:00:00" is never open; any exception
     * gives false.
     */
    private static boolean isShowTime(String effTime, String expTime) {
        try {
            if (System.currentTimeMillis() >=
                    getTime(getDate(effTime)) &&
                    System.currentTimeMillis() <= getTime(getDate(expTime))) {
                return true;
            } else {
                LogUtils.i("不在当天规定的时间不展示!");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Prefixes the time with today's date as yyyyMMdd; on the 5th of March the prefix ends "0305",
     * so "08:30:00" becomes "YYYY030508:30:00" for getTime.
     */
    private static String getDate(String time) {
        Calendar mycal = Calendar.getInstance();
        String year = mycal.get(Calendar.YEAR) + "";
        // Calendar months start at 0, hence the +1; single-digit months and days get a leading
        // zero so getTime can cut at fixed offsets.
        String month = ((mycal.get(Calendar.MONTH) + 1) < 10 ? "0" + (mycal.get(Calendar.MONTH) + 1) : (mycal.get(Calendar.MONTH) + 1)) + "";
        String day = (mycal.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + mycal.get(Calendar.DAY_OF_MONTH) : mycal.get(Calendar.DAY_OF_MONTH)) + "";
        String str = year + month + day + time;
        LogUtils.i("yyyyMMddHHmmss==>" + str);
        return str;
    }

    /**
     * Weekdays holds one digit or a comma list, 0 for Sunday to 6 for Saturday, and an empty
     * string allows every day.
     */
    private static boolean isWeekDay(String Weekdays) {
        Date dt = new Date();
        Calendar cd = Calendar.getInstance();
        cd.setTime(dt);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0 to 6 and
        // Wednesday becomes 3.
        int weekday = cd.get(Calendar.DAY_OF_WEEK) - 1;
        // A single character is compared directly: "3" matches only Wednesday, and a non-digit
        // throws into isShowDay's catch.
        if (Weekdays.length() == 1 && Integer.parseInt(Weekdays) == weekday) {
            return true;
        } else if (Weekdays.length() > 1) {
            // Any string longer than one character, even "10", is split on commas; "1, 2" fails,
            // because " 2" throws NumberFormatException, and the day is then refused.
            String[] weekStr = Weekdays.split(",");
            for (int i = 0; i < weekStr.length; i++) {
                if (Integer.parseInt(weekStr[i]) == weekday) {
                    return true;
                }
            }
        } else if (Weekdays.equals("")) {
            // Only the empty string reaches this branch, since every other length was handled
            // above.
            return true;
        }
        return false;
    }

    /**
     * Converts "yyyyMMdd" plus a time of the form "HH:mm:ss" to epoch milliseconds in the default
     * time zone; a ParseException yields 0.
     */
    private static long getTime(String timeStr) {
        LogUtils.i("timeStr:" + timeStr);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Characters 10 and 13 are skipped as separators, so "YYYYMMDD08:30:15" becomes
        // "YYYY-MM-DD 08:30:15". A time shorter than eight characters throws
        // StringIndexOutOfBoundsException, which is not caught here and reaches isShowTime.
        String str = timeStr.substring(0, 4) + "-" + timeStr.substring(4, 6) + "-" + timeStr.substring(6, 8) + " "
                + timeStr.substring(8, 10) + ":" + timeStr.substring(11, 13) + ":" + timeStr.substring(14, 16);
        try {
            Date date = simpleDateFormat.parse(str);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Returning 0 makes a bad effTime always satisfy the lower bound in isShowTime and a bad
        // expTime always fail the upper bound.
        return 0;
    }

    /**
     * 查询是否显示视频广告
     *
     * @param id
     * @param queryMediaStateCallback
     */
    public static void queryMediaState(int id, final QueryMediaStateCallback queryMediaStateCallback) {
        // Answers synchronously and calls the callback exactly once on every path. It checks
        // adapters, position, time window and a rate of "0", but not weekday, cooldowns or whether
        // an adapter matches the dsp.
        LogUtils.i("调用查询视频广告状态!queryMediaState:" + id);
        if (sdkList == null || sdkList.size() == 0) {
            LogUtils.i("gameSdkList == null");
            queryMediaStateCallback.isMedialState(false);
            return;
        }
        Map<String, PositionVo> posMap = PositionManager.getPositionVoMap();
        if (posMap == null) {
            LogUtils.w("广告位无效 mediaPostion：" + id);
            queryMediaStateCallback.isMedialState(false);
            return;
        }
        // The map keys are strings, so the int id is converted; 12 looks up "12".
        if (posMap.containsKey(id + "")) {

            PositionVo positionVo = posMap.get(id + "");
            // calcDsp runs before the window check, as it does in every lookup that reads the
            // position's dsp afterwards.
            PositionManager.calcDsp(positionVo);
            if (!isShowTime(positionVo.getEfftime(), positionVo.getExptime())) {
                LogUtils.i("不在有效的时间范围!");
                queryMediaStateCallback.isMedialState(false);
                return;
            }
            // Only the exact text "0" counts as closed; "0.0" or "00" report the position as open.
            if (positionVo.getRate().equals("0")) {
                LogUtils.i("广告位id:" + id + "为关闭状态!");
                queryMediaStateCallback.isMedialState(false);
            } else {
                LogUtils.i("广告位id:" + id + "为打开状态!");
                queryMediaStateCallback.isMedialState(true);
            }
        } else {
            LogUtils.w("广告位无效 mediaPostion：" + id);
            queryMediaStateCallback.isMedialState(false);
        }
    }

    /**
     * 展示视频广告
     *
     * @param mediaCallback         平台回调
     * @param mediaPostion       平台广告位
     */
    public static void showMedia(final MediaCallback mediaCallback, int mediaPostion) {
        // Runs the gates in order (config and weekday, position, group cooldown, global cooldown,
        // time window), then hops to the UI thread to pick the adapter. Each refusal calls
        // onMediaPreparedFailed once with a reason.
        LogUtils.i("调用视频广告" + mediaPostion);

        // mag is null until the A/B response has been handled, so calls made earlier fail here
        // with the "not within valid date" reason.
        if ((mag != null) && isShowDay(mag)) {

            Map<String, PositionVo> posMap = PositionManager.getPositionVoMap();

            if (posMap == null) {
                LogUtils.w("广告位无效：" + mediaPostion);
                Tools.showToast(mContext, "广告位无效：" + mediaPostion);
                mediaCallback.onMediaPreparedFailed("广告位无效");
                return;
            }
            if (posMap.containsKey(mediaPostion + "")) {

                final PositionVo positionVo = posMap.get(mediaPostion + "");
                boolean isPsetShow = false;
                // A position without Psets, or a group never exposed, leaves isPsetShow false; the
                // map holds Boolean values, so the null check avoids unboxing null.
                if(showMap != null && positionVo.getPsets() != null  && showMap.get(positionVo.getPsets()) != null) {
                    isPsetShow =  showMap.get(positionVo.getPsets());
                }

                // The group cooldown is checked before the global one, so when both are active the
                // reported interval is psetShowTime.
                if (isPsetShow) {
                    Tools.showToast(mContext, "调用时间少于" + psetShowTime / 1000 + "秒" + "isPsetShow:" + (isPsetShow ? "true" : "false"));
                    LogUtils.w("调用时间少于" + psetShowTime / 1000 + "秒");
                    mediaCallback.onMediaPreparedFailed("调用间隔时间少于" + psetShowTime / 1000 + "秒");
                    return;
                } else if (isTimeShow) {
                    Tools.showToast(mContext, "调用时间少于" + showTime / 1000 + "秒" + " isTimeShow:" + (isTimeShow ? "true" : "false"));
                    LogUtils.w("调用时间少于" + showTime / 1000 + "秒");
                    mediaCallback.onMediaPreparedFailed("调用间隔时间少于" + showTime / 1000 + "秒");
                    return;
                }

                // Both cooldown checks happen before calcDsp, so a refused request leaves the
                // position's dsp untouched.
                PositionManager.calcDsp(positionVo);
                if (!isShowTime(positionVo.getEfftime(), positionVo.getExptime())) {
                    LogUtils.i("不在有效的时间范围：" + mediaPostion);
                    Tools.showToast(mContext, "不在有效的时间范围：" + mediaPostion);
                    mediaCallback.onMediaPreparedFailed("不在有效的时间范围");
                    return;
                }
                // Adapter work and dialogs run on the UI thread; the failure callbacks below are
                // therefore delivered on the UI thread, while the earlier refusals reach the
                // caller on its own thread.
                mContext.runOnUiThread(new Runnable() {
                    public void run() {
                        // sdkList is non-null here because mag is non-null. The loop ends at the
                        // first adapter whose game type matches.
                        for (int i = 0; i < sdkList.size(); i++) {
                            final ITwGameSDKBase iTwGameSDKBase = sdkList.get(i);
                            if (iTwGameSDKBase.getGameType().equals(positionVo.getDsp().getDsp_id())) {
                                // A false from PositionManager.isShow is reported as falling
                                // outside the position's display rate, and the loop ends without
                                // trying other adapters.
                                boolean isShow = PositionManager.isShow(positionVo);
                                if (isShow) {
                                    try {
                                        Tools.showToast(mContext, "调用视频广告 平台广告位id:" + positionVo.getDsp().getDsp_param());
                                        // The dialog is stopped by the first exposure, failure,
                                        // click or close callback from whichever path ends up
                                        // showing the ad.
                                        Tools.startProgressDialog(mContext, 15);
                                        // The request log entry is sent before loading starts;
                                        // the callbacks send exposure, click, reward and close.
                                        UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(),
                                                UploadLogs.EVENTTYPE_REQUEST, positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
                                        //加载视频广告
                                        showMediaByGroup(iTwGameSDKBase, positionVo, mediaCallback, new GroupCallback() {
                                            @Override
                                            public void onGroupCallback(boolean isShow) {
                                                //isShow为true表示该广告位组已经显示过广告了，不再显示其他广告了
                                                if (isShow) {
                                                    LogUtils.i("广告位组中已经有广告展示过了");
                                                } else {
                                                    LogUtils.i("没有过广告!");
                                                    // The group path reported nothing shown, so the
                                                    // adapter's plain video path runs next. It reuses
                                                    // the PositionVo whose dsp_param the group step may
                                                    // have overwritten.
                                                    showMedia(iTwGameSDKBase, positionVo, mediaCallback);
                                                }
                                            }
                                        }, 0);
                                    } catch (Exception e) {
                                        LogUtils.w("视频展示异常:" + e.getMessage());
                                        mediaCallback.onMediaPreparedFailed("视频展示异常:" + e.getMessage());
                                    }
                                    // Returning here means only one adapter handles a request,
                                    // even if a later entry has the same game type.
                                    return;
                                } else {
                                    Tools.showToast(mContext, "不在展示的概率内!id:" + mediaPostion + " 当前展示概率：" + positionVo.getRate() + "%");
                                    LogUtils.i("不在展示的概率内!");
                                    mediaCallback.onMediaPreparedFailed("不在展示的概率内");
                                    return;
                                }
                            } else {
                                LogUtils.i("广告位无效!id:" + mediaPostion + " i:" + i + " sdkList.size():" + sdkList.size());
                                Tools.showToast(mContext, "广告位无效!id:" + mediaPostion);
                                // With sdkList order A, B, C and a match on C, A and B only toast;
                                // with no match at all, only C's turn reports the failure.
                                if (i == sdkList.size() - 1) {
                                    mediaCallback.onMediaPreparedFailed("广告位无效");
                                }
                            }
                        }
                    }
                });
            } else {
                LogUtils.w("广告位无效：" + mediaPostion);
                Tools.showToast(mContext, "广告位无效：" + mediaPostion);
                mediaCallback.onMediaPreparedFailed("广告位无效");
            }
        } else {
            LogUtils.w("不在有效的日期内：" + mediaPostion);
            Tools.showToast(mContext, "不在有效的日期内：" + mediaPostion);
            mediaCallback.onMediaPreparedFailed("不在有效的日期内");
        }
    }


    /**
     * show banner广告
     * @param bannerCallback
     * @param bannerPosition
     */
    public static void showBanner(final BannerCallback bannerCallback, final int bannerPosition, final int gravity, final boolean isCenterHorizontal, final int marginLeft) {
        
    }

    /**
     * 不想展示时候调用接口，主要针对刷新的广告
     *
     * @param bannerPosition
     */
    public static void hideBanner(int bannerPosition) {
        LogUtils.i("隐藏banner广告!bannerPosition:" + bannerPosition);
    }


    /**
     * 展示插屏广告
     *
     * @param screenCallback 插屏广告加载回调
     * @param screenViewPosition    插屏广告id
     */
    public static void showScreenView(final ScreenCallback screenCallback, final int screenViewPosition) {
        LogUtils.i("调用插屏广告:" + screenViewPosition + "\nisScreenShow:" + isScreenShow);
        // A second interstitial request while one is still loading is refused at once and leaves
        // the flag as it was.
        if (isScreenShow) {
            screenCallback.onScreenPreparedFailed("上个广告还在展示中");
            return;
        }
        // Set before any check, so every return below must clear it again; each failure branch
        // does.
        isScreenShow = true;

        if ((mag != null) && isShowDay(mag)) {
            Map<String, PositionVo> posMap = PositionManager.getPositionVoMap();

            if (posMap == null) {
                Tools.showToast(mContext, "广告位无效：" + screenViewPosition);
                LogUtils.w("广告位无效：" + screenViewPosition);
                screenCallback.onScreenPreparedFailed("广告位无效：" + screenViewPosition);
                isScreenShow = false;
                return;
            }
            if (posMap.containsKey(screenViewPosition + "")) {
                final PositionVo positionVo = posMap.get(screenViewPosition + "");
                boolean isPsetShow = false;
                if(showMap != null && positionVo.getPsets() != null  && showMap.get(positionVo.getPsets()) != null) {
                    isPsetShow =  showMap.get(positionVo.getPsets());
                }

                if (isPsetShow) {
                    Tools.showToast(mContext, "调用时间少于" + psetShowTime / 1000 + "秒" + "isPsetShow:" + (isPsetShow ? "true" : "false"));
                    LogUtils.w("调用时间少于" + psetShowTime / 1000 + "秒");
                    screenCallback.onScreenPreparedFailed("调用间隔时间少于" + psetShowTime / 1000 + "秒");
                    isScreenShow = false;
                    return;
                } else if (isTimeShow) {
                    Tools.showToast(mContext, "调用时间少于" + showTime / 1000 + "秒" + " isTimeShow:" + (isTimeShow ? "true" : "false"));
                    LogUtils.w("调用时间少于" + showTime / 1000 + "秒");
                    screenCallback.onScreenPreparedFailed("调用间隔时间少于" + showTime / 1000 + "秒");
                    isScreenShow = false;
                    return;
                }



                // calcDsp runs only after both cooldown checks pass, as in showMedia.
                PositionManager.calcDsp(positionVo);

                if (!isShowTime(positionVo.getEfftime(), positionVo.getExptime())) {
                    Tools.showToast(mContext, "不在有效的时间范围!");
                    LogUtils.i("不在有效的时间范围!");
                    screenCallback.onScreenPreparedFailed("不在有效的时间范围");
                    isScreenShow = false;
                    return;
                }

                mContext.runOnUiThread(new Runnable() {
                    public void run() {
                        // As in showMedia, the loop stops after the matching platform, and a
                        // mismatch reports onScreenPreparedFailed only as the last entry.
                        for (ITwGameSDKBase iTwGameSDKBase : sdkList) {
                            LogUtils.i("positionVo.getDsp().getDsp_id()：" + positionVo.getDsp().getDsp_id() + "----iTwGameSDKBase.getGameType():" + iTwGameSDKBase.getGameType());
                            if (iTwGameSDKBase.getGameType().equals(positionVo.getDsp().getDsp_id())) {
                                boolean isShow = PositionManager.isShow(positionVo);
                                if (isShow) {
                                    try {
                                        // The dialog is stopped by the first callback from the
                                        // group path or the fallback.
                                        Tools.startProgressDialog(mContext, 5);
                                        UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(),
                                                UploadLogs.EVENTTYPE_REQUEST, positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
                                        //加载插屏广告
                                        showScreenByGroup(iTwGameSDKBase, positionVo, screenCallback, new GroupCallback() {
                                            @Override
                                            public void onGroupCallback(boolean isShow) {
                                                //isShow为true表示该广告位组已经显示过广告了，不再显示其他广告了
                                                if (isShow) {
                                                    LogUtils.i("广告位组中已经有广告展示过了");
                                                } else {
                                                    // Nothing shown by the group entry, so the adapter's
                                                    // plain interstitial path runs with the same
                                                    // position.
                                                    showScreen(iTwGameSDKBase, positionVo, screenCallback);
                                                }
                                            }
                                        }, 0);
                                    } catch (Exception e) {
                                        LogUtils.w("插屏展示异常 " + e.getMessage());
                                        screenCallback.onScreenPreparedFailed("插屏展示异常 " + e.getMessage());
                                        isScreenShow = false;
                                    }
                                } else {
                                    Tools.showToast(mContext, "不在展示的概率内!id:" + screenViewPosition + " 当前展示概率：" + positionVo.getRate() + "%");
                                    LogUtils.i("不在展示的概率内!");
                                    isScreenShow = false;
                                    screenCallback.onScreenPreparedFailed("不在展示的概率内");
                                }
                                return;
                            } else {
                                Tools.showToast(mContext, "广告位无效!screenViewPosition:" + screenViewPosition);
                                LogUtils.i("广告位无效!");
                                // Compares by identity with the list's final element, so only a
                                // mismatch on the last adapter reports the failure and clears
                                // isScreenShow.
                                if (iTwGameSDKBase == sdkList.get(sdkList.size() - 1)) {
                                    screenCallback.onScreenPreparedFailed("广告位无效");
                                    isScreenShow = false;
                                }
                            }
                        }
                    }
                });
            } else {
                Tools.showToast(mContext, "广告位无效：" + screenViewPosition);
                LogUtils.w("广告位无效：" + screenViewPosition);
                screenCallback.onScreenPreparedFailed("广告位无效：" + screenViewPosition);
                isScreenShow = false;
            }
        } else {
            LogUtils.w("不在有效的日期内");
            Tools.showToast(mContext, "不在有效的日期内：" + screenViewPosition);
            screenCallback.onScreenPreparedFailed("不在有效的日期内");
            isScreenShow = false;
        }
    }


    /**
     * 展示插屏
     * @param iTwGameSDKBase
     * @param positionVo
     * @param screenCallback
     */
    private static void showScreen(final ITwGameSDKBase iTwGameSDKBase, final PositionVo positionVo, final ScreenCallback screenCallback) {
        // Plain interstitial path used when the group entry showed nothing; each callback stops
        // the dialog and clears isScreenShow.
        Tools.showToast(mContext, "showScreen调用插屏广告 平台广告位id:" + positionVo.getDsp().getDsp_param());
        iTwGameSDKBase.showScreenView(new ScreenCallback() {
            @Override
            public void onScreenPreparedFailed(String errorCode) {
                // A null error is replaced by "unknown" before the toast and before it is passed
                // to the game.
                if (errorCode == null) {
                    errorCode = "unknown";
                }
                Tools.stopProgressDialog();
                Tools.showToast(mContext, "展示失败!id:" + positionVo.getTw_pid() + " error：" + errorCode);
                screenCallback.onScreenPreparedFailed(errorCode);
                isScreenShow = false;
            }

            @Override
            public void onScreenExposure() {
                LogUtils.i("展示广告成功上传日志!");
                // The cooldown starts on exposure, before the log upload and before the game is
                // told, so a request made from the game's exposure callback is already refused.
                setDisplayTime(positionVo);
                Tools.stopProgressDialog();
                UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), UploadLogs.EVENTTYPE_SHOW, positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
                screenCallback.onScreenExposure();
                // Cleared on exposure, not on close, so a new interstitial request can start while
                // this one is still on screen.
                isScreenShow = false;
            }

            @Override
            public void onScreenClosed() {
                screenCallback.onScreenClosed();
                Tools.stopProgressDialog();
                isScreenShow = false;
            }

            @Override
            public void onScreenClicked() {
                Tools.stopProgressDialog();
                LogUtils.i("点击广告成功上传日志!");
                UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), UploadLogs.EVENTTYPE_CLICK, positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
                screenCallback.onScreenClicked();
                isScreenShow = false;
            }

        }, positionVo);
    }


    /**
     * 展示视频
     * @param iTwGameSDKBase
     * @param positionVo
     * @param mediaCallback
     */
    private static void showMedia(final ITwGameSDKBase iTwGameSDKBase, final PositionVo positionVo, final MediaCallback mediaCallback) {
        // Plain video path used after the group entry showed nothing; it forwards each adapter
        // callback, adding dialog handling and log uploads.
        Tools.showToast(mContext, "showMedia调用视频广告 平台广告位id:" + positionVo.getDsp().getDsp_param());
        iTwGameSDKBase.showMedia(new MediaCallback() {
            @Override
            public void onMediaPreparedFailed(String errorCode) {
                LogUtils.i("视频广告加载失败!" + errorCode);
                Tools.stopProgressDialog();
                Tools.showToast(mContext, "视频广告加载失败! id:" + positionVo.getTw_pid() + " error：" + errorCode);
                // The error text is passed on as is, null included, unlike showScreen, which
                // replaces null with "unknown".
                mediaCallback.onMediaPreparedFailed(errorCode);
                // Shown through the platform Toast directly, so it appears alongside the
                // Tools.showToast message above.
                Toast.makeText(mContext, "没有请求到广告资源，请稍后再试！", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onMediaIncentived() {
                LogUtils.i("showMedia 视频广告可发放奖励!");
                // The watched entry is uploaded before the game is told to grant the reward.
                UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), UploadLogs.EVENTTYPE_VEDIO_WATCHED, positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
                mediaCallback.onMediaIncentived();
            }

            @Override
            public void onMediaExposure() {
                LogUtils.i("视频广告展示成功!");
                Tools.stopProgressDialog();
                setDisplayTime(positionVo);
                UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), UploadLogs.EVENTTYPE_SHOW, positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
                mediaCallback.onMediaExposure();

            }

            @Override
            public void onMediaClosed() {
                LogUtils.i("视频广告关闭!");
                Tools.stopProgressDialog();
                mediaCallback.onMediaClosed();
            }

            @Override
            public void onMediaClicked() {
                LogUtils.i("视频广告点击!");
                Tools.stopProgressDialog();
                UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), UploadLogs.EVENTTYPE_CLICK, positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
                mediaCallback.onMediaClicked();
            }

        }, positionVo);
    }


    /**
     * 展示插屏广告
     *
     * @param iTwGameSDKBase
     * @param positionVo
     * @param screenCallback
     * @param groupCallback
     * @param index          广告id列表的索引，按照顺序调用广告
     */
    private static void showScreenByGroup(final ITwGameSDKBase iTwGameSDKBase, final PositionVo positionVo, final ScreenCallback screenCallback, final GroupCallback groupCallback, final int index) {
        // Tries the position's dsp_params entry at index as an interstitial request; the ad type
        // of that entry decides which adapter call is made. Callers pass 0, and a failure reports
        // false to groupCallback instead of moving on to the next index.
        LogUtils.i("开始广告位组中广告展示 index:" + index);
        // The size check together with callers passing 0 keeps get(index) in range; a larger index
        // would throw.
        if (positionVo.getDsp().getDsp_params().size() > 0) {
            final Dsp_params dsp_params = positionVo.getDsp().getDsp_params().get(index);
            if (dsp_params != null && dsp_params.getAdType() != null && dsp_params.getDsp_param() != null) {
                // Writes into the PositionVo held in the position map, so the fallback path and
                // every later log upload for this position use this entry's param.
                positionVo.getDsp().setDsp_param(dsp_params.getDsp_param());
                // A "screen" request can be served as interstitial, splash or video here; every
                // branch reports to the ScreenCallback.
                if (dsp_params.getAdType().equals(TwGameSdkConstant.ADTYPE_SCREEN)) {
                    LogUtils.i("showScreenByGroup调用插屏广告 平台广告位id:" + positionVo.getDsp().getDsp_param());
                    Tools.showToast(mContext, "调用插屏广告 平台广告位id:" + positionVo.getDsp().getDsp_param());
                    iTwGameSDKBase.showScreenView(new ScreenCallback() {
                        @Override
                        public void onScreenPreparedFailed(String errorCode) {
                            Tools.stopProgressDialog();
                            Tools.showToast(mContext, "展示失败!id:" + positionVo.getTw_pid() + " error：" + errorCode);
                            // Failure is not passed to the game here; groupCallback(false) makes
                            // showScreenView try the plain path, whose failure reaches the game.
                            groupCallback.onGroupCallback(false);
                        }

                        @Override
                        public void onScreenExposure() {
                            LogUtils.i("展示广告成功上传日志!");
                            setDisplayTime(positionVo);
                            Tools.stopProgressDialog();
                            UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), UploadLogs.EVENTTYPE_SHOW, positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
                            screenCallback.onScreenExposure();
                            isScreenShow = false;
                            // groupCallback(true) only logs in the caller, so it stops no work
                            // that is already under way.
                            groupCallback.onGroupCallback(true);
                        }

                        @Override
                        public void onScreenClosed() {
                            screenCallback.onScreenClosed();
                            Tools.stopProgressDialog();
                            isScreenShow = false;
                        }

                        @Override
                        public void onScreenClicked() {
                            Tools.stopProgressDialog();
                            LogUtils.i("点击广告成功上传日志!");
                            UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), UploadLogs.EVENTTYPE_CLICK, positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
                            screenCallback.onScreenClicked();

                            isScreenShow = false;
                        }

                    }, positionVo);
                } else if (dsp_params.getAdType().equals(TwGameSdkConstant.ADTYPE_SPLASH)) {
                    // A splash ad served for an interstitial request; its events map onto the
                    // ScreenCallback one to one.
                    LogUtils.i("showScreenByGroup调用开屏广告 平台广告位id:" + positionVo.getDsp().getDsp_param());
                    Tools.showToast(mContext, "调用开屏广告 平台广告位id:" + positionVo.getDsp().getDsp_param());
                    iTwGameSDKBase.showSplash(positionVo, new SplashCallback() {
                        @Override
                        public void onSplashPreparedFailed(String errorCode) {
                            Tools.stopProgressDialog();
                            Tools.showToast(mContext, "展示失败!id:" + positionVo.getTw_pid() + " error：" + errorCode);
                            groupCallback.onGroupCallback(false);
                        }

                        @Override
                        public void onSplashExposure() {
                            LogUtils.i("展示广告成功上传日志!");
                            setDisplayTime(positionVo);
                            Tools.stopProgressDialog();
                            UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), UploadLogs.EVENTTYPE_SHOW, positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
                            screenCallback.onScreenExposure();
                            groupCallback.onGroupCallback(true);
                            isScreenShow = false;
                        }

                        @Override
                        public void onSplashClosed() {
                            screenCallback.onScreenClosed();
                            Tools.stopProgressDialog();
                            isScreenShow = false;
                        }

                        @Override
                        public void onSplashClicked() {
                            Tools.stopProgressDialog();
                            LogUtils.i("点击广告成功上传日志!");
                            UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), UploadLogs.EVENTTYPE_CLICK, positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
                            screenCallback.onScreenClicked();

                            isScreenShow = false;
                        }
                    });
                } else if (dsp_params.getAdType().equals(TwGameSdkConstant.ADTYPE_VIDEO)) {
                    // A video served for an interstitial request; the reward event is not
                    // forwarded, since the ScreenCallback has no reward method.
                    LogUtils.i("showScreenByGroup调用视频广告 平台广告位id:" + positionVo.getDsp().getDsp_param());
                    Tools.showToast(mContext, "调用开屏广告 平台广告位id:" + positionVo.getDsp().getDsp_param());
                    iTwGameSDKBase.showMedia(new MediaCallback() {
                        @Override
                        public void onMediaIncentived() {
                            // Clearing the flag here lets a new interstitial request start as soon
                            // as the reward fires.
                            LogUtils.i("插屏视频广告可发放奖励，不回调!");
                            isScreenShow = false;
                        }

                        @Override
                        public void onMediaPreparedFailed(String errorCode) {
                            Tools.stopProgressDialog();
                            Tools.showToast(mContext, "展示失败!id:" + positionVo.getTw_pid() + " error：" + errorCode);
                            groupCallback.onGroupCallback(false);
                        }

                        @Override
                        public void onMediaExposure() {
                            LogUtils.i("展示广告成功上传日志!");
                            setDisplayTime(positionVo);
                            Tools.stopProgressDialog();
                            UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), UploadLogs.EVENTTYPE_SHOW, positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
                            screenCallback.onScreenExposure();
                            groupCallback.onGroupCallback(true);
                            isScreenShow = false;
                        }

                        @Override
                        public void onMediaClosed() {
                            screenCallback.onScreenClosed();
                            Tools.stopProgressDialog();
                            isScreenShow = false;
                        }

                        @Override
                        public void onMediaClicked() {
                            Tools.stopProgressDialog();
                            LogUtils.i("点击广告成功上传日志!");
                            UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), UploadLogs.EVENTTYPE_CLICK, positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
                            screenCallback.onScreenClicked();
                            isScreenShow = false;
                        }

                    }, positionVo);
                } else {
                    // An unknown ad type counts as "nothing shown", and the caller then runs the
                    // fallback path.
                    LogUtils.i("not support dsp_params adtype:" + dsp_params.getAdType());
                    groupCallback.onGroupCallback(false);
                }

            } else {
                // An entry with no ad type or no param counts as nothing shown, so the plain path
                // runs.
                groupCallback.onGroupCallback(false);
            }
        } else {
            groupCallback.onGroupCallback(false);
        }
    }


    /**
     * 展示视频广告
     *
     * @param iTwGameSDKBase
     * @param positionVo
     * @param mediaCallback
     * @param groupCallback
     * @param index          广告id列表的索引，按照顺序调用广告
     */
    private static void showMediaByGroup(final ITwGameSDKBase iTwGameSDKBase, final PositionVo positionVo, final MediaCallback mediaCallback, final GroupCallback groupCallback, final int index) {
        // Tries the entry at index as a video request; callers pass 0, so only the first entry is
        // tried before the plain video path. An interstitial or splash served here grants the
        // reward when it closes.
        LogUtils.i("showMediaByGroup 开始广告位组中广告展示 index:" + index);
        if (positionVo.getDsp().getDsp_params().size() > 0) {
            final Dsp_params dsp_params = positionVo.getDsp().getDsp_params().get(index);
            if (dsp_params != null && dsp_params.getAdType() != null && dsp_params.getDsp_param() != null) {
                // Overwrites the shared position's dsp_param, as in showScreenByGroup.
                positionVo.getDsp().setDsp_param(dsp_params.getDsp_param());
                if (dsp_params.getAdType().equals(TwGameSdkConstant.ADTYPE_SCREEN)) {
                    LogUtils.i("showMediaByGroup调用插屏 平台广告位id:" + positionVo.getDsp().getDsp_param());
                    Tools.showToast(mContext, "调用插屏广告 平台广告位id:" + positionVo.getDsp().getDsp_param());
                    iTwGameSDKBase.showScreenView(new ScreenCallback() {
                        @Override
                        public void onScreenPreparedFailed(String errorCode) {
                            Tools.stopProgressDialog();
                            Tools.showToast(mContext, "展示失败!id:" + positionVo.getTw_pid() + " error：" + errorCode);
                            groupCallback.onGroupCallback(false);
                        }

                        @Override
                        public void onScreenExposure() {
                            LogUtils.i("展示广告成功上传日志!");
                            setDisplayTime(positionVo);
                            Tools.stopProgressDialog();
                            UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), UploadLogs.EVENTTYPE_SHOW, positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
                            mediaCallback.onMediaExposure();
                            groupCallback.onGroupCallback(true);
                        }

                        // When an interstitial stands in for a video, closing it counts as a
                        // completed view. The reward is reported before the close, and a
                        // video-watched log entry is sent.
                        @Override
                        public void onScreenClosed() {
                            mediaCallback.onMediaIncentived();
                            //展示视频广告，发放奖励
                            mediaCallback.onMediaClosed();
                            Tools.stopProgressDialog();
                            LogUtils.i("插屏关闭视为视频广告可发放奖励!");
                            UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), UploadLogs.EVENTTYPE_VEDIO_WATCHED, positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
                        }

                        @Override
                        public void onScreenClicked() {
                            //视频广告不发放奖励
                            Tools.stopProgressDialog();
                            LogUtils.i("点击广告成功上传日志!");
                            UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), UploadLogs.EVENTTYPE_CLICK, positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
                            mediaCallback.onMediaClicked();
                        }

                    }, positionVo);
                } else if (dsp_params.getAdType().equals(TwGameSdkConstant.ADTYPE_SPLASH)) {
                    // Same mapping as the interstitial branch: closing the splash grants the
                    // reward, then reports the close and uploads a watched entry.
                    LogUtils.i("showMediaByGroup调用开屏广告 平台广告位id:" + positionVo.getDsp().getDsp_param());
                    Tools.showToast(mContext, "调用开屏广告 平台广告位id:" + positionVo.getDsp().getDsp_param());
                    iTwGameSDKBase.showSplash(positionVo, new SplashCallback() {
                        @Override
                        public void onSplashPreparedFailed(String errorCode) {
                            Tools.stopProgressDialog();
                            Tools.showToast(mContext, "展示失败!id:" + positionVo.getTw_pid() + " error：" + errorCode);
                            groupCallback.onGroupCallback(false);
                        }

                        @Override
                        public void onSplashExposure() {
                            LogUtils.i("展示广告成功上传日志!");
                            setDisplayTime(positionVo);
                            Tools.stopProgressDialog();
                            UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), UploadLogs.EVENTTYPE_SHOW, positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
                            mediaCallback.onMediaExposure();
                            groupCallback.onGroupCallback(true);
                        }

                        @Override
                        public void onSplashClosed() {
                            mediaCallback.onMediaIncentived();
                            //展示视频广告，发放奖励
                            mediaCallback.onMediaClosed();
                            Tools.stopProgressDialog();
                            LogUtils.i("开屏关闭视为视频广告可发放奖励!");
                            UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), UploadLogs.EVENTTYPE_VEDIO_WATCHED, positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
                        }

                        @Override
                        public void onSplashClicked() {
                            //视频广告不发放奖励
                            Tools.stopProgressDialog();
                            LogUtils.i("点击广告成功上传日志!");
                            UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), UploadLogs.EVENTTYPE_CLICK, positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
                            mediaCallback.onMediaClicked();
                        }
                    });
                } else if (dsp_params.getAdType().equals(TwGameSdkConstant.ADTYPE_VIDEO)) {
                    // A real video: the reward comes from onMediaIncentived, and closing only
                    // uploads a close entry.
                    LogUtils.i("showMediaByGroup调用视频广告 平台广告位id:" + positionVo.getDsp().getDsp_param());
                    Tools.showToast(mContext, "调用开屏广告 平台广告位id:" + positionVo.getDsp().getDsp_param());
                    iTwGameSDKBase.showMedia(new MediaCallback() {
                        @Override
                        public void onMediaPreparedFailed(String errorCode) {
                            Tools.stopProgressDialog();
                            LogUtils.i("showMediaByGroup onMediaPreparedFailed 视频广告展示失败，error：" + errorCode);
                            Tools.showToast(mContext, "展示失败!id:" + positionVo.getTw_pid() + " error：" + errorCode);
                            groupCallback.onGroupCallback(false);
                        }

                        @Override
                        public void onMediaIncentived() {
                            LogUtils.i("showMediaByGroup onMediaIncentived 视频广告可发放奖励!");
                            Tools.stopProgressDialog();
                            // The watched entry is uploaded before the game grants the reward, as
                            // in the plain video path.
                            UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), UploadLogs.EVENTTYPE_VEDIO_WATCHED, positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
                            mediaCallback.onMediaIncentived();
                        }

                        @Override
                        public void onMediaExposure() {
                            LogUtils.i("展示广告成功上传日志!");
                            setDisplayTime(positionVo);
                            Tools.stopProgressDialog();
                            UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), UploadLogs.EVENTTYPE_SHOW, positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
                            mediaCallback.onMediaExposure();
                            groupCallback.onGroupCallback(true);
                        }

                        @Override
                        public void onMediaClosed() {
                            // The close callback for a real video uploads a close entry. The reward
                            // arrives separately through onMediaIncentived.
                            Tools.stopProgressDialog();
                            LogUtils.i("showMediaByGroup onMediaClosed!关闭广告");
                            mediaCallback.onMediaClosed();
                            UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), UploadLogs.EVENTTYPE_CLOSE, positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
                            LogUtils.i("onMediaClosed,关闭广告事件上报成功");
                        }

                        @Override
                        public void onMediaClicked() {
                            //视频广告不发放奖励
                            Tools.stopProgressDialog();
                            LogUtils.i("showMediaByGroup onMediaClicked 点击广告成功上传日志!");
                            UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), UploadLogs.EVENTTYPE_CLICK, positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
                            mediaCallback.onMediaClicked();
                        }
                    }, positionVo);
                } else {
                    // An unknown ad type counts as "nothing shown", and the caller then runs the
                    // fallback path.
                    LogUtils.i("dsp_params adtype:" + dsp_params.getAdType());
                    groupCallback.onGroupCallback(false);
                }

            } else {
                groupCallback.onGroupCallback(false);
            }
        } else {
            groupCallback.onGroupCallback(false);
        }
    }


    /**
     * 展示原生广告
     *
     * @param iTwGameSDKBase
     * @param positionVo
     * @param nativeCallback
     * @param groupCallback
     * @param index           广告id列表的索引，按照顺序调用广告
     * @param nativePositon   接口调用时广告位id
     */
    private static void showNativeByGroup(final ITwGameSDKBase iTwGameSDKBase, final PositionVo positionVo, final NativeCallback nativeCallback, final GroupCallback groupCallback, final int index, final int nativePositon) {
        // Loads native data for each dsp_params entry in turn, starting at index, until one
        // returns NATIVEDATA_CODE_TRUE. Only a success is passed to nativeCallback; when every
        // entry fails, groupCallback(false) lets showNativeAd fall back to showNative.
        LogUtils.i("showNativeByGroup 开始广告位组中广告展示 index:" + index);
        if (positionVo.getDsp().getDsp_params().size() > 0) {
            final Dsp_params dsp_params = positionVo.getDsp().getDsp_params().get(index);
            if (dsp_params != null && dsp_params.getAdType() != null && dsp_params.getDsp_param() != null) {
                positionVo.getDsp().setDsp_param(dsp_params.getDsp_param());
                if (dsp_params.getAdType().equals(TwGameSdkConstant.ADTYPE_NATIVE)) {
                    LogUtils.i("showNativeByGroup调用原生 平台广告位id:" + positionVo.getDsp().getDsp_param());
                    Tools.showToast(mContext, "调用原生广告 平台广告位id:" + positionVo.getDsp().getDsp_param());
                    //加载原生广告
                    iTwGameSDKBase.showNativeAD(new NativeCallback() {

                        @Override
                        public void resultData(String resultStr) {
                            NativeData nativeData = null;
                            try {
                                // Gson throws for malformed text and returns null for empty text,
                                // so nativeData is null in both cases.
                                nativeData = new Gson().fromJson(resultStr, NativeData.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The success code is compared with the constant first, so a null code
                            // counts as failure instead of throwing.
                            if (nativeData != null && GameConstant.NATIVEDATA_CODE_TRUE.equals(nativeData.getCode())) {
                                cur_nativePostion = nativePositon;
                                Tools.showToast(mContext, "加载原生广告成功,cur_nativePostion：" + cur_nativePostion);
                                LogUtils.i("加载原生广告成功,cur_nativePostion：" + cur_nativePostion);
                                nativeCallback.resultData(resultStr);
                                groupCallback.onGroupCallback(true);
                            } else {//尝试下一推广
                                // A null or unparsable result has no error code; the raw result is
                                // shown instead. After the last entry the fallback path runs.
                                Tools.showToast(mContext, "加载原生广告失败,错误码：" + (nativeData == null ? resultStr : nativeData.getConten()));
                                LogUtils.i("加载原生广告失败,错误码：" + (nativeData == null ? resultStr : nativeData.getConten()));
                                // With three entries, index 0 failing calls index 1, then index 2;
                                // if index 2 fails too, 3 > 3 is false and the group reports
                                // false.
                                if (positionVo.getDsp().getDsp_params().size() > index + 1) {
                                    showNativeByGroup(iTwGameSDKBase, positionVo, nativeCallback, groupCallback, index + 1, nativePositon);
                                } else {
                                    groupCallback.onGroupCallback(false);
                                }
                            }
                        }
                    }, positionVo);
                } else {
                    LogUtils.i("dsp_params adtype:" + dsp_params.getAdType());
                    // An entry of a non-native type stops the group at once, without trying the
                    // later entries.
                    groupCallback.onGroupCallback(false);
                }

            } else {
                groupCallback.onGroupCallback(false);
            }
        } else {
            groupCallback.onGroupCallback(false);
        }
    }


    /**
     * 展示原生广告
     *
     * @param iTwGameSDKBase
     * @param positionVo
     * @param nativeViewCallback
     * @param groupCallback
     * @param index           广告id列表的索引，按照顺序调用广告
     * @param nativePositon   接口调用时广告位id
     */
    private static void showNativeViewByGroup(final ITwGameSDKBase iTwGameSDKBase, final PositionVo positionVo, final NativeViewCallback nativeViewCallback, final GroupCallback groupCallback, final int index, final int nativePositon) {
        // Checks the entry at index and copies its param onto the shared position; only an entry
        // missing its ad type or param, or an empty list, reports to groupCallback.
        LogUtils.i("showNativeByGroup 开始广告位组中广告展示 index:" + index);
        if (positionVo.getDsp().getDsp_params().size() > 0) {
            final Dsp_params dsp_params = positionVo.getDsp().getDsp_params().get(index);
            if (dsp_params != null && dsp_params.getAdType() != null && dsp_params.getDsp_param() != null) {
                positionVo.getDsp().setDsp_param(dsp_params.getDsp_param());
                if (dsp_params.getAdType().equals(TwGameSdkConstant.ADTYPE_NATIVE)) {
                    LogUtils.i("showNativeByGroup调用原生 平台广告位id:" + positionVo.getDsp().getDsp_param());
                    Tools.showToast(mContext, "调用原生广告 平台广告位id:" + positionVo.getDsp().getDsp_param());
                } else {
                    LogUtils.i("dsp_params adtype:" + dsp_params.getAdType());
                }

            } else {
                // Reporting false here makes showNativeAdView run showNativeView for the position.
                groupCallback.onGroupCallback(false);
            }
        } else {
            groupCallback.onGroupCallback(false);
        }
    }


    /**
     * 展示开屏广告
     *
     * @param iTwGameSDKBase
     * @param positionVo
     * @param splashCallback
     * @param groupCallback
     * @param index          广告id列表的索引，按照顺序调用广告
     */
    private static void showSplashByGroup(final ITwGameSDKBase iTwGameSDKBase, final PositionVo positionVo, final SplashCallback splashCallback, final GroupCallback groupCallback, final int index) {
        // Tries each dsp_params entry in turn as a splash, interstitial or video, moving to index
        // + 1 after each failure; only after the last entry fails are splashCallback and
        // groupCallback told.
        LogUtils.i("开始广告位组中广告展示 index:" + index);
        if (positionVo.getDsp().getDsp_params().size() > 0) {
            Dsp_params dsp_params = positionVo.getDsp().getDsp_params().get(index);
            if (dsp_params != null && dsp_params.getAdType() != null && dsp_params.getDsp_param() != null) {

                positionVo.getDsp().setDsp_param(dsp_params.getDsp_param());

                if (dsp_params.getAdType().equals(TwGameSdkConstant.ADTYPE_SCREEN)) {
                    LogUtils.i("showScreenByGroup调用插屏广告 平台广告位id:" + positionVo.getDsp().getDsp_param());
                    Tools.showToast(mContext, "调用插屏广告 平台广告位id:" + positionVo.getDsp().getDsp_param());
                    iTwGameSDKBase.showScreenView(new ScreenCallback() {
                        @Override
                        public void onScreenPreparedFailed(String errorCode) {
                            if (errorCode == null) {
                                errorCode = "unknown";
                            }
                            // With two entries, index 0 failing calls index 1; when that fails, 2
                            // > 2 is false, so the dialog stops and the failure is reported once.
                            if (positionVo.getDsp().getDsp_params().size() > index + 1) {
                                showSplashByGroup(iTwGameSDKBase, positionVo, splashCallback, groupCallback, index + 1);
                            } else {
                                Tools.stopProgressDialog();
                                Tools.showToast(mContext, "展示失败!id:" + positionVo.getTw_pid() + " error：" + errorCode);
                                splashCallback.onSplashPreparedFailed(errorCode);
                                groupCallback.onGroupCallback(false);
                            }
                            //展示失败，调用下一个广告平台
                        }

                        @Override
                        public void onScreenExposure() {
                            LogUtils.i("展示广告成功上传日志!");
                            setDisplayTime(positionVo);
                            Tools.stopProgressDialog();
                            UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), UploadLogs.EVENTTYPE_SHOW, positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
                            splashCallback.onSplashExposure();
                            groupCallback.onGroupCallback(true);
                        }

                        @Override
                        public void onScreenClosed() {
                            splashCallback.onSplashClosed();
                            Tools.stopProgressDialog();
                        }

                        @Override
                        public void onScreenClicked() {
                            Tools.stopProgressDialog();
                            LogUtils.i("点击广告成功上传日志!");
                            UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), UploadLogs.EVENTTYPE_CLICK, positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
                            splashCallback.onSplashClicked();
                        }

                    }, positionVo);
                } else if (dsp_params.getAdType().equals(TwGameSdkConstant.ADTYPE_SPLASH)) {
                    LogUtils.i("showScreenByGroup调用开屏广告 平台广告位id:" + positionVo.getDsp().getDsp_param());
                    Tools.showToast(mContext, "调用开屏广告 平台广告位id:" + positionVo.getDsp().getDsp_param());
                    iTwGameSDKBase.showSplash(positionVo, new SplashCallback() {
                        @Override
                        public void onSplashPreparedFailed(String errorCode) {
                            if (errorCode == null) {
                                errorCode = "unknown";
                            }
                            // Same advance rule as the interstitial branch: the next entry is
                            // tried with the same adapter, whatever its ad type.
                            if (positionVo.getDsp().getDsp_params().size() > index + 1) {
                                showSplashByGroup(iTwGameSDKBase, positionVo, splashCallback, groupCallback, index + 1);
                            } else {
                                Tools.stopProgressDialog();
                                Tools.showToast(mContext, "展示失败!id:" + positionVo.getTw_pid() + " error：" + errorCode);
                                splashCallback.onSplashPreparedFailed(errorCode);
                                groupCallback.onGroupCallback(false);
                            }
                            //展示失败，调用下一个广告平台
                        }

                        @Override
                        public void onSplashExposure() {
                            LogUtils.i("展示广告成功上传日志!");
                            setDisplayTime(positionVo);
                            Tools.stopProgressDialog();
                            UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), UploadLogs.EVENTTYPE_SHOW, positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
                            splashCallback.onSplashExposure();
                            groupCallback.onGroupCallback(true);
                        }

                        @Override
                        public void onSplashClosed() {
                            splashCallback.onSplashClosed();
                            Tools.stopProgressDialog();
                        }

                        @Override
                        public void onSplashClicked() {
                            Tools.stopProgressDialog();
                            LogUtils.i("点击广告成功上传日志!");
                            UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), UploadLogs.EVENTTYPE_CLICK, positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
                            splashCallback.onSplashClicked();
                        }
                    });
                } else if (dsp_params.getAdType().equals(TwGameSdkConstant.ADTYPE_VIDEO)) {
                    LogUtils.i("showScreenByGroup调用视频广告 平台广告位id:" + positionVo.getDsp().getDsp_param());
                    Tools.showToast(mContext, "调用开屏广告 平台广告位id:" + positionVo.getDsp().getDsp_param());

                    iTwGameSDKBase.showMedia(new MediaCallback() {
                        @Override
                        public void onMediaPreparedFailed(String errorCode) {

                            if (errorCode == null) {
                                errorCode = "unknown";
                            }
                            // A video failure advances the same way, so a group may mix splash,
                            // interstitial and video entries.
                            if (positionVo.getDsp().getDsp_params().size() > index + 1) {
                                showSplashByGroup(iTwGameSDKBase, positionVo, splashCallback, groupCallback, index + 1);
                            } else {
                                Tools.stopProgressDialog();
                                Tools.showToast(mContext, "展示失败!id:" + positionVo.getTw_pid() + " error：" + errorCode);
                                splashCallback.onSplashPreparedFailed(errorCode);
                                groupCallback.onGroupCallback(false);
                            }
                            //展示失败，调用下一个广告平台
                        }

                        // A reward from a video shown as a splash is not passed on, since
                        // SplashCallback has no reward method.
                        @Override
                        public void onMediaIncentived() {

                        }

                        @Override
                        public void onMediaExposure() {
                            LogUtils.i("展示广告成功上传日志!");
                            setDisplayTime(positionVo);
                            Tools.stopProgressDialog();
                            UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), UploadLogs.EVENTTYPE_SHOW, positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
                            splashCallback.onSplashExposure();
                            groupCallback.onGroupCallback(true);
                        }

                        @Override
                        public void onMediaClosed() {
                            splashCallback.onSplashClosed();
                            Tools.stopProgressDialog();
                        }

                        @Override
                        public void onMediaClicked() {
                            Tools.stopProgressDialog();
                            LogUtils.i("点击广告成功上传日志!");
                            UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), UploadLogs.EVENTTYPE_CLICK, positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
                            splashCallback.onSplashClicked();
                        }

                    }, positionVo);

                } else {
                    LogUtils.i("dsp_params adtype:" + dsp_params.getAdType());
                }
            } else {
                groupCallback.onGroupCallback(false);
            }
        } else {
            groupCallback.onGroupCallback(false);
        }
    }


    /**
     * 展示开屏广告
     *
     * @param position 广告位ID
     */
    public static void showFlashNative(String position) {

        // Native splash request with no callback: refusals are only logged, and neither cooldown
        // is checked.
        LogUtils.i("调用原生开屏广告" + position);

        if ((mag != null) && isShowDay(mag)) {
            Map<String, PositionVo> posMap = PositionManager.getPositionVoMap();
            if (posMap == null) {
                LogUtils.w("广告位无效 position：" + position);
                return;
            }
            if (posMap.containsKey(position + "")) {
                PositionVo positionVo = posMap.get(position + "");
                PositionManager.calcDsp(positionVo);
                if (!isShowTime(positionVo.getEfftime(), positionVo.getExptime())) {
                    LogUtils.i("不在有效的时间范围!");
                    return;
                }
                // The loop does not stop at a match; getDspPlatform keeps at most one adapter per
                // dsp id, so at most one adapter is called, and each other adapter adds an
                // "invalid" log and toast.
                for (final ITwGameSDKBase iTwGameSDKBase : sdkList) {
                    if (iTwGameSDKBase.getGameType().equals(positionVo.getDsp().getDsp_id())) {
                        boolean isShow = PositionManager.isShow(positionVo);
                        if (isShow) {
                            // Here the request entry is uploaded after the adapter call, while the
                            // other show paths upload it before loading starts.
                            iTwGameSDKBase.flashNativeAD(positionVo);
                            UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), UploadLogs.EVENTTYPE_REQUEST, positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
                        } else {
                            LogUtils.i("不在展示的概率内!");
                            Tools.showToast(mContext, "不在展示的概率内!nativePositon:" + position + " 当前展示概率：" + positionVo.getRate() + "%");
                        }
                    } else {
                        LogUtils.i("广告位无效!position：" + position);
                        Tools.showToast(mContext, "广告位无效!" + position);
                    }
                }
            } else {
                LogUtils.w("广告位无效 position：" + position);
            }
        } else {
            LogUtils.w("不在有效的日期内");
        }
    }


    /**
     * 展示开屏广告
     *
     * @param position 广告id
     */
    public static void showSplash(String position) {
        // Same flow as showFlashNative, but it asks the matching adapter for its splash through
        // showSplash(positionVo), again without a callback or cooldown check.
        LogUtils.i("调用开屏广告" + position);

        if ((mag != null) && isShowDay(mag)) {
            Map<String, PositionVo> posMap = PositionManager.getPositionVoMap();

            if (posMap == null) {
                LogUtils.w("广告位无效 position：" + position);
                return;
            }
            if (posMap.containsKey(position + "")) {
                PositionVo positionVo = posMap.get(position + "");
                PositionManager.calcDsp(positionVo);

                if (!isShowTime(positionVo.getEfftime(), positionVo.getExptime())) {
                    LogUtils.i("不在有效的时间范围!");
                    return;
                }
                for (final ITwGameSDKBase iTwGameSDKBase : sdkList) {
                    if (iTwGameSDKBase.getGameType().equals(positionVo.getDsp().getDsp_id())) {
                        LogUtils.i("GameType is" + positionVo.getDsp().getDsp_id());
                        boolean isShow = PositionManager.isShow(positionVo);
                        if (isShow) {
                            iTwGameSDKBase.showSplash(positionVo);
                            UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), UploadLogs.EVENTTYPE_REQUEST, positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());

                        } else {
                            LogUtils.i("不在展示的概率内!");
                            Tools.showToast(mContext, "不在展示的概率内!nativePositon:" + position + " 当前展示概率：" + positionVo.getRate() + "%");
                        }
                    } else {
                        LogUtils.i("广告位无效!position：" + position);
                        Tools.showToast(mContext, "广告位无效!" + position);
                    }
                }
            } else {
                LogUtils.w("广告位无效 position：" + position);
            }
        } else {
            LogUtils.w("不在有效的日期内");
        }
    }


    /**
     * Unlike the show methods, the key is the id string as passed; it returns null when the
     * position map is not built or lacks that key.
     */
    public static String getDspParamByTwPid(String twPid) {
        Map<String, PositionVo> posMap = PositionManager.getPositionVoMap();
        if (posMap != null && posMap.containsKey(twPid)) {
            PositionVo positionVo = posMap.get(twPid);
            PositionManager.calcDsp(positionVo);
            return positionVo.getDsp().getDsp_param();
        } else {
            LogUtils.w("getDspParamByTwPid 广告位无效 twPid：" + twPid);
            return null;
        }
    }


    /**
     * 展示原生广告
     *
     * @param nativeCallback
     * @param nativePositon
     */
    public static void showNativeAd(final NativeCallback nativeCallback, int nativePositon) {
        // Every refusal is delivered as JSON of a NativeData with NATIVEDATA_CODE_FALSE, so the
        // game parses success and failure the same way.
        LogUtils.i("调用原生广告!nativePositon:" + nativePositon);
        if ((mag != null) && isShowDay(mag)) {
            Map<String, PositionVo> posMap = PositionManager.getPositionVoMap();
            if (posMap == null) {
                LogUtils.w("广告位无效 nativePositon：" + nativePositon);
                // The failure JSON carries only the false code; no reason is included.
                NativeData nativeData = new NativeData();
                nativeData.setCode(GameConstant.NATIVEDATA_CODE_FALSE);
                nativeCallback.resultData(new Gson().toJson(nativeData));
                return;
            }
            if (posMap.containsKey(nativePositon + "")) {
                PositionVo positionVo = posMap.get(nativePositon + "");
                boolean isPsetShow = false;
                if(showMap != null && positionVo.getPsets() != null  && showMap.get(positionVo.getPsets()) != null) {
                     isPsetShow =  showMap.get(positionVo.getPsets());
                }

                if (isPsetShow) {
                    Tools.showToast(mContext, "调用时间少于" + psetShowTime / 1000 + "秒" + "isPsetShow:" + (isPsetShow ? "true" : "false"));
                    LogUtils.w("调用时间少于" + psetShowTime / 1000 + "秒");
                    NativeData nativeData = new NativeData();
                    nativeData.setCode(GameConstant.NATIVEDATA_CODE_FALSE);
                    nativeCallback.resultData(new Gson().toJson(nativeData));
                    return;
                } else if (isTimeShow) {
                    Tools.showToast(mContext, "调用时间少于" + showTime / 1000 + "秒" + " isTimeShow:" + (isTimeShow ? "true" : "false"));
                    LogUtils.w("调用时间少于" + showTime / 1000 + "秒");
                    NativeData nativeData = new NativeData();
                    nativeData.setCode(GameConstant.NATIVEDATA_CODE_FALSE);
                    nativeCallback.resultData(new Gson().toJson(nativeData));
                    return;
                }



                PositionManager.calcDsp(positionVo);
                boolean isShow = false;
                // sdkList is non-null because mag passed the check above; the loop returns after
                // the first adapter whose game type matches.
                for (final ITwGameSDKBase iTwGameSDKBase : sdkList) {
                    if (iTwGameSDKBase.getGameType().equals(positionVo.getDsp().getDsp_id())) {
                            if (PositionManager.isShow(positionVo) && !isShow) {
                                try {
                                    UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), UploadLogs.EVENTTYPE_REQUEST, positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
                                    //加载原生广告
                                    showNativeByGroup(iTwGameSDKBase, positionVo, nativeCallback, new GroupCallback() {
                                        @Override
                                        public void onGroupCallback(boolean isShow) {
                                            //isShow为true表示该广告位组已经显示过广告了，不再显示其他广告了
                                            if (isShow) {
                                                LogUtils.i("广告位组中已经有广告展示过了:IsShow:" + isShow);
                                            } else {
                                                // Every group entry failed, so the adapter's plain
                                                // native path runs, and its raw result goes to the
                                                // game whatever it contains.
                                                showNative(iTwGameSDKBase, positionVo, nativeCallback, nativePositon);
                                            }
                                        }
                                    }, 0, nativePositon);
                                } catch (Exception e) {
                                    LogUtils.w("原生广告展示异常 " + e.getMessage());
                                    NativeData nativeData = new NativeData();
                                    nativeData.setCode(GameConstant.NATIVEDATA_CODE_FALSE);
                                    nativeCallback.resultData(new Gson().toJson(nativeData));
                                }

                            } else {
                                Tools.showToast(mContext, "不在展示的概率内!nativePositon:" + nativePositon + " 当前展示概率：" + positionVo.getRate() + "%");
                                LogUtils.i("不在展示的概率内!");
                                NativeData nativeData = new NativeData();
                                nativeData.setCode(GameConstant.NATIVEDATA_CODE_FALSE);
                                nativeCallback.resultData(new Gson().toJson(nativeData));
                            }
                            return;
                    } else {
                        LogUtils.i("广告位无效!nativePositon:" + nativePositon);
                        Tools.showToast(mContext, "广告位无效!nativePositon:" + nativePositon);
                        // As in showScreenView, only a mismatch on the final list element sends
                        // the failure JSON.
                        if (iTwGameSDKBase == sdkList.get(sdkList.size() - 1)) {
                            NativeData nativeData = new NativeData();
                            nativeData.setCode(GameConstant.NATIVEDATA_CODE_FALSE);
                            nativeCallback.resultData(new Gson().toJson(nativeData));
                        }
                    }
                }
            } else {
                LogUtils.w("广告位无效 nativePositon：" + nativePositon);
                NativeData nativeData = new NativeData();
                nativeData.setCode(GameConstant.NATIVEDATA_CODE_FALSE);
                nativeCallback.resultData(new Gson().toJson(nativeData));
            }
        } else {
            LogUtils.w("不在有效的日期内");
            NativeData nativeData = new NativeData();
            nativeData.setCode(GameConstant.NATIVEDATA_CODE_FALSE);
            nativeCallback.resultData(new Gson().toJson(nativeData));
        }
    }


    /**
     * 展示原生广告view
     *
     * @param nativeViewCallback
     * @param nativePositon
     */
    public static void showNativeAdView(final NativeViewCallback nativeViewCallback, int nativePositon) {
        // View-based native request; each refusal delivers a null view, and cooldowns are checked
        // as in showNativeAd.
        LogUtils.i("调用showNativeAdView原生广告!nativePositon:" + nativePositon);
        if ((mag != null) && isShowDay(mag)) {
            Map<String, PositionVo> posMap = PositionManager.getPositionVoMap();
            if (posMap == null) {
                LogUtils.w("广告位无效 nativePositon：" + nativePositon);
                // A null view is the only failure signal this callback carries.
                nativeViewCallback.resultView(null);
                return;
            }
            if (posMap.containsKey(nativePositon + "")) {
                PositionVo positionVo = posMap.get(nativePositon + "");
                boolean isPsetShow = false;
                if(showMap != null && positionVo.getPsets() != null  && showMap.get(positionVo.getPsets()) != null) {
                    isPsetShow =  showMap.get(positionVo.getPsets());
                }

                if (isPsetShow) {
                    Tools.showToast(mContext, "调用时间少于" + psetShowTime / 1000 + "秒" + "isPsetShow:" + (isPsetShow ? "true" : "false"));
                    LogUtils.w("调用时间少于" + psetShowTime / 1000 + "秒");
                    nativeViewCallback.resultView(null);
                    return;
                } else if (isTimeShow) {
                    Tools.showToast(mContext, "调用时间少于" + showTime / 1000 + "秒" + " isTimeShow:" + (isTimeShow ? "true" : "false"));
                    LogUtils.w("调用时间少于" + showTime / 1000 + "秒");
                    nativeViewCallback.resultView(null);
                    return;
                }


                PositionManager.calcDsp(positionVo);
                boolean isShow = false;
                for (final ITwGameSDKBase iTwGameSDKBase : sdkList) {
                    if (iTwGameSDKBase.getGameType().equals(positionVo.getDsp().getDsp_id())) {
                        if (PositionManager.isShow(positionVo) && !isShow) {
                            try {
                                UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), UploadLogs.EVENTTYPE_REQUEST, positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());

                                //加载原生广告
                                showNativeViewByGroup(iTwGameSDKBase, positionVo, nativeViewCallback, new GroupCallback() {
                                    @Override
                                    public void onGroupCallback(boolean isShow) {
                                        //isShow为true表示该广告位组已经显示过广告了，不再显示其他广告了
                                        if (isShow) {
                                            LogUtils.i("广告位组中已经有广告展示过了:IsShow:" + isShow);
                                        } else {
                                            showNativeView(iTwGameSDKBase, positionVo, nativeViewCallback, nativePositon);
                                        }
                                    }
                                },  0, nativePositon);
                            } catch (Exception e) {
                                LogUtils.w("原生广告展示异常 " + e.getMessage());
                                nativeViewCallback.resultView(null);
                            }

                        } else {
                            Tools.showToast(mContext, "不在展示的概率内!nativePositon:" + nativePositon + " 当前展示概率：" + positionVo.getRate() + "%");
                            LogUtils.i("不在展示的概率内!");
                            nativeViewCallback.resultView(null);
                        }
                        return;
                    } else {
                        LogUtils.i("广告位无效!nativePositon:" + nativePositon);
                        Tools.showToast(mContext, "广告位无效!nativePositon:" + nativePositon);
                        if (iTwGameSDKBase == sdkList.get(sdkList.size() - 1)) {
                            nativeViewCallback.resultView(null);
                        }
                    }
                }
            } else {
                LogUtils.w("广告位无效 nativePositon：" + nativePositon);
                nativeViewCallback.resultView(null);
            }
        } else {
            LogUtils.w("不在有效的日期内");
            nativeViewCallback.resultView(null);
        }
    }


    /**
     * Plain native load used after the group failed: it records cur_nativePostion on a success
     * code and then forwards the raw result in every case.
     */
    private static void showNative(final ITwGameSDKBase iTwGameSDKBase, final PositionVo positionVo, final NativeCallback nativeCallback, final int nativePositon) {
        iTwGameSDKBase.showNativeAD(new NativeCallback() {
            @Override
            public void resultData(String resultStr) {
                // An empty or invalid result skips parsing, but it is still forwarded below.
                if (StringUtils.isStrValid(resultStr)) {
                    NativeData nativeData = null;
                    try {
                        nativeData = new Gson().fromJson(resultStr, NativeData.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (nativeData != null && GameConstant.NATIVEDATA_CODE_TRUE.equals(nativeData.getCode())) {
                        cur_nativePostion = nativePositon;
                        Tools.showToast(mContext, "加载原生广告成功,cur_nativePostion：" + cur_nativePostion);
                        LogUtils.i("加载原生广告成功,cur_nativePostion：" + cur_nativePostion);
                    } else {
                        // A string that fails to parse has no error code; the raw result is shown
                        // instead.
                        Tools.showToast(mContext, "加载原生广告失败,错误码：" + (nativeData == null ? resultStr : nativeData.getConten()));
                        LogUtils.i("加载原生广告失败,错误码：" + (nativeData == null ? resultStr : nativeData.getConten()));
                    }
                }
                // Forwarded even on failure, so the game receives the adapter's own result text
                // rather than a failure JSON built here.
                nativeCallback.resultData(resultStr);
            }
        }, positionVo);
    }


    private static void showNativeView(final ITwGameSDKBase iTwGameSDKBase, final PositionVo positionVo, final NativeViewCallback nativeViewCallback, final int nativePositon) {
    }


    /**
     * 原生广告点击曝光上报接口
     *
     * @param view
     * @param typeId       =2为点击上报，=1为曝光上报
     * @param nativePostion
     */
    public static void onClickNativeAD(View view, int typeId, int nativePostion) {
        // The typeId decides between click and exposure; any other value only logs and no adapter
        // is called.
        if (GameConstant.NATIVE_ONCLICK == typeId) {
            LogUtils.i("点击原生广告!");
        } else if (GameConstant.NATIVE_ONEXPOSURED == typeId) {
            LogUtils.i("原生广告曝光!");
        }
        LogUtils.i("调用原生广告!nativePositon:" + nativePostion);

        Map<String, PositionVo> posMap = PositionManager.getPositionVoMap();
        if (posMap != null && posMap.containsKey(nativePostion + "")) {
            PositionVo positionVo = posMap.get(nativePostion + "");
            PositionManager.calcDsp(positionVo);
            // The loop visits every adapter without returning; only the one whose game type equals
            // the position's dsp id is called and logged.
            for (ITwGameSDKBase iTwGameSDKBase : sdkList) {
                if (iTwGameSDKBase.getGameType().equals(positionVo.getDsp().getDsp_id())) {
                    if (GameConstant.NATIVE_ONCLICK == typeId) {
                        iTwGameSDKBase.onClickNativeAD(view);
                        UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), UploadLogs.EVENTTYPE_CLICK, positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
                    } else if (GameConstant.NATIVE_ONEXPOSURED == typeId) {
                        iTwGameSDKBase.onExposuredNativeAD(view);
                        UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), UploadLogs.EVENTTYPE_SHOW, positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
                        // A native exposure reported by the game starts both cooldowns, just like
                        // an exposure callback from an adapter.
                        setDisplayTime(positionVo);
                    }
                } else {

                    LogUtils.i("广告位无效!");
                }
            }
        } else {
            LogUtils.w("广告位无效 nativePositon：" + nativePostion);
        }
    }


    /**
     * 原生广告点击曝光上报接口，使用当前加载的原生广告位
     *
     * @param view
     * @param typeId =2为点击上报，=1为曝光上报
     */
    public static void onClickNativeAD(View view, int typeId) {
        if (GameConstant.NATIVE_ONCLICK == typeId) {
            LogUtils.i("点击原生广告!");
        } else if (GameConstant.NATIVE_ONEXPOSURED == typeId) {
            LogUtils.i("原生广告曝光!");
        }
        LogUtils.i("调用原生广告!nativePositon:" + cur_nativePostion);

        Map<String, PositionVo> posMap = PositionManager.getPositionVoMap();
        if (posMap != null && posMap.containsKey(cur_nativePostion + "")) {
            // This variant skips calcDsp and uses the dsp already on the position from the last
            // load, which matches cur_nativePostion.
            PositionVo positionVo = posMap.get(cur_nativePostion + "");
            for (ITwGameSDKBase iTwGameSDKBase : sdkList) {
                if (iTwGameSDKBase.getGameType().equals(positionVo.getDsp().getDsp_id())) {
                    if (GameConstant.NATIVE_ONCLICK == typeId) {
                        iTwGameSDKBase.onClickNativeAD(view);
                        UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), UploadLogs.EVENTTYPE_CLICK, positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
                    } else if (GameConstant.NATIVE_ONEXPOSURED == typeId) {
                        iTwGameSDKBase.onExposuredNativeAD(view);
                        UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), UploadLogs.EVENTTYPE_SHOW, positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
                        setDisplayTime(positionVo);
                    }
                } else {

                    LogUtils.i("广告位无效!");
                }
            }
        } else {
            LogUtils.w("广告位无效!nativePositon:" + cur_nativePostion);
        }
    }


    /**
     * 原生广告点击曝光上报接口，使用当前加载的原生广告位
     *
     * @param view
     * @param id
     * @param typeId =2为点击上报，=1为曝光上报
     */
    public static void onExposuredNativeAD(View view, int id, int typeId) {
        // Handles clicks as well as exposures, chosen by typeId, using cur_nativePostion rather
        // than id for the lookup; id is passed only to the exposure overload.
        if (GameConstant.NATIVE_ONCLICK == typeId) {
            LogUtils.i("点击原生广告!");
        } else if (GameConstant.NATIVE_ONEXPOSURED == typeId) {
            LogUtils.i("原生广告曝光! id:" + id);
        }
        LogUtils.i("调用原生广告!nativePositon:" + cur_nativePostion);

        Map<String, PositionVo> posMap = PositionManager.getPositionVoMap();
        if (posMap != null && posMap.containsKey(cur_nativePostion + "")) {
            PositionVo positionVo = posMap.get(cur_nativePostion + "");
            for (ITwGameSDKBase iTwGameSDKBase : sdkList) {
                if (iTwGameSDKBase.getGameType().equals(positionVo.getDsp().getDsp_id())) {
                    if (GameConstant.NATIVE_ONCLICK == typeId) {
                        iTwGameSDKBase.onClickNativeAD(view);
                        UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), UploadLogs.EVENTTYPE_CLICK, positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
                    } else if (GameConstant.NATIVE_ONEXPOSURED == typeId) {
                        // The extra id goes to the adapter's two-argument exposure call; the log
                        // upload is the same as in the other variants.
                        iTwGameSDKBase.onExposuredNativeAD(view, id);
                        UploadLogs.uploadLogs(mContext, positionVo.getDsp().getDsp_id(), UploadLogs.EVENTTYPE_SHOW, positionVo.getTw_pid(), positionVo.getDsp().getDsp_param(), positionVo.getBid(), GameConstant.getUserId());
                        setDisplayTime(positionVo);
                    }
                } else {
                    LogUtils.i("广告位无效!");
                }
            }
        } else {
            LogUtils.w("广告位无效!nativePositon:" + cur_nativePostion);
        }
    }


    /**
     * Starts the cooldowns after an exposure: a group cooldown for the position's Psets when it
     * has one, and a global one in every case. Each flag is cleared by a task posted on the UI
     * thread's Handler.
     */
    private static void setDisplayTime(final PositionVo positionVo) {

        // showMap is never null, so the group cooldown depends only on whether the position has
        // Psets.
        if (showMap != null && positionVo.getPsets() != null) {
            showMap.put(positionVo.getPsets(), true);
            try {
                // A missing or non-numeric display time leaves psetShowTime at its previous value,
                // 10000 ms at first.
                psetShowTime = Long.parseLong(positionVo.getDisplayTime()) * 1000;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The Handler is created inside runOnUiThread, so it binds to the main looper, and the
            // delay counts from when that runnable runs.
            mContext.runOnUiThread(new Runnable() {
                public void run() {
                    Handler handler = new Handler();
                    //延时 psetShowTime毫秒执行任务
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The flag is cleared for the same Psets; the global flag is cleared
                            // here only if the position lost its Psets in the meantime.
                            if (showMap != null && positionVo.getPsets() != null) {
                                showMap.put(positionVo.getPsets(), false);
                            } else {
                                isTimeShow = false;
                            }
                            LogUtils.i("调用时间已经到" + (psetShowTime / 1000) + "秒");
                            Tools.showToast(mContext, "调用时间已经到" + (psetShowTime / 1000) + "秒 " + positionVo.getTw_pid());
                        }
                    }, psetShowTime);//psetShowTime毫秒之后
                }
            });

        }
        // Set for every exposure, so with display time "30" and default time "10", this group is
        // refused for 30 s and every other position for 10 s.
        isTimeShow = true;
        try {
            // A null mag or missing display time config throws inside the try, so showTime keeps
            // its previous value.
            showTime = Long.parseLong(mag.getDisplaytimeconfig().getDefaultTime()) * 1000;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The delay is fixed when postDelayed is called; the log text reads showTime when the task
        // fires, which a later exposure may have changed.
        mContext.runOnUiThread(new Runnable() {
            public void run() {
                Handler handler = new Handler();
                //延时 showTime毫秒执行任务
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isTimeShow = false;
                        LogUtils.i("调用时间已经到" + (showTime / 1000) + "秒");
                        Tools.showToast(mContext, "调用时间已经到" + (showTime / 1000) + "秒 " + positionVo.getTw_pid());
                    }
                }, showTime);//showTime毫秒之后
            }
        });
    }


    /**
     * 传入activity参数
     *
     * @param activity
     */
    public static void onResume(Activity activity) {

        // Passes the resume event to each adapter in list order; an exception from one ends the
        // loop, so the adapters after it miss this event.
        try {
            if (sdkList != null) {
                for (int i = 0; i < sdkList.size(); i++) {
                    sdkList.get(i).onResume(activity);
                }
            }
        } catch (Exception e) {
            ;
        }
    }


    /**
     * Same forwarding for pause; an exception ends the loop for the remaining adapters.
     */
    public static void onPause(Activity activity) {
        try {
            if (sdkList != null) {
                for (int i = 0; i < sdkList.size(); i++) {
                    sdkList.get(i).onPause(activity);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Same forwarding for destroy; sdkList itself is kept, so a later show call still reaches the
     * destroyed adapters.
     */
    public static void onDestory(Activity activity) {
        try {
            if (sdkList != null) {
                for (int i = 0; i < sdkList.size(); i++) {
                    sdkList.get(i).onDestory(activity);
                }
            }
        } catch (Exception e) {
            ;
        }
    }


    /**
     * Every adapter receives the back press, and the result is not used to decide whether the game
     * handles it too.
     */
    public static void onBackPressed() {

        try {
            if (sdkList != null) {
                for (int i = 0; i < sdkList.size(); i++) {
                    ITwGameSDKBase iTwGameSDKBase = sdkList.get(i);
                    iTwGameSDKBase.onBackPressed();
                }
            }
        } catch (Exception e) {

        }
    }


    public static void getAdType(final Activity activity, ADTypeCallback adTypeCallback) {
        // Reads AdType from the same assets file that initData uses, so it does not depend on
        // initGame having run.
        String adType = Tools.getValueFromAssetsByParamName(activity, "TwGameSetting.xml", "AdType");
        LogUtils.i("获取广告类型!:" + adType);
        // A missing or non-numeric value throws NumberFormatException to the caller, and the
        // callback is not called.
        adTypeCallback.resultAdType(Integer.parseInt(adType));
    }

}
