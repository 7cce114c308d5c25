/*
 * Runs the demo MainActivity through a login, a web payment and a logout, using DemoTestBase's
 * login, payOnTheWeb, leave and id helpers. Results are read from the AlertDialog the demo shows
 * after each callback.
 */
package com.tw.velnelin.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.TextView;

import com.qualatec.test.DemoTestBase;
import com.qualatec.test.R;
import com.tw.velnelin.sdk.tool.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testutil.Wait;

/** The login part's demo screen (never destroyed here: its onDestroy ends the process). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends DemoTestBase {

    /**
     * Throws a ClassCastException if the latest dialog is not an AlertDialog, so call it only
     * after a result dialog has appeared.
     */
    private static String message() {
        return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    /** Init opens the login at once; signed in, the pay button opens the pay centre and the logout button logs out. */
    @Test
    public void initLogsInThenPayAndLogoutWork() throws Exception {
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        screen.findViewById(R.id.search_mag_icon).performClick();
        // Before any login, the pay button opens no dialog at all.
        assertNull("no pay before the login", ShadowDialog.getLatestDialog());

        String userId = login(screen, 0, "13600000701");
        // The message shown is "loginResult:" followed by the login JSON, so a prefix check is
        // enough to match code "01" and the user id.
        assertTrue(message(), message().startsWith("loginResult:{\"code\":\"01\",\"userId\":\"" + userId + "\""));

        screen.findViewById(R.id.search_mag_icon).performClick();
        // The pay centre dialog shows the order amount as "¥0.1".
        assertEquals("¥0.1", ((TextView) ShadowDialog.getLatestDialog().findViewById(id("orderAmount"))).getText().toString());
        leave(payOnTheWeb(screen));
        // The pay result arrives asynchronously after leaving the web page, so the test waits for
        // the message before checking its code "05".
        Wait.until(() -> message().startsWith("payResult"));
        assertTrue(message(), message().startsWith("payResult{\"code\":\"05\""));

        assertTrue(Tools.getLogined(screen));
        // The button with id payAppName is the one that logs out, clearing the saved login state.
        screen.findViewById(R.id.payAppName).performClick();
        assertFalse(Tools.getLogined(screen));
    }
}
