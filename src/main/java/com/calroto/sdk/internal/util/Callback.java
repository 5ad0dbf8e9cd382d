package com.calroto.sdk.internal.util;

public interface Callback<T> {
    void onSuccess(T result);

    void onFailure(T result, Throwable thrown);
}
