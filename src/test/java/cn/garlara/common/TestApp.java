package cn.garlara.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.net.URI;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import standin.ApiServer;

/** Starts the server stand-in at the address the garlara.server setting names, and waits on the app. */
public final class TestApp {

    private static ApiServer server;

    private TestApp() {
    }

    public static synchronized ApiServer server() throws Exception {
        if (server == null) {
            server = ApiServer.start(URI.create(System.getProperty("garlara.server")).getPort());
        }
        return server;
    }

    /** Stops the stand-in (the server is down until the next server() call). */
    public static synchronized void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Lets the main looper run until the condition holds: replies come back from background threads. */
    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        while (true) {
            // A frame at a time: runs what is due (bounded: an animation re-posts itself until the
            // clock moves, e.g. a pull-to-refresh header), then lets 16 ms pass.
            for (int i = 0; i < 1000 && !main.isIdle(); i++) {
                main.runOneTask();
            }
            org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(16));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity to start another one, and returns that intent. */
    public static Intent nextStarted(Activity activity) {
        final Intent[] next = new Intent[1];
        until(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }
}
