package com.calroto.sdk.internal.util;

/**
 * A dotted path into nested metadata, e.g. "participants.42.avatar".
 */
public interface KeyPath {
    String getPath();
}
