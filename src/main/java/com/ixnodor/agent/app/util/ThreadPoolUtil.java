/*
 * Runs submitted tasks on one process-wide pool of 20 fixed threads, created when the class loads
 * and recreated if the field is null; tasks beyond 20 wait in the pool's queue.
 */
package com.ixnodor.agent.app.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtil {

    private static ExecutorService fixedThreadPool = Executors.newFixedThreadPool(20);

    /**
     * Add the task to the thread pool.
     */
    public static void addThreadPoolTask(Runnable runnable) {
        initThreadPool();
        fixedThreadPool.execute(runnable);
    }

    /**
     * Init the thread pool.
     */
    private static void initThreadPool() {
        if (fixedThreadPool == null) {
            fixedThreadPool = Executors.newFixedThreadPool(20);
        }
    }

}
