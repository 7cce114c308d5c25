/*
 * Shared setup and helpers for the demo-screen tests. Before each test, newProcess passes static
 * field names and starting values to OfflineTestSupport.newProcess, clears flags, deletes the
 * saved user file and sends System.out and System.err into a buffer; restoreStreams puts the real
 * streams back afterwards. The helpers follow a player's path in order: launch, init, login,
 * choosePayWay or payOnTheWeb, then payAndReturn or leave. Each step expects the screen the
 * previous one left, and several poll through Wait for background work.
 */
package com.qualatec.test;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.GridView;

import com.qualatec.twOfflineSdk.OfflineTestSupport;
import com.qualatec.twOfflineSdk.QualatecProxy;
import com.qualatec.twOfflineSdk.TwOfflineSDK;
import com.qualatec.twOfflineSdk.activity.PermisionActivity;
import com.qualatec.twOfflineSdk.activity.SplashDialog;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.paycfg.TwpayManager;
import com.qualatec.twOfflineSdk.tools.SDKConfig;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.tw.FenreVex.TwOnlineSDK;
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
import java.net.URL;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.LoginStub;
import testutil.Wait;

/** A new process on a device that ran the launcher before (stand-ins up, permissions granted, privacy agreed). */
public abstract class DemoTestBase {

    /** What the demo screens print (their callbacks print the answers they get). */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * The real streams, kept so that restoreStreams can put them back after the capture.
     */
    private final PrintStream out = System.out;
    private final PrintStream err = System.err;

    @Before
    public void newProcess() throws Exception {
        OfflineTestSupport.start();
        // Removes any SDK object a previous test installed, such as the proxy that
        // touchesReachTheSdk sets.
        SDKConfig.setmITwOfflineSDK(null);
        OfflineTestSupport.newProcess(TwOfflineSDK.class, "showPay", true);
        OfflineTestSupport.newProcess(TwpayManager.class, "SYNC_TWPAY_COUNT", 0);
        OfflineTestSupport.newProcess(TwOnlineSDK.class, "payInterFace", null);
        OfflineTestSupport.newProcess(TwPayUtil.class, "twPayUtil", null);
        OfflineTestSupport.newProcess(PopupWindowUtil.class, "popupWindowUtil", null);
        QualatecPayConfig.setPaying(false);
        QualatecProxy.isLogined = false;
        TwOnlineSDK.ISPAYOK = true;
        // Deleting the file at FilePath.User_Path means nothing a former test saved there can be
        // read back.
        new File(FilePath.User_Path).delete();
        // Autoflush and UTF-8 make every printed line, Chinese text included, visible to printed()
        // at once; err goes into the same buffer.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        System.setErr(System.out);
    }

    @After
    public void restoreStreams() {
        System.setOut(out);
        System.setErr(err);
    }

    String printed() throws Exception {
        // Decodes the buffer with the same charset it was written in.
        return printed.toString("UTF-8");
    }

    /** The launcher, as Android starts it, and the screen it opens. */
    static MainActivity launch() {
        // Stored before the launcher is set up, so the value is already present when the launcher
        // runs.
        Tools.storeData("isPrivacyAgreement", "1", QualatecPayConfig.getGameContext());
        PermisionActivity launcher = Robolectric.setupActivity(PermisionActivity.class);
        // Relies on the launcher's setup alone starting the next screen, whose intent is passed on
        // so that MainActivity gets the same extras.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    protected static int id(String name) {
        // Resolves an SDK view id from its name in the game context's resources.
        return Resource.getId(QualatecPayConfig.getGameContext(), name);
    }

    protected static void passTime(long millis) {
        // Moves the main looper's clock forward and runs every task due in that span, with no real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The init button: the splash (1 s), the service note 1.5 s later, then its confirm button. */
    protected static void init(Activity screen, int button) {
        screen.findViewById(button).performClick();
        // Polls until a showing SplashDialog is the latest dialog, so that the 1000 ms and 1500 ms
        // steps are counted from its appearance.
        Wait.until(() -> dialog() instanceof SplashDialog && dialog().isShowing());
        passTime(1000);
        // No newer dialog has appeared yet, so dialog() still returns the splash, which must have
        // closed after 1000 ms.
        assertTrue(!dialog().isShowing());
        passTime(1500);
        // After another 1500 ms, the latest dialog is the service note, whose confirm button is
        // clicked.
        dialog().findViewById(id("tw_service_ok")).performClick();
        // Runs whatever the confirm click posted before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The login button opens the login screen; answers it running. */
    protected static ActivityController<TwSdkLoginActivity> loginScreen(Activity screen, int button) {
        // A button of 0 means the caller has already started the login screen, so only its intent
        // is taken.
        if (button != 0) {
            screen.findViewById(button).performClick();
        }
        // The started intent is removed from the queue here, so a second call without a new click
        // finds none.
        return Robolectric.buildActivity(TwSdkLoginActivity.class, shadowOf(screen).getNextStartedActivity()).setup();
    }

    /** Signs in a new user on the login screen the button opens; answers the user id. */
    protected static String login(Activity screen, int button, String phone) throws Exception {
        // The user is registered through LoginStub first, with the same password the form types
        // below.
        String userId = LoginStub.addUser(phone, "secret");
        ActivityController<TwSdkLoginActivity> login = loginScreen(screen, button);
        // After startGameBtn, the latest dialog holds the form; its account and password fields
        // are MyEditText wrappers filled through setText.
        login.get().findViewById(id("startGameBtn")).performClick();
        ((MyEditText) dialog().findViewById(id("userNameTxt"))).setText(phone);
        ((MyEditText) dialog().findViewById(id("userPwdTxt"))).setText("secret");
        dialog().findViewById(id("loginBtn")).performClick();
        // A successful login finishes the screen, which is then paused, stopped and destroyed as
        // Android would after finish.
        Wait.until(() -> login.get().isFinishing());
        login.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        return userId;
    }

    /** Waits for the pay centre the pay button opens and chooses a pay way; answers the screen it starts. */
    protected static Intent choosePayWay(Activity screen, int payWay) {
        // The grid is polled for first and its adapter second, because either may appear after
        // this method is called.
        Wait.until(() -> dialog().findViewById(id("payGridView")) instanceof GridView);
        GridView payWays = dialog().findViewById(id("payGridView"));
        Wait.until(() -> payWays.getAdapter() != null);
        // Clicks with a null view and uses the position as the item id. The index decides which
        // screen starts: 0 is the web page in payOnTheWeb, and 3 is HeePayActivity in
        // unpaidOrdersAnswerCancelOrFailure.
        payWays.performItemClick(null, payWay, payWay);
        // peek waits without removing anything; get then takes the intent off the queue.
        Wait.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The pay centre's web pay way; answers its pay page. */
    protected static ActivityController<WebActivity> payOnTheWeb(Activity screen) {
        return Robolectric.buildActivity(WebActivity.class, choosePayWay(screen, 0)).setup();
    }

    /** The billing stand-in pays the page's order; the page's link then brings the result back. */
    protected static void payAndReturn(WebActivity page) throws Exception {
        String url = page.getIntent().getStringExtra("webUrl");
        // The serial number is everything after serialNumber= in the page address, so
        // …?serialNumber=ABC gives ABC, which is passed to LoginStub.pay.
        LoginStub.pay(url.substring(url.indexOf("serialNumber=") + "serialNumber=".length()));
        String html;
        // The page is fetched over HTTP directly, not through the WebView, and the first href in
        // it is taken as the return link.
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), "UTF-8");
        }
        int link = html.indexOf("href=\"") + 6;
        WebView webView = page.findViewById(id("webView"));
        // Giving that link to the WebView client's shouldOverrideUrlLoading acts as the player
        // following it.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, html.substring(link, html.indexOf('"', link)));
    }

    /** The player leaves the pay page unpaid. */
    protected static void leave(ActivityController<WebActivity> page) {
        page.get().findViewById(id("close")).performClick();
        // After close, the page is paused, stopped and destroyed as Android would for a closed
        // screen.
        page.pause().stop().destroy();
    }
}
