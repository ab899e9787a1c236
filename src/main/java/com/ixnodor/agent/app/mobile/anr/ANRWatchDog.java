package com.ixnodor.agent.app.mobile.anr;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import com.ixnodor.agent.app.log.CLog;

/**
 * A daemon thread that posts a tick to the main looper and checks that it has run. A tick still
 * waiting after the block timeout is reported as a block, one still waiting after the ANR
 * timeout as an ANR, each once per stall. The next tick is posted only after the stalled one
 * has run.
 */
public class ANRWatchDog extends Thread {

    public interface ANRListener {
        /**
         * Called once per stall that reaches the ANR timeout.
         */
        void onAppNotResponding(ANRError error);

        /**
         * Called for a stall that reaches the block timeout (isAnr false) and again if it reaches
         * the ANR timeout (isAnr true); lagTime is how long the tick has been waiting, in ms.
         */
        void onAppNotResponding(boolean isAnr, int lagTime, ANRError error);
    }

    /* How often the watchdog looks at the tick, in ms */
    private static final long CHECK_INTERVAL = 100L;

    private static final ANRListener DEFAULT_LISTENER = new ANRListener() {
        @Override
        public void onAppNotResponding(ANRError error) {
            CLog.e("ANR : " + error.getMessage());
        }

        @Override
        public void onAppNotResponding(boolean isAnr, int lagTime, ANRError error) {
        }
    };

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int blockTimeout;
    private final int anrTimeout;
    private volatile ANRListener anrListener = DEFAULT_LISTENER;
    private volatile boolean ignoreDebugger = false;

    /* Set by the main thread when it runs the tick */
    private volatile boolean tickDone = true;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            tickDone = true;
        }
    };

    /**
     * @param blockTimeout a wait longer than this (ms) is a block
     * @param anrTimeout   a wait longer than this (ms) is an ANR
     */
    public ANRWatchDog(int blockTimeout, int anrTimeout) {
        super("agent-block-monitor");
        this.blockTimeout = blockTimeout;
        this.anrTimeout = Math.max(anrTimeout, blockTimeout);
        setDaemon(true);
    }

    public ANRWatchDog setANRListener(ANRListener listener) {
        this.anrListener = listener == null ? DEFAULT_LISTENER : listener;
        return this;
    }

    /**
     * With true, stalls while a debugger is attached are not reported.
     */
    public ANRWatchDog setIgnoreDebugger(boolean ignoreDebugger) {
        this.ignoreDebugger = ignoreDebugger;
        return this;
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            tickDone = false;
            long postTime = System.currentTimeMillis();
            mainHandler.post(ticker);

            boolean blockReported = false;
            boolean anrReported = false;
            try {
                while (!tickDone) {
                    Thread.sleep(CHECK_INTERVAL);
                    if (tickDone) {
                        break;
                    }
                    long lag = System.currentTimeMillis() - postTime;
                    if (ignoreDebugger && (Debug.isDebuggerConnected() || Debug.waitingForDebugger())) {
                        continue;
                    }
                    if (!anrReported && lag >= anrTimeout) {
                        anrReported = true;
                        blockReported = true;
                        ANRError error = ANRError.create(Looper.getMainLooper().getThread(), lag);
                        report(true, (int) lag, error);
                    } else if (!blockReported && lag >= blockTimeout) {
                        blockReported = true;
                        ANRError error = ANRError.create(Looper.getMainLooper().getThread(), lag);
                        report(false, (int) lag, error);
                    }
                }
                // A healthy main thread is checked again after one block timeout.
                Thread.sleep(blockTimeout);
            } catch (InterruptedException e) {
                CLog.w("ANRWatchDog interrupted.");
                return;
            }
        }
    }

    private void report(boolean isAnr, int lagTime, ANRError error) {
        ANRListener listener = anrListener;
        try {
            listener.onAppNotResponding(isAnr, lagTime, error);
            if (isAnr) {
                listener.onAppNotResponding(error);
            }
        } catch (Throwable t) {
            CLog.e("ANRWatchDog listener Exception = ", t);
        }
    }
}
