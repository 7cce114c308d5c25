package com.tw.velnelin.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;
import android.view.View;

import com.tw.velnelin.sdk.tool.FilePath;
import com.tw.velnelin.sdk.tool.Resource;
import com.tw.velnelin.sdk.ui.TwSdkLoginActivity;
import com.tw.velnelin.sdk.util.PopupWindowUtil;
import com.tw.velnelin.sdk.util.TwPayUtil;
import com.tw.velnelin.sdk.widget.MyEditText;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;

import stub.StubServer;
import testutil.Wait;

/** A game screen that has initialised the SDK (app 109) with the stand-in server up. */
abstract class ScreenTestBase {

    Activity game;
    ActivityController<Activity> gameScreen;
    /** The last JSON a TwPay callback answered. */
    String answer;
    ActivityController<TwSdkLoginActivity> loginScreen;

    @Before
    public void startGame() throws Exception {
        StubServer.start();
        // the singletons keep the screen of an earlier test, the saved login its file
        clear(TwPayUtil.class, "twPayUtil");
        clear(PopupWindowUtil.class, "popupWindowUtil");
        new File(FilePath.User_Path).delete();
        gameScreen = Robolectric.buildActivity(Activity.class).setup();
        game = gameScreen.get();
        // Every TwPay answer, starting with this init's, lands in answer. Tests read the latest
        // one from there.
        TwPay.initSdk(game, 109, "appkey109", 1, false, json -> answer = json);
    }

    /**
     * Sets a static field to null. The owner passed to set is null, so this only works for static
     * fields.
     */
    static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * getDeclaredField sees only fields declared on the owner's own class. A field inherited from
     * a superclass throws NoSuchFieldException.
     */
    static Object field(Object owner, String field) throws Exception {
        Field f = owner.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(owner);
    }

    int id(String name) {
        return Resource.getId(game, name);
    }

    /** TwPay.loginSdk, then the login screen's start button. */
    void startLogin() {
        // Cleared first, so init's "01" cannot pass as the login result.
        answer = null;
        TwPay.loginSdk(game, json -> answer = json);
        // The login screen is built from the Intent loginSdk started, so it gets that Intent's
        // extras. If loginSdk started nothing, the Intent is null.
        loginScreen = Robolectric.buildActivity(TwSdkLoginActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        loginScreen.get().findViewById(id("startGameBtn")).performClick();
    }

    Dialog openLoginDialog() {
        startLogin();
        return ShadowDialog.getLatestDialog();
    }

    void fillLogin(Dialog dialog, String account, String password) {
        ((MyEditText) dialog.findViewById(id("userNameTxt"))).setText(account);
        ((MyEditText) dialog.findViewById(id("userPwdTxt"))).setText(password);
    }

    /** The login screen closes itself once it has a result; Android then destroys it. */
    void loginScreenCloses() {
        Wait.until(() -> loginScreen.get().isFinishing());
        // Robolectric does not take a finishing activity through pause, stop and destroy by
        // itself. Idling afterwards runs the work its destroy posted, such as the callback that
        // fills answer.
        loginScreen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void login(String account, String password) {
        Dialog dialog = openLoginDialog();
        fillLogin(dialog, account, password);
        dialog.findViewById(id("loginBtn")).performClick();
        loginScreenCloses();
    }

    View view(Dialog dialog, String part, String name) {
        // The name is looked up only inside the view called part, which matters when several views
        // share an id.
        return dialog.findViewById(id(part)).findViewById(id(name));
    }

    /** The screen a dialog was made for. */
    static Object owner(Dialog dialog) {
        // Unwraps exactly one context wrapper. A dialog whose context is wrapped twice gives the
        // inner wrapper, not the activity.
        return ((ContextWrapper) dialog.getContext()).getBaseContext();
    }

    /** What a web view shows for this address. */
    static String page(String url) throws Exception {
        // Fetches the address directly over HTTP, not through a WebView, and decodes the body as
        // UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }
}
