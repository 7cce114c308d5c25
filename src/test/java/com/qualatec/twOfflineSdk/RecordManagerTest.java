/*
 * Checks that RecordManager keeps consume records until an upload succeeds. With no user id the
 * record stays in place, with payStat 8888 and its goods id. After a user id is stored, the next
 * record triggers an upload of everything held. The upload carries both orders, the user id in the
 * idfa field and applicationId 109, and the store empties afterwards.
 */
package com.qualatec.twOfflineSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.record.RecordManager;
import com.qualatec.twOfflineSdk.tools.Tools;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.OfflineStub;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class RecordManagerTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = OfflineTestSupport.start();
    }

    /** A record is kept until an upload is answered 0000, then marked synced. */
    @Test
    public void keepsRecordsAndMarksThemSyncedOnUpload() throws Exception {
        RecordManager manager = new RecordManager(activity);
        // no user id yet: nothing is uploaded, the record stays unsynced
        Tools.storeData("userid", "", activity);
        // An empty user id means no upload, so the record stays in the store.
        manager.addConsumeRecord(QualatecPayConfig.getPayGood("40010904"), "record-order-1");
        assertEquals(1, manager.getAllRecords().size());
        JSONObject kept = manager.getAllRecords().values().iterator().next();
        assertEquals("8888", kept.getString("payStat"));
        assertEquals("40010904", kept.getString("goodsId"));

        Tools.storeData("userid", "record-user", activity);
        // Adding a record with a user id stored sends the earlier record along with this one.
        manager.addConsumeRecord(QualatecPayConfig.getPayGood("40010902"), "record-order-2");
        // The upload is asynchronous; an empty store means every record was answered 0000 and
        // marked synced.
        Wait.until(() -> manager.getAllRecords().isEmpty());
        // The last body the server received must contain both orders.
        String uploaded = OfflineStub.records.get(OfflineStub.records.size() - 1);
        assertTrue(uploaded, uploaded.contains("record-order-1") && uploaded.contains("record-order-2")
                && uploaded.contains("\"idfa\":\"record-user\"") && uploaded.contains("\"applicationId\":\"109\""));
        // the same upload, encrypted otherwise (request 11)
        Wait.until(() -> OfflineStub.abtestRecords.toString().contains("record-order-2"));
    }
}
