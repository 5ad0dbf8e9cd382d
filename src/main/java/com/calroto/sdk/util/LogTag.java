package com.calroto.sdk.util;

/**
 * Names the class whose messages a log line carries.
 */
public interface LogTag {
    String getName();
}
