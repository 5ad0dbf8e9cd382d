package com.calroto.common.executor;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

/**
 * Starts a thread for each task when none is idle; idle threads end after the keep-alive time.
 */
public class CachedThreadPool extends ShutdownAwareExecutor {
    public CachedThreadPool(String name, long keepAlive, TimeUnit unit) {
        super(name, 0, Integer.MAX_VALUE, keepAlive, unit, new SynchronousQueue<Runnable>());
    }
}
