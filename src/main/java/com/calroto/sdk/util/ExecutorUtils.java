package com.calroto.sdk.util;

import com.calroto.common.executor.CachedThreadPool;
import com.calroto.common.executor.ShutdownAwareExecutor;
import com.calroto.common.executor.ThreadPool;
import com.calroto.transport.endpoint.Endpoints;
import com.calroto.transport.util.UrlUtils;

import java.net.URL;
import java.util.List;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Static helpers for shutting down and awaiting pools, searching a list outward from an index,
 * building endpoints, and pools that run their tasks at a set thread priority.
 */
public class ExecutorUtils {
    static final LogTag log = SdkLog.tag(ExecutorUtils.class);

    /**
     * Shutting down a ThreadPoolExecutor doesn't necessarily do so immediately, and can result in
     * rejected execution errors.
     *
     * This helper will handle pools that equal `null` and catch exceptions that may be thrown when
     * shutting down a pool that has already been shut down.
     *
     * Note: This does not handle awaiting termination, so some pools may reject executions for small
     * intervals of time, potentially resulting in rare exceptions being thrown.
     *
     * @param executor the executor to safely shutdown
     * @return true if the executor was null or was shut down, false if an exception was thrown
     */
    public static boolean shutdownExecutor(ThreadPoolExecutor executor) {
        if (executor == null) return true;
        try {
            // The logging handler goes in before shutdown, so tasks submitted during or after
            // shutdown are logged instead of raising RejectedExecutionException.
            setLoggingRejectionHandler(executor);
            // Shutdown-aware pools are told before shutdownNow interrupts running workers and
            // drains the queue.
            if (executor instanceof ShutdownAwareExecutor)
                ((ShutdownAwareExecutor) executor).prepareShutdown();
            executor.shutdownNow();
            // purge drops cancelled Future tasks still sitting in the work queue.
            executor.purge();
            return true;
        } catch (Exception e) {
            // Any failure, for example a SecurityException from shutdownNow, is logged and
            // reported as false rather than rethrown.
            SdkLog.warn(log, e.getMessage());
            return false;
        }
    }

    private static Runnable withPriority(final Runnable command, final int priority) {
        if (command == null) return null;
        return new Runnable() {
            @Override
            public void run() {
                android.os.Process.setThreadPriority(priority);
                command.run();
            }
        };
    }

    private static void setLoggingRejectionHandler(ThreadPoolExecutor executor) {
        if (executor == null) return;
        try {
            executor.setRejectedExecutionHandler(new RejectedExecutionHandler() {
                @Override
                public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                    SdkLog.warn(log, "`" + executor + "` rejected `" + r + "`");
                }
            });
        } catch (Exception e) {
            SdkLog.warn(log, e.getMessage());
        }
    }

    /**
     * Block for up to 5s while the given ThreadPoolExecutor completes.
     *
     * @param executor The ThreadPoolExecutor to await termination
     * @return true if the executor was null; true if the executor terminates within 5s; false if
     * the 5 second timeout expires.
     */
    public static boolean awaitTermination(ThreadPoolExecutor executor) {
        if (executor == null) return true;
        if (executor.isTerminated()) return true;
        // The deadline is absolute, now plus 5000 ms. Each wait lasts at most 100 ms, so the
        // deadline is rechecked often and the call returns within about 5.1 s.
        long timeoutMs = System.currentTimeMillis() + 5000;
        while (!executor.isTerminated() && System.currentTimeMillis() < timeoutMs) {
            try {
                // An interrupt does not end the wait early; the loop keeps going until termination
                // or the deadline.
                executor.awaitTermination(100, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                // don't care, keep trying
            }
        }
        return executor.isTerminated();
    }

    /**
     * Search around a start position to determine the location of the nearest matching element.
     *
     * @param list          list to search
     * @param nearestTo     value of item to match
     * @param startPosition starting location, searching "outwards" from here
     * @return index of matched item, -1 if not found
     */
    public static int indexOfNearest(final List list, final Object nearestTo, int startPosition) {
        // nearestTo must not be null, because equals is called on it for every candidate.
        final int size = list.size();
        // Empty list?
        if (size == 0) return -1;

        // Start position
        int pos = startPosition;
        // The start is clamped to 0..size-1, so a start of 10 in a 4-element list begins at index
        // 3.
        if (pos < 0) pos = 0;
        if (pos >= size) pos = size - 1;

        // Match at startPosition?
        if (nearestTo.equals(list.get(pos))) return pos;

        // Distance to the farther end, so both ends are reached. For size 10 and pos 2 this is 7.
        // At equal distance the lower index is checked first and wins.
        int deltaMax = Math.max(pos, size - pos - 1);
        int below = pos;
        int above = pos;
        for (int i = 1; i <= deltaMax; i++) {
            // Check bottom
            below--;
            // Once one side runs past its end, only the other side can still match.
            if (below >= 0 && nearestTo.equals(list.get(below))) return below;

            // Check top
            above++;
            if (above < size && nearestTo.equals(list.get(above))) return above;
        }

        // Found nothing
        return -1;
    }

    /**
     * Immutable encapsulation of three endpoints as URLs.
     */
    static final class UrlEndpoints implements Endpoints {
        final URL firstUrl;
        final URL secondUrl;
        final URL thirdUrl;

        UrlEndpoints(URL firstUrl, URL secondUrl, URL thirdUrl) {
            this.firstUrl = firstUrl;
            this.secondUrl = secondUrl;
            this.thirdUrl = thirdUrl;
        }

        @Override
        public URL getFirstUrl() {
            return firstUrl;
        }

        @Override
        public URL getSecondUrl() {
            return secondUrl;
        }

        @Override
        public URL getThirdUrl() {
            return thirdUrl;
        }
    }

    /**
     * Creates the endpoints from three URL strings.
     */
    public static Endpoints createEndpoints(String firstEndpoint, String secondEndpoint, String thirdEndpoint) {
        URL firstUrl = UrlUtils.toUrl(firstEndpoint);
        URL secondUrl = UrlUtils.toUrl(secondEndpoint);
        URL thirdUrl = UrlUtils.toUrl(thirdEndpoint);
        return new UrlEndpoints(firstUrl, secondUrl, thirdUrl);
    }

    /**
     * Cached thread pool that runs each executed task at the given priority on the pool thread.
     */
    public static class PriorityCachedThreadPool extends CachedThreadPool {
        final int priority;

        public PriorityCachedThreadPool(String name, long chTime, TimeUnit chTimeUnit, int priority) {
            super(name, chTime, chTimeUnit);
            this.priority = priority;
        }

        @Override
        public void execute(Runnable command) {
            // The priority is set on the pool worker that runs the task, not on the caller.
            super.execute(withPriority(command, priority));
        }
    }

    /**
     * Thread pool that runs each executed task at the given priority on the pool thread.
     */
    public static class PriorityThreadPool extends ThreadPool {
        final int priority;

        public PriorityThreadPool(String name, int queueCapacity, long keepAliveMs, TimeUnit keepAliveUnit, int priority) {
            super(name, queueCapacity, keepAliveMs, keepAliveUnit);
            this.priority = priority;
        }

        @Override
        public void execute(Runnable command) {
            // Same as the cached pool: the pool worker runs the task at the given priority.
            super.execute(withPriority(command, priority));
        }
    }

    /**
     * Scheduled thread pool that runs each executed task at the given priority on the pool thread.
     */
    public static class PriorityScheduledThreadPool extends ScheduledThreadPoolExecutor {
        final int priority;

        public PriorityScheduledThreadPool(int corePoolSize, int priority) {
            super(corePoolSize);
            this.priority = priority;
        }

        @Override
        public void execute(Runnable command) {
            // Same as the cached pool: the pool worker runs the task at the given priority.
            super.execute(withPriority(command, priority));
        }
    }
}
