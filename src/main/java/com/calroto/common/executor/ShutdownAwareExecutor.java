package com.calroto.common.executor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A thread pool with named threads that, once prepareShutdown is called, drops new work instead
 * of starting it.
 */
public class ShutdownAwareExecutor extends ThreadPoolExecutor {
    private volatile boolean shuttingDown;

    public ShutdownAwareExecutor(final String name, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                 BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, name + "-" + count.incrementAndGet());
            }
        });
    }

    public void prepareShutdown() {
        shuttingDown = true;
        getQueue().clear();
    }

    public boolean isShuttingDown() {
        return shuttingDown;
    }

    @Override
    public void execute(Runnable command) {
        if (shuttingDown) {
            return;
        }
        super.execute(command);
    }
}
