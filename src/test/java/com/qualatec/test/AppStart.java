package com.qualatec.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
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

    private Activity current;
    private int toastsSeen;
    private final Map<Object, Boolean> seen = new IdentityHashMap<>();

    @Test
    public void start() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);

        current = Robolectric.buildActivity(PermisionActivity.class).setup().get();
        System.out.println("== started " + current.getClass().getName());
        settle();
        String press = System.getProperty("press", "");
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
        String name = step.contains("=") ? step.substring(0, step.indexOf('=')) : step;
        View view = null;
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
        if (step.contains("=")) {
            ((EditText) view).setText(step.substring(step.indexOf('=') + 1));
            System.out.println("== typed " + step);
        } else {
            System.out.println("== press " + step);
            view.performClick();
        }
    }

    private List<View> roots() {
        List<View> roots = new java.util.ArrayList<>();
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
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (name.equals(idName(view)) || (view instanceof TextView && name.contentEquals(((TextView) view).getText()))) {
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
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(50);
            List<Toast> toasts = shadowOf(app).getShownToasts();
            for (; toastsSeen < toasts.size(); toastsSeen++) {
                Object shadow = Shadow.extract(toasts.get(toastsSeen));
                System.out.println("== toast: " + ReflectionHelpers.getField(shadow, "text"));
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && seen.put(dialog, true) == null) {
                System.out.println("== dialog " + dialog.getClass().getName());
                print(dialog.getWindow().getDecorView(), "   ");
            }
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            if (popup != null && popup.isShowing() && seen.put(popup, true) == null) {
                System.out.println("== popup");
                print(popup.getContentView(), "   ");
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                open(next);
            }
        }
    }

    private void open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("== screen " + type.getName());
            print(current.getWindow().getDecorView(), "   ");
        } catch (ClassNotFoundException e) {
            System.out.println("== not an activity of this app: " + intent);
        }
    }

    private void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(view);
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        if (view instanceof EditText && text.length() == 0) {
            text = "[" + ((EditText) view).getHint() + "]";
        }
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
