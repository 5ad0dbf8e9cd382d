package com.calroto.sdk.util;

/**
 * Tagged logging for the sdk; every line goes to the transport logger with its tag in front.
 */
public final class SdkLog {
    private SdkLog() {
    }

    public static LogTag tag(final Class<?> type) {
        final String name = type.getSimpleName();
        return new LogTag() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public String toString() {
                return name;
            }
        };
    }

    public static LogTag forClass(Class<?> type) {
        return tag(type);
    }

    public static boolean isLoggable(int level) {
        return com.calroto.transport.logging.TransportLog.isLoggable(level);
    }

    public static void v(LogTag tag, String message) {
        log(tag, message);
    }

    public static void log(LogTag tag, String message) {
        com.calroto.transport.logging.TransportLog.info(line(tag, message));
    }

    public static void info(LogTag tag, String message) {
        com.calroto.transport.logging.TransportLog.info(line(tag, message));
    }

    public static void warn(LogTag tag, String message) {
        com.calroto.transport.logging.TransportLog.warn(line(tag, message), null);
    }

    public static void e(LogTag tag, String message, Throwable error) {
        error(tag, message, error);
    }

    public static void error(LogTag tag, String message, Throwable error) {
        com.calroto.transport.logging.TransportLog.error(line(tag, message), error);
    }

    static String line(LogTag tag, String message) {
        return (tag == null ? "" : tag.getName() + ": ") + message;
    }
}
