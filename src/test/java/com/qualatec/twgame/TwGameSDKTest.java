/*
 * Drives the ad SDK through the static TwGameSDK facade against a local configuration server and
 * ad network started in setUp. Each setUp publishes a configuration with a new, unique slot name
 * for position 7 and waits until init has parsed it, so every test starts from freshly built
 * positions. Tests add extra positions by feeding JSON straight into
 * PositionManager.parsePosition, and extra networks by inserting into TwGameSDKImpl's static
 * network list. Shows are throttled by TIME_INTERVAL and by a cool-down that an exposure starts,
 * so tests sleep and advance the main looper between shows. TWProxy.calls and AdStub.events are
 * static and shared across tests, so checks filter by the test's own slot.
 */
package com.qualatec.twgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.qualatec.twgame.Param.PositionManager;
import com.qualatec.twgame.Param.VersionManager;
import com.qualatec.twgame.bean.AbTestResponseVo;
import com.qualatec.twgame.bean.AggregationAdvertisingConfig;
import com.qualatec.twgame.bean.PositionVo;
import com.qualatec.twgame.callback.MediaCallback;
import com.qualatec.twgame.callback.NativeCallback;
import com.qualatec.twgame.callback.ScreenCallback;
import com.qualatec.twgame.sdk.ITwGameSDKBase;
import com.qualatec.twgame.sdk.TwGameSDKImpl;
import com.qualatec.twgame.tw.TWProxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import stub.AdStub;
import stub.StubServer;
import testutil.Wait;

/** The ad SDK's jobs, called through TwGameSDK with the stand-in server and ad network up. */
@RunWith(RobolectricTestRunner.class)
public class TwGameSDKTest {

    /**
     * A fresh activity for each test; init is called with it.
     */
    private Activity activity;
    /**
     * The dsp param published for position 7 in this test's setUp; reported events are filtered by
     * it.
     */
    private String slot;

    /** Records what a showMedia call reports. */
    static class Events extends MediaCallback {
        final List<String> list = new ArrayList<>();

        public void onMediaClosed() { list.add("closed"); }
        public void onMediaExposure() { list.add("exposure"); }
        public void onMediaClicked() { list.add("clicked"); }
        public void onMediaIncentived() { list.add("reward"); }
        public void onMediaPreparedFailed(String msg) { list.add("failed " + msg); }

        /**
         * A show is over once it closes or reports any failure; exposure or reward alone does not
         * end the wait.
         */
        boolean ended() {
            return list.contains("closed") || list.stream().anyMatch(e -> e.startsWith("failed"));
        }
    }

    /** Records what a showScreenView call reports. */
    static class ScreenEvents implements ScreenCallback {
        final List<String> list = new ArrayList<>();

        public void onScreenClosed() { list.add("closed"); }
        public void onScreenExposure() { list.add("exposure"); }
        public void onScreenClicked() { list.add("clicked"); }
        public void onScreenPreparedFailed(String msg) { list.add("failed " + msg); }
    }

    /**
     * A second ad network whose interstitial never fills, whose video plays through, and whose
     * native ad answers {@link #nativeAnswer} a moment later, as a network does.
     */
    static class NoFillNetwork extends ITwGameSDKBase {
        /**
         * Handed to the native callback as is, so a test can make it either a JSON failure or
         * plain text.
         */
        String nativeAnswer;

        public void init(Activity activity) { }
        /**
         * Fails at once, inside the call, so the caller sees the failure before showScreenView
         * returns.
         */
        public void showScreenView(ScreenCallback callback, PositionVo param) { callback.onScreenPreparedFailed("no fill"); }
        public void showMedia(MediaCallback callback, PositionVo param) {
            callback.onMediaExposure();
            callback.onMediaIncentived();
            callback.onMediaClosed();
        }
        public void showNativeAD(NativeCallback callback, PositionVo param) {
            // Posted to the main looper, so the answer arrives only after showNativeAD has
            // returned, when the looper runs the task.
            new Handler(Looper.getMainLooper()).post(() -> callback.resultData(nativeAnswer));
        }
        public void onResume(Activity activity) { }
        public void onPause(Activity activity) { }
        public void onBackPressed() { }
        public void onDestory(Activity activity) { }
    }

    @Before
    public void setUp() throws Exception {
        // The server must be up before init, which fetches the configuration from it.
        StubServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        slot = init();
    }

    /** Serves a newer configuration, runs init and waits until its positions are built. */
    private String init() {
        return init(() -> TwGameSDK.init(activity, "u1"));
    }

    private String init(Runnable initCall) {
        // System.nanoTime gives a name no earlier configuration used, so the wait below can tell
        // the new configuration from one already loaded.
        String newSlot = "slot-" + System.nanoTime();
        AdStub.publish(newSlot);
        initCall.run();
        // Init returns before the configuration is parsed; waiting until position 7 maps to the
        // new slot ensures its positions are rebuilt.
        Wait.until(() -> newSlot.equals(TwGameSDK.getDspParamByTwPid("7")));
        return newSlot;
    }

    /** Adds an open position on network dspId, its one group entry of the given ad type. */
    private static void position(String pid, String dspId, String adType) {
        // One group entry listing only this pid, with bid "b" plus the pid and rate 100; for pid
        // "11" that is bid "b11".
        position(pid, dspId, adType, "[" + abEntry(pid, "b" + pid, "100") + "]");
    }

    private static void position(String pid, String dspId, String adType, String abData) {
        // One network entry at rate 100 whose dsp_param and single group entry both use "p" plus
        // the pid, so pid "12" gives "p12" with the given ad type.
        String entry = "{\"dsp_id\":\"" + dspId + "\",\"rate\":\"100\",\"dsp_param\":\"p" + pid + "\","
                + "\"dsp_params\":[{\"adtype\":\"" + adType + "\",\"dsp_param\":\"p" + pid + "\"}]}";
        AggregationAdvertisingConfig config = new Gson().fromJson("{\"weekdays\":\"\","
                + "\"displaytimeconfig\":{\"defaultTime\":\"30\"},\"position\":{\"" + pid + "\":[" + entry + "]}}",
                AggregationAdvertisingConfig.class);
        // The code "0" response is parsed directly, bypassing the server, so a test controls
        // exactly which group entries a position sees.
        PositionManager.parsePosition(config, new Gson().fromJson("{\"code\":\"0\",\"data\":" + abData + "}", AbTestResponseVo.class));
    }

    private static String abEntry(String pids, String bid, String rate) {
        return "{\"tw_pid\":\"" + pids + "\",\"efftime\":\"00:00:00\",\"exptime\":\"23:59:59\",\"bid\":\"" + bid + "\",\"rate\":\"" + rate + "\"}";
    }

    /** Loads one more ad network before or after the stand-in (until the next init). */
    @SuppressWarnings("unchecked")
    private static void addNetwork(ITwGameSDKBase network, String dspId, boolean first) throws Exception {
        // The network is given the same dspId that the test's positions name in dsp_id.
        network.setGameType(dspId);
        // sdkList is private and static, so reflection reaches it; the list object is changed in
        // place, not replaced.
        Field field = TwGameSDKImpl.class.getDeclaredField("sdkList");
        field.setAccessible(true);
        List<ITwGameSDKBase> networks = (List<ITwGameSDKBase>) field.get(null);
        // Inserting at index 0 or at the end decides whether the new network comes before or after
        // those already loaded.
        networks.add(first ? 0 : networks.size(), network);
    }

    /** showMedia drops calls within TIME_INTERVAL of the last one, so each call waits it out. */
    private Events show(int position) throws InterruptedException {
        // The extra 100 ms keeps the call clear of the interval's boundary.
        Thread.sleep(TwGameSDK.TIME_INTERVAL + 100);
        Events events = new Events();
        TwGameSDK.showMedia(events, position);
        Wait.until(events::ended);
        return events;
    }

    /** Lets the cool-downs an exposure starts run out. */
    private void endCoolDown() {
        // 61 seconds is one past the 60-second interval named in the refusal message, so the next
        // show is accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    }

    @Test
    public void initReplacesTheStoredConfigurationWithANewerVersion() {
        // The stored version key joins VER_CODE, the app id 109 (the appid reported in events) and
        // "1".
        String prefsKey = VersionManager.VER_CODE + "109" + "1";
        String first = activity.getSharedPreferences(VersionManager.VER_FILE_PATH, Context.MODE_PRIVATE).getString(prefsKey, "");

        String second = init();

        String stored = activity.getSharedPreferences(VersionManager.VER_FILE_PATH, Context.MODE_PRIVATE).getString(prefsKey, "");
        // Versions are compared as strings, so the newly published version must sort after the
        // stored one.
        assertTrue(first + " < " + stored, stored.compareTo(first) > 0);
        assertEquals(second, TwGameSDK.getDspParamByTwPid("7"));
        // Position 8 keeps its fixed dsp param across configurations, and an unconfigured position
        // gives null.
        assertEquals("tw-video-8", TwGameSDK.getDspParamByTwPid("8"));
        assertNull(TwGameSDK.getDspParamByTwPid("99"));
    }

    @Test
    public void showMediaReachesExposureRewardCloseAndReportsEachEvent() throws Exception {
        Events events = show(7);

        assertEquals(Arrays.asList("exposure", "reward", "closed"), events.list);
        // TWProxy records the dsp param it was asked to show, proving position 7's new slot
        // reached the network.
        assertTrue(TWProxy.calls.contains("showMedia " + slot));
        // request, exposure, reward, close
        Wait.until(() -> reported(slot).size() == 4);
        // A TreeSet makes the check independent of the order in which the four events arrive.
        assertEquals(new TreeSet<>(Arrays.asList("1", "3", "4", "5")), reported(slot));
        Map<String, String> event = eventOf(slot);
        assertEquals("u1", event.get("userId"));
        assertEquals("7", event.get("adpid"));
        // Position 7 is served by network 3.
        assertEquals("3", event.get("dspid"));
        assertEquals("b7", event.get("bid"));
        assertEquals("109", event.get("appid"));
        endCoolDown();
    }

    @Test
    public void aSecondShowInsideTheCoolDownIsRefused() throws Exception {
        assertEquals("closed", show(7).list.get(2));

        // Only TIME_INTERVAL has passed and the looper was not advanced, so the exposure's
        // cool-down still refuses the show.
        assertEquals(Arrays.asList("failed 调用间隔时间少于60秒"), show(7).list);
        endCoolDown();
        assertEquals(Arrays.asList("exposure", "reward", "closed"), show(7).list);
        endCoolDown();
    }

    @Test
    public void unknownPositionFailsAndTheOldInitShowsAds() throws Exception {
        assertEquals(Arrays.asList("failed 广告位无效"), show(99).list);

        // With the context cleared, the one-argument init, without a user id, must initialise
        // again and still show ads.
        TwGameSDK.mContext = null;
        init(() -> TwGameSDK.init(activity));
        assertEquals(Arrays.asList("exposure", "reward", "closed"), show(7).list);
        endCoolDown();
    }

    @Test
    public void aPositionTakesTheABEntryThatListsItNotOneWithALongerId() {
        // The second entry lists "19,29", which contains "9" as text; position 9 must take its own
        // entry, bid b9 at rate 100, not b19 at rate 0.
        position("9", "3", "1", "[" + abEntry("9", "b9", "100") + "," + abEntry("19,29", "b19", "0") + "]");

        assertEquals("b9", PositionManager.getPositionVoMap().get("9").getBid());
        assertEquals("100", PositionManager.getPositionVoMap().get("9").getRate());
    }

    @Test
    public void aGroupEntryOfAnotherAdTypeFallsBackToTheNetworksOwnAd() throws Exception {
        // Ad type "8" matches none of the screen, media or native shows, so each of them falls
        // back to network 3's own ad.
        position("11", "3", "8");

        ScreenEvents screen = new ScreenEvents();
        TwGameSDKImpl.showScreenView(screen, 11);
        assertEquals(Arrays.asList("exposure", "closed"), screen.list);
        endCoolDown();
        assertEquals(Arrays.asList("exposure", "reward", "closed"), show(11).list);
        endCoolDown();
        List<String> answers = new ArrayList<>();
        TwGameSDKImpl.showNativeAd(answers::add, 7);
        // Native ads are asked for on position 7, whose network answers code 2.
        assertEquals(Arrays.asList("{\"code\":\"2\",\"conten\":\"no ad\"}"), answers);
    }

    @Test
    public void otherNetworksLeaveOneResultPerRequest() throws Exception {
        // One more network before the original (dsp 5) and one after it (dsp 6); each result must
        // still be reported exactly once.
        addNetwork(new TWProxy(), "5", true);
        addNetwork(new TWProxy(), "6", false);

        ScreenEvents screen = new ScreenEvents();
        TwGameSDKImpl.showScreenView(screen, 7);
        assertEquals(Arrays.asList("exposure", "closed"), screen.list);
        endCoolDown();
        List<String> answers = new ArrayList<>();
        TwGameSDKImpl.showNativeAd(answers::add, 7);
        assertEquals(Arrays.asList("{\"code\":\"2\",\"conten\":\"no ad\"}"), answers);
        // Position 8 is configured but closed, as queryMediaState also answers, so its show fails
        // on the probability check.
        assertEquals(Arrays.asList("failed 不在展示的概率内"), show(8).list);
    }

    @Test
    public void aGroupEntryThatFailsLeavesTheResultToTheFallback() throws Exception {
        addNetwork(new NoFillNetwork(), "5", false);
        // Position 12's group entry, of ad type "2", is served by the no-fill network added above.
        position("12", "5", "2");

        ScreenEvents screen = new ScreenEvents();
        TwGameSDKImpl.showScreenView(screen, 12);
        assertEquals(Arrays.asList("failed no fill"), screen.list);
        // The media show on the same position plays through on that network.
        assertEquals(Arrays.asList("exposure", "reward", "closed"), show(12).list);
        endCoolDown();
    }

    @Test
    public void aNativeAdThatFailsReachesTheCallerOnce() throws Exception {
        NoFillNetwork network = new NoFillNetwork();
        addNetwork(network, "5", false);
        position("13", "5", "3");

        // One JSON failure and one plain-text answer; each must reach the caller once and
        // unchanged.
        for (String answer : Arrays.asList("{\"code\":\"2\",\"conten\":\"no fill\"}", "no fill")) {
            network.nativeAnswer = answer;
            List<String> answers = new ArrayList<>();
            TwGameSDKImpl.showNativeAd(answers::add, 13);
            Wait.until(() -> !answers.isEmpty());
            assertEquals(Arrays.asList(answer), answers);
        }
    }

    @Test
    public void queryMediaStateAnswersOpenAndClosedPositions() {
        Map<Integer, Boolean> states = new HashMap<>();
        // The answers arrive inside the calls, since the map is checked with no wait.
        TwGameSDK.queryMediaState(7, state -> states.put(7, state));
        TwGameSDK.queryMediaState(8, state -> states.put(8, state));
        TwGameSDK.queryMediaState(99, state -> states.put(99, state));

        Map<Integer, Boolean> expected = new HashMap<>();
        expected.put(7, true);
        expected.put(8, false);
        expected.put(99, false);
        assertEquals(expected, states);
    }

    @Test
    public void adTypeAndActiveRewardAnswerTheSettingsAndTheServedActivity() {
        List<Object> answers = new ArrayList<>();
        // adType answers 1 and activeReward hands on a map of position 7 to 3; the reward
        // callback's return value is 0.
        TwGameSDK.adType(activity, answers::add);
        TwGameSDK.activeReward(map -> {
            answers.add(map);
            return 0;
        });

        Map<Integer, Integer> active = new HashMap<>();
        active.put(7, 3);
        assertEquals(Arrays.asList(1, active), answers);
    }

    @Test
    public void lifecycleCallsReachTheAdNetwork() {
        // setUp's init and earlier tests have already filled the static call list.
        TWProxy.calls.clear();
        TwGameSDK.onResume(activity);
        TwGameSDK.onPause(activity);
        TwGameSDK.onBackPressed();
        TwGameSDK.onDestory(activity);

        assertEquals(Arrays.asList("onResume", "onPause", "onBackPressed", "onDestory"), TWProxy.calls);
    }

    /**
     * Collects the distinct event types reported for one dsp param, holding the list's lock while
     * iterating.
     */
    private static TreeSet<String> reported(String dspPid) {
        TreeSet<String> types = new TreeSet<>();
        synchronized (AdStub.events) {
            for (Map<String, String> e : AdStub.events) {
                if (dspPid.equals(e.get("dsp_pid"))) {
                    types.add(e.get("eventtype"));
                }
            }
        }
        return types;
    }

    /**
     * The first event reported for the dsp param; get throws if none has been reported yet.
     */
    private static Map<String, String> eventOf(String dspPid) {
        synchronized (AdStub.events) {
            return AdStub.events.stream().filter(e -> dspPid.equals(e.get("dsp_pid"))).findFirst().get();
        }
    }
}
