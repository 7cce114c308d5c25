/*
 * Drives the real-name flow through its two dialogs and checks what is stored afterwards.
 * showCertification first shows a hint dialog, and closing the hint opens the verification form.
 * The form checks the name and ID number on submit and answers through the callback. Answers
 * arrive asynchronously, so each one is written into a one-slot array and polled with Wait.until.
 * After verification, CertificationUtil reports the user as verified with the age taken from the
 * ID number, and a later call answers at once.
 */
package com.qualatec.twOfflineSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qualatec.twOfflineSdk.tools.CertificationUtil;
import com.qualatec.twOfflineSdk.tools.Resource;
import com.qualatec.twOfflineSdk.tools.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class CertificationDialogTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = OfflineTestSupport.start();
        // Every test starts with this user id stored, and the verified state read back later
        // belongs to this activity's storage.
        Tools.storeData("userid", "cert-dialog-user", activity);
    }

    /**
     * The server's switch asks for the real name: the hint, then the form that must be filled;
     * a bad ID number is refused, a good one verified (a minor); the server then knows the user.
     */
    @Test
    public void hintThenFormRefusesBadIdAndVerifiesGoodOne() {
        // A one-slot array lets the lambda hand its answer out; null means the callback has not
        // run yet.
        String[] result = new String[1];
        // The two booleans are joined into text such as "true true", so a single assertEquals
        // checks both.
        CertificationUtil.showCertification(activity, (verified, minor) -> result[0] = verified + " " + minor, true, null);
        // The hint is shown asynchronously, so the test waits until a dialog exists and is
        // showing.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals("未实名认证", ((TextView) hint.findViewById(id("hint_content"))).getText().toString());
        // A back press must not dismiss the hint; only its close button moves the flow on.
        hint.onBackPressed();
        assertTrue(hint.isShowing());
        // Closing the hint opens the form, which then becomes the latest dialog.
        hint.findViewById(id("hint_close")).performClick();

        Dialog form = ShadowDialog.getLatestDialog();
        assertTrue(Wait.width(form) >= 250);
        // The form's close button is hidden, so the form cannot be left without verifying.
        assertEquals(View.GONE, form.findViewById(id("tw_verify_close")).getVisibility());
        ((EditText) form.findViewById(id("tw_verify_name"))).setText("张三");
        ((EditText) form.findViewById(id("tw_verify_idcard"))).setText("110101201001011234");
        form.findViewById(id("tw_verify_submit")).performClick();
        // A refused number only raises a toast and leaves the form open for another try.
        assertEquals("请输入正确的姓名和身份证号码", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());

        ((EditText) form.findViewById(id("tw_verify_idcard"))).setText(CertificationTest.idCard(12, "201"));
        // idCard(12, "201") builds a valid number for a 12-year-old, so the submit passes and the
        // minor flag comes back true.
        form.findViewById(id("tw_verify_submit")).performClick();
        Wait.until(() -> result[0] != null);
        assertEquals("true true", result[0]);
        assertFalse(form.isShowing());
        assertTrue(CertificationUtil.isVerify(activity));
        // The age is 12 because idCard puts the birth date 12 years and 10 days back.
        assertEquals(12, CertificationUtil.getAge(activity));

        // The slot is cleared so that the next wait cannot pass on the old answer.
        result[0] = null;
        CertificationUtil.showCertification(activity, (verified, minor) -> result[0] = verified + " " + minor, true, null);
        Wait.until(() -> result[0] != null);
        assertEquals("true true", result[0]);
    }

    private int id(String name) {
        return Resource.getId(activity, name);
    }
}
