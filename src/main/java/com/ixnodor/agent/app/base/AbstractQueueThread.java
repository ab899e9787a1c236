/*
 * Base for cyclic tasks that work on a deque supplied by the caller; the zero cycle interval makes
 * the default direct-sleep loop call process again straight away.
 */
package com.ixnodor.agent.app.base;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * 自定义队列线程
 *
 * @param <T> queue 元素
 */
public abstract class AbstractQueueThread<T> extends AbstractBaseThread {

    protected LinkedBlockingDeque<T> blockingDeque = null;

    public AbstractQueueThread(String serviceName, LinkedBlockingDeque<T> blockingDeque) {
        super(serviceName);
        this.blockingDeque = blockingDeque;
    }

    @Override
    public long getCycleInterval() {
        return 0L;
    }
}
