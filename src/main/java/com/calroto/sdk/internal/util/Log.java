package com.calroto.sdk.internal.util;

import com.calroto.sdk.util.Log2;
import com.calroto.sdk.util.LogTag;

/**
 * Debug and error logging of the conversation tasks, through the tagged sdk log.
 */
public final class Log {
    private Log() {
    }

    public static boolean isLoggable(int level) {
        return Log2.isLoggable(level);
    }

    public static void debug(LogTag tag, String message) {
        Log2.log(tag, message);
    }

    public static void error(LogTag tag, String message, Throwable error) {
        Log2.error(tag, message, error);
    }
}
