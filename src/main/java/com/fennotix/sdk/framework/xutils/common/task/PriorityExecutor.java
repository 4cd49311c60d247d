/*
 * Hands every task to one fixed-size thread pool with an unbounded FIFO queue; because core
 * threads may time out, threads idle for 30 seconds are released, and the pool never grows beyond
 * poolSize.
 */
package com.fennotix.sdk.framework.xutils.common.task;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs at most poolSize tasks at once, the others wait in submission order.
 */
public class PriorityExecutor implements Executor {

    private final ThreadPoolExecutor pool;

    public PriorityExecutor(int poolSize, boolean isFifo) {
        pool = new ThreadPoolExecutor(poolSize, poolSize, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
    }

    @Override
    public void execute(Runnable command) {
        pool.execute(command);
    }
}
