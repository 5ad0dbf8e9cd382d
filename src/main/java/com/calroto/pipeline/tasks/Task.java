package com.calroto.pipeline.tasks;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A unit of pipeline work. It is READY when created, RUNNING while it runs, and then SUCCEEDED,
 * COMPLETED_WITH_ERRORS when it finished but recorded errors, or FAILED when it threw. Each
 * change is reported to the listener.
 */
public abstract class Task implements Runnable {
    public static final int READY = 1;
    public static final int RUNNING = 2;
    public static final int SUCCEEDED = 3;
    public static final int COMPLETED_WITH_ERRORS = 4;
    public static final int FAILED = Integer.MAX_VALUE;

    public interface Listener {
        void onStateChanged(Task task, int oldState, int newState);
    }

    private final Queue<TaskError> errors = new ConcurrentLinkedQueue<TaskError>();
    private volatile int state = READY;
    private volatile Listener listener;

    public int getState() {
        return state;
    }

    public Queue<TaskError> getErrors() {
        return errors;
    }

    public void addError(TaskError error) {
        errors.add(error);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Task toTask() {
        return this;
    }

    protected void setState(int newState) {
        int oldState = state;
        state = newState;
        Listener current = listener;
        if (current != null && oldState != newState) {
            current.onStateChanged(this, oldState, newState);
        }
    }

    @Override
    public void run() {
        setState(RUNNING);
        try {
            execute();
            setState(errors.isEmpty() ? SUCCEEDED : COMPLETED_WITH_ERRORS);
        } catch (Exception e) {
            addError(new TaskError(this, null, e.getMessage(), e));
            setState(FAILED);
        }
    }

    protected abstract void execute() throws Exception;
}
