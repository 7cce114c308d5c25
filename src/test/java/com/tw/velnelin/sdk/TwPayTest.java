/*
 * Drives TwPay end to end against the local server routes that StubServer starts in the shared
 * setup. Before each test, the SDK is initialised for app 109, and every JSON the SDK hands back
 * lands in answer. Login tests open TwSdkLoginActivity's dialog, type into it, then wait on the
 * main looper until a toast, a captcha or the screen closing shows the outcome. Server-side state
 * such as users and captcha codes is seeded and read through LoginStub. The later tests exercise
 * the web dialog, form posting and bitmap saving one at a time.
 */
package com.tw.velnelin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.qualatec.sdk.util.HttpClientUtil2;
import com.tw.velnelin.sdk.net.HttpUrl;
import com.tw.velnelin.sdk.tool.Tools;
import com.tw.velnelin.sdk.util.PopupWindowUtil;
import com.tw.velnelin.sdk.util.TwWebUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stub.LoginStub;
import stub.StubServer;
import testutil.Wait;

/** TwPay's init, login (dialog, captcha, saved account), user-centre popup, logout; the web dialog, form posts, saved pictures. */
@RunWith(RobolectricTestRunner.class)
public class TwPayTest extends ScreenTestBase {

    /**
     * The setup's initSdk has already answered, which is why "01" can be checked here without
     * calling init again.
     */
    @Test
    public void initSetsTheSettingsAtOnceAndRefusesAZeroAppId() {
        assertEquals("{\"code\":\"01\"}", answer);
        assertEquals(109, TwPaySetting.appId);
        assertEquals(1, TwPaySetting.channelId);
        assertEquals(Long.valueOf(109), TwPaySetting.getHead().appId);
        assertTrue(TwPay.isInit);

        TwPay.initSdk(game, 0, "appkey109", 1, true, json -> answer = json);
        assertEquals("{\"code\":\"02\"}", answer);
        assertTrue(TwPaySetting.isLandScape);
    }

    @Test
    public void loginWithARegisteredUser() throws Exception {
        String userId = LoginStub.addUser("13800000101", "secret1");
        login("13800000101", "secret1");

        JSONObject result = new JSONObject(answer);
        assertEquals("01", result.getString("code"));
        assertEquals(userId, result.getString("userId"));
        assertEquals("玩家" + userId, result.getString("nickName"));
        // The server's token is a UUID with its four dashes removed, so it is 36 - 4 = 32
        // characters long.
        assertEquals(32, result.getString("token").length());
        assertTrue(Tools.getLogined(game));
    }

    @Test
    public void aWrongPasswordShowsTheServersErrorAndTheDialogStays() throws Exception {
        LoginStub.addUser("13800000102", "secret2");
        Dialog dialog = openLoginDialog();
        // A width of at least 250 shows the dialog was actually laid out, not shown at zero size.
        assertTrue(Wait.width(dialog) >= 250);
        fillLogin(dialog, "13800000102", "secret9");
        dialog.findViewById(id("loginBtn")).performClick();

        Wait.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(loginScreen.get().isFinishing());
        // startLogin reset answer to null, and a failed attempt fires no callback, so answer stays
        // null.
        assertNull(answer);
    }

    @Test
    public void closingTheDialogGoesBackToTheStartButtonAndLeavingAnswers02() {
        Dialog dialog = openLoginDialog();
        dialog.findViewById(id("closeImg")).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, loginScreen.get().findViewById(id("startGameBtn")).getVisibility());
        assertFalse(loginScreen.get().isFinishing());
        loginScreen.get().finish();
        // The "02" answer only arrives once the login screen is destroyed, not when its dialog is
        // closed.
        loginScreenCloses();
        assertEquals("{\"code\":\"02\"}", answer);
    }

    @Test
    public void afterThreeWrongPasswordsTheCaptchaItDrewLetsTheUserIn() throws Exception {
        LoginStub.addUser("13800000103", "secret3");
        Dialog dialog = openLoginDialog();
        // After three wrong passwords the server counts 3 failures. The fourth attempt, with the
        // right password, is then refused with 0086 because no captcha has been drawn yet. The
        // client reacts by fetching the captcha image, which is what makes LoginStub.captcha
        // non-null and ends the wait.
        for (String password : new String[] {"bad1", "bad2", "bad3", "secret3"}) {
            ShadowToast.reset();
            fillLogin(dialog, "13800000103", password);
            dialog.findViewById(id("loginBtn")).performClick();
            Wait.until(() -> ShadowToast.shownToastCount() > 0 || LoginStub.captcha("13800000103") != null);
        }
        // The 0086 refusal opens the captcha dialog instead of showing a toast.
        assertEquals(0, ShadowToast.shownToastCount());
        Dialog captcha = ShadowDialog.getLatestDialog();
        assertTrue(Wait.width(captcha) >= 250);
        ImageView image = captcha.findViewById(id("indentifyImg"));
        // The server keeps the captcha code, so the test can type it back only after the image
        // request has been served.
        Wait.until(() -> image.getDrawable() != null);
        ((EditText) captcha.findViewById(id("indentifyEdt"))).setText(LoginStub.captcha("13800000103"));
        captcha.findViewById(id("sureBtn")).performClick();

        loginScreenCloses();
        assertEquals("01", new JSONObject(answer).getString("code"));
    }

    @Test
    public void aSavedAccountSignsInWithTheStartButton() throws Exception {
        String userId = LoginStub.addUser("13800000104", "secret4");
        login("13800000104", "secret4");
        String token = new JSONObject(answer).getString("token");

        // The second start-button press signs in from the saved account without the dialog. The
        // server issues a fresh token on every login, so the token differs from the first one.
        startLogin();
        loginScreenCloses();
        JSONObject result = new JSONObject(answer);
        assertEquals("01", result.getString("code"));
        assertEquals(userId, result.getString("userId"));
        assertFalse(token.equals(result.getString("token")));
    }

    @Test
    public void afterLoginThePopupOpensTheUserCentre() throws Exception {
        String userId = LoginStub.addUser("13800000105", "secret5");
        login("13800000105", "secret5");
        View popup = (View) field(PopupWindowUtil.getPopupWindowUtil(game), "mView");
        assertTrue(popup.isAttachedToWindow());

        View icon = popup.findViewById(id("popupImg"));
        // A down and an up event at the same point count as a tap on the icon, which makes the
        // menu item below clickable.
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        popup.findViewById(id("userCenterTxt2")).performClick();

        Intent web = shadowOf(game).getNextStartedActivity();
        assertEquals("用户中心", web.getStringExtra("webTitle"));
        String page = page(web.getStringExtra("webUrl"));
        // The server only shows the account if the md5 and the current token match. Seeing the
        // user id therefore shows the client signed the URL with the fresh login token.
        assertTrue(page, page.contains("用户中心 账号 " + userId + " 昵称 玩家" + userId + " 手机 13800000105"));
    }

    @Test
    public void logoutClearsTheLoginAndHidesThePopup() throws Exception {
        LoginStub.addUser("13800000106", "secret6");
        login("13800000106", "secret6");
        View popup = (View) field(PopupWindowUtil.getPopupWindowUtil(game), "mView");

        TwPay.logout(game);
        // Hiding the popup runs as queued main-thread work, so the looper is idled before
        // checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Tools.getLogined(game));
        assertFalse(popup.isAttachedToWindow());
    }

    @Test
    public void forgottenPasswordOpensItsPage() throws Exception {
        Dialog dialog = openLoginDialog();
        dialog.findViewById(id("findPwdTxt")).performClick();

        // The web screen is started from the login screen, not from the game.
        Intent web = shadowOf(loginScreen.get()).getNextStartedActivity();
        assertEquals("忘记密码", web.getStringExtra("webTitle"));
        // The server answers "找回密码" only when the md5 of app id plus app key matches; otherwise it
        // returns "签名错误".
        assertTrue(page(web.getStringExtra("webUrl")).contains("找回密码"));
    }

    @Test
    public void aFormValueKeepsItsAmpersandAndEqualsSign() throws Exception {
        StubServer.route("/sdk-api/test/echo", req -> req.param("memo"));
        // The echo route returns the memo parameter exactly as the server decoded it, so "a&b=c"
        // coming back shows HttpClientUtil2 encodes form values instead of splitting them.
        assertEquals("a&b=c", HttpClientUtil2.post(HttpUrl.web_url + "/sdk-api/test/echo", Map.of("memo", "a&b=c"), "UTF-8"));
    }

    @Test
    public void aBitmapThatCannotBeWrittenThrowsItsIOException() throws Exception {
        // The temp file is a regular file, so "blocker/logo.png" puts a file under a
        // non-directory, and the write has to fail.
        File blocker = File.createTempFile("blocker", null);
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        assertThrows(IOException.class, () -> Tools.saveMyBitmap(blocker + "/logo.png", bitmap));
    }

    @Test
    public void theWebDialogOpensOnTheScreenThatAsksAfterTheFirstClosed() throws Exception {
        // Clearing the singleton makes the first getWebUtil bind to game and not to an earlier
        // test's screen.
        clear(TwWebUtil.class, "twWebUtil");
        String page = HttpUrl.web_url + "/sdk-api/user/forgetPassword";
        TwWebUtil.getWebUtil(game).doWebDialog(page, "忘记密码", null);
        ShadowDialog.getLatestDialog().findViewById(id("closeImg")).performClick();
        gameScreen.pause().stop().destroy();

        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        TwWebUtil.getWebUtil(next).doWebDialog(page, "忘记密码", null);
        // The later dialog's base context must be the new screen, so the destroyed game screen is
        // not reused.
        assertSame(next, owner(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void theWebDialogAnswersAPaidOrderOnceWhenItCloses() throws Exception {
        clear(TwWebUtil.class, "twWebUtil");
        List<Object> results = new ArrayList<>();
        TwWebUtil.getWebUtil(game).doWebDialog(HttpUrl.web_url + "/sdk-api/pay/payPage", "点卡支付", results::add);
        Dialog dialog = ShadowDialog.getLatestDialog();
        WebView webView = dialog.findViewById(id("webView"));
        // Loading the success page is simulated through the dialog's WebViewClient rather than by
        // really navigating.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, HttpUrl.web_url + "/sdk-api/pay/cardspaysuccess.jsp");
        dialog.findViewById(id("closeImg")).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A one-element list shows the callback ran exactly once, with "01", and only when the
        // dialog closed.
        assertEquals(List.of("01"), results);
    }
}
