package com.calroto.common.task;

public interface SingleTaskCallback {
    void onSuccess(SingleTask task);

    void onFailure(SingleTask task, Throwable thrown);
}
