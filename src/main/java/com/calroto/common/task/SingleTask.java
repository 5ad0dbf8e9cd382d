package com.calroto.common.task;

/**
 * A task that runs once and reports to a SingleTaskCallback.
 */
public interface SingleTask {
}
