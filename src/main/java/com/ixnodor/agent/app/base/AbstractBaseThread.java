/*
 * Base for background tasks that each own one daemon thread: start() creates it once, and run()
 * waits postDelayTime, then either calls retryProcess a single time or loops until stop() or
 * interruption. The loop has two timing modes chosen by isDirectSleep. Subclasses supply process()
 * and the cycle interval, and retryProcess is the hook for retry behaviour.
 */
package com.ixnodor.agent.app.base;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbstractBaseThread implements Runnable {

    /**
     * 用于标识当前线程是否正常运行
     */
    private final AtomicBoolean running = new AtomicBoolean(true);

    /**
     * 当前TASK的名字
     */
    private String serviceName = "APM-Thread-Monitor";

    /**
     * 是否只运行一次
     */
    private volatile boolean isSingleRun = false;

    /**
     * true：每次执行任务后直接休眠 getCycleInterval() 毫秒；false：按 SLEEP_TIME 轮询检查是否到达执行间隔
     */
    private volatile boolean isDirectSleep = true;

    /**
     * 上次执行任务的时间
     */
    private volatile long preCheckTime = 0L;

    /**
     * 执行完线程后，多少毫秒后开始执行 thread.run 的逻辑，只对当前线程有效
     */
    private volatile long postDelayTime = 0L;

    /**
     * 每隔10秒检测一遍
     */
    private static volatile long SLEEP_TIME = 10 * 1000L;

    /**
     * 线程
     */
    private Thread thread;

    /**
     * @param serviceName 任务名称
     */
    public AbstractBaseThread(String serviceName) {
        this(serviceName, false);
    }

    /**
     * @param serviceName 任务名称
     * @param isSingleRun 是否只运行一次
     */
    public AbstractBaseThread(String serviceName, boolean isSingleRun) {
        this.serviceName = serviceName;
        this.isSingleRun = isSingleRun;
    }

    /**
     * 返回当前执行任务的间隔毫秒
     *
     * @return 当前执行任务的间隔毫秒时间
     */
    public abstract long getCycleInterval();

    /**
     * 执行当前的任务
     *
     * @return 1：true，执行成功；2：false，执行失败
     */
    public abstract boolean process() throws Exception;

    /**
     * 任务循环执行
     */
    private void taskCycleRun() {

        // Direct mode runs the task, then sleeps the full interval. Polling mode wakes every
        // SLEEP_TIME and runs once the interval has passed since preCheckTime, which starts at 0,
        // so the first poll runs at once. Example with a 25 s interval: it runs at 0 s, skips 10 s
        // and 20 s, and runs at 30 s, so intervals round up to multiples of 10 s.
        while (!Thread.currentThread().isInterrupted() && running.get()) {
            try {
                if (isDirectSleep) {
                    preCheckTime = System.currentTimeMillis();
                    // run the task
                    retryProcess();
                    Thread.sleep(getCycleInterval());
                    continue;
                }
                long currentTime = System.currentTimeMillis();
                if (currentTime - preCheckTime >= getCycleInterval()) {
                    preCheckTime = System.currentTimeMillis();
                    // run the task
                    retryProcess();
                }
                Thread.sleep(SLEEP_TIME);
            } catch (Exception e) {
                try {
                    Thread.sleep(SLEEP_TIME);
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * 任务只执行一次
     */
    private void taskSingleRun() {
        // Errors are swallowed, so a single-run task ends silently if process throws.
        try {
            retryProcess();
        } catch (Exception ignore) {
        }

    }

    /**
     * 执行任务，子类可覆写以加入重试逻辑
     *
     * @return true 执行成功，false 不执行成功
     */
    public boolean retryProcess() throws Exception {
        return process();
    }

    @Override
    public void run() {
        // 线程休眠
        try {
            // Delays only the first run; with the default of 0 this sleep returns at once.
            Thread.sleep(postDelayTime);
        } catch (Exception ignore) {
        }

        if (isSingleRun) {
            // 任务只运行一次
            taskSingleRun();
        } else {
            // 任务循环执行
            taskCycleRun();
        }
    }

    public void setDirectSleep(boolean directSleep) {
        isDirectSleep = directSleep;
    }

    public void setPostDelayTime(long postDelayTime) {
        this.postDelayTime = postDelayTime;
    }

    /**
     * 开启线程
     */
    public void start() {
        // Only the first call creates and starts the thread; later calls, including calls after
        // stop(), find the thread set and do nothing. Being a daemon, the thread does not keep the
        // process alive.
        synchronized (this) {
            if (thread == null) {
                try {
                    thread = new Thread(this);
                    thread.setName(serviceName);
                    thread.setDaemon(true);
                    running.set(true);
                    thread.start();
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * 结束线程
     */
    public void stop() {
        // Only clears the flag; the loop ends after its current task and sleep finish, and the
        // thread reference is kept.
        running.set(false);
    }

}
