package com.qualatec.twOfflineSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.qualatec.twOfflineSdk.bean.Goods;
import com.qualatec.twOfflineSdk.paycfg.PayConfigParser;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.paycfg.TwpayManager;
import com.qualatec.twOfflineSdk.tools.FilePath;
import com.qualatec.twOfflineSdk.tools.Tools;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.OfflineStub;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class PayConfigTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = OfflineTestSupport.start();
    }

    /** The shipped config: the goods with their pay ways, the channel, the carrier pay way. */
    @Test
    public void goodsChannelAndCarrierPayTypeFromLoadedConfig() {
        Goods single = TwOfflineSDK.getGoodsById("40010904");
        assertEquals("6", single.getPrice());
        assertEquals(1, single.getPayWayList().size());
        assertEquals("99", single.getPayWayList().get(0).getOperators());
        assertEquals("TW99040010904", single.getPayWayList().get(0).getFeeCode());
        assertEquals(2, TwOfflineSDK.getGoodsById("40010902").getPayWayList().size());
        assertNull(TwOfflineSDK.getGoodsById("40019999"));
        assertEquals("1", TwOfflineSDK.getChannelId());
        assertEquals("100002", TwOfflineSDK.getCarrierPayType());
    }

    /**
     * parsePayConfig on a first start (no config loaded yet) reads the shipped one, then takes the
     * newer version the server holds, stores it and uses the stored one on the next start.
     */
    @Test
    public void parsePayConfigLoadsAssetsThenNewerServerVersion() throws Exception {
        newProcess();
        String xml = PayConfigParser.decryptContent(Tools.getContentFromAssetsByFileName(activity, "twpay.xml"));
        int version = OfflineStub.publishPayConfig(xml.replace("<goods goodsId=\"40010904\" price=\"6\"/>",
                "<goods goodsId=\"40010904\" price=\"6\"/><goods goodsId=\"40010999\" price=\"30\"/>"));

        QualatecPayConfig.setPayConfig(null);
        boolean[] synced = new boolean[1];
        QualatecPayConfig.parsePayConfig(activity, () -> synced[0] = true);
        assertEquals("109", QualatecPayConfig.getPayConfig().getApplicationId());
        Wait.until(() -> synced[0]);
        assertNotNull(TwOfflineSDK.getGoodsById("40010999"));
        assertTrue(new File(FilePath.TWPAY_Path + "109/1/1/" + version + ".data").isFile());

        // next start: the shipped config first, then the stored version (the server has no newer one)
        newProcess();
        synced[0] = false;
        QualatecPayConfig.parsePayConfig(activity, () -> synced[0] = true);
        Wait.until(() -> synced[0]);
        assertNotNull(TwOfflineSDK.getGoodsById("40010999"));
    }

    /** A process start: TwpayManager counts its server attempts per process. */
    private static void newProcess() throws Exception {
        OfflineTestSupport.newProcess(TwpayManager.class, "SYNC_TWPAY_COUNT", 0);
        OfflineTestSupport.newProcess(TwpayManager.class, "SYNC_TWPAY_FILE_COUNT", 0);
    }
}
