package com.tw.FenreVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;

import com.tw.FenreVex.bean.TagBean;
import com.tw.FenreVex.callback.ChannelSpecialCallback;
import com.tw.FenreVex.callback.TWCallback;
import com.tw.velnelin.sdk.ui.TwSdkLoginActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.StubServer;
import testutil.Wait;

/** The online SDK's jobs, from TwOnlineSDK through the channel PayToolTW, with the stand-ins up. */
@RunWith(RobolectricTestRunner.class)
public class TwOnlineSDKTest {

    /** Keeps every answer: request code and JSON. */
    static class Answers implements TWCallback {
        final List<Integer> codes = new ArrayList<>();
        final List<JSONObject> jsons = new ArrayList<>();

        @Override
        public void responseData(int reqCode, String json) {
            codes.add(reqCode);
            try {
                jsons.add(new JSONObject(json));
            } catch (Exception e) {
                throw new AssertionError(json, e);
            }
        }

        JSONObject last() {
            return jsons.get(jsons.size() - 1);
        }
    }

    private Activity activity;
    private final Answers answers = new Answers();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        setChannel(null);
        TwOnlineSDK.ISPAYOK = true;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void setChannel(PayInterFace channel) throws Exception {
        Field field = TwOnlineSDK.class.getDeclaredField("payInterFace");
        field.setAccessible(true);
        field.set(null, channel);
    }

    private static Object channel() throws Exception {
        Field field = TwOnlineSDK.class.getDeclaredField("payInterFace");
        field.setAccessible(true);
        return field.get(null);
    }

    private void init() {
        TwOnlineSDK.initSDK(activity, "109", false, answers);
        assertEquals("{\"code\":\"01\",\"channelId\":\"1\"}", answers.last().toString());
    }

    @Test
    public void initAnswersSuccessWithTheChannelIdOrTheExceptionWhenNoChannelLoads() throws Exception {
        TwOnlineSDK.initSDK(activity, "109", false, answers);
        assertEquals(List.of(1), answers.codes);
        assertEquals("01", answers.last().getString("code"));
        assertEquals("1", answers.last().getString("channelId"));

        // A context whose assets don't name the channel class: nothing can be loaded.
        setChannel(null);
        TwOnlineSDK.initSDK(new ContextWrapper(activity) {
            @Override
            public Resources getResources() {
                return Resources.getSystem();
            }
        }, "109", false, answers);
        assertEquals(List.of(1, 1), answers.codes);
        assertEquals(ResultCode.InitTwSDKException, answers.last().getString("code"));
        assertFalse(answers.last().has("channelId"));
    }

    /** Starts the login screen through the SDK and returns it running. */
    private ActivityController<TwSdkLoginActivity> startLogin() {
        TwOnlineSDK.loginSDK(activity, answers);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TwSdkLoginActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(TwSdkLoginActivity.class, started).setup();
    }

    @Test
    public void loginPassesOnTheLoginScreensFailure() {
        init();
        ActivityController<TwSdkLoginActivity> login = startLogin();
        // The player leaves the login screen without signing in.
        login.pause().stop().destroy();
        assertEquals(2, (int) answers.codes.get(answers.codes.size() - 1));
        assertEquals("{\"code\":\"02\",\"channelId\":\"1\"}", answers.last().toString());
    }

    @Test
    public void userCentreForumAndFloatingWindowAnswerEachOnItsOwnCode() throws Exception {
        init();
        TwOnlineSDK.openUserCenter(activity, answers);
        TwOnlineSDK.openBbs(activity, answers);
        TwOnlineSDK.openFloatingWindow(activity, answers);
        assertEquals(List.of(1, 6, 7, 8), answers.codes);
        for (JSONObject json : answers.jsons.subList(1, 4)) {
            assertEquals("{\"code\":\"03\"}", json.toString());
        }
        assertFalse(TwOnlineSDK.existUserCenter() || TwOnlineSDK.existBbs() || TwOnlineSDK.existFloatingWindow());
    }

    @Test
    public void checkAppVersionFindsNoNewVersionAndUpdateAppSucceeds() throws Exception {
        init();
        TwOnlineSDK.checkAppVersion(activity, "1.0", answers);
        TwOnlineSDK.updateApp(activity, answers);
        assertEquals(List.of(1, 9, 10), answers.codes);
        assertEquals(ResultCode.NoNewVersionApp, answers.jsons.get(1).getString("code"));
        assertEquals(ResultCode.UpdateAppSuccess, answers.jsons.get(2).getString("code"));
    }

    @Test
    public void logoutAccountLogsThePlayerOut() throws Exception {
        init();
        com.tw.velnelin.sdk.tool.Tools.setLogined(activity, true);
        TwOnlineSDK.logoutAccount(activity, answers);
        assertEquals(12, (int) answers.codes.get(1));
        assertEquals(ResultCode.LogoutTwSDKSuccess, answers.last().getString("code"));
        assertFalse(com.tw.velnelin.sdk.tool.Tools.getLogined(activity));
    }

    @Test
    public void destroySdkAnswersSuccess() throws Exception {
        init();
        TwOnlineSDK.destroySDK(activity, answers);
        assertEquals(List.of(1, 13), answers.codes);
        assertEquals(ResultCode.DestroySdkSuccess, answers.last().getString("code"));
    }

    @Test
    public void channelSpecialCallbackWaitsForInit() throws Exception {
        List<String> calls = new ArrayList<>();
        ChannelSpecialCallback special = new ChannelSpecialCallback() {
            @Override
            public void logoutAccount(int code, String msg) {
                calls.add("logout");
            }

            @Override
            public void switchAccount(int code, String msg) {
                calls.add("switch");
            }

            @Override
            public void otherHandler(int code, String msg) {
                calls.add("other");
            }
        };
        TagBean.isLoadInit = false;
        TwOnlineSDK.channelSpecialCallback(activity, special);
        assertNull("refused before init: no channel loaded", channel());

        TwOnlineSDK.initSDK(activity, "109", false, answers, special);
        TwOnlineSDK.channelSpecialCallback(activity, special);
        assertNotNull(channel());
        assertTrue(calls.isEmpty());
    }
}
