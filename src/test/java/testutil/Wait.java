package testutil;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds (background work such as AsyncTask ends there). */
public class Wait {

    public static void until(BooleanSupplier condition) {
        // A 15 s wall-clock limit. fail throws AssertionError, which ends the loop.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in 15 s");
            }
            // Idling runs main-thread work. The sleep gives background threads time to post
            // theirs.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Runs whatever was posted in the last round, after the condition turned true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The width a showing dialog is drawn at, once its window is laid out. */
    public static int width(Dialog dialog) {
        // Idles first, because width is 0 until the pending layout has run.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getWindow().getDecorView().getWidth();
    }
}
