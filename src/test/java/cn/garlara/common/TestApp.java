package cn.garlara.common;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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

    /** Taps a view as a user does: only once it is on the screen (see shown) and enabled. */
    public static void tap(View v) {
        if (!shown(v).isEnabled()) {
            throw new AssertionError("a tap does nothing: " + name(v) + " is disabled");
        }
        v.performClick();
    }

    /**
     * Puts the stand-in's trade time (order/getTradeTime) around the clock's hour, so that the order
     * confirmation lets an order be paid whenever the tests run.
     */
    public static void tradeNow() throws Exception {
        java.time.LocalTime now = java.time.LocalTime.now();
        com.google.gson.JsonObject time = new com.google.gson.JsonObject();
        time.addProperty("tradeStartTime", String.format("%02d:00", now.minusHours(1).getHour()));
        time.addProperty("tradeEndTime", String.format("%02d:59", now.plusHours(1).getHour()));
        standin.Store st = server().data();
        synchronized (st) {
            st.root.add("tradeTime", time);
        }
    }

    /**
     * The view, scrolled into view as a user would scroll to it: it must then be shown with most of
     * its height on the screen (the tests run on a phone-sized window, robolectric.properties).
     */
    public static <V extends View> V shown(V v) {
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        frames();
        Rect seen = new Rect();
        if (!v.isShown() || !v.getGlobalVisibleRect(seen) || seen.width() == 0 || seen.height() * 2 < v.getHeight()
                || v.getHeight() == 0) {
            throw new AssertionError("not on the screen: " + name(v) + " " + seen.toShortString()
                    + " of " + v.getWidth() + "x" + v.getHeight());
        }
        return v;
    }

    /** The row of a list at a position, scrolled to as a user would: it must be on the screen. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        frames();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position + " shown in " + name(list) + " of height " + list.getHeight());
        }
        return shown(holder.itemView);
    }

    /** Lets a few frames pass, so what changed is laid out again. */
    public static void frames() {
        for (int i = 0; i < 3; i++) {
            movingClock(() -> ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS));
        }
    }

    /**
     * Runs the looper's work, bounded: an animation that re-posts itself at the same clock time (a
     * pull-to-refresh header's scroll checker) keeps the looper busy until the clock moves, so after a
     * second the clock runs until the work is done.
     */
    private static void movingClock(Runnable work) {
        Thread clock = runClock(1000);
        try {
            work.run();
        } finally {
            clock.interrupt();
        }
    }

    /**
     * Lets the device clock run, after the given delay, until the thread is interrupted: the
     * pull-to-refresh frame (ultra-ptr) scrolls its header by re-posting itself until its Scroller's
     * time is up, which under the paused looper never comes unless the clock moves.
     */
    public static Thread runClock(long afterMillis) {
        Thread t = new Thread(() -> {
            try {
                Thread.sleep(afterMillis);
                while (true) {
                    android.os.SystemClock.sleep(16);
                    Thread.sleep(2);
                }
            } catch (InterruptedException e) {
                // stopped
            }
        });
        t.setDaemon(true);
        t.start();
        return t;
    }

    private static String name(View v) {
        return v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId());
    }

    /** Runs what is due on the main looper (bounded, see movingClock). */
    public static void idle() {
        movingClock(ShadowLooper::idleMainLooper);
    }
}
