/*
 * Shows the multi-pay dialog for goods 40010902, which the loaded config gives two pay ways, with
 * BaseProxy installed as the SDK implementation. The pay callback's message is JSON text holding
 * the code and order id, and it is checked right after each click, so both paths answer
 * synchronously. Closing the dialog answers 2000 for its order. Choosing a pay way pays through
 * the implementation and answers 9999. Either way the dialog ends up dismissed.
 */
package com.qualatec.twOfflineSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.GridView;

import com.qualatec.twOfflineSdk.callback.CallbackManager;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.Resource;
import com.qualatec.twOfflineSdk.tools.SDKConfig;
import com.qualatec.twOfflineSdk.ui.TwMultiPayDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class MultiPayDialogTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = OfflineTestSupport.start();
        // The dialog pays through the implementation that SDKConfig holds, so one is installed for
        // each test.
        SDKConfig.setmITwOfflineSDK(new BaseProxy());
    }

    @After
    public void tearDown() {
        // SDKConfig keeps the implementation statically, so it is reset for the other tests.
        SDKConfig.setmITwOfflineSDK(null);
    }

    /** The goods' pay ways to choose from; a choice pays through the implementation, closing cancels (2000). */
    @Test
    public void choicePaysAndClosingCancels() {
        String[] result = new String[1];
        CallbackManager.setPayCallBack((code, msg) -> result[0] = msg);
        TwMultiPayDialog.getMultiPayDialog(activity).doPayDialog("multipay-order-1", QualatecPayConfig.getPayGood("40010902"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(Resource.getId(activity, "tw_multipay_grid"));
        // The grid has one item per pay way of the goods.
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(Wait.width(dialog) >= 250);
        dialog.findViewById(Resource.getId(activity, "tw_multipay_close")).performClick();
        // The message is passed to the assertion so that a failure shows the JSON.
        assertTrue(result[0], result[0].contains("\"code\":2000") && result[0].contains("\"orderId\":\"multipay-order-1\""));
        assertTrue(!dialog.isShowing());

        result[0] = null;
        // A fresh dialog is opened for the second order and fetched again as the latest dialog.
        TwMultiPayDialog.getMultiPayDialog(activity).doPayDialog("multipay-order-2", QualatecPayConfig.getPayGood("40010902"));
        dialog = ShadowDialog.getLatestDialog();
        grid = (GridView) dialog.findViewById(Resource.getId(activity, "tw_multipay_grid"));
        // Position 1 is the second pay way; no item view is needed to fire the click.
        grid.performItemClick(null, 1, 1);
        // the default implementation's third-party pay answers success
        assertTrue(result[0], result[0].contains("\"code\":9999") && result[0].contains("\"orderId\":\"multipay-order-2\""));
        assertTrue(!dialog.isShowing());
    }
}
