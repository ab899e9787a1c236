// Plain stand-in for the thread helper "f" of the heytap push SDK (not on Maven Central),
// written from DataMessageDispatcher: b runs a task on the SDK's one worker thread, in the order
// given.
package com.heytap.mcssdk.f;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class f {

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "mcssdk-worker");
            thread.setDaemon(true);
            return thread;
        }
    });

    private f() {
    }

    public static void b(Runnable runnable) {
        WORKER.execute(runnable);
    }
}
