package com.calroto.sdk.internal.util;

import com.calroto.sdk.util.SdkLog;
import com.calroto.sdk.util.LogTag;

/**
 * Debug and error logging of the conversation tasks, through the tagged sdk log.
 */
public final class Log {
    private Log() {
    }

    public static boolean isLoggable(int level) {
        return SdkLog.isLoggable(level);
    }

    public static void debug(LogTag tag, String message) {
        SdkLog.log(tag, message);
    }

    public static void error(LogTag tag, String message, Throwable error) {
        SdkLog.error(tag, message, error);
    }
}
