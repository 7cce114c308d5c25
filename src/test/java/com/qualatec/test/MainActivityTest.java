/*
 * Tests every button of MainActivity, the screen that launch opens: init, login, pay, order check,
 * exit, query, storage get, redeem and real-name certification. A fresh screen is launched before
 * each test, and most tests first run init and often login. Results are read from toasts, from the
 * captured print output, from the orderData value Tools stores, and from what OfflineStub
 * collected.
 */
package com.qualatec.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.qualatec.twOfflineSdk.CertificationTest;
import com.qualatec.twOfflineSdk.OfflineTestSupport;
import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.callback.TwStorageSetCallBack;
import com.qualatec.twOfflineSdk.sdk.TwOfflineSDKImpl;
import com.qualatec.twOfflineSdk.tools.SDKConfig;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.tw.velnelin.sdk.ui.TwSdkLoginActivity;
import com.tw.velnelin.sdk.ui.WebActivity;
import com.tw.velnelin.sdk.wxpay.HeePayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.OfflineStub;
import testutil.Wait;

/** Each button of the launch target, through the SDKs as the app joins them, with the stand-ins up. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends DemoTestBase {

    private MainActivity main;

    @Before
    public void open() {
        main = launch();
    }

    /**
     * Clicks, then runs every due main-looper task, so a toast or dialog posted by the click is
     * already there when press returns.
     */
    private void press(int button) {
        main.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The number of the last order the pay button made (the demo prints it). */
    private String lastOrder() throws Exception {
        // Takes the 17 characters after the last "orderNumber is " in the output, so this relies
        // on order numbers having exactly that length.
        String printed = printed();
        int at = printed.lastIndexOf("orderNumber is ") + "orderNumber is ".length();
        return printed.substring(at, at + 17);
    }

    /** init 109: 4000 with the channel, then the user's info goes up and the real name is asked for; an app id the config lacks: 4001. */
    @Test
    public void initAnswers4000ThenSendsTheUserAndAsksForTheRealName() throws Exception {
        // Counts the uploads before init, so the test finds the upload that this init causes even
        // if others were already collected.
        int uploads = OfflineStub.userInfos.size();
        init(main, R.id.init);
        // The init callback's JSON is read from the captured output, not from a toast.
        assertTrue(printed().contains("onResponse result is {\"channelId\":\"1\",\"code\":4000}"));
        assertEquals("Init successful", toast());
        Wait.until(() -> OfflineStub.userInfos.size() > uploads && dialog().findViewById(id("hint_content")) != null);
        assertEquals("1024", OfflineStub.userInfos.get(uploads).get("userid"));
        assertEquals("未实名认证", ((TextView) dialog().findViewById(id("hint_content"))).getText().toString());

        String[] answer = new String[1];
        // A second init with app id 110 answers through its callback; the one-element array lets
        // the lambda hand the JSON back.
        TwOfflineSDK.init(main, "110", (code, json) -> answer[0] = json);
        Wait.until(() -> answer[0] != null);
        assertEquals("{\"channelId\":\"1\",\"code\":4001}", answer[0]);
    }

    /** The login part's screen: left without signing in, 3001; a registered user, 3000 with its id. */
    @Test
    public void loginLeftAnswersFailureAndARegisteredUserItsId() throws Exception {
        init(main, R.id.init);
        ActivityController<TwSdkLoginActivity> screen = loginScreen(main, R.id.login);
        // Taking the login screen through pause, stop and destroy without signing in is the "left"
        // case.
        screen.pause().stop().destroy();
        Wait.until(() -> "login failed".equals(toast()));

        // Each test registers its own phone number, so tests never share a user.
        String userId = login(main, R.id.login, "13600000601");
        Wait.until(() -> toast().startsWith("login success"));
        assertEquals("login success--uid===" + userId, toast());
    }

    /** Not logged in: 1000, a second tap within 2 s refused; logged in: the order is saved until its paid result 9999, then recorded. */
    @Test
    public void payRefusedBeforeLoginThenAPaidOrderAnswers9999() throws Exception {
        init(main, R.id.init);
        press(R.id.pay);
        // The first tap is refused because no one is logged in, and the second, within 2 s, is
        // refused by the repeat guard. passTime(2000) then clears the guard for the paid attempt.
        assertEquals("failed error msg is 尚未登录，无法调用支付服务", toast());
        press(R.id.pay);
        assertEquals("请稍后再点击！", toast());
        passTime(2000);

        login(main, R.id.login, "13600000602");
        press(R.id.pay);
        ActivityController<WebActivity> page = payOnTheWeb(main);
        String order = lastOrder();
        String saved = Tools.getData("orderData", main);
        // Before any result arrives, the order is already in the saved data with pay code
        // 40010904.
        assertTrue(saved, saved.contains("\"orderNumber\":\"" + order + "\"") && saved.contains("\"payCode\":\"40010904\""));

        payAndReturn(page.get());
        Wait.until(() -> toast().startsWith("successful"));
        assertEquals("successful orderNumber is " + order, toast());
        // A paid result removes the order from the saved data, which then reads {}.
        assertEquals("{}", Tools.getData("orderData", main));
        // The record upload arrives after the toast, so the test polls for it, then checks that
        // the last record carries the goods id and payStat 0000.
        Wait.until(() -> OfflineStub.records.toString().contains("\"orderNumber\":\"" + order + "\",\"payRequestTime\""));
        String record = OfflineStub.records.get(OfflineStub.records.size() - 1);
        assertTrue(record, record.contains("\"goodsId\":\"40010904\"") && record.contains("\"payStat\":\"0000\""));
    }

    /** The billing stand-in's unpaid answers: the page left unpaid is a cancel (2000), the card pay a failure (1000). */
    @Test
    public void unpaidOrdersAnswerCancelOrFailure() throws Exception {
        init(main, R.id.init);
        login(main, R.id.login, "13600000603");
        press(R.id.pay);
        // leave closes the web page unpaid, which the demo reports with a cancel toast.
        leave(payOnTheWeb(main));
        Wait.until(() -> toast().startsWith("cancer"));
        assertEquals("cancer orderNumber is " + lastOrder(), toast());

        // Passes the repeat-tap guard before the second pay.
        passTime(2000);
        press(R.id.pay);
        // Building HeePayActivity from the pay way at index 3 is enough for the SDK to answer a
        // failure.
        Robolectric.buildActivity(HeePayActivity.class, choosePayWay(main, 3)).setup();
        Wait.until(() -> toast().startsWith("failed"));
        assertEquals("failed error msg is 支付失败", toast());
    }

    /** No saved order: 6001; saved orders: 6000 with those billed paid, each with its pay code, and all cleared. */
    @Test
    public void checkOrderAnswersThePaidSavedOrdersAndClearsThem() throws Exception {
        init(main, R.id.init);
        press(R.id.getDeclareMsg);
        // With nothing saved, the check prints code 6001 with an empty map.
        assertTrue(printed().contains("onResponse result is {\"code\":6001,\"checkOrderMap\":{}}"));

        TwOfflineSDKImpl sdk = SDKConfig.getTwOfflineSDKInstance(main);
        // Three orders are saved and two are marked paid. The wait counts the test's third toast,
        // and only the two paid orders must appear among the toasts, while all three, unpaid
        // CHECK-3 included, leave orderData.
        sdk.saveOrder("40010904", "2024-01-01 10:00:00", "CHECK-1", main);
        sdk.saveOrder("40010902", "2024-01-01 10:00:01", "CHECK-2", main);
        sdk.saveOrder("40010904", "2024-01-01 10:00:02", "CHECK-3", main);
        OfflineStub.markPaid("CHECK-1");
        OfflineStub.markPaid("CHECK-2");
        press(R.id.getDeclareMsg);
        Wait.until(() -> ShadowToast.shownToastCount() == 3);
        assertTrue(ShadowToast.showedToast("successful payCode is:40010904 orderTime is:2024-01-01 10:00:00"));
        assertTrue(ShadowToast.showedToast("successful payCode is:40010902 orderTime is:2024-01-01 10:00:01"));
        assertEquals("{}", Tools.getData("orderData", main));
    }

    /** The confirm dialog: cancel answers 5001; confirm answers 5000 and ends the process. */
    @Test
    public void exitCancelAnswers5001AndConfirmEndsTheProcess() {
        press(R.id.exit);
        // Exit shows an AlertDialog whose negative button cancels.
        assertEquals("确认退出吗？", shadowOf((AlertDialog) dialog()).getMessage().toString());
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("User canceled exit ", toast());

        press(R.id.exit);
        // The confirm click runs inside OfflineTestSupport.exitStatus, whose answer must be exit
        // 0, and the screen ends up finishing.
        assertEquals("exit 0", OfflineTestSupport.exitStatus(() -> {
            ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }));
        assertEquals("User exited games", toast());
        assertTrue(main.isFinishing());
    }

    /** queryOrder("", "") of a logged-in player: code 4. */
    @Test
    public void queryOrderWithEmptyArgumentsAnswers4() throws Exception {
        init(main, R.id.init);
        login(main, R.id.login, "13600000604");
        press(R.id.setBtn);
        // The query failure is read from the printed output rather than from a toast.
        assertTrue(printed().contains("查询失败"));
    }

    /** get of the key typed: the value a set stored. */
    @Test
    public void getShowsTheStoredValue() {
        boolean[] stored = new boolean[1];
        // set answers through its callback, possibly later, so the test polls for onSuccess before
        // typing the key and pressing get.
        TwOfflineSDK.set("demo-level", "7", new TwStorageSetCallBack() {
            public String onSuccess(String key) {
                stored[0] = true;
                return null;
            }

            public String onError(String key, int errorCode) {
                return null;
            }

            public String onConflict(String key, String data, String old) {
                return null;
            }
        });
        Wait.until(() -> stored[0]);
        ((EditText) main.findViewById(R.id.setKey)).setText("demo-level");
        press(R.id.getBtn);
        Wait.until(() -> toast() != null);
        assertEquals("onSuccess key is demo-level value is 7", toast());
    }

    /** The demo's redeem code: the server's answer with its product. */
    @Test
    public void redeemAnswersTheProduct() {
        // The demo's redeem code is registered with its product before the tap.
        OfflineStub.holdRedeemCode("012000169489", "40010904");
        press(R.id.redeem);
        Wait.until(() -> toast() != null);
        assertEquals("onSuccess code 012000169489 product is "
                + "{\"resultCode\":\"0000\",\"activityCode\":\"012000169489\",\"product\":\"40010904\"}", toast());
    }

    /** Real-name certification: the hint, the form; a bad ID number refused, a good one verified (an adult). */
    @Test
    public void verifiedRefusesABadIdAndVerifiesAnAdult() {
        // Stores a user id before the tap, as a logged-in session would have.
        Tools.storeData("userid", "demo-verify-user", main);
        press(R.id.verified);
        // The hint shows first; closing it leaves the form dialog as the latest one.
        Wait.until(() -> dialog() != null && dialog().findViewById(id("hint_close")) != null);
        dialog().findViewById(id("hint_close")).performClick();
        ((EditText) dialog().findViewById(id("tw_verify_name"))).setText("李四");
        ((EditText) dialog().findViewById(id("tw_verify_idcard"))).setText("110101201001011234");
        dialog().findViewById(id("tw_verify_submit")).performClick();
        // The first ID number is refused with a toast, and the form stays open for another try.
        assertEquals("请输入正确的姓名和身份证号码", toast());

        ((EditText) dialog().findViewById(id("tw_verify_idcard"))).setText(CertificationTest.idCard(20, "601"));
        dialog().findViewById(id("tw_verify_submit")).performClick();
        Wait.until(() -> toast().startsWith("isVerified"));
        assertEquals("isVerified 是成年人", toast());
        assertFalse(dialog().isShowing());
    }
}
