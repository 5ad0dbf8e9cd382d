package com.calroto.sdk.internal.util;

/**
 * An API action: validate throws before anything runs, execute does the work, and its result goes
 * to onSuccess or, on a throw, to onFailure.
 */
public interface Task {
    void validate();

    Object execute();

    void onSuccess(Object result);

    void onFailure(Object result, Throwable thrown);
}
