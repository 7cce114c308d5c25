/*
 * Tests the pay centre a signed-in user opens through TwPay.sdkPay, with ScreenTestBase providing
 * the game screen and the login. openPayCentre runs before each test: it adds a user to LoginStub,
 * signs in, pays order G301 for 6.00 and waits for the pay ways grid to be filled, so every test
 * starts on an open pay centre. The tests then pick a pay way, drive WebActivity or
 * HeePayActivity, and read the JSON that sdkPay's callback stores in answer: "01" for a paid
 * order, "05" for one left unpaid on its page, "02" back from HeePayActivity.
 */
package com.tw.velnelin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.tw.velnelin.sdk.callback.TwCallback;
import com.tw.velnelin.sdk.ui.WebActivity;
import com.tw.velnelin.sdk.wxpay.HeePayActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stub.LoginStub;
import testutil.Wait;

/** The pay centre of a signed-in user: the server's pay ways, an order, its result. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends ScreenTestBase {

    /**
     * Taken as the latest dialog right after sdkPay; payWays is its grid of pay ways.
     */
    Dialog payCentre;
    GridView payWays;

    @Before
    public void openPayCentre() throws Exception {
        LoginStub.addUser("13700000301", "secret1");
        login("13700000301", "secret1");
        // Clears the login's answer so the waits below see only the pay's answer.
        answer = null;
        Intent order = new Intent().putExtra("orderId", "G301").putExtra("amount", "6.00")
                .putExtra("requestData", "40010904").putExtra("goodName", "金币礼包").putExtra("Description", "金币");
        TwPay.sdkPay(game, order, json -> answer = json);
        payCentre = ShadowDialog.getLatestDialog();
        payWays = payCentre.findViewById(id("payGridView"));
        // The grid is filled after the pay ways arrive from the server, so the adapter is awaited.
        Wait.until(() -> payWays.getAdapter() != null);
    }

    /** Chooses the web pay way; answers the pay screen it opens. */
    ActivityController<WebActivity> payOnTheWeb() {
        // Position 0 of the grid is the web pay way, which starts WebActivity from the game
        // screen.
        payWays.performItemClick(null, 0, 0);
        Wait.until(() -> shadowOf(game).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(WebActivity.class, shadowOf(game).getNextStartedActivity()).setup();
    }

    static String serialNumber(WebActivity web) {
        String url = web.getIntent().getStringExtra("webUrl");
        // The serial is everything after "serialNumber=" up to the URL's end.
        return url.substring(url.indexOf("serialNumber=") + "serialNumber=".length());
    }

    @Test
    public void payCentreListsThePayWaysAndAPaidOrderAnswers01() throws Exception {
        ListAdapter adapter = payWays.getAdapter();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each name is followed by a space, so the expected text ends with one.
            names.append(((TextView) adapter.getView(i, null, payWays).findViewById(id("payTypeName"))).getText()).append(' ');
        }
        assertEquals("点卡支付 支付宝 支付宝快捷 微信支付 ", names.toString());
        assertEquals("¥6.00", ((TextView) payCentre.findViewById(id("orderAmount"))).getText().toString());
        // The pay centre must be at least 250 wide.
        assertTrue(Wait.width(payCentre) >= 250);

        ActivityController<WebActivity> web = payOnTheWeb();
        String serial = serialNumber(web.get());
        // The server's order carries the game's order id G301 as channelOrderCode.
        assertEquals("G301", LoginStub.order(serial).getString("channelOrderCode"));
        LoginStub.pay(serial);
        String page = page(web.get().getIntent().getStringExtra("webUrl"));
        // Six is the length of href=" so link starts at the URL that the next quote ends.
        int link = page.indexOf("href=\"") + 6;
        WebView webView = web.get().findViewById(id("webView"));
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, page.substring(link, page.indexOf('"', link)));

        Wait.until(() -> answer != null);
        // The answer holds only the code and the server's serial, in this order.
        assertEquals("{\"code\":\"01\",\"serialNumber\":\"" + serial + "\"}", answer);
        // A paid order also closes the pay centre.
        assertFalse(payCentre.isShowing());
    }

    @Test
    public void anUnpaidOrderLeftOnItsPageAnswers05() throws Exception {
        ActivityController<WebActivity> web = payOnTheWeb();
        String serial = serialNumber(web.get());
        // Before any pay, the page shows the unpaid text.
        assertTrue(page(web.get().getIntent().getStringExtra("webUrl")).contains("未支付"));
        web.get().findViewById(id("close")).performClick();
        web.pause().stop().destroy();

        Wait.until(() -> answer != null);
        assertEquals("{\"code\":\"05\",\"serialNumber\":\"" + serial + "\"}", answer);
        // Leaving the page does not mark the order paid at the server.
        assertFalse(LoginStub.order(serial).getBoolean("paid"));
    }

    @Test
    public void aPaidOrderIsAnsweredOnceWhenItsPageCloses() throws Exception {
        ActivityController<WebActivity> web = payOnTheWeb();
        List<Object> results = new ArrayList<>();
        TwCallback payCentreCallback = WebActivity.twCallback;
        // The pay centre's static callback is wrapped so each call is counted and still passed on;
        // the success page and the page's closing both happen below, and only one "01" may come of
        // them.
        WebActivity.twCallback = code -> {
            results.add(code);
            payCentreCallback.responseData(code);
        };
        LoginStub.pay(serialNumber(web.get()));
        WebView webView = web.get().findViewById(id("webView"));
        // The success page URL is the pay page URL with "payPage" replaced by
        // "cardspaysuccess.jsp".
        String success = web.get().getIntent().getStringExtra("webUrl").replace("payPage", "cardspaysuccess.jsp");
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, success);
        web.pause().stop().destroy();

        assertEquals(List.of("01"), results);
    }

    @Test
    public void theBackKeyGoesBackAPageBeforeItClosesThePayPage() {
        ActivityController<WebActivity> web = payOnTheWeb();
        WebView webView = web.get().findViewById(id("webView"));
        String payPage = webView.getUrl();
        // Two history entries, pay page then success page, so a back press has a page to go back
        // to.
        shadowOf(webView).pushEntryToHistory(payPage);
        shadowOf(webView).pushEntryToHistory(payPage.replace("payPage", "cardspaysuccess.jsp"));
        // A down and an up event together make one back key press.
        web.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        web.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        // One back press returns to the pay page and leaves the activity open.
        assertEquals(payPage, webView.getUrl());
        assertFalse(web.get().isFinishing());
    }

    @Test
    public void aPayFromAnotherScreenAfterTheFirstClosedOpensOnThatScreen() {
        // Closing the pay centre answers, and only then is the first game screen destroyed.
        payCentre.findViewById(id("closeImg")).performClick();
        Wait.until(() -> answer != null);
        gameScreen.pause().stop().destroy();

        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        TwPay.sdkPay(next, new Intent().putExtra("orderId", "G302").putExtra("amount", "12.00"), json -> answer = json);
        // The new pay centre must belong to the screen that asked for it, not the destroyed one.
        assertSame(next, owner(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void heePayOrderGoesToItsScreenAndComesBackUnpaid() throws Exception {
        // Position 3 of the grid is the fourth pay way, which starts HeePayActivity.
        payWays.performItemClick(null, 3, 3);
        Wait.until(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent hee = shadowOf(game).getNextStartedActivity();
        String serial = hee.getStringExtra("orderNumber");
        // The agent id "109" travels with the order to HeePayActivity.
        assertEquals("109", hee.getStringExtra("agentId"));
        // Setting up HeePayActivity with no pay made answers "02" with the order's serial.
        Robolectric.buildActivity(HeePayActivity.class, hee).setup();

        Wait.until(() -> answer != null);
        assertEquals("02", new JSONObject(answer).getString("code"));
        assertEquals(serial, new JSONObject(answer).getString("serialNumber"));
    }
}
