/*
 * Exercises the cloud key-value calls TwOfflineSDK.set and get. The two callback classes write
 * each outcome into a shared one-slot array as text, and the test polls that slot. A set followed
 * by a get returns the stored value. A second set with a different value reports a conflict that
 * carries both the new and the stored value. An unknown key answers 1001. A blank or empty key
 * answers 1002 at once, with no wait needed.
 */
package com.qualatec.twOfflineSdk;

import static org.junit.Assert.assertEquals;

import com.qualatec.twOfflineSdk.callback.TwStorageGetCallBack;
import com.qualatec.twOfflineSdk.callback.TwStorageSetCallBack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    @Before
    public void setUp() throws Exception {
        OfflineTestSupport.start();
    }

    /** set then get through the cloud cache; a second set of another value is a conflict. */
    @Test
    public void setThenGetRoundTrips() {
        String[] result = new String[1];
        // The set answers asynchronously through onSuccess with its key.
        TwOfflineSDK.set("storage-level", "42", new SetCallback(result));
        Wait.until(() -> result[0] != null);
        assertEquals("success storage-level", result[0]);

        result[0] = null;
        TwOfflineSDK.get("storage-level", new GetCallback(result));
        Wait.until(() -> result[0] != null);
        assertEquals("success 42", result[0]);

        result[0] = null;
        // A set of 43 over the stored 42 is not written; onConflict receives both values.
        TwOfflineSDK.set("storage-level", "43", new SetCallback(result));
        Wait.until(() -> result[0] != null);
        assertEquals("conflict 43 42", result[0]);
    }

    @Test
    public void getOfUnknownKeyAnswers1001AndEmptyKey1002() {
        String[] result = new String[1];
        // The test reads a key it has never set.
        TwOfflineSDK.get("storage-unknown", new GetCallback(result));
        Wait.until(() -> result[0] != null);
        assertEquals("error 1001", result[0]);

        result[0] = null;
        // A key of one space counts as empty and is refused before any request, so the answer is
        // already there without waiting.
        TwOfflineSDK.get(" ", new GetCallback(result));
        assertEquals("error 1002", result[0]);
        result[0] = null;
        // An empty key is refused on set with the same code.
        TwOfflineSDK.set("", "1", new SetCallback(result));
        assertEquals("error 1002", result[0]);
    }

    /**
     * Records each set outcome as "success key", "error code" or "conflict new stored".
     */
    private static class SetCallback implements TwStorageSetCallBack {
        private final String[] result;

        SetCallback(String[] result) {
            this.result = result;
        }

        public String onSuccess(String key) {
            return result[0] = "success " + key;
        }

        public String onError(String key, int errorCode) {
            return result[0] = "error " + errorCode;
        }

        public String onConflict(String key, String data, String stored) {
            return result[0] = "conflict " + data + " " + stored;
        }
    }

    /**
     * Records each get outcome as "success data" or "error code".
     */
    private static class GetCallback implements TwStorageGetCallBack {
        private final String[] result;

        GetCallback(String[] result) {
            this.result = result;
        }

        public String onSuccess(String key, String data) {
            return result[0] = "success " + data;
        }

        public String onError(String key, int errorCode) {
            return result[0] = "error " + errorCode;
        }
    }
}
