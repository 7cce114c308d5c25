/*
 * Tests registration from the login dialog on top of ScreenTestBase, using LoginStub to read SMS
 * codes and stored passwords. openRegister opens the phone registration dialog and fills phone,
 * password and SMS code; oneKeyRegister drives one-key registration and its password screen. Each
 * successful path must close the login screen, answer "01" with the user id, save the user
 * locally, and leave the MD5 of the password at the server.
 */
package com.tw.velnelin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.tw.velnelin.sdk.bean.UserBean;
import com.tw.velnelin.sdk.tool.DigestUtil;
import com.tw.velnelin.sdk.tool.Tools;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import stub.LoginStub;
import testutil.Wait;

/** Registration from the login dialog: by phone with the SMS code, and with one key. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends ScreenTestBase {

    Dialog openRegister(String phone, String password, String code) {
        // moblieRegBtn on the login dialog opens the registration dialog, which becomes the latest
        // dialog.
        openLoginDialog().findViewById(id("moblieRegBtn")).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) view(dialog, "regView", "userEdt")).setText(phone);
        ((EditText) view(dialog, "regView", "pwdEdt")).setText(password);
        ((EditText) view(dialog, "regView", "verifyCodeEdt")).setText(code);
        // An empty code means the SMS code is filled in later, once it has been requested.
        return dialog;
    }

    @Test
    public void phoneRegistrationWithTheSmsCodeSignsTheUserIn() throws Exception {
        Dialog dialog = openRegister("13900000201", "abcdef", "");
        dialog.findViewById(id("verifyCodeBtn")).performClick();
        // The code is sent to LoginStub in the background, so the test waits until the server
        // holds one for this phone.
        Wait.until(() -> LoginStub.smsCode("13900000201") != null);
        ((EditText) view(dialog, "regView", "verifyCodeEdt")).setText(LoginStub.smsCode("13900000201"));
        dialog.findViewById(id("regBtn")).performClick();

        loginScreenCloses();
        JSONObject result = new JSONObject(answer);
        assertEquals("01", result.getString("code"));
        UserBean saved = Tools.getLoginUserBean(game);
        assertEquals(result.getString("userId"), saved.userId);
        // The saved phone gains the "+86" prefix: "13900000201" is saved as "+8613900000201".
        assertEquals("+8613900000201", saved.phone);
        // The server keeps the MD5 of the password, not the password typed.
        assertEquals(DigestUtil.encodeByMD5("abcdef"), LoginStub.password(saved.userId));
    }

    @Test
    public void phoneRegistrationWithoutTheSmsCodeIsRefused() {
        // "123456" is typed without asking for a code, so the server holds none to match it.
        Dialog dialog = openRegister("13900000202", "abcdef", "123456");
        dialog.findViewById(id("regBtn")).performClick();

        Wait.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
        // A refused code keeps the registration dialog open and gives no answer.
        assertTrue(dialog.isShowing());
        assertNull(answer);
    }

    @Test
    public void closingTheRegistrationEndsItsCountdown() {
        // Threads are listed before the code request so only the timers it starts are counted;
        // java.util.Timer threads are named "Timer-" plus a number.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Dialog dialog = openRegister("13900000203", "abcdef", "");
        dialog.findViewById(id("verifyCodeBtn")).performClick();
        List<Thread> timers = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-") && !before.contains(thread)) {
                timers.add(thread);
            }
        }
        assertFalse(timers.isEmpty());
        dialog.findViewById(id("closeImg")).performClick();

        // Closing the dialog must end every such timer; the wait fails if any stays alive.
        Wait.until(() -> timers.stream().noneMatch(Thread::isAlive));
    }

    /** One-key registration, then its password screen: start the game, or change the password first. */
    String oneKeyRegister(String newPassword) throws Exception {
        Dialog login = openLoginDialog();
        login.findViewById(id("oneKeyRegBtn")).performClick();
        // The wait needs a new dialog holding checkPwdView, not the login dialog it was opened
        // from.
        Wait.until(() -> ShadowDialog.getLatestDialog().findViewById(id("checkPwdView")) != null
                && ShadowDialog.getLatestDialog() != login);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String userId = ((TextView) view(dialog, "checkPwdView", "accountNameTxt")).getText().toString();
        String shown = ((TextView) view(dialog, "checkPwdView", "accountPwdTxt")).getText().toString();
        // The shown password must be six digits, and the server must hold its MD5.
        assertTrue(shown, shown.matches("\\d{6}"));
        assertEquals(DigestUtil.encodeByMD5(shown), LoginStub.password(userId));
        // Null keeps the generated password; any other value is typed in as the new one before
        // starting the game.
        if (newPassword != null) {
            view(dialog, "checkPwdView", "changePwdTxt").performClick();
            ((EditText) view(dialog, "checkPwdView", "newPwdEdt")).setText(newPassword);
        }
        view(dialog, "checkPwdView", "startGameBtn").performClick();

        loginScreenCloses();
        JSONObject result = new JSONObject(answer);
        assertEquals("01", result.getString("code"));
        assertEquals(userId, result.getString("userId"));
        assertEquals(userId, Tools.getLoginUserBean(game).userId);
        // The generated password is returned so callers can compare it with what was saved.
        return shown;
    }

    @Test
    public void oneKeyRegistrationKeepingThePassword() throws Exception {
        String shown = oneKeyRegister(null);
        UserBean saved = Tools.getLoginUserBean(game);
        // Kept unchanged, the saved password is the MD5 of the one shown.
        assertEquals(DigestUtil.encodeByMD5(shown), saved.userPwd);
        assertEquals(saved.userPwd, LoginStub.password(saved.userId));
    }

    @Test
    public void oneKeyRegistrationChangingThePassword() throws Exception {
        String shown = oneKeyRegister("newpass1");
        UserBean saved = Tools.getLoginUserBean(game);
        assertEquals(DigestUtil.encodeByMD5("newpass1"), saved.userPwd);
        assertEquals(saved.userPwd, LoginStub.password(saved.userId));
        // After a change, the saved password must no longer match the generated one.
        assertFalse(saved.userPwd.equals(DigestUtil.encodeByMD5(shown)));
    }
}
