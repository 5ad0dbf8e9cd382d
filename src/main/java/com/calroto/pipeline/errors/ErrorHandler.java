package com.calroto.pipeline.errors;

/**
 * Handles the errors of a task group.
 */
public interface ErrorHandler {
}
