/*
 * Tests MainActivity1, whose buttons sit under R ids such as notification_background for init,
 * payAppName for login, search_mag_icon for pay and ifRoom for the declare message. The tests run
 * init, order check, login and pay through the shared helpers, and one test checks that touch
 * events reach whatever SDK object SDKConfig holds. Every test builds the screen directly instead
 * of going through launch.
 */
package com.qualatec.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.TextView;

import com.qualatec.twOfflineSdk.QualatecProxy;
import com.qualatec.twOfflineSdk.tools.SDKConfig;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stub.OfflineStub;
import stub.OnlineStub;
import testutil.Wait;

/** The second demo screen's buttons that take their own path, and its touch forwarding. */
@RunWith(RobolectricTestRunner.class)
public class MainActivity1Test extends DemoTestBase {

    /** init, then the check of the orders a former run saved: the paid one answers 6000 and is cleared. */
    @Test
    public void initThenChecksTheSavedOrders() throws Exception {
        MainActivity1 screen = Robolectric.buildActivity(MainActivity1.class).setup().get();
        // The order is saved before init so that the check init runs finds it. markPaid has the
        // billing side report it as paid, and orderData returning to {} shows it was cleared.
        SDKConfig.getTwOfflineSDKInstance(screen).saveOrder("40010902", "2024-02-01 10:00:00", "CHECK1-1", screen);
        OfflineStub.markPaid("CHECK1-1");
        init(screen, R.id.notification_background);
        assertEquals("Init game successful", toast());
        Wait.until(() -> "{}".equals(Tools.getData("orderData", screen)));
        // The SDK log line ending in its paid-order text is evidence that the saved order was
        // checked and found paid.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.endsWith("查询订单支付成功!")));
    }

    /** Goods 40010902 offers its pay ways: closing cancels (2000), the third-party way pays (9999). */
    @Test
    public void payOffersThePayWaysClosingCancelsAndAChoicePays() throws Exception {
        MainActivity1 screen = Robolectric.buildActivity(MainActivity1.class).setup().get();
        init(screen, R.id.notification_background);
        login(screen, R.id.payAppName, "13600000611");
        // The first pay tap shows the multi-pay dialog with the price; closing that dialog counts
        // as a cancel.
        screen.findViewById(R.id.search_mag_icon).performClick();
        assertEquals("￥12", ((TextView) dialog().findViewById(id("tw_multipay_price"))).getText().toString());
        dialog().findViewById(id("tw_multipay_close")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(toast(), toast().startsWith("cancer orderNumber is "));

        // Waits out the 2 s refusal of a repeated pay tap before the second attempt.
        passTime(2000);
        screen.findViewById(R.id.search_mag_icon).performClick();
        GridView payWays = dialog().findViewById(id("tw_multipay_grid"));
        assertEquals(2, payWays.getAdapter().getCount());
        // Item 1 of the two pay ways leads to the pay centre, where payOnTheWeb picks the web way
        // at index 0.
        payWays.performItemClick(null, 1, 1);
        payAndReturn(payOnTheWeb(screen).get());
        Wait.until(() -> toast().startsWith("successful"));
        // The order number is whatever follows the success toast's fixed prefix, and the server's
        // copy of that order must show the 12 price as 12.00.
        String order = toast().substring("successful orderNumber is ".length());
        assertEquals("12.00", OnlineStub.order(order).getString("orderAmount"));
    }

    @Test
    public void declareShowsTheDeclareMessage() {
        MainActivity1 screen = Robolectric.buildActivity(MainActivity1.class).setup().get();
        screen.findViewById(R.id.ifRoom).performClick();
        assertEquals("declareMsg is 本游戏为单机游戏，游戏内道具的支付服务由游戏平台提供。", toast());
    }

    @Test
    public void touchesReachTheSdk() {
        List<MotionEvent> seen = new ArrayList<>();
        // A QualatecProxy subclass is installed before the screen is built, so the list shows that
        // the same MotionEvent object arrived, exactly once.
        SDKConfig.setmITwOfflineSDK(new QualatecProxy() {
            @Override
            public void dispatchTouchEvent(MotionEvent event) {
                seen.add(event);
            }
        });
        MainActivity1 screen = Robolectric.buildActivity(MainActivity1.class).setup().get();
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        screen.dispatchTouchEvent(down);
        assertEquals(List.of(down), seen);
    }
}
