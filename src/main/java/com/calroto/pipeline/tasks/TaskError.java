package com.calroto.pipeline.tasks;

/**
 * An error a task met while working on one item.
 */
public class TaskError {
    private final Object task;
    private final Object item;
    private final String message;
    private final Exception cause;

    public TaskError(Object task, Object item, String message, Exception cause) {
        this.task = task;
        this.item = item;
        this.message = message;
        this.cause = cause;
    }

    public Object getTask() {
        return task;
    }

    public Object getItem() {
        return item;
    }

    public String getMessage() {
        return message;
    }

    public Exception getCause() {
        return cause;
    }

    @Override
    public String toString() {
        return "TaskError{" + task + " on " + item + ": " + message + (cause == null ? "" : " (" + cause + ")") + "}";
    }
}
