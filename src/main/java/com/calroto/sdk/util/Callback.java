package com.calroto.sdk.util;

public interface Callback<T> {
    void call(T value);
}
