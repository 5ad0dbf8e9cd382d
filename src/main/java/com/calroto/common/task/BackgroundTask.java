package com.calroto.common.task;

import com.calroto.common.config.RequestConfig;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs doInBackground on the executing thread and reports to the callback, if any. A run that
 * outlasts the configured timeout is interrupted; a cancelled task does not start, and a running
 * one is interrupted when cancel is asked to.
 */
public abstract class BackgroundTask<T, U> implements Runnable {
    private static final Timer TIMEOUTS = new Timer("BackgroundTask-timeouts", true);

    private final RequestConfig config;
    private final T param;
    private final TaskCallback callback;
    private volatile boolean cancelled;
    private volatile Thread runner;
    private final Object runnerLock = new Object();
    private volatile U result;

    public BackgroundTask(RequestConfig config, T param, TaskCallback callback) {
        this.config = config;
        this.param = param;
        this.callback = callback;
    }

    protected abstract U doInBackground(T param);

    public U getResult() {
        return result;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        synchronized (runnerLock) {
            Thread current = runner;
            if (mayInterruptIfRunning && current != null) {
                current.interrupt();
            }
        }
    }

    @Override
    public void run() {
        if (cancelled) {
            if (callback != null) callback.onFailure(this, FailureType.CANCELLED, null);
            return;
        }
        runner = Thread.currentThread();
        TimerTask timeout = null;
        if (config != null && config.getTimeout() > 0) {
            final Thread thread = runner;
            timeout = new TimerTask() {
                @Override
                public void run() {
                    synchronized (runnerLock) {
                        if (runner == thread) thread.interrupt();
                    }
                }
            };
            TIMEOUTS.schedule(timeout, config.getTimeout());
        }
        try {
            if (callback != null) callback.onStarted(this);
            result = doInBackground(param);
            if (cancelled) {
                if (callback != null) callback.onFailure(this, FailureType.CANCELLED, null);
            } else if (callback != null) {
                callback.onSuccess(this);
            }
        } catch (RuntimeException e) {
            if (callback != null) callback.onFailure(this, cancelled ? FailureType.CANCELLED : FailureType.ERROR, e);
        } finally {
            if (timeout != null) timeout.cancel();
            synchronized (runnerLock) {
                runner = null;
            }
            Thread.interrupted();
        }
    }
}
