/*
 * Drives TwOnlineSDK's static entry points under Robolectric against StubServer and checks each
 * JSON answer and the request code it arrives with. setUp clears the static channel, the pay flag,
 * the login and pay screens' singletons and the saved login file, then readies the offline SDK, so
 * each test starts from the same state. The helpers build on one another: init loads the channel,
 * login signs in through the login screen's dialogs, pay opens the pay centre, and payOnTheWeb
 * opens its web page. Login and pay need a loaded channel, so tests call the helpers in that
 * order. Other tests call PayToolTW, QualatecProxy or QualatecServer directly, or install
 * DefaultsChannel in place of a loaded channel.
 */
package com.tw.FenreVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.qualatec.twOfflineSdk.OrderCallback;
import com.qualatec.twOfflineSdk.QualatecProxy;
import com.qualatec.twOfflineSdk.bean.CheckOrderResult;
import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.SDKConfig;
import com.tw.FenreVex.SdkTW.PayToolTW;

import com.tw.FenreVex.bean.TagBean;
import com.tw.FenreVex.callback.ChannelSpecialCallback;
import com.tw.FenreVex.callback.TWCallback;
import com.tw.FenreVex.server.QualatecServer;
import com.tw.FenreVex.tools.EncryptionTools;
import com.tw.velnelin.sdk.tool.FilePath;
import com.tw.velnelin.sdk.tool.Resource;
import com.tw.velnelin.sdk.ui.TwSdkLoginActivity;
import com.tw.velnelin.sdk.ui.WebActivity;
import com.tw.velnelin.sdk.util.PopupWindowUtil;
import com.tw.velnelin.sdk.util.TwPayUtil;
import com.tw.velnelin.sdk.widget.MyEditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.LoginStub;
import stub.OfflineStub;
import stub.OnlineStub;
import stub.StubServer;
import testutil.Wait;

/** The online SDK's jobs, from TwOnlineSDK through the channel PayToolTW, with the stand-ins up. */
@RunWith(RobolectricTestRunner.class)
public class TwOnlineSDKTest {

    /** Keeps every answer: request code and JSON. */
    static class Answers implements TWCallback {
        /**
         * Request codes in arrival order, kept in step with jsons, so index i of both lists is the
         * same answer.
         */
        final List<Integer> codes = new ArrayList<>();
        final List<JSONObject> jsons = new ArrayList<>();

        @Override
        public void responseData(int reqCode, String json) {
            codes.add(reqCode);
            try {
                // Parsing on arrival makes any answer that is not JSON fail the test at once, with
                // the raw text as the message.
                jsons.add(new JSONObject(json));
            } catch (Exception e) {
                throw new AssertionError(json, e);
            }
        }

        JSONObject last() {
            // Throws IndexOutOfBoundsException when nothing has answered yet, so callers use it
            // only after an answer is expected.
            return jsons.get(jsons.size() - 1);
        }
    }

    private Activity activity;
    /**
     * JUnit 4 makes a fresh test instance for each test, so these lists start empty every time and
     * index 0 is the first answer of that test.
     */
    private final Answers answers = new Answers();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // payInterFace is TwOnlineSDK's static channel; clearing it leaves each test with no
        // channel loaded, which channelSpecialCallbackWaitsForInit relies on when it asserts null
        // before init.
        setStatic(TwOnlineSDK.class, "payInterFace", null);
        // True is the state payLeftUnpaidOnItsPageAnswersCancel finds after a pay has ended;
        // setting it here keeps a pay left open by an earlier test from making this test's pay be
        // refused.
        TwOnlineSDK.ISPAYOK = true;
        // the login and pay screens' singletons keep an earlier test's screen, the saved login its file
        setStatic(TwPayUtil.class, "twPayUtil", null);
        setStatic(PopupWindowUtil.class, "popupWindowUtil", null);
        // Without this a login saved by an earlier test would be read back from the user file.
        new File(FilePath.User_Path).delete();
        // setup() runs create, start and resume, so the activity can start other screens and host
        // dialogs.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the offline SDK that reaches this one is up: its pay config read, its channel made
        QualatecPayConfig.setGameContext(activity);
        QualatecPayConfig.parseAssetsPayConfig(activity);
        // The offline SDK instance is written into TwOfflineSDK's private static field through
        // reflection.
        setStatic(TwOfflineSDK.class, "twOfflineSDK", SDKConfig.getTwOfflineSDKInstance(activity));
    }

    /**
     * Writes a private static field through reflection; passing null as the target works only for
     * static fields. A wrong name throws NoSuchFieldException and fails the test.
     */
    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Reads the static channel back so tests can assert whether initSDK or channelSpecialCallback
     * loaded one.
     */
    private static Object channel() throws Exception {
        Field field = TwOnlineSDK.class.getDeclaredField("payInterFace");
        field.setAccessible(true);
        return field.get(null);
    }

    private int id(String name) {
        // Views are looked up by resource name through Resource.getId, as the SDK's own layouts
        // are found.
        return Resource.getId(activity, name);
    }

    private void init() {
        // App id "109" with debug off; the exact text checks that init answers only code "01" and
        // channel id "1", which every later step needs.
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
        setStatic(TwOnlineSDK.class, "payInterFace", null);
        // The wrapper answers with the system resources, so the app's own resources are out of
        // reach; init must still answer under code 1, now with InitTwSDKException and no
        // channelId.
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
        // getNextStartedActivity pops the intent the shadow recorded; Robolectric does not launch
        // it, so the screen is built from that intent by hand.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TwSdkLoginActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(TwSdkLoginActivity.class, started).setup();
    }

    /** Signs in a user the sign-in server holds through the login screen; answers the user id. */
    private String login() throws Exception {
        // addUser answers the user id, and that id, not the phone number, is typed as the user
        // name.
        String userId = LoginStub.addUser("13700000551", "secret1");
        ActivityController<TwSdkLoginActivity> login = startLogin();
        // startGameBtn opens the login dialog, which is then taken as the latest dialog.
        login.get().findViewById(id("startGameBtn")).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((MyEditText) dialog.findViewById(id("userNameTxt"))).setText(userId);
        ((MyEditText) dialog.findViewById(id("userPwdTxt"))).setText("secret1");
        dialog.findViewById(id("loginBtn")).performClick();
        // Login succeeds off the main thread and finishes the screen, so the test polls for
        // isFinishing instead of reading it once.
        Wait.until(() -> login.get().isFinishing());
        // Destroying the screen and then idling the main looper runs the work posted to the main
        // thread, which delivers the code 2 answer before the caller reads it.
        login.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        return userId;
    }

    @Test
    public void loginAnswersTheUserWithNickNameAndSession() throws Exception {
        init();
        String userId = login();
        assertEquals(2, (int) answers.codes.get(answers.codes.size() - 1));
        JSONObject json = answers.last();
        assertEquals("01", json.getString("code"));
        assertEquals(userId, json.getString("userId"));
        assertEquals("1", json.getString("channelId"));
        assertEquals("玩家" + userId, json.getString("nickName"));
        // The session must be the user id, a percent sign, then at least eight word characters,
        // e.g. "1001%ab12cd34"; the actual session is the failure message.
        assertTrue(json.getString("session"), json.getString("session").matches(userId + "%\\w{8,}"));
    }

    @Test
    public void loginPassesOnTheLoginScreensFailure() {
        init();
        ActivityController<TwSdkLoginActivity> login = startLogin();
        // The player leaves the login screen without signing in.
        login.pause().stop().destroy();
        // Leaving the screen unsigned still answers under code 2, the login code.
        assertEquals(2, (int) answers.codes.get(answers.codes.size() - 1));
        // Compared as exact text, so no other key may appear and the keys must keep this order.
        assertEquals("{\"code\":\"02\",\"channelId\":\"1\"}", answers.last().toString());
    }

    /** TwOnlineSDK.pay of goods 40010904; answers the pay centre it opens. */
    private Dialog pay(String orderSerial) {
        // Only the goods id and the order serial are given; the goods name and the price come from
        // the goods id.
        Intent order = new Intent().putExtra(PayKey.GoodId, "40010904").putExtra(PayKey.OrderSerial, orderSerial);
        TwOnlineSDK.pay(activity, order, answers);
        // The pay centre and its grid appear after background work, so both are awaited, and the
        // grid's adapter is awaited next.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(id("payGridView")) != null);
        Dialog payCentre = ShadowDialog.getLatestDialog();
        GridView payWays = payCentre.findViewById(id("payGridView"));
        Wait.until(() -> payWays.getAdapter() != null);
        return payCentre;
    }

    /** Chooses the web pay way of the pay centre; answers the pay page it opens. */
    private ActivityController<WebActivity> payOnTheWeb(Dialog payCentre) {
        ((GridView) payCentre.findViewById(id("payGridView"))).performItemClick(null, 0, 0);
        // Position 0 of the grid is the web pay way, which starts WebActivity from the game's
        // activity.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(WebActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
    }

    @Test
    public void payMakesTheOrderAtTheServerPassesOnThePaidResultAndTakesTheNextPay() throws Exception {
        init();
        String userId = login();
        Dialog payCentre = pay("ON-1");
        // The order the server received under the serial ON-1, which must carry the goods name and
        // the signed-in user.
        JSONObject order = OnlineStub.order("ON-1");
        assertEquals("金币礼包", order.getString("goodName"));
        assertEquals(userId, order.getString("userId"));
        assertEquals("¥6.00", ((TextView) payCentre.findViewById(id("orderAmount"))).getText().toString());

        // a second order while the first is open is refused
        int answered = answers.codes.size();
        // A pay while ON-1 is still open must be refused with a toast and never reach the server.
        TwOnlineSDK.pay(activity, new Intent().putExtra(PayKey.GoodId, "40010902").putExtra(PayKey.OrderSerial, "ON-X"), answers);
        assertEquals("请等待上笔订单支付完成", ShadowToast.getTextOfLatestToast());
        assertNull(OnlineStub.order("ON-X"));

        // the player pays on the pay page
        WebActivity web = payOnTheWeb(payCentre).get();
        String url = web.getIntent().getStringExtra("webUrl");
        // The serial is everything after "serialNumber=" in the page URL; marking it paid before
        // the page is read makes the page carry its link.
        LoginStub.pay(url.substring(url.indexOf("serialNumber=") + "serialNumber=".length()));
        String page;
        // The shadow WebView renders nothing, so the page is fetched over HTTP to find its link.
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), "UTF-8");
        }
        // Six is the length of href=" so link points at the URL's first character, and the URL
        // ends at the next quote.
        int link = page.indexOf("href=\"") + 6;
        WebView webView = web.findViewById(id("webView"));
        // Handing the link to the activity's WebViewClient stands for the player following it on
        // the page.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, page.substring(link, page.indexOf('"', link)));
        Wait.until(() -> answers.codes.size() > answered);
        // The first answer after the refused pay is code 3, the pay code; the refused pay added
        // none.
        assertEquals(3, (int) answers.codes.get(answered));
        // The paid result carries the signed-in user, the channel id and the game's serial ON-1.
        assertEquals("{\"code\":\"01\",\"userId\":\"" + userId + "\",\"channelId\":\"1\",\"orderSerial\":\"ON-1\"}",
                answers.last().toString());

        // the first order has ended: the next one is taken
        pay("ON-2");
        // pay waits for a new pay centre, so it would time out had the ended order still blocked
        // it.
        assertEquals("金币礼包", OnlineStub.order("ON-2").getString("goodName"));
    }

    @Test
    public void payLeftUnpaidOnItsPageAnswersCancel() throws Exception {
        init();
        login();
        ActivityController<WebActivity> web = payOnTheWeb(pay("ON-3"));
        // Closing and then destroying the page leaves the order unpaid, which is answered under
        // the pay code as PayTwSDKCannel.
        web.get().findViewById(id("close")).performClick();
        web.pause().stop().destroy();
        Wait.until(() -> answers.codes.get(answers.codes.size() - 1) == 3);
        assertEquals(ResultCode.PayTwSDKCannel, answers.last().getString("code"));
        assertEquals("ON-3", answers.last().getString("orderSerial"));
        // The pay flag is back to true once the unpaid pay has ended.
        assertTrue(TwOnlineSDK.ISPAYOK);
    }

    private static Intent role() {
        Intent role = new Intent();
        // Every field a role needs gets its own name plus "-1", e.g. roleName becomes
        // "roleName-1".
        for (String key : new String[] {"serverId", "serverName", "roleId", "roleName", "roleLevel", "balance",
                "partyId", "partyName", "vipLevel", "roleCreateTime", "roleLevelTime"}) {
            role.putExtra(key, key + "-1");
        }
        return role;
    }

    @Test
    public void sendUserInfoRefusesARoleMissingAFieldAndSendsAFullOneWithTheUser() throws Exception {
        init();
        String userId = login();
        int sent = OnlineStub.roles().size();
        Intent partial = role();
        // Dropping only vipLevel must make sendUserInfo refuse at once, under code 5, before any
        // request goes out.
        partial.removeExtra("vipLevel");
        TwOnlineSDK.sendUserInfo(activity, partial, answers);
        assertEquals(5, (int) answers.codes.get(answers.codes.size() - 1));
        assertEquals(ResultCode.SendUserInfoError, answers.last().getString("code"));

        TwOnlineSDK.sendUserInfo(activity, role(), answers);
        // The full role is sent in the background, so the test waits for the server's role count
        // to grow.
        Wait.until(() -> OnlineStub.roles().size() > sent);
        JSONObject role = OnlineStub.roles().get(sent);
        assertEquals("roleName-1", role.getString("roleName"));
        assertEquals("vipLevel-1", role.getString("vipLevel"));
        // The app id from init and the user id from login are added by the SDK; the role itself
        // carries neither.
        assertEquals("109", role.getString("appId"));
        assertEquals(userId, role.getString("userId"));
        // Exactly one role arrived, so the partial role never reached the server.
        assertEquals(OnlineStub.roles().size(), sent + 1);
    }

    @Test
    public void queryOrderIdAnswersEachOrderPaidOrUnpaid() {
        // Only Q-PAID is marked paid; Q-UNPAID is unknown to the server.
        OfflineStub.markPaid("Q-PAID");
        // The anonymous callbacks cannot assign captured locals, so results go into array slots, 0
        // for the paid order and 1 for the unpaid one.
        String[] results = new String[2];
        PayToolTW.queryOrderID("109", "Q-PAID", "u1", "c1", "com.qualatec.test", "1.0", "40010904", new OrderCallback() {
            @Override
            public void payResult(String result) {
                results[0] = result;
            }
        });
        PayToolTW.queryOrderID("109", "Q-UNPAID", "u1", "c1", "com.qualatec.test", "1.0", "40010902", new OrderCallback() {
            @Override
            public void payResult(String result) {
                results[1] = result;
            }
        });
        Wait.until(() -> results[0] != null && results[1] != null);
        // queryOrderID answers "0" for a paid order and "1" for an unpaid one.
        assertEquals("0", results[0]);
        assertEquals("1", results[1]);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void checkOrderReturnsEachPaidOrderUnderItsOwnKey() throws Exception {
        OfflineStub.markPaid("C-1");
        OfflineStub.markPaid("C-2");
        // The instance from getTwOfflineSDKInstance is cast to QualatecProxy, and init with the
        // app id comes before checkOrder.
        QualatecProxy proxy = (QualatecProxy) SDKConfig.getTwOfflineSDKInstance(activity);
        proxy.init(activity, "109");
        // the unfinished orders as the offline SDK keeps them (JSON read back into a map)
        Map<String, CheckOrderResult> saved = (Map<String, CheckOrderResult>) com.qualatec.twOfflineSdk.tools.Tools.ToObject(
                "{\"t1\":{\"orderNumber\":\"C-1\",\"payCode\":\"40010904\"},"
                        + "\"t2\":{\"orderNumber\":\"C-2\",\"payCode\":\"40010902\"}}", Map.class);
        // A one-slot array lets the lambda hand the returned map out.
        Map<String, CheckOrderResult>[] back = new Map[1];
        proxy.checkOrder(saved, map -> back[0] = map);
        Wait.until(() -> back[0] != null);
        // Each paid order comes back under the key it was saved under, t1 and t2.
        assertEquals("C-1", back[0].get("t1").orderNumber);
        assertEquals("C-2", back[0].get("t2").orderNumber);
    }

    @Test
    public void userCentreForumAndFloatingWindowAnswerEachOnItsOwnCode() throws Exception {
        init();
        TwOnlineSDK.openUserCenter(activity, answers);
        TwOnlineSDK.openBbs(activity, answers);
        TwOnlineSDK.openFloatingWindow(activity, answers);
        // Code 1 is init; the user centre, forum and floating window answer under 6, 7 and 8, in
        // call order.
        assertEquals(List.of(1, 6, 7, 8), answers.codes);
        // subList(1, 4) skips init's answer and covers the three others, each only code "03".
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
        // Version check answers under 9 and the update under 10, after init's 1.
        assertEquals(List.of(1, 9, 10), answers.codes);
        assertEquals(ResultCode.NoNewVersionApp, answers.jsons.get(1).getString("code"));
        assertEquals(ResultCode.UpdateAppSuccess, answers.jsons.get(2).getString("code"));
    }

    @Test
    public void logoutAccountLogsThePlayerOut() throws Exception {
        init();
        // The logged-in flag is set first, so the final assert shows logoutAccount clearing it.
        com.tw.velnelin.sdk.tool.Tools.setLogined(activity, true);
        TwOnlineSDK.logoutAccount(activity, answers);
        // Index 1 is the first answer after init's, the logout answered under 12.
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
        // With isLoadInit false, channelSpecialCallback must load no channel.
        TagBean.isLoadInit = false;
        TwOnlineSDK.channelSpecialCallback(activity, special);
        assertNull("refused before init: no channel loaded", channel());

        // Init with the special callback loads the channel; the second registration then finds it
        // loaded.
        TwOnlineSDK.initSDK(activity, "109", false, answers, special);
        TwOnlineSDK.channelSpecialCallback(activity, special);
        assertNotNull(channel());
        // Neither init nor the registrations call any of the special callback's methods.
        assertTrue(calls.isEmpty());
    }

    /** A channel that keeps every default of PayInterFace (no gift packs among them). */
    static class DefaultsChannel extends PayInterFace {
        /**
         * Every method below is a no-op or answers false; methods PayInterFace does not make
         * abstract, redeemGiftPack among them, keep its defaults.
         */
        public void initSDK(Context c, String appId, boolean debug, TWCallback cb) { }
        public void queryOrderResult(Context c, String key, String serial, TWCallback cb) { }
        public void loginSDK(Context c, TWCallback cb) { }
        public boolean existUserCenter() { return false; }
        public void openUserCenter(Context c, TWCallback cb) { }
        public boolean existBbs() { return false; }
        public void openBbs(Context c, TWCallback cb) { }
        public boolean existFloatingWindow() { return false; }
        public void openFloatingWindow(Context c, TWCallback cb) { }
        public void pay(Context c, Intent intent, TWCallback cb) { }
        public boolean existLogoutAccount() { return false; }
        public void logoutAccount(Context c, TWCallback cb) { }
        public boolean existDestroySDKWindow() { return false; }
        public void destroySDK(Context c, TWCallback cb) { }
        public void onCreate(Context c) { }
        public void onPause(Context c) { }
        public void onResume(Context c) { }
        public void onStop(Context c) { }
        public void onDestroy(Context c) { }
        public void onStart(Context c) { }
        public void onRestart(Context c) { }
    }

    @Test
    public void redeemGiftPackFailsOnAChannelWithoutGiftPacks() throws Exception {
        // DefaultsChannel is installed directly, without initSDK, so redeemGiftPack runs
        // PayInterFace's default.
        setStatic(TwOnlineSDK.class, "payInterFace", new DefaultsChannel());
        TwOnlineSDK.redeemGiftPack(activity, new Intent(), answers);
        // The gift pack answer comes under code 11 and is the only answer, since init never ran.
        assertEquals(List.of(11), answers.codes);
        assertEquals(ResultCode.RedeemFail, answers.last().getString("code"));
    }

    @Test
    public void initSucceedsWithoutThePhoneStatePermission() throws Exception {
        // The phone state permission is denied for this init only; finally gives it back so later
        // tests are not affected.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        try {
            init();
        } finally {
            shadowOf(activity.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(true);
        }
    }

    @Test
    public void loginRequestReachesTheServerWithoutItsCredentialsInTheLog() throws Exception {
        init();
        JSONObject login = new JSONObject().put("userId", "100001").put("token", "tok5521");
        // System.out is swapped for a buffer while the request runs and restored in finally, even
        // if the request throws.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        String answer;
        try {
            // QualatecServer is called directly with a user id and token, without going through
            // login.
            answer = new QualatecServer().loginQualatec(activity, login);
        } finally {
            System.setOut(out);
        }
        // The server answers code "0000" for this request.
        assertEquals("0000", new JSONObject(answer).getString("code"));
        assertFalse(log.toString(), log.toString().contains("tok5521"));
        // Neither the token nor the encrypted request body may be printed while the request is
        // made.
        assertFalse(log.toString(), log.toString().contains(EncryptionTools.encrypt(login.toString())));
    }
}
