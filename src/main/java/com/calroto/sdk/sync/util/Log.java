package com.calroto.sdk.sync.util;

import com.calroto.sdk.util.Log2;
import com.calroto.sdk.util.LogTag;

/**
 * Verbose logging of the content cache, through the tagged sdk log.
 */
public final class Log {
    private Log() {
    }

    public static boolean isLoggable(int level) {
        return Log2.isLoggable(level);
    }

    public static void v(LogTag tag, String message) {
        Log2.v(tag, message);
    }
}
