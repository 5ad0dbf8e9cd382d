package com.calroto.common.executor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * One worker per processor with a bounded queue; idle workers end after the keep-alive time.
 */
public class ThreadPool extends ShutdownAwareExecutor {
    public ThreadPool(String name, int queueCapacity, long keepAlive, TimeUnit unit) {
        super(name, Runtime.getRuntime().availableProcessors(), Runtime.getRuntime().availableProcessors(), keepAlive, unit,
                new LinkedBlockingQueue<Runnable>(queueCapacity));
        allowCoreThreadTimeOut(true);
    }
}
