package com.calroto.pipeline;

import com.calroto.pipeline.errors.ErrorHandler;
import com.calroto.pipeline.tasks.Task;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A group of tasks. start adds and schedules them; each state change of a member task comes back
 * through onTaskStateChanged with the task's index in the group.
 */
public abstract class UriQueries implements Task.Listener {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final ErrorHandler errorHandler;
    private final List<Task> tasks = new CopyOnWriteArrayList<Task>();
    private volatile int state = Task.READY;

    public UriQueries(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    public ErrorHandler getErrorHandler() {
        return errorHandler;
    }

    public void addTasks(Task[] added) {
        for (Task task : added) {
            task.setListener(this);
            tasks.add(task);
        }
    }

    public List<Task> getTasks() {
        return tasks;
    }

    public void schedule(Task task) {
        EXECUTOR.execute(task);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void onStateChanged(Task task, int oldState, int newState) {
        onTaskStateChanged(task, tasks.indexOf(task), newState);
    }

    /**
     * Adds and schedules the group's tasks; false when there is nothing to run.
     */
    public abstract boolean start();

    protected abstract void onTaskStateChanged(Task task, int ordinal, int taskState);
}
