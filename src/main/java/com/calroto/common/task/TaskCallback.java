package com.calroto.common.task;

public interface TaskCallback {
    void onStarted(BackgroundTask task);

    void onSuccess(BackgroundTask task);

    void onFailure(BackgroundTask task, FailureType type, Throwable thrown);

    void onRetry(BackgroundTask task, long retryInMs, Throwable thrown);
}
