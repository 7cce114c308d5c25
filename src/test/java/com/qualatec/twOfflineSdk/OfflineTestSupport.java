package com.qualatec.twOfflineSdk;

import android.Manifest;
import android.app.Activity;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;

import java.lang.reflect.Field;
import java.security.Permission;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import stub.StubServer;

/** What the offline SDK finds on a device after its start: the stand-ins up, a game screen, the shipped pay config. */
public class OfflineTestSupport {

    public static Activity start() throws Exception {
        // The server must be up before the SDK makes any request, so it starts first.
        StubServer.start();
        Activity activity = Robolectric.setupActivity(Activity.class);
        // the permissions the launcher asks for, granted
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a device has an Android id: the SDK's device id (and so the cache keys) start from it
        Settings.System.putString(activity.getContentResolver(), Settings.System.ANDROID_ID, "a1b2c3d4e5f60718");
        // a China Mobile SIM: the shipped config's carrier pay way is for that operator
        Shadows.shadowOf(activity.getSystemService(TelephonyManager.class)).setSimOperator("46000");
        QualatecPayConfig.setGameContext(activity);
        // The SIM state is read before the config, because the carrier pay way taken from the
        // config depends on the operator.
        QualatecPayConfig.parseSimState(activity);
        QualatecPayConfig.parseAssetsPayConfig(activity);
        return activity;
    }

    /** Sets a static field as a new process finds it (the SDK keeps singletons and counters in them). */
    public static void newProcess(Class<?> owner, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on owner itself. setAccessible reaches
        // private ones, and the null target means the field must be static.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs an action that ends the process and answers the status it exits with (null: it went on). */
    @SuppressWarnings("removal")
    public static String exitStatus(Runnable action) {
        SecurityManager previous = System.getSecurityManager();
        // System.exit becomes a SecurityException reading "exit <status>", so the test JVM keeps
        // running. Any other SecurityException from the action is returned the same way.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // Every other check passes, or installing this manager would block the test's own
            // work.
            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            action.run();
            return null;
        } catch (SecurityException e) {
            return e.getMessage();
        } finally {
            // The previous manager comes back even when the action throws.
            System.setSecurityManager(previous);
        }
    }
}
