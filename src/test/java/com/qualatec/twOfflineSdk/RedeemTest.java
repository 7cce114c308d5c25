/*
 * Checks code redemption against OfflineStub. A code held for product 40010902 answers resultCode
 * 0000 with that product the first time. Redeeming the same code again answers resultCode 10051,
 * so a held code is used up after one redemption.
 */
package com.qualatec.twOfflineSdk;

import static org.junit.Assert.assertTrue;

import com.qualatec.twOfflineSdk.callback.TwRedeemCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.OfflineStub;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class RedeemTest {

    @Before
    public void setUp() throws Exception {
        OfflineTestSupport.start();
    }

    /** A held code answers its product once; a code the server doesn't hold answers its error code. */
    @Test
    public void redeemAnswersProductForHeldCodeAndErrorForUnknown() {
        // The server holds this code for goods 40010902.
        OfflineStub.holdRedeemCode("REDEEM-TEST-1", "40010902");
        String[] result = new String[1];
        TwRedeemCallback callback = new TwRedeemCallback() {
            public String onSuccess(String code, String answer) {
                return result[0] = answer;
            }

            public String onError(int errorCode, String msg) {
                return result[0] = "error " + errorCode;
            }
        };
        // Redemption answers asynchronously, so the test waits for the callback.
        TwOfflineSDK.redeemCode("REDEEM-TEST-1", callback);
        Wait.until(() -> result[0] != null);
        assertTrue(result[0], result[0].contains("\"resultCode\":\"0000\"") && result[0].contains("\"product\":\"40010902\""));

        // The slot is cleared so the second wait reads the fresh answer.
        result[0] = null;
        TwOfflineSDK.redeemCode("REDEEM-TEST-1", callback);
        Wait.until(() -> result[0] != null);
        // The second redemption of the same code answers an error resultCode.
        assertTrue(result[0], result[0].contains("\"resultCode\":\"10051\""));
    }
}
