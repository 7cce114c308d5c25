/*
 * Checks the launcher screen PermisionActivity. On a first start it shows the privacy agreement
 * and stores the choice under isPrivacyAgreement, "1" for agree and "0" for disagree. After
 * agreeing it requests the permissions, and a granted result starts the launch activity named in
 * the manifest meta-data. setUp clears the stored choice and the grant state, denies the
 * permissions and clears the dialog singleton, so each test begins like a first start. The tests
 * replay each step in order: dialog click, permission request, onRequestPermissionsResult, then
 * the started intent.
 */
package com.qualatec.twOfflineSdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import com.qualatec.twOfflineSdk.activity.PermisionActivity;
import com.qualatec.twOfflineSdk.bean.PayConfig;
import com.qualatec.twOfflineSdk.paycfg.QualatecPayConfig;
import com.qualatec.twOfflineSdk.tools.Resource;
import com.qualatec.twOfflineSdk.tools.Tools;
import com.qualatec.twOfflineSdk.ui.TwPrivacyAgreementDilog;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PermisionActivityTest {

    @Before
    public void setUp() throws Exception {
        Activity game = OfflineTestSupport.start();
        // a first start: nothing stored, nothing granted
        Tools.storeData("isPrivacyAgreement", "", game);
        Tools.storeData(PermisionActivity.isGrantedState, "", game);
        // The permissions are denied so that the activity has to ask for them.
        shadowOf(game.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Clearing the static singleton forces a new agreement dialog bound to this test's
        // activity, instead of one left over from an earlier test.
        OfflineTestSupport.newProcess(TwPrivacyAgreementDilog.class, "mTwPrivacyAgreementDilog", null);
    }

    /** Privacy dialog on a first start; agreeing stores it, asks for the permissions, then opens the game screen. */
    @Test
    public void agreeThenPermissionsThenLaunchActivity() {
        // setupActivity runs the activity through create, start and resume, which brings up the
        // agreement dialog.
        PermisionActivity activity = Robolectric.setupActivity(PermisionActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The agreement text is shown in a WebView.
        assertTrue(dialog.findViewById(Resource.getId(activity, "web_xieyi_content")) instanceof WebView);

        dialog.findViewById(Resource.getId(activity, "bt_tongtyi")).performClick();
        assertEquals("1", Tools.getData("isPrivacyAgreement", activity));
        // These are the permissions the activity passed to its last permission request.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.READ_PHONE_STATE));

        shadowOf(activity.getApplication()).grantPermissions(asked);
        // The result is replayed by hand with request code 100 and two grants, matching the two
        // permissions asked for.
        activity.onRequestPermissionsResult(100, asked,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.qualatec.test.MainActivity", next.getComponent().getClassName());
    }

    /** On channel 78 a granted result opens the game screen once. */
    @Test
    public void channel78OpensTheLaunchActivityOnce() throws Exception {
        // The loaded config's private channelsId is set to 78 by reflection.
        Field channel = PayConfig.class.getDeclaredField("channelsId");
        channel.setAccessible(true);
        channel.set(QualatecPayConfig.getPayConfig(), "78");
        // With the agreement already stored, the activity goes straight to the permission request
        // without showing the dialog.
        Tools.storeData("isPrivacyAgreement", "1", RuntimeEnvironment.getApplication());
        PermisionActivity activity = Robolectric.setupActivity(PermisionActivity.class);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(activity.getApplication()).grantPermissions(asked);
        // A new int array is all zeros, which is PERMISSION_GRANTED for every permission.
        activity.onRequestPermissionsResult(100, asked, new int[asked.length]);
        int launched = 0;
        // Every started intent is drained and only launches of the game screen are counted, so a
        // second launch would show up as 2.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            launched += next.getComponent() != null && next.getComponent().getClassName().equals("com.qualatec.test.MainActivity") ? 1 : 0;
        }
        assertEquals(1, launched);
    }

    /** A start after the first launcher screen is gone shows the agreement on the new screen. */
    @Test
    public void secondStartShowsTheAgreementOnItsOwnScreen() {
        // The first launcher goes through its whole lifecycle and is destroyed.
        Robolectric.buildActivity(PermisionActivity.class).setup().pause().stop().destroy();
        PermisionActivity second = Robolectric.setupActivity(PermisionActivity.class);
        // The latest dialog wraps the second activity, not the destroyed first one.
        assertEquals(second, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    /** A manifest without meta-data answers no launch activity. */
    @Test
    public void metaDataOfAManifestWithoutAny() {
        Activity game = Robolectric.setupActivity(Activity.class);
        // The application's meta-data bundle is removed entirely.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData = null;
        // getMetaData answers null here rather than failing.
        assertNull(Tools.getMetaData("launchActivity", game));
    }

    /** Disagreeing stores it and ends the app. */
    @Test
    public void disagreeEnds() {
        PermisionActivity activity = Robolectric.setupActivity(PermisionActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // exitStatus turns System.exit into the text "exit <status>", so the app must exit with
        // status 0.
        assertEquals("exit 0", OfflineTestSupport.exitStatus(
                () -> dialog.findViewById(Resource.getId(activity, "bt_butongtyi")).performClick()));
        assertEquals("0", Tools.getData("isPrivacyAgreement", activity));
        assertTrue(activity.isFinishing());
        // No screen is started after disagreeing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
