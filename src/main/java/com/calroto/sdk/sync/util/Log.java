package com.calroto.sdk.sync.util;

import com.calroto.sdk.util.SdkLog;
import com.calroto.sdk.util.LogTag;

/**
 * Verbose logging of the content cache, through the tagged sdk log.
 */
public final class Log {
    private Log() {
    }

    public static boolean isLoggable(int level) {
        return SdkLog.isLoggable(level);
    }

    public static void v(LogTag tag, String message) {
        SdkLog.v(tag, message);
    }
}
