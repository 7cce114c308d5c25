/*
 * Drives the whole app under Robolectric as a scripted session. start launches PermisionActivity,
 * lets it settle, then runs each step of the press system property through press and settles again
 * after each one. settle advances time and plays the device and the user: it prints new toasts,
 * dialogs and popups, grants permission requests, goes back when the front screen finishes, and
 * opens every activity the app starts. current, controller and back together describe the screen
 * stack, so open and settle update them together, and seen keeps each dialog, popup or request
 * from being handled twice.
 */
package com.qualatec.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatec.twOfflineSdk.activity.PermisionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import stub.StubServer;

/**
 * The start: runs the app the way Android does, with Robolectric as the host and the stand-in
 * servers up. The launcher PermisionActivity opens (a person grants the permissions it asks
 * for), then the screen it jumps to; each screen's views are printed (id: text). With
 * -Dpress=a,b,... it taps those views in turn (an id name or a text; dialogs first; "name=text"
 * types into a field) and prints each toast, dialog and screen that follows.
 * Not a test: the plain test run leaves it out (pom.xml).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * The screen in front and its controller; open and the back step in settle replace both
     * whenever the front screen changes.
     */
    private Activity current;
    private ActivityController<? extends Activity> controller;
    /** the screens under the current one, as Android keeps them */
    private final Deque<ActivityController<? extends Activity>> back = new ArrayDeque<>();
    /**
     * Counts how many of the shown toasts have been printed, so each pass prints only the newer
     * ones.
     */
    private int toastsSeen;
    /**
     * Keyed by identity rather than equals, so a dialog, popup or permission request that stays
     * the latest across many passes is printed or granted just once.
     */
    private final Map<Object, Boolean> seen = new IdentityHashMap<>();

    @Test
    public void start() throws Exception {
        StubServer.start();
        // the device's id (Robolectric's device has none)
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.ANDROID_ID, "0a1b2c3d4e5f6071");

        // setup() takes the launcher through create, start and resume, as a launch would.
        controller = Robolectric.buildActivity(PermisionActivity.class).setup();
        current = controller.get();
        System.out.println("== started " + current.getClass().getName());
        // The first settle gives the launcher time to ask for permissions, receive them and start
        // its next screen before any step runs.
        settle();
        String press = System.getProperty("press", "");
        // With no property the split gives a single empty string, which is skipped. For "login,
        // userNameTxt=abc", press gets "login" (a tap) and then "userNameTxt=abc" (typing), each
        // followed by its own settle.
        for (String step : press.split(",")) {
            if (!step.isEmpty()) {
                press(step.trim());
                settle();
            }
        }
        System.out.println("== end");
    }

    /** Taps (or types into) the view a step names: in the showing dialog or popup first. */
    private void press(String step) {
        // The text before the first '=' names the view. For "userNameTxt=abc" the name is
        // userNameTxt and abc is the text to type.
        String name = step.contains("=") ? step.substring(0, step.indexOf('=')) : step;
        View view = null;
        // roots() lists the dialog, then the popup, then the screen, so a view in a dialog wins
        // over a view with the same name behind it.
        for (View root : roots()) {
            view = find(root, name);
            if (view != null) {
                break;
            }
        }
        if (view == null) {
            System.out.println("== press " + step + ": no such view");
            return;
        }
        // Typing replaces the whole text in one setText call instead of sending key events.
        if (step.contains("=")) {
            ((EditText) view).setText(step.substring(step.indexOf('=') + 1));
            System.out.println("== typed " + step);
        } else {
            System.out.println("== press " + step);
            click(view);
        }
    }

    /** A tap: on an item of a list or grid, the item is what takes it. */
    private static void click(View view) {
        // Walks up toward the window root. The first ancestor whose parent is an AdapterView is
        // the item row, which is clicked through performItemClick at its own position so that the
        // list's item listener fires.
        for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
            if (child.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) child.getParent();
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        // Outside any list, the view's own click handler runs.
        view.performClick();
    }

    private List<View> roots() {
        List<View> roots = new java.util.ArrayList<>();
        // Only the latest dialog and the latest popup are searched, and only while they are
        // showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing()) {
            roots.add(popup.getContentView());
        }
        roots.add(current.getWindow().getDecorView());
        return roots;
    }

    private View find(View view, String name) {
        // A hidden view hides its whole subtree from the search.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A view matches by its id's entry name, by its shown text, or, for a field, by its hint.
        // The search is depth-first, so the first match in tree order is used.
        if (name.equals(idName(view)) || (view instanceof TextView && name.contentEquals(((TextView) view).getText()))
                || (view instanceof EditText && name.contentEquals(String.valueOf(((EditText) view).getHint())))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the app run for a while: background requests, posted and delayed work. */
    private void settle() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Forty passes, each running 250 ms of looper time and sleeping 50 ms of real time. Posted
        // and delayed work therefore advances about 10 s, and background threads get about 2 s of
        // real time to finish their requests.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
            List<Toast> toasts = shadowOf(app).getShownToasts();
            // Toasts are kept in the order they were shown, so counting on from toastsSeen prints
            // each one once. The text is read from the toast's shadow through reflection.
            for (; toastsSeen < toasts.size(); toastsSeen++) {
                Object shadow = Shadow.extract(toasts.get(toastsSeen));
                System.out.println("== toast: " + ReflectionHelpers.getField(shadow, "text"));
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // seen.put returns null only on the first insertion of an object, so each dialog is
            // printed once.
            if (dialog != null && dialog.isShowing() && seen.put(dialog, true) == null) {
                System.out.println("== dialog " + dialog.getClass().getName());
                print(dialog.getWindow().getDecorView(), "   ");
            }
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            if (popup != null && popup.isShowing() && seen.put(popup, true) == null) {
                System.out.println("== popup");
                print(popup.getContentView(), "   ");
            }
            // Only the front screen's latest request is checked, and grant answers it as a user
            // allowing everything.
            ShadowActivity.PermissionsRequest asked = shadowOf(current).getLastRequestedPermission();
            if (asked != null && seen.put(asked, true) == null) {
                grant(asked);
            }
            // When the front screen finishes, the screen beneath it restarts and resumes first,
            // and only then is the finished one stopped and destroyed, the order Android uses when
            // going back.
            if (current.isFinishing() && !back.isEmpty()) {
                ActivityController<? extends Activity> finished = controller;
                finished.pause();
                controller = back.pop().restart().resume();
                current = controller.get();
                finished.stop().destroy();
                System.out.println("== back to " + current.getClass().getName());
            }
            // getNextStartedActivity removes the intent it returns, so each start is opened once;
            // an intent without a component is left alone.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                open(next);
            }
        }
    }

    /** A person allows each permission the app asks for. */
    private void grant(ShadowActivity.PermissionsRequest asked) {
        System.out.println("== permissions asked, allowed: " + String.join(", ", asked.requestedPermissions));
        // The permissions are granted in the shadow application first, so later permission checks
        // agree. The activity's callback then receives PERMISSION_GRANTED for each requested
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] results = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        current.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    /** Opens the screen an intent names, as Android does: the one under it pauses and stops. */
    private void open(Intent intent) {
        Class<? extends Activity> type;
        try {
            // The component's class is loaded by name; a class that cannot be found is reported
            // and the intent is dropped.
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("== not an activity of this app: " + intent);
            return;
        }
        ActivityController<? extends Activity> previous = controller;
        // The old screen pauses before the new one is set up and stops only after the new one has
        // resumed, following Android's lifecycle order.
        previous.pause();
        controller = Robolectric.buildActivity(type, intent).setup();
        current = controller.get();
        previous.stop();
        // If the old screen finished itself, or the intent carries FLAG_ACTIVITY_CLEAR_TASK,
        // nothing can be returned to, so the old screen and every screen in back are destroyed.
        // Otherwise the old screen is pushed for settle to restore later.
        if (previous.get().isFinishing() || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            previous.destroy();
            while (!back.isEmpty()) {
                back.pop().destroy();
            }
        } else {
            back.push(previous);
        }
        System.out.println("== screen " + type.getName());
        print(current.getWindow().getDecorView(), "   ");
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(view);
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        // An empty field prints its hint in brackets, so a blank field with hint Account shows as
        // [Account].
        if (view instanceof EditText && text.length() == 0) {
            text = "[" + ((EditText) view).getHint() + "]";
        }
        // A view is printed if it has text or an id of the app's own. Views with only an android:
        // id are skipped, but their children are still visited at the same indent, which keeps the
        // output a flat list.
        if (text != null && text.length() > 0 || id != null && !id.startsWith("android:")) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + (id == null ? "" : id) + ": " + (text == null ? "" : text));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }

    /**
     * Gives the id's entry name, with an android: prefix for framework ids so that print can leave
     * those out. An id with no resource entry makes the lookup throw, which turns into null.
     */
    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            String entry = view.getResources().getResourceEntryName(view.getId());
            return view.getResources().getResourcePackageName(view.getId()).equals("android") ? "android:" + entry : entry;
        } catch (Exception e) {
            return null;
        }
    }
}
