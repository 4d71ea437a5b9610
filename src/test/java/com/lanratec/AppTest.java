package com.lanratec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.net.BindException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the app as its host does: the backend stand-in on this machine (reached through the
 * hosts file and trust store of stubs/setting.sh), a device id, the main looper run with its
 * clock, and each screen started from the intent the app sent.
 */
public abstract class AppTest {

    public static void startDevice(String deviceId) throws Exception {
        try {
            backend.BackendStandIn.start(System.getProperty("standin.dir"), System.getProperty("standin.seed"));
        } catch (BindException alreadyRunning) {
            // one stand-in serves the whole test run
        }
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
    }

    /** Runs the main looper (100 ms of its clock a step) until done, for at most 20 s. */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        return waitFor(20000, done);
    }

    public static boolean waitFor(long millis, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The next app screen started, or null when none starts within the wait; the permission
     * screens that Dexter and the system put in between are passed over.
     */
    public static Intent nextScreen() throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(() -> {
            while (app.peekNextStartedActivity() != null && (app.peekNextStartedActivity().getComponent() == null
                    || !app.peekNextStartedActivity().getComponent().getClassName().startsWith("com.lanratec"))) {
                app.getNextStartedActivity();
            }
            return app.peekNextStartedActivity() != null;
        });
        return app.getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the next screen the app starts, failing when it is not of the expected class. */
    public static <T extends Activity> T openNext(Class<T> expected) throws Exception {
        Intent intent = nextScreen();
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent
                    + " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
        }
        return open(intent);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** The row at a list's position, laid out as on a 1000 x 4000 pixel screen. */
    public static View row(Activity screen, int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static int rows(Activity screen, int listId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) screen.findViewById(listId)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
