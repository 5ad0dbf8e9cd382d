package com.fenranor.mobile.core.util;

public final class Utils {

    private Utils() {
    }

    public static String ensureNonNullStringObject(String value, String defaultValue) {
        return value != null ? value : defaultValue;
    }

    public static int safeLongToInt(long value) {
        if (value < Integer.MIN_VALUE || value > Integer.MAX_VALUE) {
            throw new IllegalArgumentException(value + " does not fit in an int");
        }
        return (int) value;
    }

    public static int safeIntegerToInt(Integer value, int defaultValue) {
        return value != null ? value : defaultValue;
    }
}
