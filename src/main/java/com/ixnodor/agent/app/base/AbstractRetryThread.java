/*
 * Wraps process() in preProcess and postProcess hooks and either repeats it until it succeeds or
 * tries it a bounded number of times, pausing retrySleepTime after failures.
 */
package com.ixnodor.agent.app.base;

import com.ixnodor.agent.app.log.CLog;

/**
 * 此为重试线程基类。执行 process 前后分别调用 preProcess 与 postProcess 方法
 */
public abstract class AbstractRetryThread extends AbstractBaseThread {

    /**
     * 1：如果失败则重试的次数。
     */
    private volatile int retryCount = 1;

    /**
     * Pause in milliseconds after a failed attempt; 5 s by default.
     */
    private volatile long retrySleepTime = 5000;
    /**
     * 判断是否成功需要有返回值。
     * true：在业务处理逻辑时需要保证逻辑成功执行才会继续向下执行；
     * false：在业务处理逻辑时不需要保证执行成功，只执行retryCount次执行数据
     */
    private volatile boolean successReturn = false;

    /**
     * @param serviceName 服务名称
     */
    public AbstractRetryThread(String serviceName) {
        super(serviceName);
    }

    /**
     * @param serviceName 服务名称
     * @param isSingleRun 是否只运行一次，false，则一直执行
     */
    public AbstractRetryThread(String serviceName, boolean isSingleRun) {
        super(serviceName, isSingleRun);
    }

    /**
     *  返回：如果失败则重试的次数
     * @return 重试次数
     */
    public int getRetryCount() {
        return this.retryCount;
    }

    public long getRetrySleepTime() {
        return this.retrySleepTime;
    }

    /** 处理业务逻辑之前的逻辑，为前处理。
     * 返回：如果初始化正常返回 true，否则返回 false 不再继续执行 process 动作
     * @return true
     */
    public boolean preProcess() {
        return true;
    }

    /**
     *  处理业务逻辑之后的逻辑，为后处理。
     * @return flag
     */
    public boolean postProcess() {
        return true;
    }

    /**
     * 设置执行失败时需要重试的次数
     * @param retryCount 次数
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setRetrySleepTime(long retrySleepTime) {
        this.retrySleepTime = retrySleepTime;
    }

    /**
     * 设置业务调用是否需要成功返回标识。
     * @param successReturn 是否需要成功返回
     */
    public void setSuccessReturn(boolean successReturn) {
        this.successReturn = successReturn;
    }

    @Override
    public boolean retryProcess() {
        // 如果业务逻辑需要业务执行成功后继续执行，则一直重试直到 process 执行成功
        if (this.successReturn) {
            preProcess();
            boolean success = false;
            while (!success) {
                try {
                    success = process();
                } catch (Exception e) {
                    CLog.e("retry success Exception = ", e);
                    success = false;
                }
                if(!success) {
                    try {
                        Thread.sleep(getRetrySleepTime());
                    } catch (Exception e) {
                    }
                }
            }
            // 后处理的返回值不使用
            postProcess();
        } else {
            try {
                if (!preProcess()) {
                    return false;
                }

                // A count of zero or below still means one attempt. Example: with retryCount 3 and
                // the default pause, there are up to three calls with 5 s after each failure,
                // about 15 s in total if all fail; postProcess runs once either way.
                int realRetry = getRetryCount();
                if (realRetry <= 0) {
                    realRetry = 1;
                }
                for (int i = 0; i < realRetry; ++i) {
                    if (process()) {
                        postProcess();
                        return false;
                    }
                    // With a single attempt there is no pause, so a failure returns at once.
                    if(realRetry > 1) {
                        try {
                            Thread.sleep(getRetrySleepTime());
                        } catch (Exception e) {
                        }
                    }
                }
                postProcess();
                return false;
            } catch (Exception e) {
                CLog.e("retry count Exception = ", e);
            }
        }
        return false;
    }

}
