package com.qualatec.twOfflineSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;

import com.qualatec.twOfflineSdk.activity.PermisionActivity;
import com.qualatec.twOfflineSdk.bean.PayConfig;
import com.qualatec.twOfflineSdk.bean.PayWay;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.record.RecordManager;
import com.qualatec.twOfflineSdk.tools.FilePath;
import com.qualatec.twOfflineSdk.tools.FileUtil;
import com.qualatec.twOfflineSdk.tools.Resource;
import com.qualatec.twOfflineSdk.tools.SDKConfig;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.qualatec.twOfflineSdk.ui.TwMultiPayDialog;
import com.tw.FenreVex.TwOnlineSDK;
import com.tw.velnelin.sdk.ui.TwSdkLoginActivity;
import com.tw.velnelin.sdk.util.PopupWindowUtil;
import com.tw.velnelin.sdk.util.TwPayUtil;
import com.tw.velnelin.sdk.widget.MyEditText;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stub.LoginStub;
import stub.OfflineStub;
import stub.OnlineStub;
import testutil.Wait;

/** The rest of TwOfflineSDK's calls, each as a game makes it after init (channel QualatecProxy). */
@RunWith(RobolectricTestRunner.class)
public class TwOfflineSDKCallsTest {

    /**
     * The activity from OfflineTestSupport.start(); every SDK call in this class takes it as the
     * game's context.
     */
    private Activity game;
    /**
     * Callback messages in arrival order. Each check removes the answer it reads, so an answer
     * left behind would be read by the next next() call.
     */
    private final List<String> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        game = OfflineTestSupport.start();
        // a new process: no channel made yet, nobody logged in
        SDKConfig.setmITwOfflineSDK(null);
        // Clears the static singletons by name, so each test builds its channel, online SDK, pay
        // util and popup util anew instead of reusing an earlier test's.
        OfflineTestSupport.newProcess(TwOfflineSDK.class, "twOfflineSDK", null);
        OfflineTestSupport.newProcess(TwOnlineSDK.class, "payInterFace", null);
        OfflineTestSupport.newProcess(TwPayUtil.class, "twPayUtil", null);
        OfflineTestSupport.newProcess(PopupWindowUtil.class, "popupWindowUtil", null);
        // Deletes the online SDK's saved user file so no login carries over between tests.
        new File(com.tw.velnelin.sdk.tool.FilePath.User_Path).delete();
        // Resets the static flags an earlier test may have changed: pay allowed, nobody logged in,
        // no pay running, permission granted.
        TwOnlineSDK.ISPAYOK = true;
        QualatecProxy.isLogined = false;
        QualatecPayConfig.setPaying(false);
        PermisionActivity.isGranted = true;
        // the game's start, as the demo makes it: onCreate, then init with the splash and the service note
        TwOfflineSDK.onCreate(game);
        TwOfflineSDK.init(game, "109", (code, msg) -> answers.add(msg));
        // Init answers asynchronously. For up to 15 s this advances the main looper in 500 ms
        // steps and sleeps 20 ms so background threads can run. It clicks the service note's OK
        // button whenever the note is showing, and stops at the first answer.
        for (long end = System.currentTimeMillis() + 15000; answers.isEmpty() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(20);
            Dialog note = ShadowDialog.getLatestDialog();
            if (note != null && note.isShowing() && note.findViewById(Resource.getId(game, "tw_service_ok")) != null) {
                note.findViewById(Resource.getId(game, "tw_service_ok")).performClick();
            }
        }
        // If init never answers, answers is empty and remove(0) throws IndexOutOfBoundsException
        // instead of failing the assert.
        assertEquals("{\"channelId\":\"1\",\"code\":4000}", answers.remove(0));
    }

    /** TwOfflineSDK.login through the online SDK's login screen with a user the sign-in server holds. */
    private void login() throws Exception {
        // The returned user id, not the phone number, is what goes into the user name field.
        String userId = LoginStub.addUser("13700000661", "secret6");
        TwOfflineSDK.login(game, (code, msg) -> answers.add(msg));
        // Robolectric records the login intent but does not start the screen, so the test builds
        // it from that intent.
        ActivityController<TwSdkLoginActivity> screen = Robolectric.buildActivity(TwSdkLoginActivity.class,
                shadowOf(game).getNextStartedActivity()).setup();
        screen.get().findViewById(Resource.getId(game, "startGameBtn")).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((MyEditText) dialog.findViewById(Resource.getId(game, "userNameTxt"))).setText(userId);
        ((MyEditText) dialog.findViewById(Resource.getId(game, "userPwdTxt"))).setText("secret6");
        dialog.findViewById(Resource.getId(game, "loginBtn")).performClick();
        // Waits for the screen to finish before walking it to destroyed; the login answer can come
        // after that.
        Wait.until(() -> screen.get().isFinishing());
        screen.pause().stop().destroy();
        Wait.until(() -> !answers.isEmpty());
        assertEquals(3000, new JSONObject(answers.remove(0)).getInt("code"));
    }

    /** The next answer: its code, message and order. */
    private String next() throws Exception {
        Wait.until(() -> !answers.isEmpty());
        JSONObject answer = new JSONObject(answers.remove(0));
        // Formats an answer as "code msg orderId", e.g. "1000 支付失败 ORD-1". optString gives "" for
        // a missing field, which leaves an empty part.
        return answer.getInt("code") + " " + answer.optString("msg") + " " + answer.optString("orderId");
    }

    /**
     * The loaded config's carrier pay way (China Mobile SIM) is the one ordered, cancelled and
     * queried; with no carrier service behind it the order fails, the cancel succeeds and the
     * query answers its own callback with a failed query.
     */
    @Test
    public void orderCancelAndQueryTakeTheCarrierPayWay() throws Exception {
        login();
        TwOfflineSDK.order("40010902", "ORD-1", game, (code, msg) -> answers.add(msg));
        assertEquals("1000 支付失败 ORD-1", next());
        // Finds the stored record by order number; its payTypeId shows which pay way the order
        // took.
        JSONObject record = new RecordManager(game).getAllRecords().values().stream()
                .filter(r -> r.optString("orderNumber").equals("ORD-1")).findFirst().get();
        assertEquals("100002", record.getString("payTypeId"));

        TwOfflineSDK.cancelOrder("40010902", "ORD-2", game, (code, msg) -> answers.add(msg));
        assertEquals("9999 订购成功 ORD-2", next());

        // This callback stores code and message joined, so the answer reads as "6" followed by the
        // JSON body.
        TwOfflineSDK.queryOrder("40010902", "ORD-3", game, (code, msg) -> answers.add(code + msg));
        Wait.until(() -> !answers.isEmpty());
        assertEquals("6{\"code\":1}", answers.remove(0));
    }

    /** A pay of a goods with two pay ways for the carrier address: the carrier way fails, the third-party way opens the pay centre. */
    @Test
    public void payWithTheCarrierAddressTakesEachPayWay() throws Exception {
        login();
        TwOfflineSDK.pay("40010902", "PAY-1", game, "00", (code, msg) -> answers.add(msg));
        assertEquals("1000 支付失败 PAY-1", next());
        // The carrier way answers first. The third-party way then places PAY-1 on the online stub
        // and shows the pay grid dialog, so the test waits for both.
        Wait.until(() -> OnlineStub.order("PAY-1") != null && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(com.tw.velnelin.sdk.tool.Resource.getId(game, "payGridView")) != null);
    }

    /** A goods with two third-party pay ways starts one payment for the order. */
    @Test
    public void payWithTwoThirdPartyPayWaysPaysOnce() throws Exception {
        login();
        // Changes the goods' pay way list in place; a clone of its first way gives two third-party
        // ways.
        List<PayWay> ways = QualatecPayConfig.getPayGood("40010904").getPayWayList();
        ways.add(ways.get(0).clone());
        TwOfflineSDK.pay("40010904", "PAY-2", game, "99", (code, msg) -> answers.add(msg));
        Wait.until(() -> log().contains("进行渠道支付"));
        // Runs the looper for 2 s after the first channel pay log, so a second payment would have
        // time to log too.
        for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A limit of -1 keeps trailing empty parts, so parts minus one counts every match:
        // "aXbX".split("X", -1) has 3 parts, so 2 matches.
        assertEquals(1, log().split("进行渠道支付", -1).length - 1);
    }

    /** A pay way priced 0 answers a failed pay and leaves the next pay free to start. */
    @Test
    public void payOfAZeroPriceAnswersFailure() throws Exception {
        login();
        // Sets the real price to 0 on the loaded config, so the pay sees a zero amount.
        QualatecPayConfig.getPayGood("40010904").getPayWayList().get(0).setRealPrice("0");
        TwOfflineSDK.pay("40010904", "PAY-3", game, "99", (code, msg) -> answers.add(msg));
        assertEquals("1000 支付金额错误 PAY-3", next());
        // The paying flag must be cleared after the failure, or the next pay could not start.
        assertFalse(QualatecPayConfig.isPaying());
    }

    /** Without the storage permission the certification answers not verified. */
    @Test
    public void openCertificationWithoutStoragePermissionAnswers() {
        shadowOf(game.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] result = new String[1];
        // Read right after the call, so the test expects the callback to run synchronously.
        TwOfflineSDK.openCertification(game, (verified, minor) -> result[0] = verified + " " + minor);
        assertEquals("false false", result[0]);
    }

    /** userInfo in a new process of another game (app id 110) makes the channel and opens its certification. */
    @Test
    public void userInfoBeforeInitOfAnotherGame() throws Exception {
        // Makes a new process for the offline SDK only. Reflection then sets app id 110 on the
        // loaded config, which differs from the 109 that init used.
        SDKConfig.setmITwOfflineSDK(null);
        OfflineTestSupport.newProcess(TwOfflineSDK.class, "twOfflineSDK", null);
        Field appId = PayConfig.class.getDeclaredField("applicationId");
        appId.setAccessible(true);
        appId.set(QualatecPayConfig.getPayConfig(), "110");
        TwOfflineSDK.userInfo(game, "dev-7", "user-7", "char-7");
        assertTrue(log(), log().contains("QualatecProxy,====openCertification"));
    }

    /** The game counts as in the foreground only while its process is. */
    @Test
    public void isRunningForegroundByTheProcess() {
        ActivityManager manager = game.getSystemService(ActivityManager.class);
        // A process matched by the game's package name; importance alone decides the answer.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(game.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(manager).setProcesses(List.of(process));
        assertFalse(Tools.isRunningForeground(game));
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(manager).setProcesses(List.of(process));
        assertTrue(Tools.isRunningForeground(game));
    }

    /** Only a goods' first pay way counts: a third-party one for any address, a carrier one for the carrier address. */
    @Test
    public void isPayWayOpenedByTheFirstPayWay() {
        assertTrue(TwOfflineSDK.isPayWayOpened("40010904", "99"));
        assertTrue(TwOfflineSDK.isPayWayOpened("40010902", "00"));
        assertFalse(TwOfflineSDK.isPayWayOpened("40010902", "99"));
        // An unknown goods has no pay way, so the answer is false.
        assertFalse(TwOfflineSDK.isPayWayOpened("40019999", "00"));
    }

    /** A consumed goods is recorded (8888) and uploaded with the game's user; an unknown goods is not. */
    @Test
    public void consumeRecordsAndUploadsTheGoods() {
        TwOfflineSDK.userInfo(game, "dev-4", "user-4", "char-4");
        TwOfflineSDK.consume("40019999", "CON-0", game);
        TwOfflineSDK.consume("40010904", "CON-1", game);
        Wait.until(() -> OfflineStub.records.toString().contains("CON-1"));
        String uploaded = OfflineStub.records.stream().filter(r -> r.contains("CON-1")).findFirst().get();
        assertTrue(uploaded, uploaded.contains("\"payStat\":\"8888\"") && uploaded.contains("\"idfa\":\"user-4\""));
        // Checked only once CON-1 has arrived, which relies on CON-0 being handled before it.
        assertFalse(OfflineStub.records.toString().contains("CON-0"));
    }

    /** The user ids a login hands on are kept and go with the day's user info upload. */
    @Test
    public void uploadUserInfoIsSentWithTheUserInfo() {
        // userInfos builds up across calls, so the new upload is read at the size taken before the
        // call.
        int sent = OfflineStub.userInfos.size();
        TwOfflineSDK.uploadUserInfo(game, "tw-5", "channel-5");
        TwOfflineSDK.userInfo(game, "dev-5", "user-5", "char-5");
        Wait.until(() -> OfflineStub.userInfos.size() > sent);
        assertEquals("tw-5", OfflineStub.userInfos.get(sent).get("twuserid"));
        // "channleuserid" is the field name as the upload sends it.
        assertEquals("channel-5", OfflineStub.userInfos.get(sent).get("channleuserid"));
    }

    /** The payment query asks for the game's user and the order, and logs the server's answer. */
    @Test
    public void queryPaymentAsksForTheUsersOrder() {
        // The stored userid is the user the query URL carries.
        Tools.storeData("userid", "user-6", game);
        OfflineStub.markPaid("QP-1");
        TwOfflineSDK.queryPayment("QP-1");
        Wait.until(() -> log().contains("查询支付记录返回:"));
        assertTrue(log(), log().contains("orderquery?userid=user-6&orderid=QP-1"));
        assertTrue(log(), log().contains("查询支付记录返回:{\"resultCode\":\"0000\",\"content\":\"1\"}"));
    }

    /**
     * Joins every message logged under the tag QualatecOfflineSDK, one per line; the tests search
     * it and also use it as the failure text.
     */
    private static String log() {
        StringBuilder text = new StringBuilder();
        ShadowLog.getLogsForTag("QualatecOfflineSDK").forEach(item -> text.append(item.msg).append('\n'));
        return text.toString();
    }

    /** The channel's plain answers: no order count, no login types, no service match, the game's store link. */
    @Test
    public void channelAnswersCheckNumberLoginTypesMatchServiceAndDeeplink() {
        List<Object> got = new ArrayList<>();
        TwOfflineSDK.checkNumber(game, got::add);
        // checkNumber answers through the main looper. Idling here keeps the order in got as
        // checkNumber, matchService, deeplink, which the index checks depend on.
        shadowOf(Looper.getMainLooper()).idle();
        TwOfflineSDK.matchService("level=3", got::add);
        TwOfflineSDK.GetGameDeeplink(game, got::add);
        assertEquals(false, got.get(0));
        assertEquals(false, got.get(1));
        assertTrue((String) got.get(2), ((String) got.get(2)).endsWith("pkgName=com.qualatec.test&t_from=Privilege_com.qualatec.test"));
        assertTrue(TwOfflineSDK.getLoginTypeList().isEmpty());
    }

    /** The device id: the stored device file's id (kept under the Android id), else what was kept, else the Android id; the signature's MD5. */
    @Test
    public void deviceIdAndSignature() throws Exception {
        // With no device file, the id is the expected fallback value.
        new File(FilePath.UUID_Path).delete();
        assertEquals("a1b2c3d4e5f60718", TwOfflineSDK.getDeviceId());
        FileUtil.writeSDFile(FilePath.UUID_Path, "uuid-from-file");
        assertEquals("uuid-from-file", TwOfflineSDK.getDeviceId());
        new File(FilePath.UUID_Path).delete();
        // After the file is gone, the id read from it is still returned, so it must have been
        // kept.
        assertEquals("uuid-from-file", TwOfflineSDK.getDeviceId());

        // Replaces the package's signatures; getSignature gives the MD5 of this one as 32
        // lowercase hex characters.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).signatures =
                new Signature[] {new Signature("308201a2")};
        assertEquals("ae9dcc8ad4cad2596350a92e4d73b89f", TwOfflineSDK.getSignature(game));
    }

    /** The launcher stores whether the game centre started the game; StartGameCenter answers it. */
    @Test
    public void startGameCenterAfterAStartFromTheGameCentreOrElsewhere() {
        Tools.storeData("isPrivacyAgreement", "1", game);
        Boolean[] fromCentre = new Boolean[1];
        // The fromPackage extra names the app that started the game; only the first package counts
        // as the game centre.
        Robolectric.buildActivity(PermisionActivity.class, new Intent(game, PermisionActivity.class)
                .putExtra("fromPackage", "com.vivo.game")).setup();
        TwOfflineSDK.StartGameCenter(game, result -> fromCentre[0] = result);
        assertTrue(fromCentre[0]);

        Robolectric.buildActivity(PermisionActivity.class, new Intent(game, PermisionActivity.class)
                .putExtra("fromPackage", "com.example.launcher")).setup();
        TwOfflineSDK.StartGameCenter(game, result -> fromCentre[0] = result);
        assertFalse(fromCentre[0]);
    }

    /** StartPermission opens the permission screen, which asks for what is missing and then opens the launch screen. */
    @Test
    public void startPermissionAsksThenOpensTheLaunchScreen() {
        Tools.storeData("isPrivacyAgreement", "1", game);
        // An empty granted state makes the screen ask for permissions again.
        Tools.storeData(PermisionActivity.isGrantedState, "", game);
        shadowOf(game.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        TwOfflineSDK.StartPermission(game);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(PermisionActivity.class.getName(), started.getComponent().getClassName());
        PermisionActivity screen = Robolectric.buildActivity(PermisionActivity.class, started).setup().get();
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        assertTrue(List.of(asked).contains(Manifest.permission.READ_PHONE_STATE));

        shadowOf(game.getApplication()).grantPermissions(asked);
        // An int array starts as all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // asked permission reports granted.
        int[] granted = new int[asked.length];
        screen.onRequestPermissionsResult(100, asked, granted);
        assertEquals("com.qualatec.test.MainActivity", shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** A resumed screen becomes the game context, a pause is noted, and a destroy closes the pay dialog. */
    @Test
    public void lifecycleCalls() {
        Activity second = Robolectric.setupActivity(Activity.class);
        TwOfflineSDK.onStart(second);
        TwOfflineSDK.onPause(game);
        assertTrue(TwOfflineSDK.onPaused);
        TwOfflineSDK.onResume(second);
        assertFalse(TwOfflineSDK.onPaused);
        // onStart and onPause got other activities, yet onResume alone decides the game context.
        assertEquals(second, QualatecPayConfig.getGameContext());
        TwOfflineSDK.onNewIntent(new Intent());
        TwOfflineSDK.onStop(second);
        TwOfflineSDK.onRestart(second);

        // Opens the pay dialog on the resumed screen, so that onDestroy has a showing dialog to
        // close.
        TwMultiPayDialog.getMultiPayDialog(second).doPayDialog("LIFE-1", QualatecPayConfig.getPayGood("40010902"));
        Dialog payDialog = ShadowDialog.getLatestDialog();
        assertTrue(payDialog.isShowing());
        TwOfflineSDK.onDestroy(second);
        assertFalse(payDialog.isShowing());
        assertNull(TwOfflineSDK.mainActivity);
    }

    /**
     * A permission result with a necessary permission missing shows the settings dialog; it opens
     * the app's settings, and their result shows it again while still missing, then closes it once granted.
     */
    @Test
    public void permissionResultsShowTheSettingsDialogUntilGranted() {
        String[] asked = {Manifest.permission.READ_PHONE_STATE};
        // 0 is granted and -1 is denied, the values PackageManager uses.
        TwOfflineSDK.onRequestPermissionsResult(100, asked, new int[] {0});
        assertEquals("权限获取成功", ShadowToast.getTextOfLatestToast());

        // Denied in both the app's state and the result, so the permission really is missing.
        shadowOf(game.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        TwOfflineSDK.onRequestPermissionsResult(100, asked, new int[] {-1});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's click start the settings screen before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.qualatec.test", settings.getDataString());

        // The same call with the same result code shows the dialog again here and closes it below;
        // only the granted state differs between the two.
        TwOfflineSDK.onActivityResult(123, Activity.RESULT_CANCELED, null);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(again != dialog && again.isShowing());
        shadowOf(game.getApplication()).grantPermissions(asked);
        TwOfflineSDK.onActivityResult(123, Activity.RESULT_CANCELED, null);
        assertFalse(again.isShowing());
        assertEquals("权限获取成功", ShadowToast.getTextOfLatestToast());
    }
}
