/*
 * Covers the real-name rules: the pay age gate, ID number validation and the stored verification
 * values. allowed saves an ID number as the verified one, calls isPayAllowed and waits for its
 * asynchronous Boolean. paid reports a successful pay through CallbackManager and waits until
 * OfflineStub's month total for that number equals the price, so the gate then reads a known
 * total. idCard builds valid 18-digit numbers for a chosen age, and CertificationDialogTest uses
 * it too.
 */
package com.qualatec.twOfflineSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.tools.CertificationUtil;
import com.qualatec.twOfflineSdk.tools.IDCardUtil;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.OfflineStub;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = OfflineTestSupport.start();
        Tools.storeData("userid", "cert-user", activity);
    }

    /** The age gate on a pay, by the verified ID number's age, per pay and per month (the server's totals). */
    @Test
    public void isPayAllowedAgeRules() {
        // At age 7 even a pay of 1 is refused.
        assertFalse(allowed(idCard(7, "101"), 1));
        // At age 12 the per-pay limit lies between 50 (allowed) and 51 (refused).
        assertFalse(allowed(idCard(12, "102"), 51));
        assertTrue(allowed(idCard(12, "102"), 50));
        // At age 17 the per-pay limit lies between 100 and 101.
        assertFalse(allowed(idCard(17, "103"), 101));
        assertTrue(allowed(idCard(17, "103"), 100));
        // At age 30 a pay of 5000 is still allowed.
        assertTrue(allowed(idCard(30, "104"), 5000));

        // a paid order adds to the month total (request 13) that the gate reads (request 14)
        String child = idCard(12, "105");
        paid(child, "180");
        // After 180 paid, 180+30=210 is refused and 180+20=200 is allowed, so the monthly cap for
        // age 12 lies between 200 and 210.
        assertFalse(allowed(child, 30));
        assertTrue(allowed(child, 20));
        // A different sequence code gives a different number, so this one's month total starts
        // empty.
        String teen = idCard(16, "106");
        paid(teen, "350");
        // After 350 paid, 410 is refused and 400 is allowed.
        assertFalse(allowed(teen, 60));
        assertTrue(allowed(teen, 50));

        // with no user id there is no gate
        Tools.storeData("userid", "", activity);
        // An age-7 number that was refused above passes once the user id is empty.
        assertTrue(allowed(idCard(7, "101"), 1));
    }

    @Test
    public void idCardUtilChecksLengthDateAndCheckDigit() {
        String valid = idCard(30, "104");
        assertTrue(IDCardUtil.isValid(valid));
        // The last character is changed to a different value, so only the check digit is wrong.
        char wrong = valid.charAt(17) == '1' ? '2' : '1';
        assertFalse(IDCardUtil.isValid(valid.substring(0, 17) + wrong));
        // A 15-digit number is accepted, while one with the date 02-30 is refused.
        assertTrue(IDCardUtil.isValid("110101900101123"));
        assertFalse(IDCardUtil.isValid("110101900230123"));
        // An age of -1 puts the birth date about 355 days in the future, and such a number is
        // refused.
        assertFalse(IDCardUtil.isValid(idCard(-1, "104")));
        // 17 characters is neither valid length.
        assertFalse(IDCardUtil.isValid(valid.substring(0, 17)));
        assertFalse(IDCardUtil.isValid(null));
        assertEquals(30, CertificationUtil.getAgeByCertificateNo(valid));
    }

    /** The real-name values a verification hands on are kept as given. */
    @Test
    public void verifyPiIdCardAndSiAreKept() {
        CertificationUtil.saveVerifyPi(activity, "pi-1");
        CertificationUtil.saveVerifyIdCard(activity, idCard(30, "107"));
        CertificationUtil.saveVerifySi(activity, "si-1");
        assertEquals("pi-1", CertificationUtil.getVerifyPi(activity));
        assertEquals(idCard(30, "107"), CertificationUtil.getVerifyIdCard(activity));
        assertEquals("si-1", CertificationUtil.getVerifySi(activity));
    }

    /**
     * The ID number is saved first, because isPayAllowed judges the verified number stored for the
     * activity.
     */
    private boolean allowed(String idCard, float money) {
        CertificationUtil.saveVerifyNumber(activity, idCard);
        Boolean[] result = new Boolean[1];
        CertificationUtil.isPayAllowed(activity, money, allowed -> result[0] = allowed);
        Wait.until(() -> result[0] != null);
        return result[0];
    }

    private void paid(String idCard, String price) {
        CertificationUtil.saveVerifyNumber(activity, idCard);
        // A no-op pay callback is registered; the test reads the pay's effect through the month
        // total rather than the callback.
        CallbackManager.setPayCallBack((code, msg) -> { });
        // Code 9999 reports a successful pay, and the order ids are built from the ID number so
        // that they differ per number.
        CallbackManager.onPayCallBack(9999, "支付成功", "cert-order-" + idCard, "cert-order-" + idCard, price);
        // The exact float comparison expects no earlier order for this number, so the total equals
        // this one price.
        Wait.until(() -> OfflineStub.monthTotal(idCard) == Float.parseFloat(price));
    }

    /** An 18-digit resident ID number of someone who turned the given age ten days ago. */
    public static String idCard(int years, String sequence) {
        // The birth date is counted back from today.
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -years);
        // The extra 10 days keep this year's birthday in the past, so the computed age is exactly
        // the given years.
        birth.add(Calendar.DAY_OF_MONTH, -10);
        // A 6-digit region, an 8-digit birth date and a 3-digit sequence make the 17 digits that
        // the check digit covers.
        String body = "110101" + new SimpleDateFormat("yyyyMMdd").format(birth.getTime()) + sequence;
        // Each of the 17 digits is multiplied by its own weight.
        int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (body.charAt(i) - '0') * weight[i];
        }
        // The sum modulo 11 indexes this table; for example, a remainder of 2 gives 'X'.
        return body + "10X98765432".charAt(sum % 11);
    }
}
